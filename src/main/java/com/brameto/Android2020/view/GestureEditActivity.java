/*
 * Collects a new gesture by asking for it twice: the first drawing is kept in firstPassword and
 * the second must equal it. A match writes "password" and sets "ischecked" to true in
 * SShareFileUtil, then closes the page. When the log extra is "0", a match also clears "5erro" and
 * opens BudgetActivity before closing. A mismatch discards the first drawing and starts over.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GesturePassword.GestureLockView;
import com.brameto.Android2020.R;
import com.brameto.Android2020.event.HttpResponseEvent;

/**
 * 设置手势密码：绘制两次，一致则保存（"password"）并开启手势密码（"ischecked"）。
 * 登录后因手势密码错误过多（"5erro"）而来时带 extra "log"="0"，设置完成后进入首页。
 */
public class GestureEditActivity extends BaseActivity {

	private TextView goback;
	private TextView hintText;
	private GestureLockView lockView;
	/** 第一次绘制的手势，为空表示还没画第一次 */
	private String firstPassword;
	/** "0"：从登录页来 */
	private String log;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_gesture_edit);
	}

	@Override
	public void initView() {
		goback = (TextView) findViewById(R.id.gesture_edit_goback);
		hintText = (TextView) findViewById(R.id.gesture_edit_hint);
		lockView = (GestureLockView) findViewById(R.id.gesture_edit_lock);
		goback.setOnClickListener(this);
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			@Override
			public void onGestureComplete(String password) {
				// A null firstPassword means this gesture is the first drawing.
				if (firstPassword == null) {
					firstPassword = password;
					// Clears the grid so the second drawing starts on an empty grid.
					lockView.clear();
					showHint("请再次绘制手势密码", false);
				} else if (firstPassword.equals(password)) {
					savePassword(password);
				} else {
					// After a mismatch, both drawings have to be made again, because the next
					// gesture counts as a first drawing.
					firstPassword = null;
					lockView.showWrong();
					showHint("两次绘制的手势不一致，请重新绘制", true);
				}
			}

			@Override
			public void onGestureTooShort(int count) {
				// firstPassword is left unchanged, so a short gesture keeps the user on the same
				// step.
				showHint(GestureLockView.TIP_TOO_SHORT, true);
			}
		});
	}

	@Override
	public void initData() {
		// Read once when the page starts; a missing extra leaves log null.
		log = getIntent().getStringExtra("log");
	}

	@Override
	public void updateView() {
	}

	private void showHint(String text, boolean error) {
		hintText.setText(text);
		// Red marks an error hint and grey marks a normal prompt.
		hintText.setTextColor(getResources().getColor(error ? R.color.text_hong : R.color.text_grey));
	}

	private void savePassword(String password) {
		SShareFileUtil.getInstance().putString("password", password);
		SShareFileUtil.getInstance().putBoolean("ischecked", true);
		// The comparison is written as "0".equals(log), so a null log simply finishes the page
		// without opening BudgetActivity.
		if ("0".equals(log)) {
			// 新手势已设置，错误次数过多的状态解除
			SShareFileUtil.getInstance().putString("5erro", "");
			startActivity(new Intent(GestureEditActivity.this, BudgetActivity.class));
		}
		// The page finishes in both cases, so it never stays on screen after saving.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gesture_edit_goback:
				backPage();
				break;
		}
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
