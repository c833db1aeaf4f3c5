/*
 * Shows one ledger entry (turnover) and its paged comment list, taking the entry either from the
 * local database or from the server. upview reads the intent extras, then either fills the header
 * through getLocatData or posts the single-entry and first-page comment requests. Every server
 * reply arrives in requestDataOk and is routed by its request type. Fields such as argstart,
 * isLoadMore, addOrDel and currentPositiom are set before a request and read when its reply
 * arrives, so they must always describe the most recent request. The public requestComment,
 * requestCommentReply, popupAddComment and popupEditReply methods are the entry points for comment
 * and reply actions.
 */
package com.brameto.Android2020.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.StringUtils;
import com.brameto.Android2020.GUtil.TXImageUtil;
import com.brameto.Android2020.GUtil.TXStringUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.TurnoverCommentAdapter;
import com.brameto.Android2020.bean.EditCommentBean;
import com.brameto.Android2020.bean.EditCommentReplyBean;
import com.brameto.Android2020.bean.EditTurnoverBean;
import com.brameto.Android2020.bean.TurnoverCommentBean;
import com.brameto.Android2020.bean.TurnoverOneBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.Turnover;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.EditCommentCallback;
import com.brameto.Android2020.zhy.callback.EditCommentReplyCallback;
import com.brameto.Android2020.zhy.callback.EditTurnoverCallback;
import com.brameto.Android2020.zhy.callback.TurnoverCommentCallback;
import com.brameto.Android2020.zhy.callback.TurnoverOneCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 流水详情界面
public class TurnoverCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView imgBack, imgTurnoverImage;
	private TextView tvCurrentBookName, tvAddComment, tvTurnoverType,
			tvTurnoverAmount, tvTurnoverRemark, tvCommentDate;
	/**
	 * The refreshable comment list; the entry's type, amount, photo, remark and date live in a
	 * header view that initView adds to the inner ListView.
	 */
	private PullToRefreshListView lvTurnoverComment;
	/**
	 * A separate, never-displayed inflation of the activity layout, used only as the anchor view
	 * for showAtLocation when popups open.
	 */
	private View parent;
	private TurnoverCommentBean turnoverCommentBean;
	private TurnoverOneBean turnoverOneBean;

	private TurnoverCommentAdapter turnoverCommentAdapter;
	/**
	 * Accumulated comment pages shown by the adapter: a first-page reply replaces the contents,
	 * and a load-more reply appends to them.
	 */
	private ArrayList<TurnoverCommentBean.TurnoverComment> comments = new ArrayList<>();
	/**
	 * argstart is the 1-based page number and arglimit the page size; after two load-more scrolls
	 * argstart is 3, which asks for comments 41 to 60.
	 */
	private int argstart = 1, arglimit = 20;
	/**
	 * Decides whether the next comment-list reply appends (true) or replaces (false); upview,
	 * pull-down and a successful add reset it to false.
	 */
	private boolean isLoadMore = false;

	private int currentPositiom = 0; // 下面列表点击评论，或者删除回复时的position

	private boolean addOrDel = false; // 添加或者删除评论时，按照add或delete对返回的数据进行处理
	/**
	 * True when the entry comes from the local database; pull-to-refresh is then disabled and the
	 * photo is decoded from base64 instead of loaded by URL.
	 */
	private boolean isLocal = false;
	private AccountBook book;
	/**
	 * The local database record, set only by getLocatData, so it is null unless isLocal was true.
	 */
	Turnover turnover;
	private String discoveredid;
	/**
	 * The ids actually sent by GetTurnovetOne: taken from the intent, or from shared preferences
	 * when a "bid" preference is waiting.
	 */
	String bid, cid;
	private String bookName, icid, createuserid;
	/**
	 * Intent extra with default -1; when it is 0, the delete/comment label is chosen by comparing
	 * the user to the "lscj" preference instead of the book's creator.
	 */
	private int flag = -1;
	/**
	 * Total comment count reported by the server; load-more stops once comments.size() reaches it.
	 */
	private int datacount;
	/**
	 * Mirrored into the "isActive" shared preference by onStart and onStop so other components can
	 * read it.
	 */
	public boolean isActive = false;
	private boolean tbIsChecked;
	SShareFileUtil shareFileUtil;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			backPage();
			break;
		case R.id.imgTurnoverImage:
			// A local photo counts as present only if something remains after the data-URI prefix
			// is stripped from the stored base64 string.
			if (isLocal) {			
				if (!TXStringUtils.isEmpty(turnover.getIMGURL()
						.replaceFirst("data:image/jpg;base64,", ""))) {
					popupShowLargerView(isLocal);
				}
			} else {
				if (!TXStringUtils.isEmpty(turnoverOneBean.data.imgurl))
					popupShowLargerView(isLocal);
			}
			break;
		case R.id.tvAddComment:
			// The current user is compared with the creator id from the intent: the creator gets a
			// delete confirmation, and everyone else gets the comment popup.
			String uid = SShareFileUtil.getInstance().getString("userid", "");
			if (uid.equals(createuserid)) {
				final CustomAlertDialog alertDialog = new CustomAlertDialog(
						this, R.style.alert_dialog);
				alertDialog.show();
				alertDialog.setMessage("确定删除吗？");
				alertDialog.mTvMessage.setVisibility(View.GONE);
				alertDialog.setAlertDialogListener("取消", "确定",
						new CustomAlertDialog.DialogInterface() {

							@Override
							public void OnOkClickListener() {
								// A local entry is deleted from the database and the page closes
								// only if that succeeds; a remote entry is deleted by request, and
								// the page closes later when the delete reply reports status 1.
								if (isLocal) {
									if (turnoverDatabaseManager
											.deleteByKey(icid)) {
										backPage();
									}
								} else {
									requestDeleteTurnover(icid);
								}
								alertDialog.dismiss();
							}

							@Override
							public void OnCancelClickListener() {

							}
						});
			} else {
				 // Opens the rated top-level comment popup; the position passed is datacount - 1,
				 // for example 4 when the server reports 5 comments, and requestComment stores it
				 // in currentPositiom.
				 popupAddComment(true, "", "", "", datacount-1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void setContentView() {
		// parent gets its own inflation of the layout, separate from the hierarchy that
		// setContentView displays, and serves only as a popup anchor.
		parent = getLayoutInflater().inflate(
				R.layout.activity_turnover_comment, null);
		setContentView(R.layout.activity_turnover_comment);
	}

	@Override
	public void initData() {
		// All loading goes through upview, which onRestart also calls, so data is fetched again
		// whenever the user comes back to the page.
		upview();
		Log.d("11111111111", "initData");

	}

	@Override
	public void initView() {
		// The header is inflated on its own and added as a non-selectable list header, so it
		// occupies list position 0 ahead of the comment rows.
		View header = getLayoutInflater().inflate(
				R.layout.layout_turnover_comment_head, null);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tvCurrentBookName = (TextView) findViewById(R.id.tvCurrentBookName);
		tvAddComment = (TextView) findViewById(R.id.tvAddComment);

		tvTurnoverType = (TextView) header.findViewById(R.id.tvTurnoverType);
		tvTurnoverAmount = (TextView) header
				.findViewById(R.id.tvTurnoverAmount);
		imgTurnoverImage = (ImageView) header
				.findViewById(R.id.imgTurnoverImage);
		tvTurnoverRemark = (TextView) header
				.findViewById(R.id.tvTurnoverRemark);
		tvCommentDate = (TextView) header.findViewById(R.id.tvCommentDate);

		lvTurnoverComment = (PullToRefreshListView) findViewById(R.id.lvTurnoverComment);
		lvTurnoverComment.getRefreshableView().addHeaderView(header, null,
				false);
		imgBack.setOnClickListener(this);
		imgTurnoverImage.setOnClickListener(this);
		tvAddComment.setOnClickListener(this);

		// Only pull-from-start is enabled; further pages are loaded by the scroll listener below,
		// not by pull-up.
		lvTurnoverComment.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置下拉刷新提示文字
		lvTurnoverComment.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.xlistview_header_hint_normal));
		lvTurnoverComment.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.xlistview_header_hint_loading));
		lvTurnoverComment.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.xlistview_header_hint_ready));

		lvTurnoverComment.setOnRefreshListener(this);
		turnoverCommentAdapter = new TurnoverCommentAdapter(this);
		lvTurnoverComment.setAdapter(turnoverCommentAdapter);

		lvTurnoverComment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滑动（SCROLL_STATE_IDLE）且最后一项可见时，说明滑动到最后了，执行加载更多的方法
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// isLoadMore is set even when no page is requested, so the next comment reply
					// appends unless a reset path runs first. Example: datacount 45 with 40
					// comments loaded moves argstart from 2 to 3; with 45 loaded, nothing is
					// requested.
					isLoadMore = true;
					if (comments.size() < datacount) {
						argstart++; // 加载更多时，页码自加
						GetTurnoverComment();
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
	public boolean handleMessage(Message msg) {
		// Returns false for every message; this screen handles no Handler messages.
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		// Returns false for every asynchronous message as well.
		return false;
	}

	@Override
	public void requestDataOk(HttpResponseEvent httpEvent, Object obj) {
		// All network replies land here; each block tests requestType and casts obj to the bean
		// its callback produces, so only the matching block runs for a reply.
		if (httpEvent.requestType == FinanceConstant.TYPE_TURNOVER_ONE) { // 获取单条流水信息
			turnoverOneBean = (TurnoverOneBean) obj;
			if (turnoverOneBean.status == 1) {
				String uid = SShareFileUtil.getInstance()
						.getString("userid", "");
				// For the creator, the button is labelled delete and shown only when pid is "0";
				// for other users only the label changes, and visibility is left as it was. This
				// overrides the label upview set earlier.
				if (uid.equals(createuserid)) {
					if(turnoverOneBean.pid.equals("0")){
						tvAddComment.setVisibility(View.VISIBLE);
					}else {
						tvAddComment.setVisibility(View.GONE);}
					tvAddComment.setText("删除");
				} else {
					tvAddComment.setText("评论");
				}

				// 收入类型 incometype 0-收入，其他-支出
				if (turnoverOneBean.data.incometype == 0) {
					tvTurnoverType.setText("收入");
					tvTurnoverAmount.setTextColor(getResources().getColor(
							R.color.text_hong)); // 收入字体颜色 为红色
				} else {
					tvTurnoverType.setText("支出");
					tvTurnoverAmount.setTextColor(getResources().getColor(
							R.color.text_lv)); // 支出字体颜色 为绿色
				}
				// A null amount is treated as a missing or deleted entry: a dialog that cannot be
				// cancelled by tapping outside finishes the activity from either button. The
				// header below is still filled in while the dialog is showing.
				if (turnoverOneBean.data.amount == null) {
					final CustomAlertDialog1 dialog = new CustomAlertDialog1(this, R.style.alert_dialog);
					dialog.setMode(CustomAlertDialog1.MODE_TWO_BUTTON);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					dialog.setMessage("该流水不存在或已被删除");
					dialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog1.DialogInterface() {
						@Override
						public void OnOkClickListener() {
							finish();
							System.gc();
						}

						@Override
						public void OnCancelClickListener() {
							finish();
							System.gc();
						}
					});
				}
				tvCurrentBookName.setText(turnoverOneBean.data.discoveredname); // 设置账本名称
				tvTurnoverAmount.setText(turnoverOneBean.data.amount); // 交易金额
				String string = turnoverOneBean.data.remark;
				ImageLoader.getInstance().displayImage(turnoverOneBean.data.imgurl, imgTurnoverImage); // 交易照片
				// The remark is stored URL-encoded; null becomes empty before decoding, and if
				// decoding fails the raw text is shown.
				try {
					string = StringUtils.nullStrToEmpty(string);
					string = URLDecoder.decode(string, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				tvCommentDate.setText("日期："+ turnoverOneBean.data.createdate); // 流水时间
				tvTurnoverRemark.setText(string); // 交易备注
			} else {
				ToastUtil.showMessage(turnoverOneBean.retmsg);
			}
		}

		if (httpEvent.requestType == FinanceConstant.TYPE_TURNOVER_COMMENT) { // 获取评论数据
			// The refresh spinner is stopped before the status check, so it also stops on a failed
			// reply.
			lvTurnoverComment.onRefreshComplete(); // 停止刷新
			turnoverCommentBean = (TurnoverCommentBean) obj;
			if (turnoverCommentBean.status == 1) {
				datacount = turnoverCommentBean.datacount;
				// A first page (isLoadMore false) replaces the list; a load-more page appends, so
				// 20 + 20 rows give 40.
				if (!isLoadMore)
					comments.clear();
				comments.addAll(turnoverCommentBean.data); // 获取到的评论新集合与之前的集合合并
				turnoverCommentAdapter.setCommentData(comments);
				turnoverCommentAdapter.notifyDataSetChanged();
				// Only a refresh that follows a successful add scrolls to the top; addOrDel is
				// then cleared so later page loads do not scroll.
				if (addOrDel) {
					lvTurnoverComment.getRefreshableView().smoothScrollToPosition(0);
				}
				addOrDel = false;
			} else {
				ToastUtil.showMessage(turnoverCommentBean.retmsg);
			}
		}

		if (httpEvent.requestType == FinanceConstant.TYPE_EDIT_COMMENT) { // 添加或删除流水评论
			EditCommentBean editCommentBeans = (EditCommentBean) obj;
			if (editCommentBeans.status == 1) {
				datacount = editCommentBeans.datacount;
				// The addOrDel value stored by requestComment picks the branch: after an add, the
				// first page is reloaded; after a delete, the row at currentPositiom is removed
				// and any comment returned with the reply is appended at the end.
				if (addOrDel) {
					isLoadMore = false;
					argstart = 1;
					GetTurnoverComment();
				} else {
					comments.remove(currentPositiom);
					if (editCommentBeans.data != null)
						comments.add(editCommentBeans.data);
					turnoverCommentAdapter.setCommentData(comments);
					turnoverCommentAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showMessage(editCommentBeans.retmsg);
			}
		}

		if (httpEvent.requestType == FinanceConstant.TYPE_EDIT_COMMENTREPLY) { // 添加或删除评论回复
			EditCommentReplyBean editCommentReplyBeans = (EditCommentReplyBean) obj;
			if (editCommentReplyBeans.status == 1) {
				// The reply returns the whole comment with its updated replies, which replaces the
				// row at currentPositiom before the list scrolls to that row.
				comments.set(currentPositiom, editCommentReplyBeans.data);
				turnoverCommentAdapter.setCommentData(comments);
				turnoverCommentAdapter.notifyDataSetChanged();
				lvTurnoverComment.getRefreshableView().smoothScrollToPosition(
						currentPositiom);
			} else {
				ToastUtil.showMessage(editCommentReplyBeans.retmsg);
			}
		}
		// Reply to requestDeleteTurnover: on success the page is left through backPage.
		if (httpEvent.requestType == FinanceConstant.TYPE_EDIT_TURNOVER_DETELE_ANOTHER){
			EditTurnoverBean editTurnoverBean = (EditTurnoverBean) obj;
			if (editTurnoverBean.status==1){
				backPage();
			}
			else {
				ToastUtil.showMessage(editTurnoverBean.retmsg);
			}
		}

	}

	@Override
	public void updateView() {
		// Reloads only when another screen has set the "upview" preference to "1"; the preference
		// is cleared straight afterwards, so each request causes one reload.
		if ("1".equals(SShareFileUtil.getInstance().getString("upview", "")))
		{
			upview();
			Log.d("11111111111", "updateView");
		}
		SShareFileUtil.getInstance().putString("upview", "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on every return to this activity, whatever the "upview" preference holds.
		upview();
		Log.d("11111111111", "onRestart");
	}

	private void upview() {
		// The extras are read again on each call from the same intent, so repeated calls reload
		// the same entry.
		flag = getIntent().getIntExtra("flag", -1);
		book = (AccountBook) getIntent().getSerializableExtra("book");
		icid = getIntent().getStringExtra("icid");
		createuserid = getIntent().getStringExtra("createuserid");
		discoveredid = getIntent().getStringExtra("discoveredid");
		bookName = getIntent().getStringExtra("bookname");
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		if (isLocal) {
			// Local entries have no server comments, so pull-to-refresh is turned off and only the
			// database record is shown.
			lvTurnoverComment.setMode(PullToRefreshBase.Mode.DISABLED);
			getLocatData();
		} 
		else {
			lvTurnoverComment.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// With flag 0 the owner check uses the "lscj" preference; on any other flag it calls
			// book.getCREATEBY(), so that path needs the "book" extra. Once the entry arrives,
			// requestDataOk sets the label again from createuserid.
			if (flag == 0) {
				String uid = SShareFileUtil.getInstance().getString("userid", "");
				String maind = SShareFileUtil.getInstance().getString(
						"lscj", "");
				if (uid.equals(maind)) {
					tvAddComment.setText("删除");
				} else {
					tvAddComment.setText("评论");
				}
			} else {
				String uid = SShareFileUtil.getInstance()
						.getString("userid", "");
				if (uid.equals(book.getCREATEBY())) {
					tvAddComment.setText("删除");
				} else {
					tvAddComment.setText("评论");
				}
			}
			GetTurnovetOne(); // 获取单条流水信息
			// The comment list always restarts from page 1 here, so the reply replaces rather than
			// appends.
			isLoadMore = false; // 评论从第一页重新取
			argstart = 1;
			GetTurnoverComment(); // 获取流水评论数据
			tbIsChecked = SShareFileUtil.getInstance().getBoolean(
					"tbIsChecked", true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
		shareFileUtil = SShareFileUtil.getInstance();
		shareFileUtil.putBoolean("isActive", isActive);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
		shareFileUtil = SShareFileUtil.getInstance();
		shareFileUtil.putBoolean("isActive", isActive);
		SShareFileUtil.getInstance().putString("upview", "");
	}

	/**
	 * 获取单条流水信息
	 */
	private void GetTurnovetOne() {
		showLoadingAndStay(); // 显示progressdialog
		JSONObject jo = new JSONObject();

		// A non-empty "bid" preference overrides the intent ids with the "bid" and "lsid"
		// preferences; otherwise discoveredid and icid from the intent are sent.
		if (SShareFileUtil.getInstance().getString("bid", "").isEmpty()) {
			bid = discoveredid;
			cid = icid;
		} else {
			bid=SShareFileUtil.getInstance().getString("bid", "");
			cid=SShareFileUtil.getInstance().getString("lsid", "");
		}
		try {
			jo.put("discoveredid", bid);
			jo.put("icid", cid);
			jo.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jo.toString(); // 将JSONObject 转换为String
		OkHttpUtils.postString().url("https://www.ledger-app.example/income/getoneincome.ashx")
				.content(jsonString).build()
				.execute(new TurnoverOneCallback(FinanceConstant.TYPE_TURNOVER_ONE));
		// The "bid" preference is cleared once the request is sent, so the override applies to one
		// request only and later calls fall back to the intent ids.
		SShareFileUtil.getInstance().putString("bid", "");
	}

	/**
	 * 获取评论数据
	 */
	private void GetTurnoverComment() {
		// Sends whatever argstart and arglimit hold, so callers must set the page (and isLoadMore)
		// before calling; comments are selected by icid.
		JSONObject jo = new JSONObject();
		try {
			jo.put("argstart", argstart);
			jo.put("arglimit", arglimit);
			jo.put("IncomeIdOrWorkdiaryId", icid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jo.toString(); // 将JSONObject 转换为String
		OkHttpUtils.postString().url("https://www.ledger-app.example/comments/CommentList.ashx")
				.content(jsonString).build()
				.execute(new TurnoverCommentCallback(FinanceConstant.TYPE_TURNOVER_COMMENT));
	}

	/**
	 * 添加  删除评论 接口
	 * 
	 * @param addOrDel
	 *            表示添加或者删除，添加为true，删除为false
	 * @param content
	 *            评论内容
	 * @param score
	 *            评论得分
	 * @param id
	 *            删除评论的id
	 * @param position
	 *            删除评论的位置
	 */
	public void requestComment(boolean addOrDel, String content, String score,
			String id, int position) {
		// Position and mode are kept in fields because the reply handler needs them to decide
		// between reloading and removing a row.
		this.currentPositiom = position;
		this.addOrDel = addOrDel;
		JSONObject jo = new JSONObject();

		try {
			JSONObject jo2 = new JSONObject();
			jo2.put("mid", SShareFileUtil.getInstance().getString("userid", ""));
			jo2.put("did", discoveredid);
			// PURVIEW, ADD and DELETE are sent as JSON text nested inside the outer object, not as
			// nested JSON objects.
			jo.put("PURVIEW", jo2.toString());
			if (addOrDel) {
				JSONObject jo3 = new JSONObject();
				jo3.put("MID", SShareFileUtil.getInstance().getString("userid", ""));
				jo3.put("CONTENT", content);
				// The score is the rating bar's float as text, for example "3.5"; COMMENTSTYPE is
				// always "0" here.
				jo3.put("COMMENTSCORE", score);
				jo3.put("COMMENTSTYPE", "0");
				jo3.put("INCOMEID", icid);
				jo.put("ADD", jo3.toString());
			} else {
				JSONObject jo3 = new JSONObject();
				jo3.put("ID", id);
				jo3.put("INCOMEID", icid);
				// A delete also sends the current page, so the server knows which page the list is
				// on.
				jo3.put("ARGSTART", argstart);
				jo3.put("ARGLIMIT", arglimit);
				jo.put("DELETE", jo3.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jo.toString(); // 将JSONObject 转换为String
		OkHttpUtils.postString().url("https://www.ledger-app.example/comments/EditComments.ashx")
				.content(jsonString).build()
				.execute(new EditCommentCallback(FinanceConstant.TYPE_EDIT_COMMENT));
	}

	/**
	 * 添加或删除评论回复
	 * 
	 * @param isAdd
	 *            true 为添加操作
	 * @param cid
	 *            评论id
	 * @param content
	 *            评论内容，刪除時爲空{""}
	 * @param mid
	 *            评论人id
	 * @param onMid
	 *            回复谁
	 * @param id
	 *            回复id 添加时为空{""}
	 * @param position
	 *            评论的回复所在的位置
	 */
	public void requestCommentReply(boolean isAdd, String cid, String content,
			String mid, String onMid, String id, int position) {
		// Only the position is stored; addOrDel is left unchanged because the reply handler for
		// replies does not read it.
		this.currentPositiom = position;
		JSONObject jo = new JSONObject();
		try {
			JSONObject jo2 = new JSONObject();
			jo2.put("mid", SShareFileUtil.getInstance().getString("userid", ""));
			jo2.put("did", discoveredid);
			jo.put("PURVIEW", jo2.toString());
			if (isAdd) {
				JSONObject jo3 = new JSONObject();
				jo3.put("CID", cid);
				jo3.put("CONTENT", content);
				jo3.put("MID", mid);
				jo3.put("ONMID", onMid);
				jo.put("ADD", jo3.toString());
			} else {
				JSONObject jo3 = new JSONObject();
				jo3.put("ID", id);
				jo3.put("CID", cid);
				jo.put("DELETE", jo3.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jo.toString(); // 将JSONObject 转换为String
		OkHttpUtils.postString().url("https://www.ledger-app.example/comments/EditCommentReply.ashx")
				.content(jsonString).build()
				.execute(new EditCommentReplyCallback(FinanceConstant.TYPE_EDIT_COMMENTREPLY));
	}

	private void requestDeleteTurnover(String id) {
		JSONObject jo = new JSONObject();
		JSONObject incomeobj = new JSONObject();
		JSONObject purview = new JSONObject();
		// Concatenation gives the string "1-03", which is sent as SearchDate.
		String neededTime = "1-" + "0" + 3;// 开始日期

		try {
			purview.put("mid", SShareFileUtil.getInstance().getString("userid", ""));
			// The did value comes from book.getID(), so this request needs the "book" extra to
			// have been passed.
			purview.put("did", book.getID());

			String pur = purview.toString();

			incomeobj.put("Id", id);
			incomeobj.put("Did", book.getID());
			incomeobj.put("SearchDate", neededTime);
			incomeobj.put("OperaType", "del");
			incomeobj.put("argStart", 1);
			// One-row paging values are sent with the delete; the reply handler uses only its
			// status and message.
			incomeobj.put("argLimit", 1);

			String inc = incomeobj.toString();

			jo.put("PURVIEW", pur);
			jo.put("DELETE", inc);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonString = jo.toString(); // 将JSONObject 转换为String
		OkHttpUtils.postString().url("https://www.ledger-app.example/income/EditIncome.ashx").content(jsonString)
				.build().execute(new EditTurnoverCallback(FinanceConstant.TYPE_EDIT_TURNOVER_DETELE_ANOTHER));

	}
	/**
	 * 评论弹窗
	 * 
	 * @param isRating
	 *            此处为true为评论流水，false为回复下面列表内评论
	 * @param cid
	 *            回复时可用，评论的id
	 * @param onMid
	 *            回复时可用，被回复的人id
	 * @param replyName
	 *            回复时可用，被回复的人的昵称
	 * @param position
	 *            评论的回复所在的位置
	 */
	public void popupAddComment(final boolean isRating, final String cid,
			final String onMid, String replyName, final int position) {
		final PopupWindow pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.popup_add_comment,
				null);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable and outside-touchable lets a tap outside
		// dismiss the popup and lets its EditText receive input.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置要显示的键盘兼容
		// setSoftInputMode replaces the previous value, so ADJUST_RESIZE is the mode in effect and
		// the popup is resized above the keyboard.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final RatingBar rbCommentRating = (RatingBar) view
				.findViewById(R.id.rbCommentRating);

		final EditText etCommentContent = (EditText) view
				.findViewById(R.id.etCommentContent);
		final TextView btnComment = (TextView) view.findViewById(R.id.btnComment);

		etCommentContent.addTextChangedListener(new TextWatcher(){ 
            public void afterTextChanged(Editable s) {} 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
            public void onTextChanged(CharSequence s, int start, int before, int count) { 
                // This only switches the button's background between two drawables depending on
                // whether the trimmed text is non-empty; the click handler sends whatever text is
                // present.
                if (etCommentContent.getText().toString().trim().length() > 0)
                	btnComment.setBackgroundResource(R.drawable.bg_lan);
                else
                	btnComment.setBackgroundResource(R.drawable.bg_hui);
            } 
        });
		pop.setContentView(view);
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// The rating bar is shown only for a top-level comment; a reply shows the replied-to name
		// in the hint instead.
		if (isRating) {
			rbCommentRating.setVisibility(View.VISIBLE);
			etCommentContent.setHint("评论：");
		} else {
			rbCommentRating.setVisibility(View.GONE);
			etCommentContent.setHint("回复：" + replyName);
		}
		btnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是评论流水还是回复评论
				String comments = etCommentContent.getText().toString();
				try {
					// The text is URL-encoded in UTF-8 before it is sent, the same form the remark
					// uses when it is decoded; if encoding fails, the raw text is sent.
					comments = URLEncoder.encode(comments, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (isRating) {
					// Example: a rating of 4.0f is sent as the score "4.0".
					requestComment(true, comments,
							rbCommentRating.getRating() + "", "", position);
				} else {
					requestCommentReply(true, cid,
							comments, SShareFileUtil.getInstance().getString(
									"userid", ""), onMid, "", position);
				}
				pop.dismiss();
			}

		});

		// The keyboard is requested 100 ms after the popup is shown, giving the popup time to take
		// focus first.
		openKeyboard(new Handler(), 100);
	}

	/**
	 * 删除评论下的回复
	 * @param id 要删除回复的id
	 * @param cid 评论的id
	 * @param position 回复所在的位置
	 */
	public void popupEditReply(final String id, final String cid, final int position) {

		final CustomAlertDialog alertDialog = new CustomAlertDialog(this,
				R.style.alert_dialog);
		alertDialog.show();
		alertDialog.setMessage("确定删除？");
		alertDialog.mTvMessage.setVisibility(View.GONE);
		alertDialog.setAlertDialogListener("取消", "确定",
				new CustomAlertDialog.DialogInterface() {

					@Override
					public void OnOkClickListener() {
						// A reply delete needs only the reply id, the comment id and the position;
						// content, mid and onMid are sent as empty strings.
						requestCommentReply(false, cid, "","" , "", id, position);
						alertDialog.dismiss();
					}

					@Override
					public void OnCancelClickListener() {

					}
				});
	}

	/**
	 * 显示原图弹窗
	 */
	private void popupShowLargerView(Boolean isLocal) {
		final PopupWindow pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.popup_show_largeview, null);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		ImageView imgLargeImage = (ImageView) view
				.findViewById(R.id.imgLargeImage);

		pop.setContentView(view);
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// The parameter hides the field of the same name; callers pass the field. A local photo is
		// decoded from base64 after the data-URI prefix is stripped, and a remote one is loaded
		// from imgurl.
		if (isLocal) {
			
			Bitmap bitmap = TXImageUtil.base64ToBitmap(turnover
					.getIMGURL().replaceFirst("data:image/jpg;base64,", ""));
			imgLargeImage.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(
					turnoverOneBean.data.imgurl, imgLargeImage);
		}
		// Tapping the enlarged image closes the popup.
		imgLargeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * popwindow延迟启动输入法
	 */
	private void openKeyboard(Handler mHandler, int time) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) TurnoverCommentActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state, so it shows the keyboard when it is
				// hidden.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, time);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from page 1 and replaces the list.
		isLoadMore = false;
		argstart = 1;
		GetTurnoverComment();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	private void getLocatData() {
		// Local entries are always treated as owned, so the button always deletes.
		tvAddComment.setText("删除");						
		turnover = turnoverDatabaseManager
				.selectByPrimaryKey(icid);
		// 流水类型
		if (turnover.getINCOMETYPE().equals("0")) {
			tvTurnoverType.setText("收入");
			tvTurnoverAmount.setTextColor(getResources().getColor(
					R.color.text_hong)); // 收入字体颜色 为红色

		} else {
			tvTurnoverType.setText("支出");
			tvTurnoverAmount.setTextColor(getResources().getColor(
					R.color.text_lv)); // 支出字体颜色 为绿色
		}
		tvCurrentBookName.setText(bookName); // 设置账本名称
		String string = turnover.getREMARK();
		string = StringUtils.nullStrToEmpty(string);
		try {
			string = URLDecoder.decode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tvTurnoverRemark.setText(string); // 交易备注
		tvCommentDate.setText("日期" + turnover.getCREATEDATE());
		// The stored amount text is parsed to a double, then formatted by format2 and formatPrice;
		// text that cannot be parsed throws NumberFormatException.
		tvTurnoverAmount.setText(TXStringUtils.formatPrice(TXStringUtils
				.format2(Double.valueOf(turnover.getAMOUNT())))); // 设置交易金额
		
		// The photo is decoded only when the stored string is non-empty, with the data-URI prefix
		// stripped first.
		if (!TXStringUtils.isEmpty(turnover.getIMGURL())) {
			String str = turnover.getIMGURL().replaceFirst("data:image/jpg;base64,",
					"");
			imgTurnoverImage.setImageBitmap(TXImageUtil
					.base64ToBitmap(str));
		}
	}

}
