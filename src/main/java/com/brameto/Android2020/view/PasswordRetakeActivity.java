/*
 * Runs a password-reset screen with four text fields, a get-code link, a submit button and a back
 * link. Tapping the link checks the phone and both passwords, then opens a dialog. If the user's
 * entry matches the dialog's own code, YanZhengUtils requests a code for the phone. Submitting
 * checks the fields again, and GetServerData posts them as JSON. Both replies reach requestDataOk,
 * told apart by request type: the code reply starts the link's countdown, and the reset reply goes
 * back a page on success. The inputs are copied into fields at click time, so the dialog and the
 * request read what was typed at the last click.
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

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.CountDownButtonHelper;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.BaseBean;
import com.brameto.Android2020.custom.CustomAlertDialogs;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.TextCallback;
import com.brameto.Android2020.zhy.utils.YanZhengUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

/**
 * 找回密码界面
 * 
 */
public class PasswordRetakeActivity extends BaseActivity {

    private EditText findPhoneEditText;
    private EditText findPasswordEditText;
    private EditText findRePasswordEditText;
    private EditText findYanZhengEditText;
    private Button findButton;
    private TextView findGoBack;
    private TextView findGetYanZheng;
    private TextView tishitext;
    /**
     * Trimmed copies of the inputs, refreshed on each submit or get-code click; GetServerData and
     * the dialog read these, not the views.
     */
    private String findPhone;
    private String findPassword;
    private String findRePassword;
    private String findYanZheng;
    /**
     * What the user typed into the dialog, captured when OK is pressed.
     */
    private String codeStr;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_findpassword);
    }

    @Override
    public void initData() {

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
    public void initView() {

        findPhoneEditText = (EditText) findViewById(R.id.find_phone);
        // Each field gets a focus listener that writes its hint into tishitext; tishitext is
        // assigned a few lines below, which works because the listener reads it only when focus
        // changes.
        tishi(findPhoneEditText);
        findPasswordEditText = (EditText) findViewById(R.id.find_password);
        tishi(findPasswordEditText);
        findRePasswordEditText = (EditText) findViewById(R.id.find_repassword);
        tishi(findRePasswordEditText);
        findYanZhengEditText = (EditText) findViewById(R.id.find_yanzheng);
        tishi(findYanZhengEditText);
        tishitext =(TextView)findViewById(R.id.tishitext);

        findButton = (Button) findViewById(R.id.find_btn);
        findGoBack = (TextView) findViewById(R.id.find_goback);
        findGetYanZheng = (TextView) findViewById(R.id.find_getyanzheng);
        findButton.setOnClickListener(this);
        findGoBack.setOnClickListener(this);
        findGetYanZheng.setOnClickListener(this);

    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.find_btn:// 提交修改按钮
                // Trimming here means leading or trailing spaces never reach the length checks or
                // the server.
                findPhone = findPhoneEditText.getText().toString().trim();
                findPassword = findPasswordEditText.getText().toString().trim();
                findRePassword = findRePasswordEditText.getText().toString().trim();
                findYanZheng = findYanZhengEditText.getText().toString().trim();
                // Checks run in order and stop at the first failure with a long toast: empty
                // phone, phone not exactly 11 characters, empty password, password under 6
                // characters, empty repeat, empty code. For example, a 10-character phone stops at
                // the second check, and any 11 characters pass it, digits or not.
                if (TextUtils.isEmpty(findPhone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (findPhone.length() != 11) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }

                else if (TextUtils.isEmpty(findPassword)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (findPassword.length() < 6) {
                    Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (TextUtils.isEmpty(findRePassword)) {
                    Toast.makeText(this, "重复密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (TextUtils.isEmpty(findYanZheng)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                else {
                    GetServerData();
                }
                break;
            case R.id.find_goback:// 返回登录界面按钮
                // Finishing after starting LoginActivity means Back will not return to this
                // screen.
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.find_getyanzheng:
                // Same checks as submit, except the code field is skipped and the two passwords
                // must be equal; only then does the dialog open.
                findPassword = findPasswordEditText.getText().toString().trim();
                findRePassword = findRePasswordEditText.getText().toString().trim();
                findPhone = findPhoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(findPhone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (findPhone.length() != 11) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }

                else if (TextUtils.isEmpty(findPassword)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (findPassword.length() < 6) {
                    Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (TextUtils.isEmpty(findRePassword)) {
                    Toast.makeText(this, "重复密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                else if (!findPassword.equals(findRePassword)) {
                    ToastUtil.showMessage("两次输入密码不一致");
                    return;
                }
                else {
                    displayDialog();
                }

                break;
        }
    }

    /**
     * 开始获取验证码按钮的倒计时
     *
     * @param time 倒计时秒数
     */
    private void setCode(int time) {
        // Restyles the link, then starts CountDownButtonHelper with the given time, 1 and the
        // restored label. When the countdown finishes, the text turns white and the link becomes
        // clickable again. requestDataOk passes 60 on success and 0 on failure.
        findGetYanZheng.setTextColor(getResources().getColor(R.color.bg_ju_hong));
        findGetYanZheng.setBackground(getResources().getDrawable(R.drawable.bg_text_r7));
        findGetYanZheng.setTextSize(14);
        CountDownButtonHelper cdb = new CountDownButtonHelper(findGetYanZheng, "获取验证码", time, 1);
        cdb.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                findGetYanZheng.setTextColor(getResources().getColor(R.color.white));
                findGetYanZheng.setTextSize(14);
                findGetYanZheng.setClickable(true);
            }
        });
        cdb.start();
    }

    private void displayDialog() {
        // The dialog is shown before its listener is attached. OK compares the typed text with
        // alertDialog.getCode(), ignoring case. Only a match requests the code and dismisses the
        // dialog; an empty or wrong entry shows a toast and keeps the dialog open.
        final CustomAlertDialogs alertDialog = new CustomAlertDialogs(PasswordRetakeActivity.this, R.style.alert_dialog);
        alertDialog.show();
        alertDialog.setAlertDialogListener("取消", "确认", new CustomAlertDialogs.DialogInterface() {
            @Override
            public void OnOkClickListener() {
                codeStr = alertDialog.getMessage();
                if (codeStr == null || TextUtils.isEmpty(codeStr)) {
                    ToastUtil.showMessage("请输入验证码");
                }
                else {
                    String code = alertDialog.getCode();
                    System.out.println(code);
                    if (code.equalsIgnoreCase(codeStr)) {

                        // Appends one random digit from 0 to 9 to the phone and Base64-encodes the
                        // result without line wrapping. For example, 13800138000 with digit 7
                        // encodes "138001380007".
                        YanZhengUtils.getYanZheng(Base64.encodeToString((findPhone + new Random().nextInt(10)).getBytes(), Base64.NO_WRAP), "1");
                        alertDialog.dismiss();
                    }
                    else {
                        ToastUtil.showMessage("验证码错误请重新填写");
                    }
                }
            }

            @Override
            public void OnCancelClickListener() {

            }

        });

    }

    /**
     * 处理服务器返回的结果
     * 
     * 
     */
    @Override
    public void requestDataOk(HttpResponseEvent httpRequestEvent, Object obj) {
        // Both branches cast obj to BaseBean and treat status 1 as success. A successful reset
        // toasts and leaves through backPage; any other status shows the server's retmsg and keeps
        // the user here.
        if (httpRequestEvent.requestType == FinanceConstant.TYPE_FINDPASSCALLBACK) {
            BaseBean bb = (BaseBean) obj;
            if (bb.status == 1) {
                Toast.makeText(this,"重置密码成功", Toast.LENGTH_LONG).show();
                backPage();
            }
            else {
                Toast.makeText(this, bb.retmsg, Toast.LENGTH_LONG).show();
            }
        }
        // A code reply always shows retmsg: success starts a countdown of 60, and failure calls
        // setCode(0), so the link is restyled with no wait.
        if (httpRequestEvent.requestType == FinanceConstant.TYPE_YANZHENCALLBACK) {
            BaseBean bb = (BaseBean) obj;
            if (bb.status == 1) {
                setCode(60);
                Toast.makeText(this, bb.retmsg, Toast.LENGTH_LONG).show();
            }
            else {
                setCode(0);
                Toast.makeText(this, bb.retmsg, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 向服务器提交重置密码请求。
     */
    public void GetServerData() {
        // Builds the body from the cached fields, so it must run after onClick has filled them;
        // userpass1 carries the repeated password and modelname is fixed at "1".
        JSONObject param = new JSONObject();
        try {
            param.put("userphone", findPhone);
            param.put("userpass", findPassword);
            param.put("userpass1", findRePassword);
            param.put("code", findYanZheng);
            param.put("modelname", "1");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the JSON as raw string content; the TYPE_FINDPASSCALLBACK tag on TextCallback is
        // what requestDataOk checks to pick the reset branch.
        OkHttpUtils.postString().url("https://www.service.example/member/findpwd.ashx").content(param.toString()).build().execute(new TextCallback(FinanceConstant.TYPE_FINDPASSCALLBACK));
    }

    /**
     * Shows a hint for whichever known field gains focus in the shared tishitext label: phone, new
     * password, repeat password or code. Losing focus leaves the last hint in place, and unknown
     * ids change nothing.
     */
    private void tishi(final EditText editText) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switch (editText.getId()) {
                        case R.id.find_phone:
                            tishitext.setText("请输入您注册时的手机号码");
                            break;
                        case R.id.find_password:
                            tishitext.setText("请输入新密码");
                            break;
                        case R.id.find_repassword:
                            tishitext.setText("请再次输入密码");
                            break;
                        case R.id.find_yanzheng:
                            tishitext.setText("请输入验证码");
                            break;
                        default:
                            break;
                    }

                }

            }
        });
    }
}
