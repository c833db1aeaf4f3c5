/*
 * Runs the fund purchase screen: it asks the server to confirm the product in cid, shows the
 * minimum amount, the balance and the trading notes, and picks a payment route from buypaytype,
 * the balance and commodclass. The user can switch route in a popup, then passes the consent,
 * empty, minimum and balance checks before the order is submitted. The order reply, not the local
 * choice, decides how payment finishes: straight to the success screen for balance or trial money,
 * a WeChat PayReq, or Alipay on a worker thread whose result reaches mHandler. buyFundBean and
 * type are shared between the response handler, the popup and the click handler. setContentView
 * must run before initView, which reads viewV, and initView before initData, which writes to
 * jname.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brameto.Android2020.FinanceApplication;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.AddorderBean;
import com.brameto.Android2020.bean.BuyFundBean;
import com.brameto.Android2020.bean.WeiXiPayBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.BuyFundCallbick;
import com.brameto.Android2020.zhy.callback.WeiXinPayCallbick;
import com.brameto.Android2020.zhy.utils.EditUtil;
import com.brameto.Android2020.zhy.utils.PayResult;
import com.brameto.Android2020.zhy.utils.YanZhengUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买基金
 */
public class BuyFundActivity extends BaseActivity {
    /**
     * A separate inflation of the screen layout that is never shown; its only use is as the anchor
     * passed to showAtLocation.
     */
    private View parent;
    /**
     * Content of the payment-method popup, built once and reused by every popup; the check marks
     * yuebut, weixinbut and zhifubaobut live inside it.
     */
    private View viewV;
    private ImageView imageView2;
    private RelativeLayout relativeLayout2;
    private TextView zhifumingcheng;
    private TextView jname;
    private TextView keyonge;
    private TextView keyongetishi;
    private TextView attest_goback;
    private EditText editText;
    private TextView editText2;
    private Button button;
    private BuyFundBean buyFundBean = null;
    private WeiXiPayBean weiXiPayBean;
    /**
     * Payment rule from the intent, -1 when the extra is absent; values 0, 1, 2, 4 and 5 are
     * handled, and any other value keeps the default route and shows no popup.
     */
    private int buypaytype; // 支付方式
    private String name; // 基金名称
    private String tourujine; //跳转过来传递的金额
    private int commodclass; // 类别，3为体验金
    private String cid; // 商品ID
    private AddorderBean addorderBean; // 提交订单返回bean
    /**
     * Starts at 1 and is rewritten by the confirm response, by the popup rows, and by commodclass
     * 3, which forces 3; the submit tap reads it to pick the order type.
     */
    private int type = 1; // 支付方式：1为余额，2为微信，3为体验金，4为支付宝
    /**
     * Agreement consent; starts checked and is flipped by the checkbox, and a false value blocks
     * submission.
     */
    private boolean isCheck = true;
    private TextView xieyi1, xieyi2, xieyi3, xieyi4, xieyi5, xieyi6;
    private TextView xianebut;
    private ImageView weixinbut, zhifubaobut, yuebut;
    private TextView yuetishi;
    private ImageView checkbox;
    /**
     * what code that tags the Alipay result message the worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private IWXAPI msgApi;    //微信支付
    private double viptualmoney;   //体验金额度
    /**
     * Static, so it is shared by every instance; 0 means not measured yet, or that measuring
     * failed.
     */
    private static double mInch =0;// 屏幕大小
    @Override
    public void setContentView() {
        // parent is a detached copy used only as the popup anchor; setContentView(int) below
        // inflates the layout that is actually shown.
        parent = getLayoutInflater().inflate(R.layout.activity_buy_fund, null);
        viewV = getLayoutInflater().inflate(R.layout.popup_payment_reply, null);
        setContentView(R.layout.activity_buy_fund);
        // mInch has to be filled here, because initView reads it to size the agreement texts.
        getScreenInch(this);
    }

    @Override
    public void initData() {
        // All values come from the launching intent, and jname must already be bound by initView.
        name = getIntent().getStringExtra("name");
        cid = getIntent().getStringExtra("cid");
        buypaytype = getIntent().getIntExtra("buypaytype", -1);
        tourujine = getIntent().getStringExtra("jisuantext");
        commodclass = getIntent().getIntExtra("commodclass", -1);
        // Starts the confirm request, whose reply arrives later in requestDataOk; the product name
        // is shown right away.
        getConfirmorder();
        jname.setText(name);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles no messages here and returns false for every one.
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        // Handles no asynchronous messages and returns false for every one.
        return false;
    }

