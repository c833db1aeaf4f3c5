/*
 * Financing-plan list page: an auto-scrolling image banner sits over a paginated list of plans,
 * and tapping a row opens ProjectDetailsActivity with that plan's id. Both requests start in
 * initData, and their replies come back through requestDataOk by request type. Paging state is
 * shared between the reply handler and the listeners: a pull-down resets to page 1 and replaces
 * the list. Scrolling to the bottom bumps argstart and appends, until the list holds datacount
 * items.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListview;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.SFPListAdapter;
import com.brameto.Android2020.adapter.SFPPagerAdapter;
import com.brameto.Android2020.bean.SFPListDataBean;
import com.brameto.Android2020.bean.SFPPagerDataBean;
import com.brameto.Android2020.custom.AutoScrollViewPager;
import com.brameto.Android2020.custom.CirclePageIndicator;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.SFPListCallback;
import com.brameto.Android2020.zhy.callback.SFPPagerCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SimbaFinancePlanactivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>{

	/**
	 * Chooses between appending and replacing in requestDataOk. It is set true on reaching the
	 * bottom and false on a pull-down.
	 */
	private boolean isLoadMore = false;
	private int currentPosition = 0;		
	private int currentCount = 10;
	/**
	 * Page number sent to the server, starting at 1; arglimit is the page size.
	 */
	private int argstart = 1;
	private int arglimit = 10;
	/**
	 * Total item count reported by the server; no further page is requested once sfpLists reaches
	 * it.
	 */
	private int datacount;

	private AutoScrollViewPager viewPager;
	private SFPPagerAdapter sfpPagerAdapter;
	private ArrayList<SFPPagerDataBean.SFPData> sfpDatas;
	private SFPPagerDataBean pagerDataBean;

	private CirclePageIndicator circlePageIndicator;
	private PullToRefreshSwipeMenuListview listview;
	private ArrayList<SFPListDataBean.SFPData> sfpLists;
	private SFPListAdapter sfpListAdapter;
	private SFPListDataBean listDataBean;
	
	private TextView goBack;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sfp_goback:
				backPage();
				break;

			default:
				break;
		}
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object obj) {
		if (event.requestType == FinanceConstant.TYPE_SFPPAGERDATA) {
			pagerDataBean = (SFPPagerDataBean) obj;
			if (pagerDataBean.status == 1) {
				// The banner reply replaces the banner list as a whole; no paging applies to it.
				sfpPagerAdapter.setBannerList(pagerDataBean.imglist);
				sfpPagerAdapter.notifyDataSetChanged();
			}else {
				ToastUtils.showShortMessage(pagerDataBean.retmsg, this);
			}
		}
		if (event.requestType == FinanceConstant.TYPE_SFPLISTRDATA) {
			// Called for every list reply, failures included, so the refresh header always closes.
			listview.onRefreshComplete();
			listDataBean = (SFPListDataBean) obj;
			if (listDataBean.status == 1) {
				datacount = listDataBean.datacount;
				if (isLoadMore) {
				}else {
					// For example, a first page of 10 followed by one scroll to the bottom gives
					// page 2 appended, 20 rows; a pull-down then clears back to 10.
					sfpLists.clear();
				}
				sfpLists.addAll(listDataBean.data);
				sfpListAdapter.setDataInfoData(sfpLists);
				sfpListAdapter.notifyDataSetChanged();
			}else {
				ToastUtils.showShortMessage(listDataBean.retmsg, this);
			}
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_simbafinancialplan);
	}

	@Override
	public void initData() {
		// The two requests run independently, and either reply may arrive first.
		if (NetWorkUtils.isNetworkConnected(SimbaFinancePlanactivity.this)){
			GetSFPPagerData();
			GetSFPData();
		}else {
			ToastUtils.showShortMessage("没有网络", SimbaFinancePlanactivity.this);
		}
	}
	

	/**
	 * 获取图片
	 */
	private void GetSFPPagerData(){
		// The banner request carries an empty body.
		OkHttpUtils.postString().url("https://api.service.example/FINANCINGAPI/GetImgList.ashx").content("").build().execute(new SFPPagerCallback(FinanceConstant.TYPE_SFPPAGERDATA));
	}

	private void GetSFPData(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("argstart",argstart);
			jsonObject.put("arglimit",arglimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url("https://api.service.example/FINANCINGAPI/GetFinancingList.ashx").content(jsonObject.toString()).build().execute(new SFPListCallback(FinanceConstant.TYPE_SFPLISTRDATA));

	}

	@Override
	public void initView() {
		goBack = (TextView) findViewById(R.id.sfp_goback);
		viewPager = (AutoScrollViewPager) findViewById(R.id.pager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);//滑动图标
		listview = (PullToRefreshSwipeMenuListview) findViewById(R.id.sfp_lv);

		goBack.setOnClickListener(this);
		circlePageIndicator.setVisibility(View.VISIBLE);
		sfpPagerAdapter = new SFPPagerAdapter(SimbaFinancePlanactivity.this);
		// The adapter gets an empty list up front so the pager can be set up before the banner
		// reply arrives.
		sfpDatas = new ArrayList<SFPPagerDataBean.SFPData>();
		sfpPagerAdapter.setBannerList(sfpDatas);
		viewPager.setAdapter(sfpPagerAdapter);
		circlePageIndicator.setViewPager(viewPager);
		viewPager.startAutoScroll();
		viewPager.setBorderAnimation(false);
		// Pages advance every 3000 ms and wrap back to the first page after the last.
		viewPager.setInterval(3000);
		viewPager.setCycle(true);
		viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		sfpPagerAdapter.notifyDataSetChanged();
		// Only pulling from the top is enabled, which is why onPullUpToRefresh has no body.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.xlistview_header_hint_normal));
		listview.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.xlistview_header_hint_loading));
		listview.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.xlistview_header_hint_ready));
		listview.setOnRefreshListener(this);
		sfpListAdapter = new SFPListAdapter(SimbaFinancePlanactivity.this);
		sfpLists = new ArrayList<SFPListDataBean.SFPData>();
		listview.setAdapter(sfpListAdapter);
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is looked up with the row id used as the adapter index, not with the
				// clicked position.
				SFPListDataBean.SFPData infoData = (SFPListDataBean.SFPData) sfpListAdapter.getItem((int)id);
				currentPosition = position;
				Intent intent = new Intent();
				intent.setClass(SimbaFinancePlanactivity.this, ProjectDetailsActivity.class);
				intent.putExtra("id", infoData.id);
				startActivity(intent);
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){//是当屏幕停止滚动时为0
					// Bottom reached when the last visible row is the last row in the list.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)){//最后一项
						// Set even when every page is already loaded, so only a pull-down returns
						// to replace mode.
						isLoadMore = true;
						// For example, with datacount 25 and 20 rows loaded, page 3 is requested;
						// at 25 rows nothing more is sent.
						if (sfpLists.size() < datacount){
							argstart++;
							GetSFPData();
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Pull-down restarts at page 1, and the reply then replaces the list.
		argstart = 1;
		isLoadMore = false;
		GetSFPData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		
	}
	
	

	@Override
	public void updateView() {
		
	}

}
