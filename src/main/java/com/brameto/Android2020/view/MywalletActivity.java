/*
 * Shows the user's wallet balance and sends taps on its rows to the transfer-in, transfer-out,
 * balance-history and loan screens. updateView posts two JSON requests keyed by the stored userid,
 * one for the balance and one for bank-card details. Both replies come back through requestDataOk,
 * where the request type picks the branch. The bank-card reply sets tixian and phone, which
 * onClick later reads to choose between the roll-out screen and a verification prompt. The
 * loan-info request is sent only when daikuan is tapped. Its reply either shows a toast or opens
 * LoansActivity.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.GetBankdetailBean;
import com.brameto.Android2020.bean.LoansInfoBean;
import com.brameto.Android2020.bean.WalletBean;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.GetBankdetailCallbick;
import com.brameto.Android2020.zhy.callback.LoansInfCallbick;
import com.brameto.Android2020.zhy.callback.WalletCallbick;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/*我的钱包*/
public class MywalletActivity extends BaseActivity {
    private TextView yje,wallet_goback;
    private RelativeLayout licai,daikuan,zhuanru,zhuanchu,relativeLayout5;
    /**
     * Starts false, so until a bank-detail reply with status 1 arrives, tapping zhuanchu shows the
     * verification dialog instead of opening RollOutActivity.
     */
    private boolean tixian;
    /**
     * Set only from a bank-detail reply with status 1 and passed on to RollOutActivity as the
     * "phone" extra.
     */
    private String phone;
    private GetBankdetailBean getBankdetailBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_mywallet);
    }

    /**
     * 把科学计算法转为普通类型
     */
    private static String getStringOutE(String s) {
        // Parses the text exactly, and toPlainString drops any exponent, so "1.5E+3" becomes
        // "1500" and "1E-2" becomes "0.01"; text that is not a number makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(s);
        return bd.toPlainString();

    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Every clickable row and the back text use this activity as their listener, so all taps
        // arrive in onClick and are told apart by view id.
        yje= (TextView) findViewById(R.id.yje);
        licai= (RelativeLayout) findViewById(R.id.licai);
        daikuan= (RelativeLayout) findViewById(R.id.daikuan);
        zhuanru= (RelativeLayout) findViewById(R.id.zhuanru);
        relativeLayout5= (RelativeLayout) findViewById(R.id.relativeLayout5);
        zhuanchu= (RelativeLayout) findViewById(R.id.zhuanchu);
        wallet_goback= (TextView) findViewById(R.id.wallet_goback);
        licai.setOnClickListener(this);
        zhuanru.setOnClickListener(this);
        daikuan.setOnClickListener(this);
        zhuanchu.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        wallet_goback.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // The two requests go out back to back with nothing ordering them, so their replies may
        // arrive in either order; requestDataOk handles each one on its own.
        getGetWallet();
        getGetBankdetail();
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object data) {
        /**
         * 获取用户银行卡信息
         */
        if(event.requestType==FinanceConstant.TYPE_GETBANKDETAIL){
            getBankdetailBean= (GetBankdetailBean) data;
            if(getBankdetailBean.status==1){
                phone  = getBankdetailBean.bankphone;
                tixian = true;

            }else{
                // A later reply without status 1 clears tixian again, but phone keeps whatever an
                // earlier successful reply set.
                tixian = false;
            }
        }
        /**
         * 获取余额
         */
        if(event.requestType==FinanceConstant.TYPE_WALLET){
            WalletBean walletBean= (WalletBean) data;
            if(walletBean.status==1){
                // The balance goes through getStringOutE so very large or very small amounts are
                // not shown in exponent form; if status is not 1, the text keeps its previous
                // value.
                yje.setText(getStringOutE(walletBean.balance.toString()));
            }
        }

        /**
         * 贷款信息
         */
        if(event.requestType==FinanceConstant.TYPE_LOANINFO){
            LoansInfoBean loansInfoBean= (LoansInfoBean) data;
            if(loansInfoBean.status==1){
                // These three values are saved before the state check, so they are stored even
                // when the toast path is taken and LoansActivity is not opened.
                SShareFileUtil.getInstance().putString("loansid",loansInfoBean.id);
                SShareFileUtil.getInstance().putString("sfztype",loansInfoBean.sfzimg);
                SShareFileUtil.getInstance().putString("scsfztype",loansInfoBean.scsfzimg);
                // When currentstate is "1" only a toast is shown; any other value opens
                // LoansActivity with the whole bean as the "loansInfoBean" extra.
                if(loansInfoBean.currentstate.equals("1")){
                    Toast.makeText(MywalletActivity.this, "正在审核中 不能修改信息", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent=new Intent();
                    intent.setClass(MywalletActivity.this,LoansActivity.class);
                    intent.putExtra("loansInfoBean",loansInfoBean);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * 获取用户银行卡信息
     */
    public void getGetBankdetail(){
        // All three request methods build the same body, a single userid read from shared storage
        // that defaults to an empty string; if put fails, the stack trace is printed and the
        // request still goes out.
        JSONObject json = new JSONObject();
        try {
            json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is returned here; the callback carries TYPE_GETBANKDETAIL, which is how
        // requestDataOk recognises the reply.
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/GetBankdetail.ashx")
                .content(json.toString())
                .build()
                .execute(new GetBankdetailCallbick(FinanceConstant.TYPE_GETBANKDETAIL));

    }
    /**
     * 获取余额
     */
    public void getGetWallet(){
        JSONObject json = new JSONObject();
        try {
            json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback tags the reply with TYPE_WALLET so requestDataOk updates the balance text.
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/Wallet.ashx")
                .content(json.toString())
                .build()
                .execute(new WalletCallbick(FinanceConstant.TYPE_WALLET));

    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases that start an activity directly.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.licai:
                finish();
                break;
            case R.id.daikuan:
                // No screen opens here; the loan screen is chosen later in requestDataOk when the
                // loan-info reply arrives.
                getinfo();
                break;
            case R.id.relativeLayout5:
                intent.setClass(MywalletActivity.this,BalanceRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.zhuanchu:
                // Relies on the most recent bank-detail reply; a tap made before that reply
                // arrives always takes the dialog branch.
                if(tixian) {
                    intent.setClass(MywalletActivity.this, RollOutActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }else{
                    final CustomAlertDialog1 dialog1 = new CustomAlertDialog1(MywalletActivity.this, R.style.alert_dialog);
                    //添加自定义样式
                    dialog1.setMode(CustomAlertDialog1.MODE_ONE_BUTTON); //设置样式
                    dialog1.setCanceledOnTouchOutside(false);        //设置按钮外是否能撤销
                    dialog1.show();
                    // The message is set after show().
                    dialog1.setMessage("您还没有实名认证！");
                    dialog1.setAlertDialogListener("", "去认证", new CustomAlertDialog1.DialogInterface() {
                        @Override
                        public void OnOkClickListener() {
                            Intent intent2=new Intent();
                            intent2.setClass(MywalletActivity.this,AttestationActivity.class);
                            // AttestationActivity receives "make" set to "1", and the dialog is
                            // dismissed only after that activity is started.
                            intent2.putExtra("make","1");
                            startActivity(intent2);
                            dialog1.dismiss();
                        }

                        @Override
                        public void OnCancelClickListener() {

                        }
                    });
                }

                break;
            case R.id.zhuanru:
                startActivity(new Intent(MywalletActivity.this, DivertActivity.class));
                break;
            case R.id.wallet_goback:
                backPage();
                break;
        }
    }
    /**
     * 获取贷款信息
     */
    private void getinfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback tags the reply with TYPE_LOANINFO, which selects the loan branch of
        // requestDataOk.
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/Loaninfo.ashx")
                .content(json.toString())
                .build()
                .execute(new LoansInfCallbick(FinanceConstant.TYPE_LOANINFO));
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