    @Override
    public void initView() {
        jname = (TextView) findViewById(R.id.jname);
        keyonge = (TextView) findViewById(R.id.keyonge);
        attest_goback = (TextView) findViewById(R.id.attest_goback);
        editText = (EditText) findViewById(R.id.editText);
        xieyi1 = (TextView) findViewById(R.id.xieyi1);
        xieyi2 = (TextView) findViewById(R.id.xieyi2);
        xieyi3 = (TextView) findViewById(R.id.xieyi3);
        xieyi4 = (TextView) findViewById(R.id.xieyi4);
        xieyi5 = (TextView) findViewById(R.id.xieyi5);
        xieyi6 = (TextView) findViewById(R.id.xieyi6);
        xianebut = (TextView) findViewById(R.id.xianebut);
        checkbox = (ImageView) findViewById(R.id.checkbox);

        EditUtil.settow(editText);
        editText2 = (TextView) findViewById(R.id.editText2);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        button = (Button) findViewById(R.id.button);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        zhifumingcheng = (TextView) findViewById(R.id.zhifumingcheng);
        // These views belong to the popup content, so they are found through viewV rather than the
        // activity layout.
        yuebut = (ImageView) viewV.findViewById(R.id.yuebut);
        weixinbut = (ImageView) viewV.findViewById(R.id.weixinbut);
        zhifubaobut = (ImageView) viewV.findViewById(R.id.zhifubaobut);
        yuetishi = (TextView) viewV.findViewById(R.id.yuetishi);
        keyongetishi = (TextView) findViewById(R.id.keyongetishi);

        checkbox.setOnClickListener(this);
        xieyi1.setOnClickListener(this);
        xieyi2.setOnClickListener(this);
        xieyi3.setOnClickListener(this);
        button.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        attest_goback.setOnClickListener(this);
        xianebut.setOnClickListener(this);
        // When the diagonal is under 4.7 inches, or is still 0 because measuring failed, the six
        // agreement texts shrink to 10 sp.
        if (mInch < 4.7){
            xieyi1.setTextSize(10);
            xieyi2.setTextSize(10);
            xieyi3.setTextSize(10);
            xieyi4.setTextSize(10);
            xieyi5.setTextSize(10);
            xieyi6.setTextSize(10);
        }

    }

    @Override
    public void updateView() {
        // Puts the submit button back into its enabled look after the submit paths greyed it out
        // with bg_hui.
        button.setEnabled(true);
        button.setBackground(getResources().getDrawable(R.drawable.bg_ju));
    }

