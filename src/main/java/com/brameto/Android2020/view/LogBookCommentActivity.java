/*
 * Shows one diary entry with its comment thread. From this screen the user can delete the entry,
 * add a rated comment, reply to comments or to replies, and delete their own comments and replies.
 * If the book's ISSYNCHRONIZE is "0", the entry is a LogBook taken from the intent and can only be
 * deleted locally. Otherwise the entry and a paged comment list are requested as JSON posts, and
 * each answer arrives in requestDataOk keyed by its request type. Shared fields carry state from a
 * click to its later asynchronous answer: currentPosition, isDelComment, isLoadMore with argstart,
 * and ncText. Two adapters draw the comment rows and each row's nested replies.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.ScreenUtils;
import com.brameto.Android2020.GUtil.StringUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.EditNoteCommentBean;
import com.brameto.Android2020.bean.EditNoteCommentReplyBean;
import com.brameto.Android2020.bean.NoteCommentBean;
import com.brameto.Android2020.bean.NotesBean;
import com.brameto.Android2020.bean.OneNoteBean;
import com.brameto.Android2020.bean.UpdateNoteBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.custom.MyListView;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.LogBook;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.EditNoteCommentCallback;
import com.brameto.Android2020.zhy.callback.EditNoteCommentReplyCallback;
import com.brameto.Android2020.zhy.callback.NoteCommentCallback;
import com.brameto.Android2020.zhy.callback.OneNoteCallback;
import com.brameto.Android2020.zhy.callback.UpdateNoteCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulling the list down calls onPullDownToRefresh, which restarts the comment list at page 1.
 * onClick overrides a BaseActivity method and is registered as the click listener for the back and
 * action buttons.
 */
