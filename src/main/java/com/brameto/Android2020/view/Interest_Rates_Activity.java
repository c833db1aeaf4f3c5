/*
 * Shows a paged list of the user's rate-increase coupons, with pull-down refresh and pull-up
 * loading. initData sends the first request. Each pull adjusts argstart and isLoadMore and then
 * calls getCoupons, and requestDataOk either replaces or extends infoArrayList from the response.
 * The pull callbacks and the response handler share argstart, isLoadMore and datacount, so a pull
 * must set them before getCoupons runs.
 */
package com.brameto.Android2020.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.RatesAdapter;
import com.brameto.Android2020.bean.GetCouponsBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.Interest_Rates_Callbick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加息券列表页面
 *
 */
public class Interest_Rates_Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Empty-state panel shown instead of the list when the response's pagecount is 0.
     */
    private RelativeLayout datanull;
    private TextView _goback1;
    private PullToRefreshListView invest_rates_liseview;  // 加息券列表
    private RatesAdapter ratesAdapter;

    /**
     * 1-based page number sent as argstart, with arglimit as the page size; pull-down resets it to
     * 1 and each pull-up that loads adds 1.
     */
    private int argstart = 1;
    private int arglimit = 10;
    /**
     * Tells requestDataOk whether to append (true) or replace (false) the list; it stays true
     * after a load-more until the next pull-down.
     */
    private boolean isLoadMore = false;
    /**
     * Copied from the response's pagecount and compared with the number of loaded items to decide
     * whether pull-up may ask for another page.
     */
    private int datacount;
    private GetCouponsBean couponsBean;
    private ArrayList<GetCouponsBean.info> infoArrayList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_interest__rates_);
    }

    @Override
    public void initData() {
        getCoupons();
    }

    @Override
    public void initView() {
        _goback1 = (TextView) findViewById(R.id._goback1);
        datanull = (RelativeLayout) findViewById(R.id.datanull);
        invest_rates_liseview = (PullToRefreshListView) findViewById(R.id.invest_rates_liseview);
        ratesAdapter = new RatesAdapter(this);
        invest_rates_liseview.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (false, true) changes only the footer labels, the ones shown on pull-up.
        invest_rates_liseview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
        invest_rates_liseview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
        invest_rates_liseview.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
        invest_rates_liseview.setOnRefreshListener(this);
        invest_rates_liseview.setAdapter(ratesAdapter);

        _goback1.setOnClickListener(this);
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object result) {
        // Ends the spinner for every response, even when status is not 1 and the list is left
        // unchanged.
        invest_rates_liseview.onRefreshComplete();
        if (event.requestType == FinanceConstant.TYPE_GETCOUPONS) {
            couponsBean = (GetCouponsBean) result;
            if (couponsBean.status == 1) {
                datacount = couponsBean.pagecount;
                if (couponsBean.pagecount != 0) {
                    datanull.setVisibility(View.GONE);
                    invest_rates_liseview.setVisibility(View.VISIBLE);
                } else {
                    datanull.setVisibility(View.VISIBLE);
                    invest_rates_liseview.setVisibility(View.GONE);
                }
                // The first load and a pull-down start from a cleared list; a load-more keeps the
                // earlier pages and appends to them.
                if (!isLoadMore) {
                    infoArrayList.clear();
                }
                infoArrayList.addAll(couponsBean.data);
                ratesAdapter.setList(infoArrayList);
                ratesAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getCoupons() {
        JSONObject jobj = new JSONObject();
        try {
            // With no stored phone the default is null, and org.json removes a key put with null,
            // so the body then has no phone field.
            jobj.put("phone", SShareFileUtil.getInstance().getString("mobilephone", null));
            jobj.put("argstart", argstart);
            jobj.put("arglimit", arglimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.invest-service.example/InvestmentNewApi/GetCoupons.ashx")
                .content(jobj.toString())
                .build()
                .execute(new Interest_Rates_Callbick(FinanceConstant.TYPE_GETCOUPONS));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._goback1:
                backPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {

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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMore = false;
        argstart = 1;
        invest_rates_liseview.setMode(PullToRefreshBase.Mode.BOTH);
        getCoupons();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMore = true;
        // Example: with datacount 25 and pages of 10, sizes 10 and 20 ask for pages 2 and 3; at 25
        // no request is sent and the toast is shown instead.
        if (infoArrayList.size() < datacount) {
            argstart = argstart + 1;
            getCoupons();
        } else {
            // Nothing is requested here, so the footer's refreshing state is ended by a message
            // handled 200 ms later on this thread rather than inside this callback.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ToastUtil.showMessage("没有更多了...");
                    invest_rates_liseview.onRefreshComplete();
                }
            };
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }
}
