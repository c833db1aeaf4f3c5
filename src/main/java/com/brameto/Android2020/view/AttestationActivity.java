/*
 * Collects and submits a user's bank card binding: real name, ID number, card number and reserved
 * phone, plus an SMS verification code. On start it posts the stored user id to fetch existing
 * card details and the bank list. A reply status of 1 pre-fills and locks name and ID and marks
 * the submission as "Edit"; any other status marks it "Add". Each field's focus listener attaches
 * a validator that updates the field's hint label and one of four shared flags, and submit and
 * code sending are enabled only when all four are true. Every network reply arrives in
 * requestDataOk, dispatched by request type, and after a successful submission the "make" extra
 * decides whether the screen closes or opens RollOutActivity.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.CountDownButtonHelper;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.TXSysInfoUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.BankNameAdapter;
import com.brameto.Android2020.bean.BankApproveBean;
import com.brameto.Android2020.bean.BankNameBean;
import com.brameto.Android2020.bean.BaseBean;
import com.brameto.Android2020.bean.GetBankdetailBean;
import com.brameto.Android2020.custom.CustomAlertDialog2;
import com.brameto.Android2020.custom.ShenFenYanZheng;
import com.brameto.Android2020.custom.YinHangKaYanZheng;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.BankApproveCallbick;
import com.brameto.Android2020.zhy.callback.BankNameCallbick;
import com.brameto.Android2020.zhy.callback.GetBankdetailCallbick;
import com.brameto.Android2020.zhy.utils.YanZhengUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

/*****************************************************************************
 * 1. 认证银行卡
 * 2.可以增加，修改，提交银行信息，查找所属银行，获取短信，
 *********************************************************************************/
public class AttestationActivity extends BaseActivity {

    private TextView attest_goback,submitbut,help;

    /**
     * One flag per field: issubmit for name, issubmit1 for ID number, issubmit2 for card number,
     * and issubmit3 below for phone. Each is set by its field's watcher, and all four must be true
     * before submit or code sending is allowed. A bank detail reply with status 1 sets all four
     * true at once.
     */
    private boolean issubmit,issubmit1,issubmit2;//验证银行信息

    private TextView editTextnameerro;

    private TextView editTextiderro;

    private EditText editTextname;

    private EditText editTextid;

    private EditText editTextkahao;

    private TextView editTextkahaoerro;

    private EditText editTextphon;

    private TextView editTextphonerro,findGetYanZheng;

    private EditText findYanZhengEditText;//验证码

    /**
     * Holds the last bank detail reply and stays null until it arrives, which is why the card
     * watcher checks it for null before comparing bank names.
     */
    private GetBankdetailBean getBankdetailBean;
    private ImageView balkimage;

    private LinearLayout llPopup;
    /**
     * Inflated from a separate layout in setContentView and never made the screen content; it
     * serves only as the anchor for showAtLocation in popupShowCustomization.
     */
    private View parent;
    private RelativeLayout rlRootLayout;

    /**
     * Short bank code from the last successful card lookup. Submission sends this value, not the
     * display name, in the bankname field. It stays null until a lookup succeeds.
     */
    private String banknamecode;
    private String bankname;
    private BankApproveBean bankApproveBean;
    private BankNameBean bankNameBean;
    private BankNameAdapter bankNameAdapter;
    /**
     * make comes from the launching intent and picks what happens after a successful submission.
     * state is "Add" or "Edit", set from the bank detail reply and sent unchanged with the
     * submission.
     */
    private String make,state;
    private boolean issubmit3 = false;
    /**
     * Sent with every submission; it stays empty unless a status 1 detail reply supplies an id.
     */
    private String bankid="";
    /**
     * Bank entries for the popup list, cleared and refilled in full by each bank detail reply.
     */
    private List<GetBankdetailBean.data> banklists = new ArrayList<>();
    /**
     * Popup content, inflated once in initView and reused by every popup that
     * popupShowCustomization creates.
     */
    private View viewV;

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void setContentView() {
        // parent is kept detached from the window; the screen itself uses activity_attestation set
        // on the next line.
        parent = getLayoutInflater().inflate(R.layout.activity_buy_fund, null);
        setContentView(R.layout.activity_attestation);
    }

