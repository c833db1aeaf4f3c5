/*
 * Lists investment earnings records one page at a time in a pull-to-refresh swipe list. initData
 * reads cid, sign, type and ordercode from the Intent, and sign decides which of cid and ordercode
 * go into the request: "0" sends cid only, "1" sends both, "2" sends neither. The paging state in
 * argstart, arglimit, isLoading, isLoadMore, datacount and lists is shared by the request method,
 * the success and error handlers, and two next-page triggers: the scroll reaching the last row,
 * and a pull-up. The first reply replaces the list and later replies append to it.
 */
package com.brameto.Android2020.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListview;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.ParticularsAdapter;
import com.brameto.Android2020.bean.InvestmentearningsBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.InvestmentearningsCallbick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *记录详情界面
 */
public class ParticularsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {
    private TextView yeju_goback,title;
    private PullToRefreshSwipeMenuListview yuejilulistview;
    private RelativeLayout datanull;

    private ParticularsAdapter  particularsAdapter;

    private SwipeMenuListView lvShow;
    /**
     * Total taken from the last successful reply and compared with lists.size() to decide whether
     * more pages exist; it stays 0 until the first reply.
     */
    private int datacount; //总条数
    /**
     * False only for the first load; both triggers set it true and nothing in this class sets it
     * back, so every later reply appends.
     */
    private boolean isLoadMore = false;
    /**
     * Set when a request is sent and cleared on success or error; both triggers skip while it is
     * set, so at most one page is in flight.
     */
    private boolean isLoading = false; //一页正在请求中
    /**
     * Starts at 1 and is raised before each next-page request, so the third page is requested with
     * argstart 3.
     */
    private int argstart = 1; //页数
    private int arglimit = 10; //每页条数
    private String cid,sign;
    private String type;
    private String ordercode;
    /**bean*/
    private  InvestmentearningsBean investmentearningsBean;
    /**
     * Holds every row loaded so far; the same list is handed to the adapter after each reply.
     */
    private ArrayList<InvestmentearningsBean.info> lists=new ArrayList<>();
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_particulars);
    }

    @Override
    public void initData() {
        cid=getIntent().getStringExtra("cid");
        sign=getIntent().getStringExtra("sign");
        type=getIntent().getStringExtra("type");
        ordercode=getIntent().getStringExtra("ordercode");
        // Any value other than "0", "1" or "2" sends no request and leaves the title as the layout
        // sets it.
        switch (sign){
            case "0":
                getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),"");
                title.setText("记录详情");
                break;
            case "1":
                title.setText("记录详情");
                getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),ordercode);
                break;
            case "2":
                title.setText("记录详情");
                // Sign "2" sends empty cid and ordercode, so the request is narrowed only by
                // userid and type.
                getInvestmentearnings("",SShareFileUtil.getInstance().getString("userid", ""),"");
                break;
        }

    }

    @Override
    public void initView() {
        title= (TextView) findViewById(R.id.title);
        datanull= (RelativeLayout) findViewById(R.id.datanull);
        yeju_goback= (TextView) findViewById(R.id.yeju_goback);
        yeju_goback.setOnClickListener(this);
        // The adapter must exist before PullToRefreshlist, which sets it on the list view.
        particularsAdapter=new ParticularsAdapter(this);
        PullToRefreshlist();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object object) {
        if(event.requestType==FinanceConstant.TYPE_INVESTMENTEARNINGS){
            // Finishing the refresh and clearing isLoading come before the status check, so the
            // footer stops and more pages can be asked for even after a failed reply.
            yuejilulistview.onRefreshComplete();
            isLoading = false;
            investmentearningsBean= (InvestmentearningsBean) object;
            if(investmentearningsBean.status==1){
                // A total of 0 shows the empty placeholder and hides the list.
                if(investmentearningsBean.datacount==0){
                    datanull.setVisibility(View.VISIBLE);
                    yuejilulistview.setVisibility(View.GONE);
                }else{
                    datanull.setVisibility(View.GONE);
                    yuejilulistview.setVisibility(View.VISIBLE);
                }
                datacount = investmentearningsBean.datacount;
                // The first load replaces the rows; later pages are appended by addAll below.
                if (!isLoadMore) {
                    lists.clear();
                }
                lists.addAll(investmentearningsBean.data);
                particularsAdapter.getlists(lists);
                particularsAdapter.notifyDataSetChanged();
                // Scrolls the list by 1 pixel over 10 ms after the data change.
                lvShow.smoothScrollBy(1,10);
                if (!isLoadMore) {
                    // Only the first load jumps back to the top row.
                    yuejilulistview.getRefreshableView().setSelection(0);
                }
            }
        }
    }

    @Override
    public void requestDataError(HttpResponseEvent event, String errMsg) {
        super.requestDataError(event, errMsg);
        if (event.requestType == FinanceConstant.TYPE_INVESTMENTEARNINGS) {
            yuejilulistview.onRefreshComplete();
            // The page number is rebuilt by rounding the row count up to whole pages: 20 rows
            // gives 2, so the next trigger asks for page 3 again; 25 rows gives 3; an empty list
            // gives 0, so the next request is page 1.
            isLoading = false;
            // The list stays as it was, so the next page follows the pages it holds.
            argstart = (lists.size() + arglimit - 1) / arglimit;
        }
    }

    /**
     * 获取投资收益记录
     */
    public void getInvestmentearnings(String cid,String userid,String ordercode) {
        // Set before the body is built, so a trigger firing before the reply is ignored.
        isLoading = true;
        JSONObject json = new JSONObject();
        try {
            json.put("argstart", argstart);
            json.put("arglimit", arglimit);
            json.put("cid", cid);
            json.put("userid",userid);
            json.put("ordercode",ordercode);
            // type comes straight from the Intent; JSONObject.put with a null value removes the
            // key, so a missing extra leaves investmenttype out of the body.
            json.put("investmenttype",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://api.example/InvestmentApi/Investmentearnings.ashx")
                .content(json.toString())
                .build()
                .execute(new InvestmentearningsCallbick(FinanceConstant.TYPE_INVESTMENTEARNINGS));

    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.yeju_goback:
             backPage();
             break;
     }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
    private void PullToRefreshlist() {
        yuejilulistview= (PullToRefreshSwipeMenuListview) findViewById(R.id.yuejilulistview);
        lvShow=yuejilulistview.getRefreshableView();
        // Only pulling from the bottom is enabled, so onPullUpToRefresh is the only refresh
        // callback that does any work.
        yuejilulistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The labels are set on the end loading layout only, the footer shown while pulling up.
        yuejilulistview.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        yuejilulistview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        yuejilulistview.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));

        yuejilulistview.setOnRefreshListener(this);

        yuejilulistview.setAdapter(particularsAdapter);
        // A second next-page trigger: when scrolling stops with the last row visible, it uses the
        // same guard and page increment as onPullUpToRefresh.
        yuejilulistview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 当停止滚动时
                    int lastVisibleIndex = view.getLastVisiblePosition();
                    int alls = view.getCount();
                    // 判断是否滚到最后一行
                    if ((lastVisibleIndex == alls - 1)) {
                        // Set even when no request follows, which turns every later reply into an
                        // append.
                        isLoadMore = true;
                        // Requests only when no page is in flight and fewer rows are held than the
                        // total reported by the server.
                        if (!isLoading && lists.size() < datacount) {
                            // The increment happens before sending; if the request fails,
                            // requestDataError recomputes argstart from the rows actually held.
                            argstart++;
                            switch (sign){
                                case "0":
                                    getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),"");
                                    break;
                                case "1":
                                    getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),ordercode);
                                    break;
                                case "2":
                                    getInvestmentearnings("",SShareFileUtil.getInstance().getString("userid", ""),"");
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {



    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
        isLoadMore = true;
        if (isLoading) return; //在请求中的那一页回来时结束刷新
        // With every row loaded the else branch runs instead; no request goes out and isLoading
        // stays false.
        if (lists.size() < datacount) {
            argstart++;
            switch (sign){
                case "0":
                    getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),"");
                    break;
                case "1":
                    getInvestmentearnings(cid,SShareFileUtil.getInstance().getString("userid", ""),ordercode);
                    break;
                case "2":
                    getInvestmentearnings("",SShareFileUtil.getInstance().getString("userid", ""),"");
                    break;
            }
        } else {
            // This Handler is created on the thread calling this method and posts the "no more"
            // toast 200 ms later.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ToastUtil.showMessage("没有更多了...");
                    yuejilulistview.onRefreshComplete();
                    // Disabling the mode stops all further pull-ups, and nothing in this class
                    // enables it again.
                    yuejilulistview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            };
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }


}
