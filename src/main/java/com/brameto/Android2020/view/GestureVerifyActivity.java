/*
 * Checks a drawn gesture against the stored "password" before opening InvestmentActivity. A match
 * sets "one" and replaces this page with InvestmentActivity. Each mismatch counts toward
 * MAX_ERROR, and the fifth one records "5erro", sets "is_login" to false, calls
 * ActivityStackManager.clearActivity and opens LoginActivity. GestureEditActivity clears "5erro"
 * again when it is opened with log "0".
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GesturePassword.GestureLockView;
import com.brameto.Android2020.R;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.manager.ActivityStackManager;

/**
 * 进入投资页面前验证手势密码：正确则记下本次已验证（"one"）并打开 InvestmentActivity；
 * 连续错误 5 次则记下 "5erro"，退出登录，回到登录页（登录后需重设手势）。
 */
public class GestureVerifyActivity extends BaseActivity {

	/** 允许输错的次数 */
	private static final int MAX_ERROR = 5;

	private TextView goback;
	private TextView hintText;
	private GestureLockView lockView;
	/**
	 * Counts wrong attempts for this instance only; the count is not stored, so a new instance
	 * starts again at 0.
	 */
	private int errorCount;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_gesture_verify);
	}

	@Override
	public void initView() {
		goback = (TextView) findViewById(R.id.gesture_verify_goback);
		hintText = (TextView) findViewById(R.id.gesture_verify_hint);
		lockView = (GestureLockView) findViewById(R.id.gesture_verify_lock);
		goback.setOnClickListener(this);
		lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
			@Override
			public void onGestureComplete(String password) {
				// If no gesture is stored, equals(null) is false and every attempt counts as
				// wrong.
				if (password.equals(SShareFileUtil.getInstance().getString("password", null))) {
					verifyOk();
				} else {
					verifyWrong();
				}
			}

			@Override
			public void onGestureTooShort(int count) {
				// A too-short gesture shows a hint but does not count as a wrong attempt.
				hintText.setText(GestureLockView.TIP_TOO_SHORT);
				hintText.setTextColor(getResources().getColor(R.color.text_hong));
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void updateView() {
	}

	private void verifyOk() {
		// Set before InvestmentActivity starts, so the flag is already stored when that page
		// opens.
		SShareFileUtil.getInstance().putBoolean("one", true);
		startActivity(new Intent(GestureVerifyActivity.this, InvestmentActivity.class));
		// Finishing removes the check page, so backing out of InvestmentActivity does not return
		// here.
		finish();
	}

	private void verifyWrong() {
		errorCount++;
		if (errorCount < MAX_ERROR) {
			lockView.showWrong();
			// For example, after the third mistake the hint offers 5 - 3 = 2 more tries; the fifth
			// mistake skips this branch.
			hintText.setText("密码错误，还可以再输入" + (MAX_ERROR - errorCount) + "次");
			hintText.setTextColor(getResources().getColor(R.color.text_hong));
			return;
		}
		// 错误次数过多：退出登录，登录后重新设置手势密码
		Toast.makeText(this, "手势密码错误次数过多，请重新登录", Toast.LENGTH_LONG).show();
		// Both flags are written before clearActivity is called and before LoginActivity starts.
		SShareFileUtil.getInstance().putString("5erro", "1");
		SShareFileUtil.getInstance().putBoolean("is_login", false);
		ActivityStackManager.getInstance().clearActivity();
		startActivity(new Intent(GestureVerifyActivity.this, LoginActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gesture_verify_goback:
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
