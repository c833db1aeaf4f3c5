/*
 * Shows a filter popup of structure types together with a paged list of structure records and
 * their total and yesterday income. initData requests the type list, which fills the popup grid
 * through DetailAdapter, and the first list page for type 1; requestDataOk tells the two responses
 * apart by request type. The popup's views live in popview, which is inflated in setContentView
 * and wired up in gridView. The popup's open state is stored in shared preferences under the key
 * "false". Paging uses argstart, datacount and isLoadMore: pull-down restarts at page 1, and
 * pull-up fetches the next page while rows remain.
 */
package com.brameto.Android2020.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.DetailAdapter;
import com.brameto.Android2020.adapter.DetailListAdapter1;
import com.brameto.Android2020.bean.DetalistBean;
import com.brameto.Android2020.bean.StructureBean;
import com.brameto.Android2020.custom.MyGridView;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.DetailCallbick;
import com.brameto.Android2020.zhy.callback.StructureTypeCallbick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	//PopupWindow
	private PopupWindow pop;
	/**
	 * parent is a separate inflation of activity_detail, not the displayed content view, and its
	 * only use is as the anchor passed to showAtLocation.
	 */
	private View parent;
	private View popview;

	private TextView shai;
	private TextView shai1;
	private TextView zuori;
	private TextView zongshou;
	private TextView find_goback;
	private TextView find_goback1;
	private PullToRefreshListView investment;
	private ListView listView;
	private RelativeLayout datanull;
	private DetailAdapter detailAdapter;
	private DetailListAdapter1 detailListAdapter;
	private MyGridView shaixuanGridView;
	//帅选类型.作为请求参数
	private static int typeid=1;
	//数据bean实体类
	private StructureBean structureBean;
	//列表参数
	private int argstart=1;
	private int	datacount=0;//总条数
	private boolean isLoadMore = false;
	private int	arglimit=10;//一页显示的条数

	private ArrayList<StructureBean.info> list = new ArrayList<StructureBean.info>();
	private ArrayList<DetalistBean.Detainfo> list1= new ArrayList<DetalistBean.Detainfo>();

	@Override
	public void setContentView() {
		// popview has to exist before gridView runs, since gridView looks up shai1, find_gobackpop
		// and the grid inside it.
		parent = this.getLayoutInflater().inflate(R.layout.activity_detail, null);
		popview = this.getLayoutInflater().inflate(R.layout.popup_detail, null);
		setContentView(R.layout.activity_detail);
		// Resets the popup-open flag to false on each creation, so the first filter tap opens the
		// popup.
		SShareFileUtil.getInstance().putBoolean("false",false);
	}

	@Override
	public void initData() {
		getStructureinfo(1);
		getStructureType();
	}

	@Override
	public void initView() {
		shai=(TextView)findViewById(R.id.shai);
		zuori=(TextView)findViewById(R.id.zuori);
		zongshou=(TextView)findViewById(R.id.zongshou);
		datanull = (RelativeLayout) findViewById(R.id.datanull);
		find_goback= (TextView)findViewById(R.id.find_goback);
		// gridView must run before the listeners below are set, because it assigns shai1 and
		// find_goback1; PullToRefreshlist assigns investment in the same way.
		gridView();
		PullToRefreshlist();
		shai.setOnClickListener(this);
		shai1.setOnClickListener(this);
		find_goback.setOnClickListener(this);
		find_goback1.setOnClickListener(this);
	}

	@Override
	public void updateView() {

	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object object) {
		//结构性理财总览
		if (event.requestType == FinanceConstant.TYPE_STRUCTURETYPE) {
			structureBean = (StructureBean) object;
			if (structureBean.status==1){
				// The type list is requested only once, from initData, so this normally clears and
				// refills it; old entries are kept only if a pull set isLoadMore first.
				if (isLoadMore == false) {
					list.clear();
				}
				list.addAll(structureBean.data);
				detailAdapter.getlist(list);
				detailAdapter.notifyDataSetChanged();
			}
		}
		//结构性理财列表
		if(event.requestType == FinanceConstant.TYPE_STRUCTURE) {
			investment.onRefreshComplete();
			DetalistBean detalistBean=(DetalistBean)object;
			if(detalistBean.status==1){
				// The list goes back to page 1 on a first load or when the stored SHAI value
				// equals XUAN. The marker is cleared here, so it forces only one reset. Pulling
				// from the end is turned back on in case an earlier no-more message disabled it.
				if(isLoadMore==false||SShareFileUtil.getInstance().getString("SHAI","").equals("XUAN")){
					list1.clear();
					investment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					argstart=1;
					SShareFileUtil.getInstance().putString("SHAI","");
				}
				if(detalistBean.datacount!=0){
					datanull.setVisibility(View.GONE);
					investment.setVisibility(View.VISIBLE);
				}else{
					datanull.setVisibility(View.VISIBLE);
					investment.setVisibility(View.GONE);
				}
				datacount=detalistBean.datacount;
				// Every list response carries the income totals, and they are shown with the 元
				// suffix.
				zongshou.setText(detalistBean.totalincome+"元");
				zuori.setText(detalistBean.yesterdayearnings+"元");
				list1.addAll(detalistBean.data);
				detailListAdapter.getlist1(list1);
				detailListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * argstart = 开始的页数
	 * userid = userid
	 * arglimit = 一页显示的条数
	 * type = 筛选查询的类型
	 */
	public void getStructureinfo(int type) {
		// Storing the type in the static typeid lets later pulls request the same type. argstart
		// is not reset here, so each caller decides which page is sent.
		typeid = type;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("argstart",argstart);
			jsonObject.put("userid",SShareFileUtil.getInstance().getString("userid",""));
			jsonObject.put("arglimit",arglimit);
			jsonObject.put("type",typeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The callback is tagged TYPE_STRUCTURE, which matches the list branch of requestDataOk.
		OkHttpUtils
				.postString()
				.url("https://www.invest-api.example/InvestmentNewApi/Structure.ashx")
				.content(jsonObject.toString())
				.build()
				.execute(
						new DetailCallbick(FinanceConstant.TYPE_STRUCTURE));
	}

	/**
	 * 结构性理财类型
	 */
	public void getStructureType() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Unlike the list request, a missing userid is null here, and JSONObject.put removes
			// the key for null, so the field is left out.
			jsonObject.put("userid",SShareFileUtil.getInstance().getString("userid",null));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils
				.postString()
				.url("https://www.invest-api.example/InvestmentNewApi/StructureType.ashx")
				.content(jsonObject.toString())
				.build()
				.execute(
						new StructureTypeCallbick(FinanceConstant.TYPE_STRUCTURETYPE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.find_goback:
				backPage();
				break;
			case R.id.shai:
				// Both toggle labels read the stored flag: true means the popup is showing, so it
				// is dismissed; otherwise popupShow opens it. The flag is then inverted. Example:
				// the flag is false after creation, the first tap opens the popup and stores true,
				// and the next tap dismisses it and stores false.
				if (SShareFileUtil.getInstance().getBoolean("false", false)){
					pop.dismiss();
				}else {
					popupShow();
				}
				SShareFileUtil.getInstance().putBoolean("false", !SShareFileUtil.getInstance().getBoolean("false", false));
				break;
			case R.id.find_gobackpop:
				backPage();
				break;
			case R.id.shai1:
				if (SShareFileUtil.getInstance().getBoolean("false", false)){
					pop.dismiss();
				}else {
					popupShow();
				}
				SShareFileUtil.getInstance().putBoolean("false", !SShareFileUtil.getInstance().getBoolean("false", false));
				break;
			default:
				break;
		}
	}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts from page 1 for the current typeid and allows pulling from both ends.
		isLoadMore=true;
		argstart=1;
		investment.setMode(PullToRefreshBase.Mode.BOTH);
		getStructureinfo(typeid);
	}

	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore=true;
		// With arglimit 10 and datacount 15, one pull-up loads page 2 and brings list1 to 15. The
		// next pull shows the no-more toast and disables pulling until a reset in requestDataOk
		// restores PULL_FROM_END.
		if(list1.size()<datacount){
			argstart++;
			getStructureinfo(typeid);
		}else{
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ToastUtil.showMessage("没有更多了...");
					investment.onRefreshComplete();
					investment.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}
	}

	//Gridview布局
	private void gridView(){
		// pop is created here without content or size, and popupShow sets those each time it
		// opens. DetailAdapter is given this same pop instance.
		pop = new PopupWindow(this);
		shai1 = (TextView)popview.findViewById(R.id.shai1);
		find_goback1 = (TextView)popview.findViewById(R.id.find_gobackpop);
		shaixuanGridView = (MyGridView)popview.findViewById(R.id.shaixuanGridView);
		detailAdapter = new DetailAdapter(this,pop);
		shaixuanGridView.setAdapter(detailAdapter);
	}
	private void PullToRefreshlist(){
		investment = (PullToRefreshListView) findViewById(R.id.investment);
		detailListAdapter = new DetailListAdapter1(this);
		investment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		investment.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.xlistview_header_hint_normal));
		investment.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.xlistview_header_hint_loading));
		investment.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.xlistview_header_hint_ready));
		investment.setOnRefreshListener(this);
		investment.setAdapter(detailListAdapter);
	}

	public void popupShow(){
		// The popup is full-screen, focusable and outside-touchable, with a fully transparent
		// background. popview is set as its content each time before it is shown centred over
		// parent.
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setContentView(popview);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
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
