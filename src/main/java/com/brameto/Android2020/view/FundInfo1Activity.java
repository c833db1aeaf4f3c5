/*
 * Shows the details of one investment product. It runs in one of two modes, chosen by the "sign"
 * extra: browsing a product that can be bought ("0"), or viewing an order the user already holds.
 * Every request posts a JSON body and carries a request-type tag, and requestDataOk switches on
 * that tag to fill the views. The three tabs (plan details, investment records, common questions)
 * share one set of paging state: argstart, isLoadMore and datacount. fundInfoBean and ordercode
 * link the detail response to the buy, calculator, particulars and roll-out actions.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.InvestmentProblemAdapter;
import com.brameto.Android2020.adapter.IssueAdapter;
import com.brameto.Android2020.adapter.IssueAdapter1;
import com.brameto.Android2020.bean.FundInfoBean;
import com.brameto.Android2020.bean.InvestmentProblemBean;
import com.brameto.Android2020.bean.OutMoneyBean;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.custom.PopupCalculator1;
import com.brameto.Android2020.custom.PullUpToLoadMore;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.FundInfoCallbick;
import com.brameto.Android2020.zhy.callback.InvestmentProblemCallbick;
import com.brameto.Android2020.zhy.callback.OutMoneyCallbick;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FundInfo1Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView textView34,jihuaxiangqing,touzijilu,changjianwenti,_goback1,xiangqing,textView37,textView371,
            jiaxi,jiaxibeizhu,textView38,textView35,textView381,shiyirenpun,zhuanchu,danrenxiane,name,mairu;
    private LinearLayout jihualinear,jilulinear,wentilinear;
    private RelativeLayout xieyi,datanull,datanull1;
    private ImageView jisuanqi;
    private PopupCalculator1 popupCalculator;
    private FundInfoBean fundInfoBean;
    /**
     * cid, type, sign and ordercode1 come from the launching intent. ordercode is filled only by
     * the held-order detail response and is then read by the roll-out request and the particulars
     * screen.
     */
    private String cid,type,sign,ordercode,ordercode1;
    private InvestmentProblemBean investmentProblemBean;
    private PullToRefreshListView investment,investment0,investment1;
    private ListView listView;
    private InvestmentProblemAdapter problemAdapter;
    private IssueAdapter issueAdapter;
    private IssueAdapter1 issueAdapter1;
    /**
     * datacount is the server's total for the records tab; onPullUpToRefresh compares it with the
     * number of rows already loaded to decide whether another page exists.
     */
    private int datacount, datacount1;//投资记录、常见问题的数据总数
    private int buypaytype;
    /**
     * footer is inflated before setContentView so that initView can look up its children
     * (shiyirenpun, xieyi, danrenxiane). parentView is a separate inflation of the activity layout
     * that is only passed to PopupCalculator1.
     */
    private View footer;
    private View parentView;
    /**
     * Static cache of the screen diagonal in inches, rounded to one decimal. 0 means not measured
     * yet, or measurement failed; because it is static it outlives this activity instance.
     */
    private static double mInch = 0;
    private PullUpToLoadMore pullUpToLoadMore;
    /**
     * Rows accumulated across pages for the records tab (investmentBean) and the questions tab
     * (investmentBean1). A fresh load clears them; a load-more appends to them.
     */
    private ArrayList<InvestmentProblemBean.info> investmentBean = new ArrayList<InvestmentProblemBean.info>();
    private ArrayList<InvestmentProblemBean.info> investmentBean1 = new ArrayList<InvestmentProblemBean.info>();
    /**
     * Set true by a pull-up and set back to false only by the records and questions tab clicks.
     * Both list branches of requestDataOk read it to choose between replacing and appending.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number sent as argstart. Tab clicks reset it to 1 and each successful pull-up
     * on the records list adds 1.
     */
    private int argstart = 1;//页码
    private int arglimit = 10;//每页条数
    /**
     * Gives issueAdapter1 a list holding the single entry "1", so the plan-details list has one
     * row above its footer.
     */
    private ArrayList<String> list = new ArrayList<>();
    private TextView worktimetext,workstarttimetext,workendtimetext;

    /**
     * Neither message hook handles anything here; both return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void setContentView() {
        footer = getLayoutInflater().inflate(R.layout.f_fund_one, null);
        parentView = getLayoutInflater().inflate(R.layout.activity_fund_info1, null);
        setContentView(R.layout.activity_fund_info1);
        getScreenInch(this);
    }

    /**
     * Reads the extras and picks the mode. If sign is "0", the particulars link is hidden and the
     * product detail is fetched; any other value shows the link and fetches the held order. Only
     * sign "1" relabels the two headline captions. For example, sign "2" fetches the held order
     * but keeps the default captions.
     */
    @Override
    public void initData() {
        sign = getIntent().getStringExtra("sign");
        cid = getIntent().getStringExtra("cid");
        type = getIntent().getStringExtra("type");
        ordercode1 = getIntent().getStringExtra("ordercode");
        // Relies on initView having already bound xiangqing, textView37 and textView371.
        if (sign.equals("0")){
            xiangqing.setVisibility(View.INVISIBLE);
            getInvestmentdetail(cid);
        }else{
            xiangqing.setVisibility(View.VISIBLE);
            getMyInvestmentdetail(cid);
        }
        if(TextUtils.isEmpty(sign) || !sign.equals("1"))
            return;
        textView37.setText("已投资金额(元)");
        textView371.setText("累计收益(元)");
    }

    /**
     * Binds views. The footer's children are looked up on footer, not on the activity. view() and
     * gettext() run mid-way because gettext needs the three tab labels and panels bound just
     * above, and view() needs footer already inflated.
     */
    @Override
    public void initView() {
        jisuanqi = (ImageView) findViewById(R.id.jisuanqi);
        mairu = (TextView) findViewById(R.id.mairu);
        name = (TextView) findViewById(R.id.name);
        pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pullupto);
        xiangqing = (TextView) findViewById(R.id.xiangqing);
        _goback1 = (TextView) findViewById(R.id._goback1);
        jihuaxiangqing = (TextView) findViewById(R.id.jihuaxiangqing);
        touzijilu = (TextView) findViewById(R.id.touzijilu);
        changjianwenti = (TextView) findViewById(R.id.changjianwenti);
        jihualinear = (LinearLayout) findViewById(R.id.jihualinear);
        jilulinear = (LinearLayout) findViewById(R.id.jilulinear);
        wentilinear = (LinearLayout) findViewById(R.id.wentilinear);
        shiyirenpun = (TextView) footer.findViewById(R.id.shiyirenpun);
        xieyi = (RelativeLayout) footer.findViewById(R.id.xieyi);
        danrenxiane = (TextView) footer.findViewById(R.id.danrenxiane);
        textView37 = (TextView) findViewById(R.id.textView37);
        textView371 = (TextView) findViewById(R.id.textView371);
        jiaxi = (TextView) findViewById(R.id.jiaxi);
        jiaxibeizhu = (TextView) findViewById(R.id.jiaxibeizhu);
        view();
        gettext();
        textView38 = (TextView) findViewById(R.id.textView38);
        textView34 = (TextView) findViewById(R.id.textView34);
        textView35 = (TextView) findViewById(R.id.textView35);
        textView381 = (TextView) findViewById(R.id.textView381);
        xiangqing = (TextView) findViewById(R.id.xiangqing);
        zhuanchu = (TextView) findViewById(R.id.zhuanchu);
        datanull = (RelativeLayout) findViewById(R.id.datanull);
        datanull1 = (RelativeLayout) findViewById(R.id.datanull1);
        worktimetext = (TextView) findViewById(R.id.worktimetext);
        workstarttimetext = (TextView) findViewById(R.id.workstarttimetext);
        workendtimetext = (TextView) findViewById(R.id.workendtimetext);
        zhuanchu.setOnClickListener(this);
        _goback1.setOnClickListener(this);
        xiangqing.setOnClickListener(this);
        jisuanqi.setOnClickListener(this);
        mairu.setOnClickListener(this);
        jihuaxiangqing.setOnClickListener(this);
        touzijilu.setOnClickListener(this);
        changjianwenti.setOnClickListener(this);
        xieyi.setOnClickListener(this);

    }

    @Override
    public void updateView() {

    }

    /**
     * Each branch hides the loading indicator first, so it is dismissed whether or not status is
     * 1. The views only change when status is 1.
     */
    @Override
    public void requestDataOk(HttpResponseEvent event, Object result) {
        if (event.requestType == FinanceConstant.TYPE_INVESTMENTDETAIL) {
            hideLoading();
            fundInfoBean = (FundInfoBean) result;
            if (fundInfoBean.status == 1){
                // Product mode shows millionprofit and investmentnumber. getStringOutE rewrites a
                // number that prints in exponent form, so 1.0E7 becomes "10000000".
                textView38.setText(getStringOutE(fundInfoBean.millionprofit + ""));
                textView381.setText(getStringOutE(fundInfoBean.investmentnumber + ""));
                worktimetext.setText(fundInfoBean.worktime);
                workendtimetext.setText(fundInfoBean.workendtime);
                shiyirenpun.setText(fundInfoBean.suitcrowds);
                danrenxiane.setText(getStringOutE(fundInfoBean.maxinvestent + "") + "元");
                name.setText(fundInfoBean.comname);
                buypaytype = fundInfoBean.buypaytype;
                textView34.setText(fundInfoBean.comname + "");
                textView35.setText(fundInfoBean.yearreturn + "%");
                // An addinterest of exactly "0" hides the bonus-rate pair. Any other value is
                // shown with a plus sign, so "0.5" appears as "+0.5%".
                if (fundInfoBean.addinterest.equals("0")){
                    jiaxi.setVisibility(View.GONE);
                    jiaxibeizhu.setVisibility(View.GONE);
                }else{
                    // Screens measured below 4.7 inches get the bonus note at 10sp. Because a
                    // failed measurement leaves mInch at 0, that case also gets the smaller text.
                    if (mInch< 4.7){
                        jiaxibeizhu.setTextSize(10);
                    }
                    jiaxi.setVisibility(View.VISIBLE);
                    jiaxibeizhu.setVisibility(View.VISIBLE);
                    jiaxi.setText("+" + fundInfoBean.addinterest + "%");
                    jiaxibeizhu.setText(fundInfoBean.addinterestcontent);
                }
                // A buypaytype of 3 swaps the buy button's background, and the mairu click then
                // refuses the purchase with a toast.
                if (fundInfoBean.buypaytype == 3){
                    mairu.setBackground(getResources().getDrawable(R.drawable.bg_text_r7));
                }
            }
        }
        if (event.requestType == FinanceConstant.TYPE_INVESTMENTPROBLEM) {
            hideLoading();
            // Ends the pull indicator on the records list before the result is checked.
            investment.onRefreshComplete();
            investmentProblemBean = (InvestmentProblemBean) result;
            if (investmentProblemBean.status == 1){
                if (investmentProblemBean.data.size() == 0){
                    datanull.setVisibility(View.VISIBLE);
                    investment.setVisibility(View.GONE);
                }else{
                    datanull.setVisibility(View.GONE);
                    investment.setVisibility(View.VISIBLE);
                }
                // A fresh load replaces the rows; a load-more appends. For example, after page 2
                // arrives with 10 rows, 20 rows are shown. The server total is then stored for the
                // next pull-up check.
                if (!isLoadMore)
                    investmentBean.clear();
                datacount = investmentProblemBean.datacount;
                investmentBean.addAll(investmentProblemBean.data);
                problemAdapter.getlist(investmentBean);
                problemAdapter.notifyDataSetChanged();
            }
        }
        // Mirrors the records branch for the questions tab, using investment1, datanull1,
        // investmentBean1 and issueAdapter.
        if (event.requestType == FinanceConstant.TYPE_INVESTMENTPROBLEM1){
            hideLoading();
            investment1.onRefreshComplete();
            investmentProblemBean = (InvestmentProblemBean) result;
            if (investmentProblemBean.status == 1){
                if (investmentProblemBean.data.size() == 0){
                    datanull1.setVisibility(View.VISIBLE);
                    investment1.setVisibility(View.GONE);
                }else{
                    datanull1.setVisibility(View.GONE);
                    investment1.setVisibility(View.VISIBLE);
                }
                if (!isLoadMore)
                    investmentBean1.clear();
                datacount1 = investmentProblemBean.datacount;
                investmentBean1.addAll(investmentProblemBean.data);
                issueAdapter.getlist(investmentBean1);
                issueAdapter.notifyDataSetChanged();
            }
        }
        // Held-order mode shows amount and zrsy in the two headline fields, adds the start time,
        // and keeps ordercode for roll-out and particulars.
        if (event.requestType == FinanceConstant.TYPE_MYINVESTMENTDETAIL) {
            hideLoading();
            fundInfoBean = (FundInfoBean) result;
            if (fundInfoBean.status == 1) {
                textView38.setText(getStringOutE(fundInfoBean.amount + ""));
                textView381.setText(getStringOutE(fundInfoBean.zrsy + ""));
                worktimetext.setText(fundInfoBean.worktime);
                workendtimetext.setText(fundInfoBean.workendtime);
                workstarttimetext.setText(fundInfoBean.workstarttime);
                shiyirenpun.setText(fundInfoBean.suitcrowds);
                ordercode = fundInfoBean.ordercode;
                buypaytype = 0;
                danrenxiane.setText(getStringOutE(fundInfoBean.maxinvestent + "") + "元");
                name.setText(fundInfoBean.comname);
                textView34.setText(fundInfoBean.comname + " ");
                textView35.setText(fundInfoBean.yearreturn + "%");
                if (fundInfoBean.addinterest.equals("0")){
                    jiaxi.setVisibility(View.GONE);
                    jiaxibeizhu.setVisibility(View.GONE);
                }else{
                    jiaxi.setVisibility(View.VISIBLE);
                    jiaxibeizhu.setVisibility(View.VISIBLE);
                    jiaxi.setText("+" + fundInfoBean.addinterest + "%");
                    jiaxibeizhu.setText(fundInfoBean.addinterestcontent);
                }
                if (fundInfoBean.buypaytype == 3){
                    mairu.setBackground(getResources().getDrawable(R.drawable.bg_text_r7));
                }
                // isrollout 1 shows and enables the roll-out button and 0 hides and disables it.
                // Any other value leaves the button as the layout set it.
                switch (fundInfoBean.isrollout) {
                    case 0:
                        zhuanchu.setVisibility(View.GONE);
                        zhuanchu.setEnabled(false);
                        break;
                    case 1:
                        zhuanchu.setVisibility(View.VISIBLE);
                        zhuanchu.setEnabled(true);
                        break;
                }
            }
        }
        // The server message is toasted in both outcomes; only a success (status 1) also leaves
        // the screen.
        if (event.requestType == FinanceConstant.TYPE_ROLLOUT){
            hideLoading();
            OutMoneyBean bean = (OutMoneyBean) result;
            if (bean.status == 1){
                ToastUtil.showMessage(bean.retmsg);
                backPage();
            }else{
                ToastUtil.showMessage(bean.retmsg);
            }
        }
    }

    /**
     * 获取理财基金数据
     */
    public void getInvestmentdetail(String Cid) {
        // Posts cid plus the stored userid, which falls back to an empty string. The result is
        // tagged TYPE_INVESTMENTDETAIL for requestDataOk.
        showLoadingAndStay();
        JSONObject jb = new JSONObject();
        try {
            jb.put("cid", Cid);
            jb.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.api-host.example/InvestmentNewApi/Investmentdetail.ashx")
                .content(jb.toString())
                .build()
                .execute(new FundInfoCallbick(FinanceConstant.TYPE_INVESTMENTDETAIL));
    }

    /**
     * Same body as the product request plus the ordercode taken from the intent. The result is
     * tagged TYPE_MYINVESTMENTDETAIL, which fills in ordercode and the roll-out button.
     */
    public void getMyInvestmentdetail(String Cid) {
        showLoadingAndStay();
        JSONObject jb = new JSONObject();
        try {
            jb.put("cid", Cid);
            jb.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jb.put("ordercode", ordercode1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.api-host.example/InvestmentNewApi/MyInvestmentdetail.ashx")
                .content(jb.toString())
                .build()
                .execute(new FundInfoCallbick(FinanceConstant.TYPE_MYINVESTMENTDETAIL));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id._goback1:
                backPage();
                break;
            case R.id.jisuanqi:
                if (fundInfoBean == null) { //详情返回前没有利率
                    break;
                }
                // The calculator takes the yearly rate, locking period, name, id and buy type from
                // the loaded detail, so it can only open after a detail response.
                popupCalculator = new PopupCalculator1(this, parentView, fundInfoBean.yearreturn,
                        fundInfoBean.lockingperiod,fundInfoBean.comname,
                        fundInfoBean.cid,fundInfoBean.buypaytype,true);
                popupCalculator.setPopupDisplay();
                break;
            case R.id.jihuaxiangqing:
                // The plan tab only recolours the labels and switches panels; its content already
                // sits in the footer, so no request is sent.
                gettext();
                break;
            case R.id.touzijilu:
                isLoadMore = false; //切换标签从第一页重新加载
                argstart = 1;
                getinvestmentproblem();
                jihuaxiangqing.setTextColor(getResources().getColor(R.color.bg_grey));
                touzijilu.setTextColor(getResources().getColor(R.color.jinse));
                changjianwenti.setTextColor(getResources().getColor(R.color.bg_grey));
                jihualinear.setVisibility(View.GONE);
                jilulinear.setVisibility(View.VISIBLE);
                wentilinear.setVisibility(View.GONE);
                break;
            case R.id.changjianwenti:
                isLoadMore = false;
                argstart = 1;
                getissue();
                jihuaxiangqing.setTextColor(getResources().getColor(R.color.bg_grey));
                touzijilu.setTextColor(getResources().getColor(R.color.bg_grey));
                changjianwenti.setTextColor(getResources().getColor(R.color.jinse));
                jihualinear.setVisibility(View.GONE);
                jilulinear.setVisibility(View.GONE);
                wentilinear.setVisibility(View.VISIBLE);
                break;
            case R.id.mairu:
                // If buy is tapped before any detail response, fundInfoBean is null. The resulting
                // exception is caught, so the tap does nothing.
                try {
                    if (fundInfoBean.buypaytype == 3){
                        ToastUtil.showMessage("本产品暂不支持购买");
                        return;
                    }
                    intent.setClass(FundInfo1Activity.this, BuyFundActivity.class);
                    intent.putExtra("cid", cid);//产品id
                    intent.putExtra("buypaytype", fundInfoBean.buypaytype);//类型
                    intent.putExtra("name", fundInfoBean.comname);
                    intent.putExtra("viptualmoney", fundInfoBean.viptualmoney);
                    intent.putExtra("commodclass", fundInfoBean.commodclass);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.xieyi:
                intent.putExtra("abouttype", "7");
                intent.setClass(FundInfo1Activity.this, RiskWarningActivity.class);
                startActivity(intent);
                break;
            case R.id.zhuanchu:
                // Asks for confirmation before rolling out. Only the confirm button sends the
                // request, and the cancel button only closes the dialog.
                final CustomAlertDialog1 dialog = new CustomAlertDialog1(FundInfo1Activity.this  , R.style.alert_dialog);
                dialog.setMode(CustomAlertDialog1.MODE_TWO_BUTTON);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setMessage("是否全部转出到钱包，确定后将停止理财收益!");
                dialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog1.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        outmoney();
                    }

                    @Override
                    public void OnCancelClickListener() {
                        dialog.dismiss();
                    }
                });
                break;
            // Forwards the mode and ids to the particulars screen; ordercode is still null in
            // product mode.
            case R.id.xiangqing:
                intent.setClass(FundInfo1Activity.this, ParticularsActivity.class);
                intent.putExtra("sign", sign);
                intent.putExtra("cid", cid);
                intent.putExtra("ordercode",ordercode);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends only the held order's code. If ordercode is still null, JSONObject.put removes the
     * key, so the body is an empty object.
     */
    public void outmoney() {
        showLoadingAndStay();
        JSONObject jb = new JSONObject();
        try {
            jb.put("ordercode", ordercode);//理财订单号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.api-host.example/InvestmentApi/RollOut.ashx")
                .content(jb.toString())
                .build()
                .execute(new OutMoneyCallbick(FinanceConstant.TYPE_ROLLOUT));
    }

    /**
     * Requests one page of investment records. For example, argstart 3 with arglimit 10 asks for
     * the third page of ten. The tag routes the reply to the records branch.
     */
    private void getinvestmentproblem() {
        showLoadingAndStay();
        JSONObject jb = new JSONObject();
        try {
            jb.put("argstart", argstart);
            jb.put("arglimit", arglimit);
            jb.put("typeStyle", "tzjl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.api-host.example/InvestmentNewApi/InvestmentProblem.ashx")
                .content(jb.toString())
                .build()
                .execute(new InvestmentProblemCallbick(FinanceConstant.TYPE_INVESTMENTPROBLEM));
    }

    /**
     * Same page query as the records request, with a different typeStyle and the
     * TYPE_INVESTMENTPROBLEM1 tag, so the reply fills the questions tab.
     */
    private void getissue() {
        showLoadingAndStay();
        JSONObject jb = new JSONObject();
        try {
            jb.put("argstart", argstart);
            jb.put("arglimit", arglimit);
            jb.put("typeStyle", "cjwt ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.api-host.example/InvestmentNewApi/InvestmentProblem.ashx")
                .content(jb.toString())
                .build()
                .execute(new InvestmentProblemCallbick(FinanceConstant.TYPE_INVESTMENTPROBLEM1));
    }

    /**
     * Sets up the three lists. The plan list and the questions list only pull down. The records
     * list pulls both ways, and its end-side loading labels are replaced with the app's own
     * strings.
     */
    public void view() {
        investment0 = (PullToRefreshListView) findViewById(R.id.investment0);
        listView = investment0.getRefreshableView();
        issueAdapter1 = new IssueAdapter1(this);
        listView.addFooterView(footer);
        investment0.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        investment0.setOnRefreshListener(this);
        investment0.setAdapter(issueAdapter1);
        // isLoadMore is still false during initView, so the list is emptied before its one entry
        // is added and never grows past one row.
        if (!isLoadMore)
            list.clear();
        list.add("1");
        issueAdapter1.getlist(list);
        issueAdapter1.notifyDataSetChanged();

        investment1 = (PullToRefreshListView) findViewById(R.id.investment1);
        issueAdapter = new IssueAdapter(this);
        investment1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        investment1.setOnRefreshListener(this);
        investment1.setAdapter(issueAdapter);

        investment = (PullToRefreshListView) findViewById(R.id.investment);
        problemAdapter = new InvestmentProblemAdapter(this);
        // Mode BOTH makes this the only list whose pull-up reaches onPullUpToRefresh.
        investment.setMode(PullToRefreshBase.Mode.BOTH);
        investment.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        investment.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));//（正在加载）
        investment.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));//（载入时）
        investment.setOnRefreshListener(this);
        investment.setAdapter(problemAdapter);
    }

    /**
     * Returns the number without exponent notation. Input that is not numeric, such as "null",
     * makes BigDecimal throw NumberFormatException.
     */
    private static String getStringOutE(String money) {
        BigDecimal bd = new BigDecimal(money);
        return bd.toPlainString();
    }

    /**
     * A pull-down on any list sends no request. It stops all three indicators and scrolls the
     * outer container back to the top.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        investment0.onRefreshComplete();
        investment.onRefreshComplete();
        investment1.onRefreshComplete();
        pullUpToLoadMore.scrollToTop();
    }

    /**
     * Requests another page only while fewer rows are loaded than the server total. For example,
     * with 10 of 25 loaded, argstart becomes 2. Otherwise it shows "no more" and ends the
     * indicator from a message posted 200 ms later, not from inside this callback.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMore = true;
        if (investmentBean.size() < datacount){
            argstart++;
            getinvestmentproblem();
        }else{
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    ToastUtil.showMessage("没有更多了...");
                    investment.onRefreshComplete();
                }
            };
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Highlights the plan tab and shows only its panel; initView and the plan tab click both call
     * it.
     */
    private void gettext() {
        jihuaxiangqing.setTextColor(getResources().getColor(R.color.jinse));
        touzijilu.setTextColor(getResources().getColor(R.color.bg_grey));
        changjianwenti.setTextColor(getResources().getColor(R.color.bg_grey));
        jihualinear.setVisibility(View.VISIBLE);
        jilulinear.setVisibility(View.GONE);
        wentilinear.setVisibility(View.GONE);
    }

    /**
     * Returns the cached value when it is non-zero. Otherwise it measures the real pixel size:
     * getRealSize from API 17, reflective raw getters on API 14 to 16, and display metrics below
     * that. It then takes the diagonal. For example, 1080x1920 at 440 dpi gives sqrt(2.4545² +
     * 4.3636²) ≈ 5.0066, which rounds to 5.0. Any exception leaves mInch at 0, so the next call
     * measures again.
     */
    public static double getScreenInch(Activity activity) {
        if (mInch != 0.0d){
            return mInch;
        }
        try {
            Display display1 = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm1 = new DisplayMetrics();
            display1.getMetrics(dm1);
            int realWidth1 = 0, realHeight1 = 0;
            if (Build.VERSION.SDK_INT >= 17) {
                Point size = new Point();
                display1.getRealSize(size);
                realWidth1 = size.x;
                realHeight1 = size.y;
            } else if (Build.VERSION.SDK_INT < 17
                    && Build.VERSION.SDK_INT >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth1 = (Integer) mGetRawW.invoke(display1);
                realHeight1 = (Integer) mGetRawH.invoke(display1);
            } else {
                realWidth1 = dm1.widthPixels;
                realHeight1 = dm1.heightPixels;
            }
            mInch = formatDouble(
                    Math.sqrt((realWidth1 / dm1.xdpi) * (realWidth1 / dm1.xdpi)
                            + (realHeight1 / dm1.ydpi)
                            * (realHeight1 / dm1.ydpi)), 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("hahahahahah", mInch + "");
        return mInch;
    }

    /**
     * Rounds half-up to i decimal places through BigDecimal, so 5.0066 with i = 1 becomes 5.0.
     */
    private static double formatDouble(double d, int i) {
        BigDecimal bigDecimal = new BigDecimal(d);
        d = bigDecimal.setScale(i, BigDecimal.ROUND_HALF_UP).doubleValue();
        return d;
    }
}
