/*
 * Runs an amount entry screen. The zhuanrubut button is turned on and off as the amount field goes
 * from empty to non-empty, the clear icon empties the field, and the back label leaves the page.
 * Pressing the button only shows a toast and sends no request.
 */
package com.brameto.Android2020.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.event.HttpResponseEvent;

public class DivertActivity extends BaseActivity {
	private TextView attest_goback;
	private Button zhuanrubut;
	private ImageView clearje;
	private EditText zhuanrujine;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_divert);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		attest_goback= (TextView)findViewById(R.id.attest_goback);
		zhuanrubut= (Button)findViewById(R.id.zhuanrubut);
		clearje= (ImageView)findViewById(R.id.clearje);
		zhuanrujine= (EditText)findViewById(R.id.zhuanrujine);
		// The text watcher is not attached here: Ssjianting adds it only when the field gains
		// focus.
		Ssjianting(zhuanrujine);
		zhuanrubut.setOnClickListener(this);
		attest_goback.setOnClickListener(this);
		clearje.setOnClickListener(this);
	}

	@Override
	public void updateView() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.attest_goback:
				backPage();
				break;
			case R.id.clearje:
				// Setting empty text fires afterTextChanged once a watcher is attached, which
				// disables the button again.
				zhuanrujine.setText("");
				break;
			case R.id.zhuanrubut:
				ToastUtil.showMessage("转入");
				break;
		}
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object object) {

	}

	//事件監聽
	private void Ssjianting(final EditText editText) {

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Only the zhuanrujine id gets a watcher; any other id falls through the
					// switch without one.
					switch (editText.getId()) {
						case R.id.zhuanrujine:
							editText.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count,
															  int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
									// Any non-empty text, even whitespace, enables the button with
									// the bg_ju background; empty text disables it with bg_hui.
									if (editText.getText().toString().length() > 0){
										zhuanrubut.setEnabled(true);
										zhuanrubut.setBackground(getResources().getDrawable(R.drawable.bg_ju));
									}else {
										zhuanrubut.setEnabled(false);
										zhuanrubut.setBackground(getResources().getDrawable(R.drawable.bg_hui));
									}
								}
							});
							break;
					}
				}
			}
		});
	}
	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
