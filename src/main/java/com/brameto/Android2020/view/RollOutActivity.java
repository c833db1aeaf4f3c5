/*
 * Withdrawal screen: on start it fetches the user's bank account and wallet balance, and the
 * balance string kept in tixian then caps what can be entered or submitted as the amount. The user
 * enters an amount, asks for a verification code, and submits amount plus code in one request.
 * Every server reply comes back through requestDataOk, which branches on the request type:
 * withdraw, bank detail or verification code. Until the bank-detail reply arrives tixian is null,
 * and every balance check is skipped while it is null.
 */
package com.brameto.Android2020.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.CountDownButtonHelper;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.BaseBean;
import com.brameto.Android2020.bean.GetBankdetailBean;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.GetBankdetailCallbick;
import com.brameto.Android2020.zhy.callback.WithdrawCallbick;
import com.brameto.Android2020.zhy.utils.EditUtil;
import com.brameto.Android2020.zhy.utils.YanZhengUtils;

import java.math.BigDecimal;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

public class RollOutActivity extends BaseActivity{

	private Button zhuanchubut;
	private TextView attest_goback;
	private EditText zhuchuj;
	/**
	 * Last bank-detail reply; its balance and bankname feed the amount hint and the bank label.
	 */
	private GetBankdetailBean getBankdetailBean;
	/**
	 * Balance string from the bank-detail reply. It stays null until that reply succeeds and is
	 * the upper bound for the amount.
	 */
	private String tixian;
	private TextView balkname;
	private TextView textView24;
	private TextView find_getyanzheng;
	/**
	 * Taken from the "phone" intent extra; sent as userphone with the withdrawal and used to build
	 * the code request.
	 */
	private String phone;
	private EditText find_yanzheng; 

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_roll_out);
	}

	@Override
	public void initData() {
		phone=getIntent().getStringExtra("phone");
		// Only the bank-detail request is sent here; the withdraw request waits for the submit
		// button.
		getGetBankdetail();
		
	}

	@Override
	public void initView() {
		attest_goback = (TextView) findViewById(R.id.attest_goback);
		zhuanchubut = (Button) findViewById(R.id.zhuanchubut);
		zhuchuj = (EditText) findViewById(R.id.zhuchuj);
		EditUtil.settow(zhuchuj);
		balkname = (TextView) findViewById(R.id.balkname);
		textView24= (TextView) findViewById(R.id.textView24);
		find_yanzheng= (EditText) findViewById(R.id.find_yanzheng);
		find_getyanzheng= (TextView) findViewById(R.id.find_getyanzheng);
		// 金额输入框的监听
		Ssjianting(zhuchuj);
		find_getyanzheng .setOnClickListener(this);
		textView24.setOnClickListener(this);
		zhuanchubut.setOnClickListener(this);
		attest_goback.setOnClickListener(this);
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object obj) {
		// Runs for every reply type, including the two requests that never showed a loading
		// indicator.
		hideLoading();
		if(event.requestType==FinanceConstant.TYPE_WITHDRAW){
			BaseBean baseBean=(BaseBean) obj;
			if(baseBean.status==1){
				Toast.makeText(this, baseBean.retmsg, Toast.LENGTH_LONG).show();
				backPage();
			}else{
				// The button was disabled when the request went out (see onClick), so a rejected
				// withdrawal makes it usable again for a retry.
				zhuanchubut.setEnabled(true);
				ToastUtil.showMessage(baseBean.retmsg);
			}
		}
		if(event.requestType==FinanceConstant.TYPE_GETBANKDETAIL){
			getBankdetailBean=(GetBankdetailBean) obj;
			if(getBankdetailBean.status == 1){
				tixian = getBankdetailBean.balance;
				// The balance is shown in plain notation, so a reply of "1.5E+3" reads "现有1500元".
				zhuchuj.setHint("现有" + getStringOutE(tixian) + "元");
				zhuchuj.setTextSize(15);
				balkname.setText(getBankdetailBean.bankname);
			}
		}
		if(event.requestType==FinanceConstant.TYPE_YANZHENCALLBACK){
			BaseBean baseBean=(BaseBean) obj;
			if(baseBean.status==1){
				// A code request that succeeded locks the code button behind a 60-step countdown.
				setCode(60,R.color.gray_text);
				Toast.makeText(this, baseBean.retmsg, Toast.LENGTH_LONG).show();
			}else{
				// After a failed code request the countdown starts at zero and the button text
				// turns back to the R.color.lan colour.
				setCode(0,R.color.gray_text);
				find_getyanzheng.setTextColor(getResources().getColor(R.color.lan));
				Toast.makeText(this, baseBean.retmsg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the amount as typed and the trimmed code, with modelname "2", the same value passed
	 * with the code request. The reply returns to requestDataOk as TYPE_WITHDRAW.
	 */
	public void getWITHDRAW(){
		showLoadingAndStay();
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
			jsonObject.put("amount", zhuchuj.getText().toString());
			jsonObject.put("userphone", phone);
			jsonObject.put("code", find_yanzheng.getText().toString().trim());
			jsonObject.put("modelname", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url("https://api.service.example/InvestmentApi/Withdraw.ashx").content(jsonObject.toString()).build().execute(new WithdrawCallbick(FinanceConstant.TYPE_WITHDRAW));
	}
	/**
	 * 获取取现帐户
	 */
	public void getGetBankdetail(){
		// The body holds only the stored userid, or an empty string when none is saved; the reply
		// returns as TYPE_GETBANKDETAIL.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url("https://api.service.example/InvestmentApi/GetBankdetail.ashx").content(jsonObject.toString()).build().execute(new GetBankdetailCallbick(FinanceConstant.TYPE_GETBANKDETAIL));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.zhuanchubut:
				// The code is checked first, then the balance. For example, with code "1234",
				// balance "500" and amount 600, the alert dialog opens and nothing is sent.
				if(!TextUtils.isEmpty(find_yanzheng.getText())){
					if(tixian == null || Double.parseDouble(zhuchuj.getText().toString()) <= Double.parseDouble(tixian)){
						getWITHDRAW();
						// Disabled after the request goes out, so repeated taps cannot send
						// duplicate withdrawals before the reply.
						zhuanchubut.setEnabled(false);
					}else{
						final CustomAlertDialog1 dialog=new CustomAlertDialog1(this,R.style.alert_dialog);
						dialog.setMode(CustomAlertDialog1.MODE_ONE_BUTTON);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						dialog.setMessage("输入金额超出钱包余额！");
						dialog.setAlertDialogListener("", "确定", new CustomAlertDialog1.DialogInterface() {
							@Override
							public void OnOkClickListener() {
								dialog.dismiss();
							}

							@Override
							public void OnCancelClickListener() {
							}
						});
					}
				}else{
					ToastUtil.showMessage("验证码不能为空！");
				}
				
				break;
			case R.id.attest_goback:
				// 返回
				backPage();
				break;
			case R.id.find_getyanzheng://获取验证码
				// The code is requested only for an amount that is non-empty, non-zero and, once
				// the balance is known, not above it.
				if(TextUtils.isEmpty(zhuchuj.getText().toString())){
					Toast.makeText(this, "输入金额不能为空！", Toast.LENGTH_LONG).show();
					return;
				}
				if(Double.parseDouble(zhuchuj.getText().toString())==0){
					Toast.makeText(this, "输入金额不能为0！", Toast.LENGTH_LONG).show();
					return;
				}
				if(tixian != null && Double.parseDouble(zhuchuj.getText().toString())>Double.parseDouble(tixian)){
					Toast.makeText(this, "输入金额超出余额！", Toast.LENGTH_LONG).show();
					return;
				}
				// The phone string followed by one random digit from 0 to 9 is Base64-encoded
				// without line breaks and sent with the same modelname "2" as the withdrawal.
				String encode = Base64.encodeToString((phone+new Random().nextInt(10)).getBytes(), Base64.NO_WRAP);
				YanZhengUtils.getYanZheng(encode, "2");
				break;
			case R.id.textView24:
				if(tixian != null){
					// Tapping textView24 fills in the whole balance, in plain notation.
					zhuchuj.setText(getStringOutE(tixian));
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Turns a numeric string into plain notation, for example "1E+2" into "100". Non-numeric input
	 * throws NumberFormatException.
	 */
	private static String getStringOutE(String str) {
		BigDecimal num = new BigDecimal(str);
		return num.toPlainString();
	}

	/**
	 * When the amount field gains focus, a watcher is attached that keeps the submit button in
	 * step with the text. When the field loses focus, an amount above the balance is reduced to
	 * the balance.
	 */
	private void Ssjianting(final EditText editText){

		editText. setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(editText.getId()==R.id.zhuchuj){
						editText.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before,
															   int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
														  int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// A leading dot gets a zero in front, so ".5" becomes "0.5". The
								// setText call fires this watcher again, and on that pass the text
								// no longer starts with ".".
								if(editText.getText().toString().indexOf(".")==0)
								{
									editText.setText("0"+editText.getText().toString());
								}

								try {
									if(editText.getText().toString().length()>0 ){
										// Submit is enabled only for a positive number, so "0" or
										// "0.0" leaves it grey. Text that fails to parse leaves
										// the button as it was.
										if(Double.parseDouble(editText.getText().toString())>0){
											zhuanchubut.setEnabled(true);
											zhuanchubut.setBackground(getResources().getDrawable(R.drawable.bg_ju));
										}else{
											zhuanchubut.setEnabled(false);
											zhuanchubut.setBackground(getResources().getDrawable(R.drawable.bg_hui));
										}
									}else {
										zhuanchubut.setEnabled(false);
										zhuanchubut.setBackground(getResources().getDrawable(R.drawable.bg_hui));
									}

								}catch (NumberFormatException e){

								}
							}
						});

					}
				}else{
					try {
						// For example, with balance "500", an amount of 600 becomes "500" when the
						// field loses focus.
						if(tixian != null && ( Double.parseDouble(zhuchuj.getText().toString())>Double.parseDouble(tixian))){
							zhuchuj.setText(getStringOutE(tixian));
						}
					}catch (NumberFormatException e){

					}

				}
			}
		});

	}
	
	/**
	 * Greys and shrinks the code button, then runs a countdown on it from time, restoring the
	 * "获取验证码" label. When the countdown ends, the given colour and size 16 come back and the
	 * button is clickable again.
	 */
	private void setCode(int time,final int color){
		find_getyanzheng.setTextColor(getResources().getColor(R.color.gray_text));
		find_getyanzheng.setTextSize(14);
		CountDownButtonHelper helper = new CountDownButtonHelper(find_getyanzheng, "获取验证码", time, 1);
		helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			@Override
			public void finish() {
				find_getyanzheng.setTextColor(getResources().getColor(color));
				find_getyanzheng.setTextSize(16);
				find_getyanzheng.setClickable(true);
			}
		});
		helper.start();
	}

	@Override
	public void updateView() {
		
	}

}
