/*
 * Shows one account book's entries for a single month, with income, expense and balance totals,
 * from either the local database or the server. initData reads the book, year, month and keyword
 * from the Intent and picks the source from the book's sync flag; initView wires the list, the
 * swipe-to-delete menu and the scroll paging. Server pages come back through requestDataOk, which
 * either replaces or appends to incomeList depending on isLoadMore. Local data is summed in memory
 * and routed through JSON into the same MonthincomeBean shape, so one adapter serves both sources.
 * Deletes go through a confirm dialog and use currentPosition to find the row to drop.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListview;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.DensityUtil;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.TXStringUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.MonthTurnoverAdapter;
import com.brameto.Android2020.bean.EditTurnoverBean;
import com.brameto.Android2020.bean.MonthincomeBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.Turnover;
import com.brameto.Android2020.dao.TurnoverDao;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.EditTurnoverCallback;
import com.brameto.Android2020.zhy.callback.MonthincomeCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnoverDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

	private TextView tvCurrentBookName;
	private ImageView imgBackpage;
	private TextView tvMonthTurnover;
	private TextView tvExpendTotal;
	private TextView tvIncomeTotal;
	private RelativeLayout datanull;
	private TextView tvBalanceTurnover;
	private PullToRefreshSwipeMenuListview lvMonthTurnover;
	private MonthTurnoverAdapter monthTurnoverAdapter;

	private AccountBook book;
	private int year;
	private int month;
	private String keyWord;

	/**
	 * Server page number, starting at 1; load-more adds one and any refresh resets it to 1.
	 */
	private int argstart = 1;
	private int arglimit = 10;
	private String strMonth = "";
	private String date;

	/**
	 * True when the book's sync flag is "0". Local books read from turnoverDatabaseManager and
	 * have pull-to-refresh disabled.
	 */
	private boolean isLocal = false;

	/**
	 * Set only by updateView, so only that reload scrolls back to currentPosition; requestDataOk
	 * clears it after every monthly response.
	 */
	private  boolean  isBack =false;

	/**
	 * Total entry count the server reports for the month; load-more stops once incomeList reaches
	 * it.
	 */
	private int datacount;

	private MonthincomeBean monthincomeBean;

	private ArrayList<MonthincomeBean.Income> incomeList = new ArrayList<MonthincomeBean.Income>();

	/**
	 * False means the next monthly response replaces incomeList; true means it is appended as a
	 * further page.
	 */
	private boolean isLoadMore = false;

	/**
	 * Row last tapped or swiped. A delete response removes this index, and the reload in
	 * updateView scrolls back to it.
	 */
	private int currentPosition =0;




	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBackpage) {
			backPage();
		}
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object bean) {
		if (event.requestType == FinanceConstant.TYPE_MONTHINCOME) {// 月度收入列表
			lvMonthTurnover.onRefreshComplete();
			monthincomeBean = (MonthincomeBean) bean;
			if (monthincomeBean.status == 1) {
				tvMonthTurnover.setText(strMonth);
				tvCurrentBookName.setText(monthincomeBean.discoveredname);
				tvExpendTotal.setText(monthincomeBean.mpaymoney);
				tvIncomeTotal.setText(monthincomeBean.mincomemoney);
				tvBalanceTurnover.setText(monthincomeBean.mbalance);
				if (monthincomeBean.datacount!= 0) {
					datanull.setVisibility(View.GONE);
					lvMonthTurnover.setVisibility(View.VISIBLE);
				} else {
					datanull.setVisibility(View.VISIBLE);
					lvMonthTurnover.setVisibility(View.GONE);
				}

				datacount = monthincomeBean.datacount;
				Log.d("+++++>>", datacount+"");

				// A refresh or a first load replaces the rows, and load-more appends them. For
				// example, a datacount of 25 with 10 rows shown fetches page 2 and grows the list
				// to 20.
				if (!isLoadMore) {
					incomeList.clear();
				}

				incomeList.addAll(monthincomeBean.data);
				monthTurnoverAdapter.setIncomeData(incomeList);
				monthTurnoverAdapter.setRatingFlag(true);
				monthTurnoverAdapter.notifyDataSetChanged();

				if (isBack){
					lvMonthTurnover.getRefreshableView().smoothScrollToPosition(currentPosition);
				}

				isBack =false;


			} else {
				ToastUtil.showMessage(monthincomeBean.retmsg);
			}
		}

		if (event.requestType == FinanceConstant.TYPE_EDIT_TURNOVER_DETELE) {
			EditTurnoverBean editTurnoverBean = (EditTurnoverBean) bean;
			if (editTurnoverBean.status == 1){

				// Drops the swiped row by index, which assumes incomeList still has the order it
				// had when the menu was opened.
				incomeList.remove(currentPosition);

				// Any entry the server returns is appended at the end, not put back at the removed
				// index.
				if (editTurnoverBean.data!= null) {
					incomeList.add(editTurnoverBean.data);
				}
				tvExpendTotal.setText(editTurnoverBean.mpaymoney);
				tvIncomeTotal.setText(editTurnoverBean.mincomemoney);
				tvBalanceTurnover.setText(editTurnoverBean.mbalance);

				monthTurnoverAdapter.setIncomeData(incomeList);
				monthTurnoverAdapter.setRatingFlag(true);
				monthTurnoverAdapter.notifyDataSetChanged();

			}else {
				ToastUtil.showMessage(editTurnoverBean.retmsg);
			}
		}





	}


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_turnover_derails);
	}

	@Override
	public void initData() {
		book = (AccountBook) getIntent().getSerializableExtra("book");
		year = getIntent().getIntExtra("searchyear", 0);
		month = getIntent().getIntExtra("searchmonth", 0);
		keyWord = getIntent().getStringExtra("keyWord");
		// Pads to two digits, so month 3 becomes "03" and date becomes year + "-03". Both the
		// server date and the local range query rely on this format.
		if (month < 10) {
			strMonth = "0" + month;
		} else {
			strMonth = "" + month;
		}

		date = "" + year + "-" + strMonth;

		Log.d("------>>>", book.getID()+"/"+year+"/"+month);
		
		// getISSYNCHRONIZE() must not be null here, or equals throws.
		if (book.getISSYNCHRONIZE().equals("0")) {
			isLocal = true;
		} else {
			isLocal = false;
		}
		

	}

	@Override
	public void initView() {
		tvCurrentBookName = (TextView) findViewById(R.id.tvCurrentBookName);
		imgBackpage = (ImageView) findViewById(R.id.imgBackpage);
		tvMonthTurnover = (TextView) findViewById(R.id.tvMonthTurnover);

		tvExpendTotal = (TextView) findViewById(R.id.tvExpendTotal);
		tvIncomeTotal = (TextView) findViewById(R.id.tvIncomeTotal);
		datanull = (RelativeLayout) findViewById(R.id.datanull);
		tvBalanceTurnover = (TextView) findViewById(R.id.tvBalanceTurnover);
		lvMonthTurnover = (PullToRefreshSwipeMenuListview) findViewById(R.id.lvMonthTurnover);
		imgBackpage.setOnClickListener(this);
		
		// The start-side loading labels below only show in PULL_FROM_START mode; updateView
		// switches local books to DISABLED.
		lvMonthTurnover.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置刷新时显示的文本
		ILoadingLayout startLabels = lvMonthTurnover.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel(getString(R.string.xlistview_header_hint_normal));// 刚下拉时
		startLabels.setRefreshingLabel(getString(R.string.xlistview_header_hint_loading));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.xlistview_header_hint_ready));// 下来达到一定距离时，显示的提示
		lvMonthTurnover.setOnRefreshListener(this);
		
		monthTurnoverAdapter = new MonthTurnoverAdapter(this);
		lvMonthTurnover.setAdapter(monthTurnoverAdapter);

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						TurnoverDetailsActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0,
						0x0C)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(
						TurnoverDetailsActivity.this, 80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		lvMonthTurnover.getRefreshableView().setMenuCreator(creator);
		
		lvMonthTurnover.getRefreshableView().setOnMenuItemClickListener(
				new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The menu has a single item, so index 0 is the delete button.
						if (index == 0) {
							deleteOneTurnover(isLocal, incomeList
									.get(position).id,incomeList
									.get(position).createuserid);

							// Set after the call, but the dialog is still waiting for a tap, so
							// the index is in place before any delete response arrives.
							currentPosition = position;
						}
					}
				});
		// 点击流水查看详细信息
		lvMonthTurnover.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						currentPosition = position;
						Intent intent = new Intent();
						intent.setClass(TurnoverDetailsActivity.this,
								TurnoverCommentActivity.class);
						intent.putExtra("icid", ((MonthincomeBean.Income) monthTurnoverAdapter
								.getItem((int) id)).id);
						intent.putExtra("createuserid", ((MonthincomeBean.Income) monthTurnoverAdapter
								.getItem((int) id)).createuserid);
						intent.putExtra("discoveredid", book.getID());
						intent.putExtra("bookname", book.getDISCOVEREDNAME());
						intent.putExtra("book", book);
						intent.putExtra("isLocal", isLocal);
						startActivity(intent);
					}
				});

		lvMonthTurnover.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires once scrolling stops with the last adapter row visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到最后一行
					isLoadMore = true;
					if (incomeList.size() < datacount) {
						argstart = argstart + 1;
						GetMonthTurnoverData();
					} else {
						// 弹出更多数据不存在
						Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								ToastUtil.showMessage("没有更多了。。。");
								lvMonthTurnover.onRefreshComplete();
							}
						};
						handler.sendEmptyMessageDelayed(0, 200);
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
	}

	@Override
	public void updateView() {

		// Local books reload straight from the database. Server books refetch page 1 with a limit
		// of at least the current row count, so 23 loaded rows ask for 23, keeping the rows shown
		// and letting isBack scroll back to currentPosition.
		if (isLocal) {
			lvMonthTurnover.setMode(PullToRefreshBase.Mode.DISABLED);
			GetLocalMonthTurnoverData(year + "", strMonth);
		} else {
			lvMonthTurnover.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			argstart = 1;
			isBack =true;
			arglimit = Math.max(incomeList.size(), 10);

			isLoadMore = false;
			getTouroverData(isLocal);
		}

	}
	
	//删除一条流水，联网
	private void requestDeleteTurnoverData(String incometurnover){
		JSONObject jsonDelete = new JSONObject(); 
		JSONObject jsonmid = new JSONObject(); 
		JSONObject jsonIncome = new JSONObject();
		try {
			
			// PURVIEW and DELETE are each turned into JSON text and then stored as string values
			// in the outer object, so the body nests JSON inside strings.
			jsonmid.put("mid", SShareFileUtil.getInstance().getString("userid",
					""));

			jsonmid.put("did", book.getID());

			String PURVIEW = jsonmid.toString();

			jsonIncome.put("Id", incometurnover);
			jsonIncome.put("Did",book.getID());
			jsonIncome.put("OperaType", "del");
			jsonIncome.put("SearchDate", date);
			jsonIncome.put("argStart", argstart);
			jsonIncome.put("userid", SShareFileUtil.getInstance().getString(
					"userid", ""));
			jsonIncome.put("word", keyWord);

			// Resets the page size that updateView may have raised, before the delete request
			// reads it.
			arglimit = 10;
			jsonIncome.put("argLimit", arglimit);
			String DELETE = jsonIncome.toString();

			jsonDelete.put("PURVIEW", PURVIEW);
			jsonDelete.put("DELETE", DELETE);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		
		String content = jsonDelete.toString();
		
		OkHttpUtils
		.postString()
		.url("https://www.ledger-server.example/income/EditIncome.ashx")
		.content(content)
		.build()
		.execute(new EditTurnoverCallback(FinanceConstant.TYPE_EDIT_TURNOVER_DETELE));
		
	}
	
	
	//联网加载月度流水数据
	private void GetMonthTurnoverData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A JSONException is only logged, so the request is still sent with whatever fields
			// were put before it.
			jsonObject.put("discoveredid", book.getID());
			jsonObject.put("searchdate", date);
			jsonObject.put("userid", SShareFileUtil.getInstance().getString(
					"userid", ""));
			jsonObject.put("argstart", argstart);
			jsonObject.put("arglimit", arglimit);
			jsonObject.put("word", keyWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String content = jsonObject.toString();
		OkHttpUtils
				.postString()
				.url("https://www.ledger-server.example/income/getdatedetailincome.ashx")
				.content(content).build()
				.execute(new MonthincomeCallback(FinanceConstant.TYPE_MONTHINCOME));

	}

	// 删除一条流水（触发事件）
	public void deleteOneTurnover(final boolean isLocal,
			final String incometurnover,String userId) {
		
		// Server entries can only be deleted by the user who created them, checked against the
		// stored userid. Local entries skip this check.
		if (!isLocal) {
			if (!SShareFileUtil.getInstance().getString("userid", "").equals(
					userId)){
				ToastUtil.showMessage("权限不足，不能删除流水！");
				return;
			}
		}
		
		//弹出dialog判断是否确认删除
		final CustomAlertDialog alertDialog = new CustomAlertDialog(
				TurnoverDetailsActivity.this, R.style.alert_dialog);
		alertDialog.show();
		alertDialog.setTitle("提示");
		alertDialog.setMessage("确定删除吗？");
		alertDialog.mTvMessage.setVisibility(View.GONE);
		
		alertDialog.setAlertDialogListener("取消", "确定",
				new CustomAlertDialog.DialogInterface() {

					@Override
					public void OnOkClickListener() {

						if (isLocal) {
							deleteOneTurnoverLocal(incometurnover);
						} else {
							requestDeleteTurnoverData(incometurnover);
						}
						alertDialog.dismiss();
					}

					@Override
					public void OnCancelClickListener() {

					}

				});
		
		
		
		
		
	}

	private void getTouroverData(boolean isLocal) {
		// Clears at once so the old rows are dropped before the server reply arrives.
		incomeList.clear();
		if (isLocal) {
			GetLocalMonthTurnoverData(year + "", strMonth);
		} else {
			GetMonthTurnoverData();
		}
	}


	/** 获取本地的月度流水数据 */
	private void GetLocalMonthTurnoverData(String year, String month) {
		incomeList.clear();
		// Matches dates as text from day 01 to day 31 of the month for this book. Ascending order
		// is then reversed so the newest entries come first.
		List<Turnover> listTurnovers = turnoverDatabaseManager.getQueryBuilder()
				.where(TurnoverDao.Properties.DID.eq(book.getID()),TurnoverDao.Properties.CREATEDATE.between(year + "-" + month + "-01 00:00:00",
						year + "-" + month + "-31 23:59:59")).orderAsc(TurnoverDao.Properties.CREATEDATE).list();
		
		
		Collections.reverse(listTurnovers);
		
		List<Aover> turnoverItems = new ArrayList<TurnoverDetailsActivity.Aover>();
		Aover turnoverItem;
		
		double mpaymoney = 0;// 月度支出总计(金额)
		double mincomemoney = 0;// 月度收入总计(金额)
		
		for (int i = 0; i < listTurnovers.size(); i++) {
			
			// INCOMETYPE "0" counts as income and anything else as expense; AMOUNT must parse as a
			// double or Double.valueOf throws. For example, income of 100 and expenses of 30 give
			// a balance of 70.
			if (listTurnovers.get(i).getINCOMETYPE().equals("0")){
				//收入 
				mincomemoney = mincomemoney +Double.valueOf(listTurnovers.get(i).getAMOUNT());
				
			}else {
				//支出
				mpaymoney = mpaymoney +Double.valueOf(listTurnovers.get(i).getAMOUNT());
				
			}
			
			turnoverItem =new Aover();
			
			turnoverItem.id =listTurnovers.get(i).getID();
			turnoverItem.incometype =listTurnovers.get(i).getINCOMETYPE();
			turnoverItem.remark =listTurnovers.get(i).getREMARK();
			turnoverItem.createuserid =listTurnovers.get(i).getCREATEBY();
			turnoverItem.amount = TXStringUtils.formatPrice(TXStringUtils.format2(Double.valueOf(listTurnovers.get(i).getAMOUNT())));
			// Keeps the first 11 characters of the stored date text.
			turnoverItem.strdate = listTurnovers.get(i).getCREATEDATE().substring(0, 11);
			turnoverItems.add(turnoverItem);
			
		}
		
		double mbalance = mincomemoney - mpaymoney;// 合计

		JSONArray jsonArray = null;
		JSONObject jsonObject = new JSONObject();
		Gson gson = new Gson();
		// The Aover list is turned into JSON by Gson and parsed back into MonthincomeBean. Only
		// Aover fields whose names match MonthincomeBean.Income carry over, so renaming either
		// side breaks this mapping.
		String strIncomeItems = gson.toJson(turnoverItems);
		try {
			jsonArray = new JSONArray(strIncomeItems);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {

			jsonObject.put("mincomemoney", TXStringUtils
					.formatPrice(TXStringUtils.format2(mincomemoney))); // 月度收入总计(金额)
			jsonObject.put("mpaymoney", TXStringUtils
					.formatPrice(TXStringUtils.format2(mpaymoney))); // 月度支出总计(金额)
			jsonObject.put("mbalance", TXStringUtils
					.formatPrice(TXStringUtils.format2(mbalance))); // 合计

			jsonObject.put("data", jsonArray);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String strMonthTurnover = jsonObject.toString();

		MonthincomeBean monthincomeBean = new MonthincomeBean();
		monthincomeBean = gson.fromJson(strMonthTurnover, MonthincomeBean.class);

		if (monthincomeBean.data.size() != 0) {
			datanull.setVisibility(View.GONE);
			lvMonthTurnover.setVisibility(View.VISIBLE);
		} else {
			datanull.setVisibility(View.VISIBLE);
			lvMonthTurnover.setVisibility(View.GONE);
		}

		tvMonthTurnover.setText(strMonth);
		tvCurrentBookName.setText(book.getDISCOVEREDNAME());
		tvBalanceTurnover.setText(monthincomeBean.mbalance);
		tvExpendTotal.setText(monthincomeBean.mpaymoney);
		tvIncomeTotal.setText(monthincomeBean.mincomemoney);

		incomeList.addAll(monthincomeBean.data);
		monthTurnoverAdapter.setIncomeData(incomeList);
		// Local rows use flag false, while server rows use true.
		monthTurnoverAdapter.setRatingFlag(false);
		monthTurnoverAdapter.notifyDataSetChanged();

	}
	
	private void deleteOneTurnoverLocal(String incometurnover) {
		//数据库删除一条流水
		if (turnoverDatabaseManager.deleteByKey(incometurnover)){
			GetLocalMonthTurnoverData(year + "", strMonth);
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Pull-down always restarts from page 1 and replaces the list.
		argstart = 1;
		isLoadMore = false;
		getTouroverData(isLocal);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	/**
	 * Plain holder for one local entry, used only as Gson input when building the local monthly
	 * data.
	 */
	public class Aover implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String id;// 流水ID
		public String incometype;// 区分收入支出 0=收入 1=支出
		public String amount;// 金额
		public String remark;// 备注描述
		public String createuserid;
		public String strdate;
		public int comscore;// 评论数量

	}


}