    @Override
    public void initData() {
        // make is read here, before any reply can arrive, because the approval reply handler
        // branches on it.
        make=getIntent().getStringExtra("make");
        getGetBankdetail();
    }

    @Override
    public void initView() {

        help= (TextView) findViewById(R.id.help);

        findYanZhengEditText= (EditText) findViewById(R.id.find_yanzheng);

        findGetYanZheng= (TextView) findViewById(R.id.find_getyanzheng);
        findGetYanZheng.setOnClickListener(this);

        editTextname= (EditText) findViewById(R.id.editTextname);
        editTextnameerro= (TextView) findViewById(R.id.editTextnameerro);
        // Only the name field gets the character filter; ID, card and phone accept any input and
        // rely on their watchers.
        setEditTextInhibitInputSpeChat(editTextname);
        // tishi attaches validation lazily: a field's watcher is added only when that field gains
        // focus.
        tishi(editTextname,editTextnameerro);

        editTextid= (EditText) findViewById(R.id.editTextid);
        editTextiderro= (TextView) findViewById(R.id.editTextiderro);
        tishi(editTextid,editTextiderro);

        editTextkahao= (EditText) findViewById(R.id.editTextkahao);
        editTextkahaoerro= (TextView) findViewById(R.id.editTextkahaoerro);
        tishi(editTextkahao,editTextkahaoerro);

        editTextphon= (EditText) findViewById(R.id.editTextphon);
        editTextphonerro= (TextView) findViewById(R.id.editTextphonerro);
        tishi(editTextphon,editTextphonerro);

        submitbut= (TextView) findViewById(R.id.submitbut);

        attest_goback= (TextView) findViewById(R.id.attest_goback);

        balkimage= (ImageView) findViewById(R.id.balkimage);

        viewV = getLayoutInflater().inflate(R.layout.popup_balkname, null);
        llPopup = (LinearLayout) viewV.findViewById(R.id.llPopup);
        rlRootLayout = (RelativeLayout)viewV.findViewById(R.id.rlRootLayout);
        ListView lvProvince = (ListView) viewV.findViewById(R.id.lvProvince);
        bankNameAdapter = new BankNameAdapter(this);

        lvProvince.setAdapter(bankNameAdapter);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) llPopup.getLayoutParams();
        // Multiplying before dividing keeps precision in integer math. A 1920 px tall screen gives
        // 70*1920/100 = 1344, while dividing first would give 1920/100*70 = 1330.
        param.height = 70 * TXSysInfoUtils.getDisplayMetrics(this).heightPixels / 100;
        param.width = 70 * TXSysInfoUtils.getDisplayMetrics(this).widthPixels / 100;
        llPopup.setLayoutParams(param);


