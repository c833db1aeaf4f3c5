/*
 * Runs the signed-in user's menu screen: it shows the stored user name and sends each row to
 * another screen, while a few rows write flags to SShareFileUtil instead. The investment row reads
 * two stored flags to choose between the investment screen and a gesture check. The tutorial row
 * sets three first-run flags and goes back. The sign-out row asks for confirmation, then clears
 * the login flag and the activity stack and opens LoginActivity. The screen makes no network
 * requests.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.manager.ActivityStackManager;

/**
 * 个人中心界面。
 * 
 */
public class PersonalCenterActivity extends BaseActivity {

    /**
     * Clickable rows from the layout, each bound to onClick in initView.
     */
    private LinearLayout shoushimima;
    private LinearLayout renzheng;
    private LinearLayout touzi;
    private LinearLayout gymy;
    private LinearLayout xinshouxuexi;
    private LinearLayout yhxy;
    private LinearLayout yszc;
    private TextView goback;
    private TextView goHome;
    private LinearLayout userinfo;
    private TextView centerUserName;
    private LinearLayout zdliushui;
    private LinearLayout jiaxijuan;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal_center);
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
        zdliushui=(LinearLayout)findViewById(R.id.zdliushui);
        shoushimima = (LinearLayout) findViewById(R.id.shoushimima);
        userinfo = (LinearLayout) findViewById(R.id.userinfo);
        renzheng = (LinearLayout) findViewById(R.id.renzheng);
        touzi = (LinearLayout) findViewById(R.id.touzi);
        gymy = (LinearLayout) findViewById(R.id.gymy);
        xinshouxuexi = (LinearLayout) findViewById(R.id.xinshouxuexi);
        jiaxijuan = (LinearLayout) findViewById(R.id.jiaxijuan);;
        yszc = (LinearLayout) findViewById(R.id.yszc);
        yhxy = (LinearLayout) findViewById(R.id.yhxy);
        goHome = (TextView) findViewById(R.id.gohome);
        goback = (TextView) findViewById(R.id.goback);

        shoushimima.setOnClickListener(this);
        yszc.setOnClickListener(this);
        yhxy.setOnClickListener(this);
        goback.setOnClickListener(this);
        gymy.setOnClickListener(this);
        xinshouxuexi.setOnClickListener(this);
        goHome.setOnClickListener(this);
        userinfo.setOnClickListener(this);
        renzheng.setOnClickListener(this);
        touzi.setOnClickListener(this);
        zdliushui.setOnClickListener(this);
        jiaxijuan.setOnClickListener(this);
        centerUserName = (TextView) findViewById(R.id.centername);
        // Reads the name stored under "name", or an empty string if none is stored. It is set only
        // here in initView and never refreshed elsewhere in this class.
        centerUserName.setText(SShareFileUtil.getInstance().getString("name", ""));
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.goback:// 返回
                backPage();
                break;
            case R.id.userinfo:// 用户中心
                intent.setClass(this, UserCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.renzheng:// 认证中心
                intent.setClass(this, AttestationActivity.class);
                // "make" is passed as the String "0", not an int, so the receiver must read it as
                // a string.
                intent.putExtra("make", "0");
                startActivity(intent);
                break;
            case R.id.touzi:// 我的投资
                // If "ischecked" is false, the investment screen opens directly. If it is true,
                // "one" must also be true to skip GestureVerifyActivity; for example,
                // ischecked=true with one=false opens the gesture check.
                if (SShareFileUtil.getInstance().getBoolean("ischecked", false)) {
                    if (SShareFileUtil.getInstance().getBoolean("one", false)) {
                        intent.setClass(this, InvestmentActivity.class);
                        startActivity(intent);
                    }
                    else {
                        intent.setClass(this, GestureVerifyActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    intent.setClass(this, InvestmentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shoushimima:// 手势密码
                intent.setClass(this, GesturePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.xinshouxuexi:// 新手学习
                // Sets three stored flags to true, then goes back; this screen never reads them
                // itself.
                SShareFileUtil.getInstance().putBoolean("is_first_tishi", true);
                SShareFileUtil.getInstance().putBoolean("menu_auto_switch", true);
                SShareFileUtil.getInstance().putBoolean("is_first_jurisdiction", true);
                backPage();
                break;
            case R.id.gymy:// 关于我们
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.yhxy:// 用户协议
                intent.setClass(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.yszc:// 隐私政策，跟用户协议界面一样，只是带一个type用来标识
                intent.setClass(this, UserAgreementActivity.class);
                // Opens the same screen as the agreement row, told apart only by the int extra
                // type = 8.
                intent.putExtra("type", 8);
                startActivity(intent);
                break;
            case R.id.gohome:// 退出
                // Touches outside cannot close this dialog, so only its two buttons end it.
                final CustomAlertDialog1 alertDialog = new CustomAlertDialog1(PersonalCenterActivity.this, R.style.alert_dialog);
                alertDialog.setMode(CustomAlertDialog1.MODE_TWO_BUTTON);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                alertDialog.setMessage("您确定退出当前账户吗");
                alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog1.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        // Clears the stored login flag and calls clearActivity before
                        // LoginActivity starts. The dialog is dismissed before finish() so it is
                        // not left attached to a finishing activity.
                        SShareFileUtil.getInstance().putBoolean("is_login", false);
                        ActivityStackManager.getInstance().clearActivity();
                        Intent intent = new Intent();
                        intent.setClass(PersonalCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void OnCancelClickListener() {
                        alertDialog.dismiss();
                    }
                });
                break;
            //点击我的流水
            case R.id.zdliushui:
                // These two rows build their Intent inline rather than using the shared intent;
                // the effect is the same.
                startActivity(new Intent(PersonalCenterActivity.this, BillsRunningWaterActivity.class));
                break;
            case R.id.jiaxijuan:
                startActivity(new Intent(PersonalCenterActivity.this, Interest_Rates_Activity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Since this screen sends no requests, replies are ignored.
     */
    @Override
    public void requestDataOk(HttpResponseEvent httpRequestEvent, Object obj) {

    }
}