    /**
     * Turns a number's string into plain digits, so a double such as 1.0E7, whose string is
     * "1.0E7", is shown as "10000000"; "100.0" stays "100.0". A string that is not a number makes
     * BigDecimal throw NumberFormatException.
     */
    private static String getStringOutE(String str) {
        return new BigDecimal(str).toPlainString();
    }
    @SuppressLint({"SetTextI18n", "StringFormatMatches", "StringFormatInvalid"})
    @Override
    public void requestDataOk(HttpResponseEvent event, Object responseObject) {
        // Handles the reply to getConfirmorder, which is built with the same request type.
        if (event.requestType == FinanceConstant.TYPE_CONFIRMORDER) {
            buyFundBean = (BuyFundBean) responseObject;
            // buyFundBean is stored before the status test, so after a failed confirmation the
            // submit tap still uses its minimum and balance, but none of the views are filled.
            if (buyFundBean.status == 1) {
                yuetishi.setText(buyFundBean.reward);
                // The hint shows the minimum in plain digits, for example a minimum of 100.0 gives
                // "100.0元起".
                editText.setHint( getStringOutE(""+buyFundBean.mininvestment)+"元起");
                editText2.setText(buyFundBean.tradingnotes);
                // Chooses the starting route: 0 and 4 use balance if it covers the minimum and
                // WeChat otherwise, 1 always uses balance, 2 always uses WeChat, and 5 uses
                // balance or else Alipay.
                switch (buypaytype) {
                    case 0:
                        // Only the minimum is compared here; the amount actually typed is checked
                        // against the balance again when the user taps submit.
                        if (buyFundBean.balance >= buyFundBean.mininvestment) {
                            type = 1;
                            yuebut.setVisibility(View.VISIBLE);
                            weixinbut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.yueimage);
                            zhifumingcheng.setText("辛巴余额");
                            editText.setEnabled(true);
                            keyongetishi.setText(buyFundBean.reward);
                            keyonge.setText("可用" + getStringOutE(""+buyFundBean.balance) + "元");
                        } else {
                            type = 2;
                            weixinbut.setVisibility(View.VISIBLE);
                            yuebut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.weixinimage1);
                            zhifumingcheng.setText("微信支付");
                            editText.setEnabled(true);
                            keyonge.setText("");
                            keyongetishi.setText("单笔限额20万，单日限额50万");
                        }
                        break;
                    case 1:
                        type = 1;
                        yuebut.setVisibility(View.VISIBLE);
                        weixinbut.setVisibility(View.GONE);
                        zhifubaobut.setVisibility(View.GONE);
                        imageView2.setImageResource(R.drawable.yueimage);
                        zhifumingcheng.setText("辛巴余额");
                        editText.setEnabled(true);
                        keyongetishi.setText(buyFundBean.reward);
                        keyonge.setText("可用" + getStringOutE(""+buyFundBean.balance) + "元");
                        break;
                    // No balance check in this case, so WeChat is preselected even when the
                    // balance would be enough.
                    case 2:
                        type = 2;
                        weixinbut.setVisibility(View.VISIBLE);
                        yuebut.setVisibility(View.GONE);
                        zhifubaobut.setVisibility(View.GONE);
                        imageView2.setImageResource(R.drawable.weixinimage1);
                        zhifumingcheng.setText("微信支付");
                        keyonge.setText("");
                        keyongetishi.setText("单笔限额20万，单日限额50万");
                        editText.setEnabled(true);
                        break;
                    case 4:
                        if (buyFundBean.balance >= buyFundBean.mininvestment) {
                            type = 1;
                            yuebut.setVisibility(View.VISIBLE);
                            weixinbut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.yueimage);
                            zhifumingcheng.setText("辛巴余额");
                            editText.setEnabled(true);
                            keyongetishi.setText(buyFundBean.reward);
                            keyonge.setText("可用" + getStringOutE(""+buyFundBean.balance) + "元");
                        } else {
                            type = 2;
                            weixinbut.setVisibility(View.VISIBLE);
                            yuebut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.weixinimage1);
                            zhifumingcheng.setText("微信支付");
                            editText.setEnabled(true);
                            keyonge.setText("");
                            keyongetishi.setText("单笔限额20万，单日限额50万");
                        }
                        break;
                    // Same as case 0 except that the fallback is Alipay (type 4) instead of
                    // WeChat.
                    case 5:
                        if (buyFundBean.balance >= buyFundBean.mininvestment) {
                            type = 1;
                            yuebut.setVisibility(View.VISIBLE);
                            weixinbut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.GONE);
                            imageView2.setImageResource(R.drawable.yueimage);
                            zhifumingcheng.setText("辛巴余额");
                            editText.setEnabled(true);
                            keyongetishi.setText(buyFundBean.reward);
                            keyonge.setText("可用" + getStringOutE(""+buyFundBean.balance) + "元");
                        } else {
                            type = 4;
                            yuebut.setVisibility(View.GONE);
                            weixinbut.setVisibility(View.GONE);
                            zhifubaobut.setVisibility(View.VISIBLE);
                            imageView2.setImageResource(R.drawable.zhifubaoimage1);
                            zhifumingcheng.setText("支付宝支付");
                            keyonge.setText("");
                            keyongetishi.setText("单笔限额20万，单日限额50万");
                            editText.setEnabled(true);
                        }
                        break;
                }
                // Trial-money products override whatever route the switch above chose: the amount
                // is locked, the method row is disabled and type becomes 3.
                if (commodclass == 3) {
                    imageView2.setImageResource(R.drawable.xunijin);
                    zhifumingcheng.setText("体验金支付");
                    keyonge.setText("");
                    keyongetishi.setText("我出本金 你享收益");
                    editText.setEnabled(false);
                    type = 3; //体验金支付模式
                    relativeLayout2.setEnabled(false);
                    // The locked amount is the intent's viptualmoney, 0 when the extra is absent.
                    editText.setText(YanZhengUtils.getStringOutE(""+getIntent().getDoubleExtra("viptualmoney", 0)));
                } else {
                    relativeLayout2.setEnabled(true);
                    // Other products start with the amount passed in by the calling screen.
                    editText.setText(tourujine);
                }
            }
        }
        // Handles the reply to getAddOrder; hideLoading closes the dialog that getAddOrder opened
        // with showLoadingAndStay.
        if (event.requestType == FinanceConstant.TYPE_ADDORDER) {
            hideLoading();
            weiXiPayBean = (WeiXiPayBean) responseObject;
            if (weiXiPayBean.status == 1) {
                // The route is taken from the server's typestate, not from the local type, so the
                // server decides how payment completes.
                switch (weiXiPayBean.typestate) {
                    case 1: // 余额
                        Intent intent = new Intent();
                        intent.setClass(this, WxPaySuccessActivity.class);
                        // The stored prepayid is the only data handed to the success screen here;
                        // this screen then closes.
                        SShareFileUtil.getInstance().putString("prepayid", weiXiPayBean.prepayid);
                        startActivity(intent);
                        backPage();
                        break;
                    case 2: // 微信
                        // The button stays grey because this screen stays open while the WeChat
                        // app handles payment.
                        button.setEnabled(false);
                        button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                        wxPay(weiXiPayBean);
                        // The WeChat route stores the prepayids field, while the other routes
                        // store prepayid.
                        SShareFileUtil.getInstance().putString("prepayid", weiXiPayBean.prepayids);
                        break;
                    case 3: // 体验金
                        Intent intent1 = new Intent();
                        intent1.setClass(this, WxPaySuccessActivity.class);
                        SShareFileUtil.getInstance().putString("prepayid", weiXiPayBean.prepayid);
                        startActivity(intent1);
                        backPage();
                        break;
                    case 4: // 支付宝
                        button.setEnabled(false);
                        button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                        // payV2 waits until the Alipay flow ends, so it runs on a new thread and
                        // its result map is posted to mHandler, which handles it on the main
                        // thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(BuyFundActivity.this);
                                Log.d("order", weiXiPayBean.orderstring);
                                Map<String, String> result = alipay.payV2(weiXiPayBean.orderstring, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // The prepayid is stored as soon as the thread starts, before any payment
                        // result exists.
                        SShareFileUtil.getInstance().putString("prepayid", weiXiPayBean.prepayid);
                        break;
                }
            } else {
                button.setEnabled(true);
                ToastUtil.showMessage(weiXiPayBean.retmsg);
                button.setBackground(getResources().getDrawable(R.drawable.bg_ju));
            }

        }
    }

    /**
     * 确认下单
     */
    public void getConfirmorder() {
        // Sends the product id and the stored user id (empty when none is stored); the reply comes
        // back tagged TYPE_CONFIRMORDER.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://www.finance-api.example/InvestmentApi/Confirmorder.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new BuyFundCallbick(FinanceConstant.TYPE_CONFIRMORDER));
    }

    /**
     * 提交订单
     *
     * @param value 预计金额
     * @param type  支付方式选择；1：余额支付，2：微信支付 3：虚拟金额 4：支付宝
     */
    public void getAddOrder(double value, int type) {
        // The loading dialog stays up until the TYPE_ADDORDER reply calls hideLoading.
        showLoadingAndStay();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            // put with a double throws JSONException only for NaN or an infinite value; the
            // exception is printed and the body is sent with only the keys put before it.
            jsonObject.put("amount", value);
            jsonObject.put("type", type);
            jsonObject.put("device", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://www.finance-api.example/InvestmentNewApi/AddOrder.ashx")
                .content(jsonObject.toString())
                .build()
                .execute(new WeiXinPayCallbick(FinanceConstant.TYPE_ADDORDER));
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch below; only the branches that start an activity fill it
        // in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.attest_goback:
                backPage();
                break;
            case R.id.button:
                // Checks run in order: consent, empty text, confirm reply present, then the
                // minimum.
                if (!isCheck) {
                    ToastUtil.showMessage("请先阅读并同意相关服务协议哦");
                    return;
                }
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showMessage("金额不能为空");
                    return;
                } else {
                    // buyFundBean is set only by response 211; until then there is no minimum or
                    // balance to check, so the tap does nothing. The text must parse as a double,
                    // otherwise parseDouble throws.
                    if (buyFundBean == null) {
                        return;
                    }
                    // A too-small amount is not submitted: with a minimum of 100.0 and 50 typed, a
                    // toast shows and the field is reset to "100.0", so a second tap goes through.
                    if (Double.parseDouble(editText.getText().toString()) < buyFundBean.mininvestment) {
                        ToastUtil.showMessage("最小购买金额为:" + buyFundBean.mininvestment);
                        editText.setText(getStringOutE(""+buyFundBean.mininvestment));
                    } else {
                        // Each route except trial money greys the button before sending, so a
                        // double tap cannot submit twice.
                        switch (type) {
                            case 1: // 余额
                                if (Double.parseDouble(editText.getText().toString()) <= buyFundBean.balance) {
                                    button.setEnabled(false);
                                    getAddOrder(Double.parseDouble(editText.getText().toString()), 1);
                                    button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                                } else {
                                    // When balance was chosen but does not cover the amount, only
                                    // balance-only products stop here. A balance/Alipay product
                                    // (5) is submitted as Alipay (type 4), every other one as
                                    // WeChat (type 2), without asking.
                                    if (buypaytype == 1) {
                                        ToastUtil.showMessage("余额不足，可用余额" + getStringOutE(""+buyFundBean.balance) + "元!");
                                    } else {
                                        button.setEnabled(false);
                                        button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                                        getAddOrder(Double.parseDouble(editText.getText().toString()), buypaytype == 5 ? 4 : 2);
                                    }
                                }
                                break;
                            case 2: // 微信
                                button.setEnabled(false);
                                button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                                getAddOrder(Double.parseDouble(editText.getText().toString()), 2);
                                break;
                            case 3: // 体验金
                                // The trial-money route leaves the button enabled while its order
                                // is pending.
                                getAddOrder(Double.parseDouble(editText.getText().toString()), 3);
                                break;
                            case 4: // 支付宝
                                button.setEnabled(false);
                                button.setBackground(getResources().getDrawable(R.drawable.bg_hui));
                                getAddOrder(Double.parseDouble(editText.getText().toString()), 4);
                                break;
                        }
                    }
                }
                break;
            case R.id.checkbox:
                // Flips the consent flag and swaps the check image to match.
                if (!isCheck) {
                    checkbox.setImageResource(R.drawable.duihao);
                    isCheck = true;
                } else {
                    checkbox.setImageResource(R.drawable.duihaokong);
                    isCheck = false;
                }
                break;
            case R.id.relativeLayout2:
                // Maps the product rule to a popup mode: 0 shows all three rows, 2 opens mode 1,
                // which hides balance, and 4 and 5 pass through; rule 1 opens nothing.
                switch (buypaytype) {
                    case 0:
                        popupShowCustomization(0);
                        break;
                    case 1: // 仅支持余额
                        ToastUtil.showMessage("该产品暂时仅支持余额购买");
                        break;
                    case 2:
                        popupShowCustomization(1);
                        break;
                    case 4:
                        popupShowCustomization(4);
                        break;
                    case 5:
                        popupShowCustomization(5);
                        break;
                }
                break;
            case R.id.xianebut:
                intent.setClass(this, BankQuotaActivity.class);
                startActivity(intent);
                break;
            case R.id.xieyi1:
                // abouttype picks which agreement RiskWarningActivity shows: "4", "5" or "6" for
                // the three links.
                intent.putExtra("abouttype", "4");
                intent.setClass(this, RiskWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.xieyi2:
                intent.putExtra("abouttype", "5");
                intent.setClass(this, RiskWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.xieyi3:
                intent.putExtra("abouttype", "6");
                intent.setClass(this, RiskWarningActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发起微信支付
     */
    private void wxPay(WeiXiPayBean weiXiPayBean) {
        // Copies the server-signed fields into a PayReq and hands it to the app-wide WeChat API;
        // the payment result does not come back to this method.
        msgApi = FinanceApplication.getInstance().getWxApi();
        PayReq req = new PayReq();
        req.appId = weiXiPayBean.appId;
        req.partnerId = (weiXiPayBean.partnerid);
        req.packageValue = (weiXiPayBean.packages);
        req.nonceStr = (weiXiPayBean.nonceStr);
        req.timeStamp = (weiXiPayBean.timeStamp);
        req.sign = (weiXiPayBean.sign);
        req.prepayId = weiXiPayBean.prepayid;
        msgApi.sendReq(req);
    }


    /**
     * 自定义弹窗
     */
    @SuppressLint("WrongConstant")
    public void popupShowCustomization(int payMode) {
        // Full-screen transparent popup that shows the shared viewV; focusable and
        // outside-touchable, so a tap outside or back dismisses it.
        final PopupWindow pop = new PopupWindow(this);
        pop.setWidth((ViewGroup.LayoutParams.MATCH_PARENT));
        pop.setHeight((ViewGroup.LayoutParams.MATCH_PARENT));
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pop.setContentView(viewV);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // All three rows are made visible again before payMode hides one, since viewV is shared.
        RelativeLayout yue = (RelativeLayout) viewV.findViewById(R.id.yue);
        yue.setVisibility(View.VISIBLE);
        RelativeLayout zhifubao = (RelativeLayout) viewV.findViewById(R.id.zhifubao);
        zhifubao.setVisibility(View.VISIBLE);
        RelativeLayout weixin = (RelativeLayout) viewV.findViewById(R.id.weixin);
        weixin.setVisibility(View.VISIBLE);
        // 按模式隐藏对应的支付方式
        switch (payMode) {
            case 1:
                yue.setVisibility(View.GONE);
                break;
            case 4:
                zhifubao.setVisibility(View.GONE);
                break;
            case 5:
                weixin.setVisibility(View.GONE);
                break;
        }
        ImageView clean = (ImageView) viewV.findViewById(R.id.clean);
        // setOnClickListener replaces the listener left by the previous opening, so every row
        // refers to the current pop.
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        TextView keyongye = (TextView) viewV.findViewById(R.id.keyongye);
        // Before the confirm reply buyFundBean is null; the exception is swallowed and the label
        // keeps its previous text.
        try {
            keyongye.setText("可用" + buyFundBean.balance + "元");
        } catch (NullPointerException e) {

        }
        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking balance only changes the route and its labels; whether the balance
                // covers the amount is checked on submit.
                type = 1;
                yuebut.setVisibility(View.VISIBLE);
                weixinbut.setVisibility(View.GONE);
                zhifubaobut.setVisibility(View.GONE);
                imageView2.setImageResource(R.drawable.yueimage);
                zhifumingcheng.setText("辛巴余额");
                // Before response 211 the balance is unknown; that response fills these views.
                if (buyFundBean != null) {
                    keyongetishi.setText(buyFundBean.reward);
                    keyonge.setText("可用" + buyFundBean.balance + "元");
                }
                pop.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking WeChat shows the per-transaction and daily limit note and clears the
                // balance label.
                type = 2;
                weixinbut.setVisibility(View.VISIBLE);
                yuebut.setVisibility(View.GONE);
                zhifubaobut.setVisibility(View.GONE);
                imageView2.setImageResource(R.drawable.weixinimage1);
                zhifumingcheng.setText("微信支付");
                keyonge.setText("");
                keyongetishi.setText("单笔限额20万，单日限额50万");
                pop.dismiss();
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking Alipay shows the same limit note as WeChat.
                type = 4;
                yuebut.setVisibility(View.GONE);
                weixinbut.setVisibility(View.GONE);
                zhifubaobut.setVisibility(View.VISIBLE);
                imageView2.setImageResource(R.drawable.zhifubaoimage1);
                zhifumingcheng.setText("支付宝支付");
                keyongetishi.setText("单笔限额20万，单日限额50万");
                keyonge.setText("");
                pop.dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent();
                        intent.setClass(BuyFundActivity.this, WxPaySuccessActivity.class);
                        startActivity(intent);
                        backPage();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(BuyFundActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(BuyFundActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };



    /**
     * Returns the cached diagonal when one exists; otherwise it measures the screen once and
     * caches the result in the static mInch.
     */
    public static double getScreenInch(Activity context) {
        if (mInch != 0.0d){
            return mInch;
        }

        try {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenWidth = 0;
            int screenHeight = 0;
            // API 17 and later give the full size from getRealSize, API 14 to 16 call getRawWidth
            // and getRawHeight through reflection, and older versions fall back to the
            // DisplayMetrics size.
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);

            } else {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            // Diagonal in inches from pixels over dpi: 1080 by 1920 at 440 dpi gives 2.45 and 4.36
            // inches, the squares sum to about 25.07, and the square root 5.007 rounds to 5.0.
            double x = Math.pow(screenWidth / dm.xdpi, 2);
            double y = Math.pow(screenHeight / dm.ydpi, 2);
            mInch = formatDouble(Math.sqrt(x + y), 1);// 屏幕尺寸


        } catch (Exception e) {

            e.printStackTrace();
        }
        Log.d("hahahahahah",mInch+"");
        return mInch;
    }
    /**
     * Rounds half up to count decimal places through BigDecimal, for example 4.66 with count 1
     * becomes 4.7.
     */
    private static double formatDouble(double d, int count) {
        BigDecimal bg = new BigDecimal(d);
        return bg.setScale(count,  BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