        balkimage.setOnClickListener(this);
        attest_goback.setOnClickListener(this);
        submitbut.setOnClickListener(this);
        help.setOnClickListener(this);
    }

    @Override
    public void requestDataOk(HttpResponseEvent response, Object bean) {
        // All replies land here. The request type constant passed to each callback in the post
        // methods below selects the branch.
        if (response.requestType==FinanceConstant.TYPE_BANKNAME){//查询银行卡名字/简码
            bankNameBean= (BankNameBean) bean;
            // Status 1 stores the bank code and shows the bank name in green. Any other status
            // shows the server message in red and disables submit.
            if (bankNameBean.status==1){
                banknamecode=bankNameBean.banknamecode;
                editTextkahaoerro.setVisibility(View.VISIBLE);
                editTextkahaoerro.setTextColor(getResources().getColor(R.color.text_lv));
                editTextkahaoerro.setText(bankNameBean.bankname);
                bankname=bankNameBean.bankname;
            }else{
                editTextkahaoerro.setVisibility(View.VISIBLE);
                editTextkahaoerro.setTextColor(getResources().getColor(R.color.text_hong));
                editTextkahaoerro.setText(bankNameBean.retmsg);
                submitbut.setEnabled(false);
                submitbut.setBackgroundResource(R.color.text_grey);
            }
        }
        if (response.requestType==FinanceConstant.TYPE_GETBANKDETAIL){//获取出入金与首次绑卡信息
            getBankdetailBean= (GetBankdetailBean) bean;
            // Status 1 means a card is already bound. Name and ID are filled and made unfocusable,
            // so their watchers are never attached and their flags keep the true set below.
            if (getBankdetailBean.status==1){//已经认证过
                banklists.clear();
                banklists.addAll(getBankdetailBean.banklist);
                // An empty stored ID number shows the plain submit label; otherwise the label asks
                // for a change before submitting.
                if (TextUtils.isEmpty(getBankdetailBean.identitycard)){
                    submitbut.setText("提交");
                }else{
                    submitbut.setText("修改后可提交");
                }
                editTextname.setText(getBankdetailBean.realname);
                editTextname.setFocusable(false);
                editTextid.setText(getBankdetailBean.identitycard);
                editTextid.setFocusable(false);

                editTextkahaoerro.setVisibility(View.VISIBLE);
                editTextkahaoerro.setTextColor(getResources().getColor(R.color.text_lv));
                editTextkahaoerro.setText(getBankdetailBean.bankname);

                // These setText calls run no validation unless an earlier focus gain already
                // attached a watcher to the field.
                editTextkahao.setText(getBankdetailBean.bankcar);

                if (getBankdetailBean.bankphone!=null&&!getBankdetailBean.bankphone.equals("")) {
                    editTextphonerro.setText("银行预留手机号");
                    editTextphonerro.setTextColor(getResources().getColor(R.color.text_lv));
                }

                editTextphon.setText(getBankdetailBean.bankphone);
                // Pre-filled data is treated as valid, so all four flags are set directly instead
                // of through the field checks.
                issubmit=true;
                issubmit1=true;
                issubmit2=true;
                issubmit3=true;
                bankid=getBankdetailBean.bankid;
                state="Edit";
            }else{//未认证
                banklists.clear();
                banklists.addAll(getBankdetailBean.banklist);
                // New bindings are sent with state Add. The flags keep their current values until
                // each field passes its own check.
                state="Add";
                editTextname.setFocusable(true);
                editTextid.setFocusable(true);

            }
        }
        if (response.requestType==FinanceConstant.TYPE_BANKAPPROVE){//提交银行卡认证
            // Hides the indicator that getBankApprove showed with showLoadingAndStay.
            hideLoading();
            bankApproveBean= (BankApproveBean) bean;
            if (bankApproveBean.status==1){
                ToastUtil.showMessage(bankApproveBean.retmsg);
                // With no make extra, or a value other than "0" or "1", the screen stays open
                // after success.
                if (!TextUtils.isEmpty(make)){
                    switch (make){
                        case "0":backPage();
                            break;
                        case "1":
                            Intent intent=new Intent();
                            intent.setClass(AttestationActivity.this,RollOutActivity.class);
                            // The phone passed on has all whitespace removed, the same form that
                            // was submitted.
                            intent.putExtra("phone",editTextphon.getText().toString().replaceAll("\\s*",""));
                            startActivity(intent);
                            backPage();
                            break;
                    }
                }
            }else{
                // Submit was disabled when the confirmation dialog was accepted; enabling it again
                // here allows a retry after a failed submission.
                submitbut.setEnabled(true);
                ToastUtil.showMessage(bankApproveBean.retmsg);
            }

        }
        if (response.requestType == FinanceConstant.TYPE_YANZHENCALLBACK) {//发送验证码
            BaseBean baseBean = (BaseBean) bean;
            if (baseBean.status == 1) {
                // On success the code button counts down from 60. On failure setCode gets 0, and
                // the text is set to the lan color right away.
                setCode(60, R.color.gray_text);
                Toast.makeText(AttestationActivity.this, baseBean.retmsg, Toast.LENGTH_LONG).show();
            } else {
                setCode(0, R.color.gray_text);
                findGetYanZheng.setTextColor(getResources().getColor(R.color.lan));
                Toast.makeText(AttestationActivity.this, baseBean.retmsg, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Greys out, resizes and disables the code button, then hands it to CountDownButtonHelper with
     * time and 1. When the helper reports finish, the listener paints the text in color and makes
     * the button clickable again.
     */
    private void setCode(final int time, final int color) {
        findGetYanZheng.setTextColor(getResources().getColor(R.color.gray_text));
        findGetYanZheng.setTextSize(14);
        findGetYanZheng.setEnabled(false);
        //按钮显示时间
        CountDownButtonHelper button = new CountDownButtonHelper(findGetYanZheng, "获取验证码", time, 1);
        button.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                findGetYanZheng.setTextColor(getResources().getColor(color));
                findGetYanZheng.setTextSize(14);
                findGetYanZheng.setClickable(true);
            }
        });
        button.start();
    }
    /**
     * Posts the card number as JSON field banknumber, and the reply returns through requestDataOk
     * as TYPE_BANKNAME. A JSONException while building the body is only printed, and the request
     * is still sent.
     */
    public  void  getBankName(String internetbanknumber){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("banknumber",internetbanknumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/BankName.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new BankNameCallbick(FinanceConstant.TYPE_BANKNAME));
    }

    /**
     * Posts the stored userid, or an empty string if none is saved; the reply comes back as
     * TYPE_GETBANKDETAIL.
     */
    public void getGetBankdetail(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/GetBankdetail.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new GetBankdetailCallbick(FinanceConstant.TYPE_GETBANKDETAIL));
    }

    /**
     * Shows a loading indicator that only the TYPE_BANKAPPROVE branch of requestDataOk hides. Then
     * it posts every form value plus the stored userid and a fixed modelname of "3". The caller
     * passes banknamecode as bankname.
     */
    public void getBankApprove(String realname,String identitynumber,String banknumber,String bankname,String phone,String bankid,String state,String code){
        showLoadingAndStay();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realname",realname);
            jsonObject.put("identitynumber",identitynumber);
            jsonObject.put("banknumber",banknumber);
            jsonObject.put("bankname",bankname);
            jsonObject.put("phone",phone);
            jsonObject.put("bankid",bankid);
            jsonObject.put("state",state);
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("code",code);
            jsonObject.put("modelname","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/BankApprove.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new BankApproveCallbick(FinanceConstant.TYPE_BANKAPPROVE));
    }
    @Override
    public boolean handleAsynMsg(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.attest_goback:backPage();//返回
                break;
            case R.id.balkimage://选开户银行
                popupShowCustomization();
                break;
            case R.id.find_getyanzheng://获取验证码
                // \\s* removes every run of whitespace, so "138 0000 0000" becomes "13800000000".
                String phoneNum=editTextphon.getText().toString().replaceAll("\\s*","");
                if (TextUtils.isEmpty(phoneNum)){
                    ToastUtil.showMessage("电话号码不能为空");
                }else {
                    // Code sending requires the same four flags as submission, not just a
                    // non-empty phone.
                    if (issubmit&&issubmit1&&issubmit2&&issubmit3){
                        Random random=new Random();
                        // One random digit from 0 to 9 is appended. The result is then
                        // Base64-encoded with NO_WRAP, which adds no line breaks, and passed with
                        // "3" to YanZhengUtils.
                        phoneNum+=random.nextInt(10);
                        String secret = Base64.encodeToString(phoneNum.getBytes(), Base64.NO_WRAP);
                        YanZhengUtils.getYanZheng(secret,"3");
                    }else {
                        ToastUtil.showMessage("不可发送验证码！");
                    }

                }

                break;
            case R.id.help:
                Intent intent=new Intent();
                intent.setClass(AttestationActivity.this,BankHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.submitbut://开始提交
                // Only the code is checked here; the other fields are covered because submit is
                // enabled only when all four flags hold.
                String code=findYanZhengEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)){
                    ToastUtil.showMessage("验证码不能为空");
                }else {
                    // The two-button dialog repeats the name and ID for confirmation. Tapping
                    // outside it does not close it, so the user must choose one of the two
                    // buttons.
                    final CustomAlertDialog2 dialog = new CustomAlertDialog2(AttestationActivity.this,R.style.alert_dialog);
                    dialog.setMode(CustomAlertDialog2.MODE_TWO_BUTTON);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setMessage("请再次确认您的个人信息");
                    dialog.setName("真实姓名     "+editTextname.getText().toString());
                    dialog.setIDCoder("身份证号     "+editTextid.getText().toString());
                    dialog.setAlertDialogListener("修改", "确定", new CustomAlertDialog2.DialogInterface() {
                        @Override
                        public void OnOkClickListener()
                        {

                            // Submit is disabled before the request so it cannot be tapped again
                            // while waiting; the failure branch of the reply enables it again.
                            submitbut.setEnabled(false);
                            // The name is sent as typed; the ID, card and phone with all
                            // whitespace removed; and the code trimmed. bankid and state come from
                            // the detail reply.
                            getBankApprove(editTextname.getText().toString(),editTextid.getText().toString().replaceAll("\\s*",""),editTextkahao.getText().toString().replaceAll("\\s*",""),
                                    banknamecode,editTextphon.getText().toString().replaceAll("\\s*",""),bankid,state,findYanZhengEditText.getText().toString().trim());
                            dialog.dismiss();
                        }

                        @Override
                        public void OnCancelClickListener()
                        {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    //选择开户银行的弹窗
    public void popupShowCustomization() {

        // Each tap builds a new PopupWindow around the same viewV. Its size fills the screen and
        // its background is transparent, so the area around llPopup belongs to rlRootLayout, whose
        // click closes the popup.
        final PopupWindow pop = new PopupWindow(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable lets the popup take key and back events, and outside-touchable lets touches
        // beyond it dismiss it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体的布局
        pop.setContentView(viewV);
        //居中显示
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The adapter is refilled from banklists on every show, so it lists whatever the latest
        // detail reply delivered, or nothing if no reply has arrived yet.
        bankNameAdapter.getlist(banklists);
        bankNameAdapter.notifyDataSetChanged();
        //点击根布局关闭弹窗
        rlRootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();// 关闭弹窗
            }
        });

    }

    /**
     * On focus gain, adds a TextWatcher chosen by the field's view id; on focus loss, only the
     * card field acts, by repeating the bank lookup. Each watcher writes hint text and color into
     * textView, updates its own flag, and enables submit only when all four flags are true.
     */
    private void tishi(final EditText editText, final TextView textView){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){//获取焦点
                    switch (editText.getId()){
                        case R.id.editTextname://名字的
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    // Fewer than 2 characters fails, so "张" is rejected and "张三"
                                    // passes. Special characters are blocked earlier by the input
                                    // filter, not checked here.
                                    if (editText.getText().toString().length()<2){
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_hong));
                                        textView.setText("姓名输入最少两个字符,不可有特殊字符");
                                        issubmit=false;
                                        submitbut.setEnabled(false);
                                        submitbut.setBackgroundResource(R.color.text_grey);
                                    }else{
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_lv));
                                        textView.setText("真实姓名(实名认证后不能修改)");
                                        issubmit=true;
                                        if (issubmit&&issubmit1&&issubmit2&&issubmit3){
                                            submitbut.setEnabled(true);
                                            findGetYanZheng.setEnabled(true);
                                            submitbut.setBackgroundResource(R.color.bg_ju);
                                        }else {
                                            submitbut.setEnabled(false);
                                            submitbut.setBackgroundResource(R.color.text_grey);
                                        }
                                    }
                                }
                            });
                            break;
                        case R.id.editTextid:
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String edittextid=editText.getText().toString().replaceAll("\\s*","");
                                    // validate_effective is treated as returning the input itself
                                    // when it is acceptable and an error text otherwise. That
                                    // error text becomes the red hint below.
                                    if (ShenFenYanZheng.validate_effective(edittextid).equals(edittextid)){
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_lv));
                                        textView.setText("身份证号码(实名认证后不能修改)");
                                        issubmit1=true;
                                        if (issubmit&&issubmit1&&issubmit2&&issubmit3){
                                            submitbut.setEnabled(true);
                                            findGetYanZheng.setEnabled(true);
                                            submitbut.setBackgroundResource(R.color.bg_ju);
                                        }else {
                                            submitbut.setEnabled(false);
                                            submitbut.setBackgroundResource(R.color.text_grey);
                                        }
                                    }else{
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_hong));
                                        textView.setText(ShenFenYanZheng.validate_effective(edittextid));
                                        issubmit1=false;
                                        submitbut.setEnabled(false);
                                        // An invalid ID also disables the code button, which the
                                        // name, card and phone failure branches do not do.
                                        findGetYanZheng.setEnabled(false);
                                        submitbut.setBackgroundResource(R.color.text_grey);
                                    }
                                }
                            });
                            break;
                        case R.id.editTextkahao:
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String edittextid=editText.getText().toString().replaceAll("\\s*","");
                                    // luhmCheck is compared with the string "true" for a pass; any
                                    // other result is shown as the red hint.
                                    if (YinHangKaYanZheng.luhmCheck(edittextid).equals("true")){

                                        // The lookup is skipped only when detail data exists and
                                        // the hint already shows its saved bank name, so
                                        // re-entering the bound card does not query again.
                                        if (getBankdetailBean == null || !textView.getText().equals(getBankdetailBean.bankname)){
                                            getBankName(edittextid);
                                        }
                                        // The flag is set before the lookup replies. A failed
                                        // lookup leaves it true but disables submit in its own
                                        // reply branch.
                                        issubmit2=true;
                                        if (issubmit&&issubmit1&&issubmit2&&issubmit3){
                                            submitbut.setEnabled(true);
                                            submitbut.setBackgroundResource(R.color.bg_ju);
                                            findGetYanZheng.setEnabled(true);
                                        }else {
                                            submitbut.setEnabled(false);
                                            submitbut.setBackgroundResource(R.color.text_grey);
                                        }
                                    }else{
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_hong));
                                        textView.setText(YinHangKaYanZheng.luhmCheck(edittextid));
                                        issubmit2=false;
                                        submitbut.setEnabled(false);
                                        submitbut.setBackgroundResource(R.color.text_grey);
                                    }
                                }
                            });
                            break;
                        case R.id.editTextphon:
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (isMobileNO(editText.getText().toString().replaceAll("\\s*",""))){
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_lv));
                                        textView.setText("银行预留手机号");
                                        issubmit3=true;
                                        if (issubmit&&issubmit1&&issubmit2&&issubmit3){
                                            submitbut.setEnabled(true);
                                            // Overwrites the "修改后可提交" label set for a bound card
                                            // once every check passes.
                                            submitbut.setText("提交");
                                            submitbut.setBackgroundResource(R.color.bg_ju);
                                            findGetYanZheng.setEnabled(true);
                                        }else {
                                            submitbut.setEnabled(false);
                                            submitbut.setBackgroundResource(R.color.text_grey);
                                        }
                                    }else{
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(getResources().getColor(R.color.text_hong));
                                        textView.setText("手机号码输入不正确");
                                        issubmit3=false;
                                        submitbut.setEnabled(false);
                                        submitbut.setBackgroundResource(R.color.text_grey);
                                    }
                                }
                            });
                            break;

                    }

                }else{//失去焦点
                    switch (editText.getId()){
                        case R.id.editTextkahao:
                            // On leaving the card field the lookup runs whenever the Luhn check
                            // passes, without the saved-name comparison the watcher uses.
                            String edittextid=editText.getText().toString().replaceAll("\\s*","");
                            if (YinHangKaYanZheng.luhmCheck(edittextid).equals("true")){
                                getBankName(edittextid);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Requires exactly 11 digits, with 1 first and 3, 4, 5, 7 or 8 second. For example
     * "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail. Callers strip
     * whitespace first.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("[1][34578]\\d{9}");
    }

    /**
     * 禁止Edittext输入特殊字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // Runs on every insertion, and the pattern is compiled on each call.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？1234567890_：；，。！#￥·]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // find() matches anywhere in the inserted text, so one banned character drops the
                // whole chunk. Pasting "张三1" inserts nothing, because digits are in the set.
                // Returning null keeps the input unchanged.
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field, including ones declared in the
        // layout.
        editText.setFilters(new InputFilter[]{filter});
    }
}