public class LogBookCommentActivity extends BaseActivity
		implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView ncGoBack;
	private PullToRefreshListView ncLv;
	/**
	 * ncTitle, ncContent and tvLogbookCommentDate live in the list header view inflated in
	 * initView, not in the activity layout itself.
	 */
	private TextView ncTitle;
	private TextView ncContent;
	/**
	 * The single action button. Its label and its behaviour in onClick depend on the mode: delete
	 * for a local or own entry, add a comment otherwise.
	 */
	private TextView ncTv;
	private TextView tvLogbookCommentDate;

	/**
	 * After setNoteComment the adapter holds this activity's comments list object itself. Changes
	 * made to comments show after notifyDataSetChanged.
	 */
	private MyCommentAdapter cAdapter;

	/**
	 * note is set only in local mode and noteS only in server mode, so each code path assumes the
	 * matching mode. book is read from the extras in both modes.
	 */
	private LogBook note;
	private NotesBean.Data noteS;
	private AccountBook book;
	/**
	 * The comment rows shown. They are replaced on a pull-down refresh, appended on load-more, and
	 * patched in place by the delete and reply responses.
	 */
	private List<NoteCommentBean.NoteComment> comments = new ArrayList<NoteCommentBean.NoteComment>();

	private NoteCommentBean noteCommentBean;

	/**
	 * argstart is the 1-based page number sent to the server and arglimit is the page size.
	 * datacount is the server's total, and comparing it with comments.size() decides whether
	 * another page exists. Example: with datacount 23, after two pages 20 < 23, so page 3 is
	 * requested; after it 23 is not < 23 and no further request goes out.
	 */
	private int argstart = 1;
	private int arglimit = 10;
	private int datacount = 0;
	// 判断是上拉加载还是下拉刷新
	private boolean isLoadMore = false;

	/**
	 * Holds the trimmed input after URL-encoding with UTF-8, so it is exactly what goes into the
	 * CONTENT field of the request.
	 */
	private String ncText; // 获取editText可能为空的内容
	private boolean isC;
	/**
	 * True only when the entry came from local storage. It makes the action button delete through
	 * the local database instead of the server.
	 */
	private boolean isLocal = false;
	// 判断是否自己写的日记
	private boolean isOwnLog = false;

	/**
	 * Adding and deleting a comment share the response type TYPE_ADDNOTECOMMENTCALLBACK. todel
	 * sets this flag and toSoSo clears it, so the response knows whether to reload or to patch the
	 * list.
	 */
	private boolean isDelComment = false;
	/**
	 * Used only as the anchor view for showAtLocation in popupAddComment.
	 */
	private View parent;

	/**
	 * Written just before a delete or reply request and read when its response arrives. A second
	 * action started before the first answer arrives overwrites it.
	 */
	private int currentPosition = 0;// 当前item位置
	/**
	 * Chooses between goRepRep (true) and goRe (false) when the popup's send button is pressed.
	 */
	private boolean ispr;// 是否是回复的回复
	private OneNoteBean oneNoteBean;

	/**
	 * Every row binding creates its own ReAdapter, so this field only refers to the one created
	 * last.
	 */
	private ReAdapter adapter;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.nc_goback :
				finish();
				break;

			case R.id.tv_nc :
				if (!isC) {
					isC = true;
				} else {
					isC = false;
				}
				// For a local entry, confirming deletes it through logBookDatabaseManager and
				// closes the screen. No server request is made.
				if (isLocal) {
					final CustomAlertDialog alertDialog = new CustomAlertDialog(
							LogBookCommentActivity.this, R.style.alert_dialog);
					alertDialog.show();
					alertDialog.setMessage("确定删除？");
					alertDialog.mTvMessage.setVisibility(View.GONE);
					alertDialog.setAlertDialogListener("取消", "确定",

					new CustomAlertDialog.DialogInterface() {
								public void OnOkClickListener() {
									logBookDatabaseManager.delete(note);
									ToastUtils.showShortMessage("删除日记成功",
											LogBookCommentActivity.this);
									finish();
								}

								@Override
								public void OnCancelClickListener() {
									alertDialog.dismiss();

								}
							});
				} else {
					// The owner of a server entry confirms, then a delete (isdel 1) is posted. The
					// dialog closes straight after posting, without waiting for the answer.
					if (isOwnLog) {
						final CustomAlertDialog alertDialog = new CustomAlertDialog(
								LogBookCommentActivity.this,
								R.style.alert_dialog);
						alertDialog.show();
						alertDialog.setMessage("确定删除？");
						alertDialog.mTvMessage.setVisibility(View.GONE);
						alertDialog.setAlertDialogListener("取消", "确定",

						new CustomAlertDialog.DialogInterface() {
									public void OnOkClickListener() {

										// The body identifies the user (userid), the book
										// (discoveredid) and the entry (wdid), and carries the
										// current page size.
										JSONObject todelJSON = new JSONObject();
										try {
											todelJSON.put(
													"userid",
													SShareFileUtil
															.getInstance()
															.getString(
																	"userid",
																	""));
											todelJSON.put("discoveredid",
													book.getID());
											todelJSON.put("wdid", noteS.wdid);
											todelJSON.put("isdel", 1);
											todelJSON.put("argstart", 1);
											todelJSON.put("arglimit", arglimit);
										} catch (JSONException e) {
											e.printStackTrace();
										}

										OkHttpUtils
												.postString()
												.url("https://www.diary-service.example/workdiary/operateworkdiary.ashx")
												.content(todelJSON.toString())
												.build()
												.execute(
														new UpdateNoteCallback(
																114));
										alertDialog.dismiss();
									}

									@Override
									public void OnCancelClickListener() {
										alertDialog.dismiss();

									}
								});
					} else {

						// A viewer of someone else's entry gets the rated-comment popup. In rating
						// mode returnId and towho are not read.
						popupAddComment(true, "", "", "", 0);
					}
				}

				break;
			default :
				break;
		}
	}

	/**
	 * 提交评论
	 * 
	 * @param cEditText
	 * @param ratingBar
	 */

	private void toSoSo(final EditText cEditText, final RatingBar ratingBar) {
		// Clearing the flag makes the shared response reload page 1 rather than patch a row.
		// PURVIEW uses the entry's creator as mid here, while the delete and reply requests use
		// the current user.
		isDelComment = false;
		String wdcreatby = noteS.wdcreatby;
		String id = book.getID();

		String userid = SShareFileUtil.getInstance().getString("userid", "");
		String content = ncText;
		// getProgress gives the bar's integer progress. getView feeds commentscore back through
		// setProgress, so the same scale is used both ways.
		int commentscore = ratingBar.getProgress();
		String incomeid = noteS.wdid;
		JSONObject root = new JSONObject();
		JSONObject purviewJSON = new JSONObject();
		JSONObject addJson = new JSONObject();
		try {
			purviewJSON.put("mid", wdcreatby);
			purviewJSON.put("did", id);
			root.put("PURVIEW", purviewJSON);
			addJson.put("MID", userid);
			addJson.put("CONTENT", content);
			addJson.put("COMMENTSCORE", commentscore);
			addJson.put("COMMENTSTYPE", 1);
			// INCOMEID is the entry's wdid, the same value getServerData sends as
			// IncomeIdOrWorkdiaryId. The new comment therefore shows up in that list.
			addJson.put("INCOMEID", incomeid);
			root.put("ADD", addJson);
			OkHttpUtils.postString()
					.url("https://www.diary-service.example/comments/EditComments.ashx")
					.content(root.toString()).build()
					.execute(new EditNoteCommentCallback(FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACK));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on event.requestType through independent if blocks, and casts data to the bean
	 * that matches each callback type.
	 */
	@Override
	public void requestDataOk(HttpResponseEvent event, Object data) {

		// 提交或删除评论
		if (event.requestType == FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACK) {

			EditNoteCommentBean todelCommentBean = (EditNoteCommentBean) data;
			if (todelCommentBean.status == 1) {
				// datacount is refreshed from every successful add or delete, so the load-more
				// check uses the server's current total.
				datacount = todelCommentBean.datacount;
				if (!isDelComment) {
					// After adding a comment, the list restarts at page 1 so the new comment
					// appears where the server places it.
					isLoadMore = false;
					argstart = 1;
					getServerData(argstart, arglimit);
				} else {
					// After a delete, the row at currentPosition is removed. If the response
					// carries a comment, it is appended at the end and the row count stays the
					// same; otherwise the list shrinks by one.
					comments.remove(currentPosition);
					if (todelCommentBean.data != null) {
						comments.add(todelCommentBean.data);
					}
					cAdapter.setNoteComment(comments);
					cAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showMessage(todelCommentBean.retmsg);
			}

		}

		// 评论列表
		if (event.requestType == FinanceConstant.TYPE_NOTECOMMENTCALLBACK) {
			// Called before the status check so the pull indicator stops even when the server
			// reports failure.
			ncLv.onRefreshComplete();
			noteCommentBean = (NoteCommentBean) data;
			if (noteCommentBean.status == 1) {

				datacount = noteCommentBean.datacount;
				// A refresh replaces the rows and load-more appends to them. Example: a first page
				// of 10 plus a second page of 10 gives 20 rows.
				if (!isLoadMore) {
					comments.clear();
				}
				comments.addAll(noteCommentBean.data);
				cAdapter.setNoteComment(comments);
				cAdapter.notifyDataSetChanged();
				if (!isLoadMore) {
					// Scrolls to the top only after a refresh, so appending a page leaves the
					// scroll position alone.
					ncLv.getRefreshableView().smoothScrollToPosition(0);
				}
			} else {
				ToastUtils.showShortMessage(noteCommentBean.retmsg, this);
			}
		}

		// 回复
		if (event.requestType == FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACKR) {
			EditNoteCommentReplyBean todelCommentReplyBean = (EditNoteCommentReplyBean) data;
			if (todelCommentReplyBean.status == 1) {
				// Replaces the comment at currentPosition with the one returned, so its nested
				// replies are redrawn from the server's copy. A non-1 status changes nothing.
				comments.set(currentPosition, todelCommentReplyBean.data);
				cAdapter.setNoteComment(comments);
				cAdapter.notifyDataSetChanged();
				ncLv.getRefreshableView().smoothScrollToPosition(
						currentPosition);

			}

		}

		// 获取单个日记
		if (event.requestType == FinanceConstant.TYPE_ONENOTECALLBACK) {
			oneNoteBean = (OneNoteBean) data;

			if (oneNoteBean.status == 1) {
				// nullStrToEmpty turns null into "" before URLDecoder.decode is called; decode
				// would throw on null.
				String title = StringUtils.nullStrToEmpty(oneNoteBean.data.title);
				String content = StringUtils.nullStrToEmpty(oneNoteBean.data.content);
				try {
					title = URLDecoder.decode(title, "utf-8");
					content = URLDecoder.decode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ncTitle.setText(title);
				// The two ideographic spaces indent the first line of the body.
				ncContent.setText("　　" + content);
				tvLogbookCommentDate.setText(oneNoteBean.data.createdate);
				// The owner sees the button labelled for delete, and it is visible only when pid
				// is "0". For other users the label becomes the comment label and the visibility
				// is left as it was.
				if (noteS.wdcreatby.equals(SShareFileUtil.getInstance()
						.getString("userid", ""))) {
					isOwnLog = true;
					if (oneNoteBean.pid.equals("0")) {
						ncTv.setVisibility(View.VISIBLE);
					} else
						ncTv.setVisibility(View.GONE);
					ncTv.setText("删除");
				} else {
					isOwnLog = false;
					ncTv.setText("评论");
				}

			} else {
				ToastUtil.showMessage(oneNoteBean.retmsg);
			}
		}

		if (event.requestType == FinanceConstant.TYPE_UPDATENOTECALLBACKS) {
			final UpdateNoteBean todelCommentGetBean = (UpdateNoteBean) data;
			// A successful update response leaves the page through backPage(). Other statuses do
			// nothing.
			if (todelCommentGetBean.status == 1) {
				backPage();
			}
		}

	}

	/**
	 * Turns a "yyyy-MM-dd" date string into a Chinese weekday name. If parsing fails, the Calendar
	 * keeps the current time, so today's weekday is returned.
	 */
	private String getWeek(String sdate) {
		String mSimpleDate = "星期";
		// 再转换为星期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Case 1 yields 星期天 and case 7
		// yields 星期六.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
			case 1 :
				mSimpleDate = mSimpleDate + "天";
				break;
			case 2 :
				mSimpleDate = mSimpleDate + "一";
				break;
			case 3 :
				mSimpleDate = mSimpleDate + "二";
				break;
			case 4 :
				mSimpleDate = mSimpleDate + "三";
				break;
			case 5 :
				mSimpleDate = mSimpleDate + "四";
				break;
			case 6 :
				mSimpleDate = mSimpleDate + "五";
				break;
			case 7 :
				mSimpleDate = mSimpleDate + "六";
				break;
		}

		return mSimpleDate;
	}

	@SuppressLint("InflateParams")
	@Override
	public void setContentView() {
		// parent is a separate instance inflated from the same layout, kept only as the popup
		// anchor. The displayed content is set from the resource id on the next line.
		parent = getLayoutInflater()
				.inflate(R.layout.activity_notecomment, null);
		setContentView(R.layout.activity_notecomment);
	}

	@Override
	public void initData() {
		// Expects a "book" extra, plus "note" or "noteS" depending on book.getISSYNCHRONIZE(). It
		// uses the header views found in initView, so it must run after initView.
		Bundle extras = getIntent().getExtras();
		book = (AccountBook) extras.get("book");
		if (book.getISSYNCHRONIZE().equals("0")) {
			note = (LogBook) extras.get("note");
			String title = StringUtils.nullStrToEmpty(note.getTITLE());
			String content = StringUtils.nullStrToEmpty(note.getCONTENT());
			try {
				title = URLDecoder.decode(title, "utf-8");
				content = URLDecoder.decode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ncTitle.setText(title);
			ncContent.setText("　　" + content);
			// Shows the creation date followed by a space and the weekday from getWeek.
			tvLogbookCommentDate.setText(note.getCREATEDATE() + " "
					+ getWeek(note.getCREATEDATE()));
			ncTv.setText("删除");
			isLocal = true;
			// Local entries have no server comments, so pulling to refresh is turned off.
			ncLv.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			noteS = (NotesBean.Data) extras.get("noteS");
			isLocal = false;
			ncLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Both requests go out together. Their answers may arrive in either order, and each is
			// handled in its own branch of requestDataOk.
			getOneNote();
			getServerData(argstart, arglimit);
		}

	}

	/**
	 * Requests the full entry by wdid for the current user and book. The answer fills the header
	 * and decides ownership in requestDataOk.
	 */
	private void getOneNote() {
		JSONObject getOneNote = new JSONObject();
		try {
			getOneNote.put("wdid", noteS.wdid);
			getOneNote.put("userid",
					SShareFileUtil.getInstance().getString("userid", ""));
			getOneNote.put("discoveredid", book.getID());
			OkHttpUtils
					.postString()
					.url("https://www.diary-service.example/workdiary/getworkdiary.ashx")
					.content(getOneNote.toString()).build()
					.execute(new OneNoteCallback(FinanceConstant.TYPE_ONENOTECALLBACK));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取服务器数据，查询、查看
	 */

	private void getServerData(int argstart, int arglimit) {

		// The parameters shadow the fields of the same names. Callers pass the field values after
		// setting isLoadMore, which tells the response whether to append or replace.
		String incomeid = noteS.wdid;
		JSONObject getnotec = new JSONObject();
		try {
			getnotec.put("argstart", argstart);
			getnotec.put("arglimit", arglimit);
			getnotec.put("IncomeIdOrWorkdiaryId", incomeid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkHttpUtils
				.postString()
				.url("https://www.diary-service.example/comments/CommentList.ashx")
				.content(getnotec.toString()).build()
				.execute(new NoteCommentCallback(FinanceConstant.TYPE_NOTECOMMENTCALLBACK));

	}

	/**
	 * Measures every item with an unspecified spec (measure(0, 0)), sums their heights and adds
	 * one divider between each pair. Example: 3 items of 50 px with 2 px dividers give 150 + 2 * 2
	 * = 154 px.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void initView() {
		// The header holding the entry's title, body and date scrolls with the comments, because
		// it is added as a list header.
		View headView = getLayoutInflater().inflate(
				R.layout.layout_logbook_comment_head, null);
		ncTitle = (TextView) (headView.findViewById(R.id.nc_title));
		ncContent = (TextView) (headView.findViewById(R.id.nc_content));
		tvLogbookCommentDate = (TextView) headView
				.findViewById(R.id.tvLogbookCommentDate);

		ncGoBack = (TextView) findViewById(R.id.nc_goback);
		ncLv = (PullToRefreshListView) findViewById(R.id.nc_lv);
		ncTv = (TextView) findViewById(R.id.tv_nc);

		// The header is added before setAdapter, which older ListView versions require.
		ncLv.getRefreshableView().addHeaderView(headView);
		ncTv.setOnClickListener(this);
		ncGoBack.setOnClickListener(this);

		// Pull-from-start is the default mode. initData switches it to DISABLED for local entries.
		ncLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ncLv.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.xlistview_header_hint_normal));
		ncLv.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.xlistview_header_hint_loading));
		ncLv.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.xlistview_header_hint_ready));
		ncLv.setOnRefreshListener(this);

		cAdapter = new MyCommentAdapter(this);
		ncLv.setAdapter(cAdapter);

		// Load-more is driven by scrolling rather than by the pull-up callback. When scrolling
		// stops with the last row visible, the next page is requested if comments.size() is below
		// datacount.
		ncLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					isLoadMore = true;
					// 加载更多功能的代码
					if (comments.size() < datacount) {
						// argstart advances before the request. Example: from page 1, reaching the
						// bottom asks for page 2 with 10 rows.
						argstart++;
						getServerData(argstart, arglimit);
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * Draws one comment per row and wires that row's delete and reply buttons and its nested reply
	 * list to the activity's request methods.
	 */
	private class MyCommentAdapter extends BaseAdapter {

		/**
		 * Shadows the activity's comments inside this class. After setNoteComment both names refer
		 * to the same list object.
		 */
		private List<NoteCommentBean.NoteComment> comments = new ArrayList<NoteCommentBean.NoteComment>();
		private Context context;
		/**
		 * Reassigned on every getView call. The click handlers capture position, not this field.
		 */
		private ViewH viewH = null;

		public MyCommentAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Stores the reference without copying, so later changes to the caller's list show after
		 * notifyDataSetChanged.
		 */
		public void setNoteComment(List<NoteCommentBean.NoteComment> comment) {
			comments = comment;
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row already carries a ViewH tag, so this fresh holder is only filled when
			// a new row is inflated. Either way it is then replaced by the tag.
			viewH = new ViewH();
			if (convertView == null) {
				convertView = LayoutInflater.from(LogBookCommentActivity.this)
						.inflate(R.layout.item_note_comment, null);
				viewH.ncName = (TextView) convertView
						.findViewById(R.id.item_nc_name);
				viewH.ncRb = (RatingBar) convertView
						.findViewById(R.id.item_nc_rb);
				viewH.ncContent = (TextView) convertView
						.findViewById(R.id.item_nc_content);
				viewH.ncDate = (TextView) convertView
						.findViewById(R.id.item_nc_date);
				viewH.ncDel = (TextView) convertView
						.findViewById(R.id.item_nc_del_btn);
				viewH.ncReply = (TextView) convertView
						.findViewById(R.id.item_nc_reply_btn);
				viewH.ncReplys = (MyListView) convertView
						.findViewById(R.id.item_nc_reply);
				convertView.setTag(viewH);

			}
			viewH = (ViewH) convertView.getTag();
			// The delete button shows only on comments whose mid matches the stored userid.
			if (SShareFileUtil.getInstance().getString("userid", "")
					.equals(comments.get(position).mid)) {
				viewH.ncDel.setVisibility(View.VISIBLE);
			} else
				viewH.ncDel.setVisibility(View.GONE);
			viewH.ncName.setText(comments.get(position).username + "评论");
			// The cast truncates any fraction of commentscore before it is shown on the bar.
			viewH.ncRb.setProgress((int) comments.get(position).commentscore);

			try {
				String Content = StringUtils.nullStrToEmpty(comments.get(position).content);
				viewH.ncContent.setText(URLDecoder.decode(Content, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			viewH.ncDate.setText(comments.get(position).commentdate);

			// Listeners are set again on every binding, so a recycled row always acts on its
			// current position.
			viewH.ncDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CustomAlertDialog alertDialog = new CustomAlertDialog(
							LogBookCommentActivity.this, R.style.alert_dialog);
					alertDialog.show();
					alertDialog.setMessage("确定删除？");
					alertDialog.mTvMessage.setVisibility(View.GONE);
					alertDialog.setAlertDialogListener("取消", "确定",

					new CustomAlertDialog.DialogInterface() {
								public void OnOkClickListener() {
									// Ownership is checked again at confirm time. Only then is
									// currentPosition recorded for the delete response to use.
									if (SShareFileUtil
											.getInstance()
											.getString("userid", "")
											.equals(comments.get(position).mid)) {
										currentPosition = position;
										todel(comments.get(position));
									} else {
										ToastUtils.showShortMessage("不能删除别人评论",
												LogBookCommentActivity.this);
									}
									alertDialog.dismiss();
								}

								@Override
								public void OnCancelClickListener() {
									alertDialog.dismiss();

								}
							});

				}

			});

			viewH.ncReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A direct reply to a comment: the popup gets the comment's id as CID, and the
					// commenter's mid and name as the target.
					ispr = false;
					currentPosition = position;
					popupAddComment(false, comments.get(position).id,
							comments.get(position).mid,
							comments.get(position).username, 0);
				}
			});

			adapter = new ReAdapter(comments.get(position).reply);
			viewH.ncReplys.setAdapter(adapter);

			// A row with replies gets 20 dp padding on the top and sides and 8 dp at the bottom. A
			// row with no replies gets no padding, so the empty list takes no space.
			if (comments.get(position).reply.size() > 0) {
				viewH.ncReplys.setPadding(
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 20),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 20),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 20),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 8));
			} else {
				viewH.ncReplys.setPadding(
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 0),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 0),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 0),
						ScreenUtils.dpToPxInt(LogBookCommentActivity.this, 0));
			}

			viewH.ncReplys
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int replyPosition, long id) {
							// Only the current user's own replies open the delete dialog.
							// Returning true consumes every long press, so it never also fires the
							// item click.
							if (comments.get(position).reply
									.get(replyPosition).mid.equals(SShareFileUtil
									.getInstance().getString("userid", ""))) {

								final CustomAlertDialog alertDialog = new CustomAlertDialog(
										LogBookCommentActivity.this,
										R.style.alert_dialog);
								alertDialog.show();
								alertDialog.setMessage("确定删除？");
								alertDialog.mTvMessage
										.setVisibility(View.GONE);
								alertDialog
										.setAlertDialogListener(
												"取消",
												"确定",

												new CustomAlertDialog.DialogInterface() {
													public void OnOkClickListener() {
														// The delete body names the reply by its ID and its
														// CID, under a PURVIEW made of the current user and
														// the book.
														currentPosition = position;
														String userid = SShareFileUtil
																.getInstance()
																.getString(
																		"userid",
																		"");
														String id = book
																.getID();
														String reid = comments
																.get(position).reply
																.get(replyPosition).id;
														String recid = comments
																.get(position).reply
																.get(replyPosition).cid;

														JSONObject root = new JSONObject();
														JSONObject purviewJSON = new JSONObject();
														JSONObject delJSON = new JSONObject();
														try {
															purviewJSON.put(
																	"mid",
																	userid);
															purviewJSON.put(
																	"did", id);
															root.put(
																	"PURVIEW",
																	purviewJSON);
															delJSON.put("ID",
																	reid);
															delJSON.put("CID",
																	recid);
															root.put(
																	"DELETE",
																	delJSON);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														OkHttpUtils
																.postString()
																.url("https://www.diary-service.example/comments/EditCommentReply.ashx")
																.content(root
																		.toString())
																.build()
																.execute(
																		new EditNoteCommentReplyCallback(
																				113));
														// The dialog closes right after posting, without
														// waiting for the answer.
														alertDialog.dismiss();
													}

													@Override
													public void OnCancelClickListener() {
														alertDialog.dismiss();

													}
												});

							}
							return true;
						}
					});

			viewH.ncReplys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int replyPosition, long id) {
					// A reply to a reply keeps the parent comment's id as CID and targets the mid
					// and name of the reply that was tapped.
					ispr = true;
					currentPosition = position;
					popupAddComment(false, comments.get(position).id,
							comments.get(position).reply.get(replyPosition).mid,
							comments.get(position).reply.get(replyPosition).mname,
							0);
				}
			});

			return convertView;
		}

		/**
		 * Sets isDelComment so the shared add/delete response patches the row at currentPosition
		 * instead of reloading. The body sends the comment ID and INCOMEID, plus ARGSTART "1" as a
		 * string and the page size.
		 */
		private void todel(NoteCommentBean.NoteComment item) {
			isDelComment = true;
			String commentid = item.id;
			String userid = SShareFileUtil.getInstance().getString("userid", "");
			String incomeid = noteS.wdid;
			String id = book.getID();
			JSONObject root = new JSONObject();
			JSONObject purviewJSON = new JSONObject();
			JSONObject delJSON = new JSONObject();
			try {
				purviewJSON.put("mid", userid);
				purviewJSON.put("did", id);
				root.put("PURVIEW", purviewJSON);
				delJSON.put("ID", commentid);
				delJSON.put("INCOMEID", incomeid);
				delJSON.put("ARGSTART", "1");
				delJSON.put("ARGLIMIT", arglimit);
				root.put("DELETE", delJSON);
				System.out.println(root.toString());
				OkHttpUtils.postString()
						.url("https://www.diary-service.example/comments/EditComments.ashx")
						.content(root.toString()).build()
						.execute(new EditNoteCommentCallback(FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACK));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		class ViewH {

			private TextView ncName;
			private RatingBar ncRb;
			private TextView ncContent;
			private TextView ncDate;

			private MyListView ncReplys;
			private TextView ncDel;
			private TextView ncReply;

		}
	}

	/**
	 * Draws each reply as "mname 回复 onname:content", with both names coloured, after URL-decoding
	 * the content.
	 */
	class ReAdapter extends BaseAdapter {
		private List<NoteCommentBean.CommentReply> replies = new ArrayList<NoteCommentBean.CommentReply>();

		/**
		 * Keeps the comment's own reply list by reference.
		 */
		public ReAdapter(List<NoteCommentBean.CommentReply> reply) {
			replies = reply;
		}

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHR viewHR = new ViewHR();
			if (convertView == null) {
				convertView = LayoutInflater.from(LogBookCommentActivity.this)
						.inflate(R.layout.item_note_reply, null);
				viewHR.ncR = (TextView) convertView.findViewById(R.id.nc_no_r);
				convertView.setTag(viewHR);
			}

			viewHR = (ViewHR) convertView.getTag();

			NoteCommentBean.CommentReply reply = replies.get(position);
			String mname = reply.mname;
			String onname = reply.onname;
			// A null content becomes "" before decoding. mname and onname are joined as they are.
			String content = StringUtils.nullStrToEmpty(reply.content);
			try {
				content = URLDecoder.decode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String rpString = mname + " 回复 " + onname + ":" + content;
			SpannableStringBuilder spannable = new SpannableStringBuilder(
					rpString);

			// 回复人和被回复人的名字着色
			int color = 0xFF173983;

			ForegroundColorSpan name2Color = new ForegroundColorSpan(color);
			// Each name needs its own span object, because setting the same span again on a
			// Spannable moves it. Example: for "ab 回复 cd:hi", the first span covers 0 to 2, and
			// since " 回复 " is 4 characters the second covers 6 to 8.
			spannable.setSpan(new ForegroundColorSpan(color), 0, mname
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(name2Color, (mname + " 回复 ").length(), (mname
					+ " 回复 " + onname).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHR.ncR.setText(spannable);

			return convertView;
		}

		class ViewHR {
			private TextView ncR;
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

	@Override
	public void updateView() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging so the response replaces the rows with page 1.
		isLoadMore = false;
		argstart = 1;
		getServerData(argstart, arglimit);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 回复评论
	 */

	private void goRe(final EditText cEditText, String returnId,
			String towho) {
		// ncText is the trimmed input after URL-encoding, so whitespace-only input arrives here as
		// empty and only the toast is shown.
		if (TextUtils.isEmpty(ncText)) {
			ToastUtils.showShortMessage("请输入回复内容",
					LogBookCommentActivity.this);
		} else {
			String userid = SShareFileUtil.getInstance().getString("userid", "");
			String id = book.getID();
			String content = ncText;
			String userid2 = SShareFileUtil.getInstance().getString("userid", "");

			JSONObject root = new JSONObject();
			JSONObject purviewJSON = new JSONObject();
			JSONObject editrJSON = new JSONObject();
			try {
				purviewJSON.put("mid", userid);
				purviewJSON.put("did", id);
				root.put("PURVIEW", purviewJSON);
				// CID ties the reply to its parent comment, and ONMID names the user being
				// answered. Both MID and the PURVIEW mid are the current user.
				editrJSON.put("MID", userid2);
				editrJSON.put("CID", returnId);
				editrJSON.put("CONTENT", content);
				editrJSON.put("ONMID", towho);
				root.put("ADD", editrJSON);
				OkHttpUtils.postString()
						.url("https://www.diary-service.example/comments/EditCommentReply.ashx")
						.content(root.toString()).build()
						.execute(new EditNoteCommentReplyCallback(FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACKR));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends exactly the same request as goRe. popupAddComment picks it when ispr is set, and towho
	 * is then the mid of the reply being answered.
	 */
	private void goRepRep(final EditText cEditText, String returnId,
			String towho) {
		if (TextUtils.isEmpty(ncText)) {
			ToastUtils.showShortMessage("请输入回复内容",
					LogBookCommentActivity.this);
		} else {
			String userid = SShareFileUtil.getInstance().getString("userid", "");
			String id = book.getID();
			String content = ncText;
			String userid2 = SShareFileUtil.getInstance().getString("userid", "");

			JSONObject root = new JSONObject();
			JSONObject purviewJSON = new JSONObject();
			JSONObject editrJSON = new JSONObject();
			try {
				purviewJSON.put("mid", userid);
				purviewJSON.put("did", id);
				root.put("PURVIEW", purviewJSON);
				editrJSON.put("MID", userid2);
				editrJSON.put("CID", returnId);
				editrJSON.put("CONTENT", content);
				editrJSON.put("ONMID", towho);
				root.put("ADD", editrJSON);
				OkHttpUtils.postString()
						.url("https://www.diary-service.example/comments/EditCommentReply.ashx")
						.content(root.toString()).build()
						.execute(new EditNoteCommentReplyCallback(FinanceConstant.TYPE_ADDNOTECOMMENTCALLBACKR));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 延迟弹出软键盘
	 */
	private void openKeyboard(final Handler mHandler, final int time) {
		// After the delay, toggleSoftInput flips the keyboard's state, so it opens only if it was
		// hidden at that moment.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, time);
	}

	/**
	 * 弹出评论和回复布局
	 * 
	 * @param isRating
	 * @param returnId
	 * @param towho
	 * @param username
	 */
	@SuppressWarnings("deprecation")
	public void popupAddComment(final boolean isRating, final String returnId,
			final String towho, String username, int position) {
		// A new popup is built on every call. returnId and towho are captured by the send handler,
		// and position is not read.
		final PopupWindow pop = new PopupWindow(LogBookCommentActivity.this);
		View view = getLayoutInflater().inflate(R.layout.popup_add_comment,
				null);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The colour 0x000000 has zero alpha, so the background is fully transparent. Giving
		// PopupWindow a background drawable is what lets outside touches dismiss it on older
		// platforms.
		pop.setBackgroundDrawable(new ColorDrawable(0x000000));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final RatingBar ratingBar = (RatingBar) view
				.findViewById(R.id.rbCommentRating);
		final EditText cEditText = (EditText) view
				.findViewById(R.id.etCommentContent);

		final TextView btnComment = (TextView) view
				.findViewById(R.id.btnComment);
		// Swaps the button's background between bg_lan and bg_hui depending on whether the trimmed
		// text is non-empty. The button stays clickable either way.
		cEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (cEditText.getText().toString().trim().length() > 0) {
					btnComment.setBackgroundResource(R.drawable.bg_lan);
				} else {
					btnComment.setBackgroundResource(R.drawable.bg_hui);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		pop.setContentView(view);
		// Shown at the bottom of parent, with the rating bar visible only for a new comment.
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		if (isRating) {
			ratingBar.setVisibility(View.VISIBLE);
			cEditText.setHint("评论：");
		} else {
			ratingBar.setVisibility(View.GONE);
			cEditText.setHint("回复：" + username);
		}

		btnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed and then URL-encoded with UTF-8. Example: "a b" becomes
				// "a+b". The display code reverses this with URLDecoder.
				ncText = cEditText.getText().toString().trim();
				try {
					ncText = URLEncoder.encode(ncText, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				// Only an empty new comment keeps the popup open. For replies the empty check
				// happens in goRe or goRepRep, so the popup closes even when nothing is sent.
				if (isRating) {

					if (TextUtils.isEmpty(ncText)) {
						ToastUtils.showShortMessage("请输入评论信息",
								LogBookCommentActivity.this);
						return;
					}
					toSoSo(cEditText, ratingBar);
				} else {
					if (ispr) {
						goRepRep(cEditText, returnId, towho);
					} else {
						goRe(cEditText, returnId, towho);
					}
				}
				pop.dismiss();
			}

		});
		// 延迟弹出软键盘
		openKeyboard(new Handler(), 200);
	}

}
