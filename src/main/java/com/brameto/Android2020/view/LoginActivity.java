/*
 * Login page. It checks the phone and password, posts them as JSON with the push client id and
 * device type, and handles the reply in requestDataOk. On success it stores the user's profile and
 * the is_login flag in SShareFileUtil. It then opens BudgetActivity or GestureEditActivity,
 * depending on whether a "5erro" value is stored. loginPhone, loginPassword and Clientid are set
 * in onClick just before GetServerData reads them, so GetServerData depends on that order.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.LoginBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：登录页面
 */
public class LoginActivity extends BaseActivity {
    private EditText loginPhoneEditText;
    private EditText loginPasswordEditText;
    private Button loginButton;
    private TextView goRegister;
    private TextView goFindPassword;
    private String loginPhone;
    private String loginPassword;
    private String Clientid;

    /**
     * JSONException is only logged. The reply goes to LoginCallback tagged TYPE_LOGINCALLBACK,
     * which requestDataOk matches on.
     */
    public void GetServerData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userphone", loginPhone);
            json.put("userpass", loginPassword);
            json.put("Clientid", Clientid);
            json.put("devicetype", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://www.server.example/member/login.ashx").content(json.toString())
                .build().execute(new LoginCallback(FinanceConstant.TYPE_LOGINCALLBACK));
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object result) {
        if (event.requestType == FinanceConstant.TYPE_LOGINCALLBACK) {
            LoginBean bean = (LoginBean) result;
            if (bean.status == 1) {
                // When a different phone logs in than the one stored last time, the remember flag
                // and saved password are cleared before "mobilephone" is overwritten below. On a
                // first login no phone is stored, so nothing is cleared.
                String userPhone = SShareFileUtil.getInstance().getString("mobilephone", null);
                if (!TextUtils.isEmpty(userPhone) && !userPhone.equals(bean.data.mobilephone)) {
                    SShareFileUtil.getInstance().putBoolean("ischecked", false);
                    SShareFileUtil.getInstance().putString("password", null);
                }
                SShareFileUtil.getInstance().putString("userid", bean.data.userid);
                // usercode is stored under the key "usercoder".
                SShareFileUtil.getInstance().putString("usercoder", bean.data.usercode);
                SShareFileUtil.getInstance().putString("name", bean.data.name);
                SShareFileUtil.getInstance().putString("nickname", bean.data.nickname);
                SShareFileUtil.getInstance().putString("mobilephone", bean.data.mobilephone);
                SShareFileUtil.getInstance().putBoolean("is_login", true);
                // With no "5erro" value stored, the user goes straight to BudgetActivity. With any
                // stored value, GestureEditActivity opens with "log" set to "0" instead.
                if (TextUtils.isEmpty(SShareFileUtil.getInstance().getString("5erro", null))) {
                    startActivity(new Intent(LoginActivity.this, BudgetActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, GestureEditActivity.class);
                    intent.putExtra("log", "0");
                    startActivity(intent);
                    backPage();
                }
            } else {
                // Any status other than 1 shows the server's retmsg and keeps the user on this
                // page.
                Toast.makeText(this, bean.retmsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void updateView() {
    }

    @Override
    public void initView() {
        loginPhoneEditText = (EditText) findViewById(R.id.login_phone);
        loginPasswordEditText = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_btn);
        goRegister = (TextView) findViewById(R.id.login_goregister);
        goFindPassword = (TextView) findViewById(R.id.login_gofindpassword);

        loginButton.setOnClickListener(this);
        goRegister.setOnClickListener(this);
        goFindPassword.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Shared by the register and find-password cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                // When offline, the method stops before reading any input.
                if (!NetWorkUtils.isNetworkConnected(LoginActivity.this)) {
                    Toast.makeText(this, "当前网络不佳，请稍后再试！", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    loginPhone = loginPhoneEditText.getText().toString().trim();
                    loginPassword = loginPasswordEditText.getText().toString().trim();
                    // The push client id is read on each attempt, before the fields are validated.
                    Clientid = PushManager.getInstance().getClientid(LoginActivity.this);
                    if ((TextUtils.isEmpty(loginPhone))) {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        // Only the length is checked: exactly 11 characters after trimming. A
                        // 10-character entry such as "1380000000" is rejected, and digits are not
                        // verified.
                        if (loginPhone.length() != 11) {
                            Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(loginPassword)) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                        break;
                    }
                    GetServerData();
                    break;
                }

            case R.id.login_goregister:
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;

            case R.id.login_gofindpassword:
                intent.setClass(LoginActivity.this, PasswordRetakeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
