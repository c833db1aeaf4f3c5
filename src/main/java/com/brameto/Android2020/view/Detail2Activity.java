/*
 * Shows a paged list of structure detail records for the type, state and date passed in the
 * starting Intent. initData reads those extras and posts the first page request. requestDataOk
 * takes each response, replaces or appends rows in infos and hands them to DetailListAdapter.
 * Pulling up from the end of the list raises argstart and requests the next page until infos holds
 * datacount rows, and then pulling is turned off. The request builder, the response handler and
 * the pull listener all share argstart, datacount and isLoadMore.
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
import com.brameto.Android2020.adapter.DetailListAdapter;
import com.brameto.Android2020.bean.StructureDetailBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.StructureDetailCallbick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail2Activity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	//intent參數
	private String utype;
	private String state;
	private String dateTime;
	//控件
	private TextView goback;
	private RelativeLayout datanull;
	private PullToRefreshListView investment;
	private DetailListAdapter detailListAdapter;
	//數據bean
	private StructureDetailBean detailBean;
	//列表參數
	private int argstart=1;
	private int	datacount=0;//總條數
	private boolean isLoadMore = false;
	private int	arglimit=10;//一页显示的条数

	private ArrayList<StructureDetailBean.info> infos=new ArrayList<StructureDetailBean.info>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_detail2);
	}

	@Override
	public void initData() {
		// The extra keys are utype, datatime and state. A missing extra is null, and
		// JSONObject.put with a null value removes the key, so that field is left out of the
		// request.
		utype = getIntent().getStringExtra("utype");
		dateTime=getIntent().getStringExtra("datatime");
		state=getIntent().getStringExtra("state");
		getStructuredetail(utype, state);
	}

	@Override
	public void initView() {
		goback = (TextView) findViewById(R.id.goback);
		datanull = (RelativeLayout) findViewById(R.id.datanull);
		investment = (PullToRefreshListView) findViewById(R.id.investment);
		// Only the end of the list can be pulled, so this screen offers load-more and no
		// pull-to-refresh; onPullDownToRefresh has an empty body.
		investment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		investment.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.xlistview_header_hint_normal));
		investment.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.xlistview_header_hint_loading));
		investment.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.xlistview_header_hint_ready));
		investment.setOnRefreshListener(Detail2Activity.this);
		detailListAdapter = new DetailListAdapter(this);
		investment.setAdapter(detailListAdapter);

		goback.setOnClickListener(this);
	}

	@Override
	public void updateView() {

	}
	@Override
	public void requestDataOk(HttpResponseEvent event, Object object) {
		// Ends the pull indicator before the type check, so a pending load-more spinner stops for
		// any response that arrives here.
		investment.onRefreshComplete();
		if(event.requestType == FinanceConstant.TYPE_STRUCTUREDETAIL) {
			detailBean=(StructureDetailBean)object;
			// Responses with any other status are ignored, leaving the old rows and the visibility
			// as they were.
			if(detailBean.status==1){
				if(detailBean.datacount!=0){
					datanull.setVisibility(View.GONE);
					investment.setVisibility(View.VISIBLE);
				}else{
					datanull.setVisibility(View.VISIBLE);
					investment.setVisibility(View.GONE);
				}
				// isLoadMore is false for the first request from initData, so that page replaces
				// the list. After any pull-up it stays true, and every later page is appended.
				if(isLoadMore==false){
					infos.clear();
				}
				// datacount is the server's total row count, not the page size; onPullUpToRefresh
				// compares it with infos.size() to decide whether another page exists.
				datacount=detailBean.datacount;
				infos.addAll(detailBean.data);
				detailListAdapter.getlist(infos,utype);
				detailListAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 結構詳情
	 */
	private void getStructuredetail(String type, String state) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("argstart",argstart);
			// An unset userid is sent as an empty string rather than being left out.
			jsonObject.put("userid",SShareFileUtil.getInstance().getString("userid",""));
			jsonObject.put("arglimit",arglimit);
			jsonObject.put("type", type);
			jsonObject.put("state", state);
			jsonObject.put("datatime",dateTime);
		} catch (JSONException e) {
			// A JSON error only prints the trace; the request still goes out with whatever fields
			// were added before it.
			e.printStackTrace();
		}
		// The callback is tagged TYPE_STRUCTUREDETAIL, the type requestDataOk filters on. argstart
		// is read when the JSON is built, so it must be set before this call.
		OkHttpUtils
				.postString()
				.url("https://www.invest-api.example/InvestmentNewApi/StructureDetail.ashx")
				.content(jsonObject.toString())
				.build()
				.execute(
						new StructureDetailCallbick(FinanceConstant.TYPE_STRUCTUREDETAIL));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				backPage();
				break;

			default:
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore=true;
		// Example with arglimit 10 and datacount 25: pages 1, 2 and 3 bring infos to 10, 20 and 25
		// rows. The next pull finds 25 is not below 25 and takes the else branch.
		if(infos.size()<datacount){
			argstart++;
			getStructuredetail(utype, state);
		}else{
			// The Handler is created on the thread running the pull callback. After 200 ms it
			// shows the no-more toast, ends the pull indicator and disables pulling, so this
			// screen requests no further page.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ToastUtil.showMessage("没有更多了。。。");
					investment.onRefreshComplete();
					investment.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
