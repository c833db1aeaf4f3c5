/*
 * Manages whether the gesture lock is on and which gesture is stored, both kept in SShareFileUtil
 * under "ischecked" and "password". A tap on the switch or on the change row reads those two
 * values and then does one of three things: acts at once, opens GestureEditActivity to draw a new
 * gesture, or first asks for the old gesture on this page. While the lock grid is shown, the
 * follow-up action waits in pendingAction, and a correct gesture runs it through oldPasswordOk.
 * updateView redraws the switch from storage and hides the grid only when nothing is pending.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GesturePassword.GestureLockView;
import com.brameto.Android2020.R;
import com.brameto.Android2020.event.HttpResponseEvent;

/**
 * 手势密码设置：开启 / 关闭（"ischecked"）与修改手势（"password"）。
 * 开启时还没有手势则先去设置；关闭和修改都要先在本页画出原手势。
 */
public class GesturePasswordActivity extends BaseActivity {

	/** 验证原手势之后要做的事 */
	private static final int ACTION_NONE = 0;
	private static final int ACTION_CLOSE = 1;
	private static final int ACTION_CHANGE = 2;

	private TextView goback;
	private TextView switchText;
	private TextView changeText;
	private TextView hintText;
	private GestureLockView lockView;
	/**
	 * Equals ACTION_NONE whenever the grid is hidden; only showLock and hideLock set it.
	 */
	private int pendingAction = ACTION_NONE;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_gesture_password);
	}

	@Override
	public void initView() {
		goback = (TextView) findViewById(R.id.gesture_password_goback);
		switchText = (TextView) findViewById(R.id.gesture_switch);
		changeText = (TextView) findViewById(R.id.gesture_change);
		hintText = (TextView) findViewById(R.id.gesture_password_hint);
		lockView = (GestureLockView) findViewById(R.id.gesture_password_lock);
		goback.setOnClickListener(this);
		switchText.setOnClickListener(this);
		changeText.setOnClickListener(this);
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			@Override
			public void onGestureComplete(String password) {
				// If no gesture is stored, equals(null) is false and every attempt is rejected;
				// the grid is only shown when a gesture exists.
				if (password.equals(SShareFileUtil.getInstance().getString("password", null))) {
					oldPasswordOk();
				} else {
					lockView.showWrong();
					showHint("原手势密码错误，请重新绘制", true);
				}
			}

			@Override
			public void onGestureTooShort(int count) {
				showHint(GestureLockView.TIP_TOO_SHORT, true);
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void updateView() {
		// The switch always shows the stored "ischecked" value, not a copy held in a field.
		boolean checked = SShareFileUtil.getInstance().getBoolean("ischecked", false);
		if (checked) {
			switchText.setText("开");
			switchText.setBackgroundResource(R.drawable.tb_on);
		} else {
			switchText.setText("关");
			switchText.setBackgroundResource(R.drawable.tb_off);
		}
		// A call made while a check is pending leaves the grid and hint on screen.
		if (pendingAction == ACTION_NONE) {
			hideLock();
		}
	}

	@Override
	public void onClick(View v) {
		// Read again on every click; null and empty both count as no gesture.
		boolean hasPassword = !TextUtils.isEmpty(SShareFileUtil.getInstance().getString("password", null));
		switch (v.getId()) {
			case R.id.gesture_password_goback:
				backPage();
				break;
			case R.id.gesture_switch:
				// Turning the switch off asks for the old gesture only when one exists; with none,
				// it closes straight away.
				if (SShareFileUtil.getInstance().getBoolean("ischecked", false)) {
					if (hasPassword) {
						showLock(ACTION_CLOSE);
					} else {
						closeGesture();
					}
				} else if (hasPassword) {
					// Turning the switch on with a gesture already stored needs no drawing.
					SShareFileUtil.getInstance().putBoolean("ischecked", true);
					updateView();
				} else {
					// With no gesture stored, the switch stays off here; GestureEditActivity turns
					// "ischecked" on itself once a gesture is saved.
					startActivity(new Intent(GesturePasswordActivity.this, GestureEditActivity.class));
				}
				break;
			case R.id.gesture_change:
				if (hasPassword) {
					showLock(ACTION_CHANGE);
				} else {
					startActivity(new Intent(GesturePasswordActivity.this, GestureEditActivity.class));
				}
				break;
		}
	}

	/** 显示手势区，先画原手势 */
	private void showLock(int action) {
		pendingAction = action;
		// Clears any earlier drawing so the check starts on an empty grid.
		lockView.clear();
		lockView.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		showHint(action == ACTION_CLOSE ? "请绘制原手势密码以关闭手势密码" : "请绘制原手势密码", false);
	}

	private void hideLock() {
		pendingAction = ACTION_NONE;
		lockView.clear();
		lockView.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
	}

	private void oldPasswordOk() {
		// The action is copied first because hideLock resets pendingAction to ACTION_NONE.
		int action = pendingAction;
		hideLock();
		if (action == ACTION_CLOSE) {
			closeGesture();
		} else if (action == ACTION_CHANGE) {
			// A gesture change opens the editor only after the old gesture has been drawn
			// correctly.
			startActivity(new Intent(GesturePasswordActivity.this, GestureEditActivity.class));
		}
	}

	/** 关闭手势密码，同时清除保存的手势 */
	private void closeGesture() {
		SShareFileUtil.getInstance().putBoolean("ischecked", false);
		// With the gesture cleared, turning the switch on later has to go through the editor
		// again.
		SShareFileUtil.getInstance().putString("password", null);
		Toast.makeText(this, "手势密码已关闭", Toast.LENGTH_SHORT).show();
		// Refreshes the switch to off and hides the grid.
		updateView();
	}

	private void showHint(String text, boolean error) {
		hintText.setText(text);
		hintText.setTextColor(getResources().getColor(error ? R.color.text_hong : R.color.text_grey));
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object object) {
	}
}
