/*
 * Shows a recycle-bin list in a pull-to-refresh list with swipe menus. The list holds twenty
 * identical entries built locally in initData, and nothing is fetched from a server. The screen
 * title is set to a fixed label, and the back image calls backPage. Pulling down ends the refresh
 * at once without reloading anything.
 */
package com.brameto.Android2020.view;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListview;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.RecycleAdapter;
import com.brameto.Android2020.bean.RecycleBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import java.util.ArrayList;

public class RecycleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    private TextView tvCurrentBookName;
    private ImageView imgBackpage;
    private PullToRefreshSwipeMenuListview lvMonthTurnover;

    private boolean isLoadMore = false;
    private int argstart = 1;
    /**
     * The same ArrayList instance is given to RecycleAdapter in initView, so entries added to it
     * here are what the adapter shows.
     */
    private ArrayList<RecycleBean> incomeList = new ArrayList<>();
    private RecycleAdapter adapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recycle);
    }

    @Override
    public void initData() {
        // Builds twenty entries with the same fixed values.
        for (int i = 0; i < 20; i++) {
            RecycleBean bean = new RecycleBean();
            bean.setSpend("支出");
            bean.setMoney("5.00");
            bean.setRemarks("你好");
            bean.setTime("2018 11-11 20:20");
            bean.setDescribe("李四"+"2018-6-5删除了流水");
            incomeList.add(bean);
        }

        // tvCurrentBookName and imgBackpage are found in initView, so that must run before this
        // method.
        tvCurrentBookName.setText("回收站");

        imgBackpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPage();
            }
        });
    }

    @Override
    public void updateView() {
    }

    @Override
    public void initView() {
        tvCurrentBookName = (TextView) findViewById(R.id.tvCurrentBookName);
        imgBackpage = (ImageView) findViewById(R.id.imgBackpage);
        lvMonthTurnover = (PullToRefreshSwipeMenuListview) findViewById(R.id.lvMonthTurnover);
        // PULL_FROM_START allows only the pull-down gesture, so onPullDownToRefresh is the only
        // refresh callback that fires.
        lvMonthTurnover.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // getLoadingLayoutProxy(true, false) targets only the header layout, where the three pull,
        // refreshing and release labels are set.
        lvMonthTurnover
                .getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.xlistview_header_hint_normal));
        lvMonthTurnover
                .getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(
                        getString(R.string.xlistview_header_hint_loading));
        lvMonthTurnover
                .getLoadingLayoutProxy(true, false)
                .setReleaseLabel(getString(R.string.xlistview_header_hint_ready));
        lvMonthTurnover.setOnRefreshListener(this);

        // The adapter holds incomeList itself, not a copy made here.
        adapter = new RecycleAdapter(this, incomeList);
        lvMonthTurnover.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    private void GetMonthTurnoverData() {

    }

    @Override
    public void requestDataOk(HttpResponseEvent responseEvent, Object object) {


    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message message) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Ends the refresh at once, so the header springs back without reloading any data.
        lvMonthTurnover.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

    }
}
