/*
 * Shows the notes that belong to one account book and lets the user open, add or delete them. The
 * book passed in the intent decides the mode: when its sync flag is "0" the notes are read from
 * the local database, and otherwise they are fetched page by page from the server. Server replies
 * arrive in requestDataOk, which fills notesForServer and hands it to the adapter. A swipe menu
 * deletes a note, either directly in the database or through a server request that then reloads
 * page one. The adapter reads the same flag to decide which of its two lists backs each row.
 */
package com.brameto.Android2020.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListview;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.DensityUtil;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.StringUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.NotesBean;
import com.brameto.Android2020.bean.UpdateNoteBean;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.LogBook;
import com.brameto.Android2020.dao.LogBookDao;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.NotesCallback;
import com.brameto.Android2020.zhy.callback.UpdateNoteCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its setup through BaseActivity callbacks: initView creates the views and the adapter,
 * initData reads the book, and updateView loads data for the chosen mode.
 */
public class AddLogBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {
    private static final String CheckBox = null;
    private TextView goBack;
    private PullToRefreshSwipeMenuListview noteLv;
    private TextView nnew;
    private MyAdapter nadapter;
    private AccountBook book;
    private RelativeLayout datanull;
    /**
     * Accumulates server notes across pages; the adapter keeps this same list object, so clearing
     * it here also empties what the adapter shows.
     */
    private List<NotesBean.Data> notesForServer = new ArrayList<>();
    /**
     * Local notes for the current book, reloaded from the database on each query rather than
     * edited in place.
     */
    private List<LogBook> notesForHere = new ArrayList<>();
    //服务器数据总个数
    private int dataCount = 0;
    //页码
    private int start = 1;
    //是加载更多还是刷新
    private boolean isLoadMore = false;
    //本地还是服务器
    private boolean isLocal = false;
    //每页条数
    private int limit = 10;
    /**
     * No method shown reads or writes this list.
     */
    private List<NotesBean.Data> Sdatas = new ArrayList<>();


    /**
     * The new-note button passes the current book to LogBookActivity so the note it creates is
     * tied to that book.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n_goback:
                finish();
                break;
            case R.id.n_new:
                Intent intent = new Intent(AddLogBookActivity.this, LogBookActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles both the note-list reply and the delete reply; each is told apart by the request
     * type the callback was built with.
     */
    @Override
    public void requestDataOk(HttpResponseEvent event, Object response) {
        if (event.requestType == FinanceConstant.TYPE_NOTESCALLBACK) {
            noteLv.onRefreshComplete();
            NotesBean notesBean = (NotesBean) response;
            if (notesBean.status == 1) {
                // A pid of "1" in the reply hides the add button for the rest of this screen's
                // life, since nothing shown makes it visible again.
                if (notesBean.pid.equals("1")) {
                    nnew.setVisibility(View.INVISIBLE);
                }
                // Keeps the server's total so the scroll listener can tell whether more pages are
                // left.
                dataCount = notesBean.datacount;
                if (notesBean.datacount != 0) {
                    datanull.setVisibility(View.GONE);
                    noteLv.setVisibility(View.VISIBLE);
                } else {
                    datanull.setVisibility(View.VISIBLE);
                    noteLv.setVisibility(View.GONE);
                }
                // A refresh replaces the list and a load-more appends to it, so page 2 adds rows
                // 11 to 20 below the first 10 when the limit is 10.
                if (!isLoadMore) {
                    notesForServer.clear();
                }
                notesForServer.addAll(notesBean.data);
                // The adapter gets the same list reference each time, so setting it again only
                // matters the first time.
                nadapter.setAdapterData(notesForServer);
                // Only a refresh scrolls back to the top; after a load-more the user stays where
                // they were scrolling.
                if (!isLoadMore) {
                    noteLv.getRefreshableView().smoothScrollToPosition(0);
                }
                nadapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMessage(notesBean.retmsg);
            }
        } else if (event.requestType == FinanceConstant.TYPE_UPDATENOTECALLBACKS) {
            UpdateNoteBean updateNoteBean = (UpdateNoteBean) response;
            if (updateNoteBean.status == 1) {
                ToastUtil.showMessage(updateNoteBean.retmsg);
                // After a successful delete, paging restarts from page one because positions after
                // the removed note have shifted.
                notesForServer.clear();
                isLoadMore = false;
                start = 1;
                getServerData(start, limit);
            } else {
                ToastUtil.showMessage(updateNoteBean.retmsg);
            }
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

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_note);
    }

    /**
     * Requires a "book" extra and the adapter created in initView; the sync flag given to the
     * adapter picks which list it reads.
     */
    @Override
    public void initData() {
        book = (AccountBook) getIntent().getExtras().get("book");
        nadapter.setIsLocal(book.getISSYNCHRONIZE());
    }

    /**
     * Runs the same book-ID query that updateView and the local delete path repeat, without
     * passing the result to the adapter.
     */
    public void getHereData() {
        notesForHere.clear();
        notesForHere.addAll(logBookDatabaseManager.getQueryBuilder().where(LogBookDao.Properties.DID.eq(book.getID())).list());
    }

    /**
     * Builds the request body from the stored user ID, the book ID and the 1-based page number and
     * size, so start 3 with limit 10 asks for the third block of ten notes.
     */
    public void getServerData(int start, int limit) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            json.put("discoveredid", book.getID());
            json.put("argstart", start);
            json.put("arglimit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply goes to requestDataOk through NotesCallback, tagged as a note-list reply.
        OkHttpUtils.postString()
                .url("https://www.notes-server.example/workdiary/workdiarylist.ashx")
                .content(json.toString())
                .build()
                .execute(new NotesCallback(FinanceConstant.TYPE_NOTESCALLBACK));
    }

    @Override
    public void initView() {
        goBack = (TextView) findViewById(R.id.n_goback);
        noteLv = (PullToRefreshSwipeMenuListview) findViewById(R.id.n_lv);
        nnew = (TextView) findViewById(R.id.n_new);
        datanull = (RelativeLayout) findViewById(R.id.datanull);
        nnew.setOnClickListener(this);
        goBack.setOnClickListener(this);
        noteLv.setOnItemClickListener(this);
        // Only pull-down refresh is enabled, so more pages come from the scroll listener below and
        // never from a pull-up.
        noteLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noteLv.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.xlistview_header_hint_normal));
        noteLv.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.xlistview_header_hint_loading));
        noteLv.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.xlistview_header_hint_ready));

        noteLv.setOnRefreshListener(this);
        nadapter = new MyAdapter(this);
        noteLv.setAdapter(nadapter);
        // Every row gets a single red delete item, which is why the click handler only handles
        // menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(AddLogBookActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x0C)));
                deleteItem.setWidth(DensityUtil.dip2px(AddLogBookActivity.this, 80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };
        noteLv.getRefreshableView().setMenuCreator(creator);
        noteLv.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last row on screen; in local mode
                // notesForServer stays empty and dataCount stays 0, so no request is sent.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    //加载更多
                    isLoadMore = true;
                    // With dataCount 25 and a limit of 10, loading stops after page 3, when 30
                    // rows would have been asked for but 25 are held.
                    if (notesForServer.size() < dataCount) {
                        start ++;
                        getServerData(start, limit);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        noteLv.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        if (book.getISSYNCHRONIZE().equals("0")) {
                            // In local mode the adapter's rows are LogBook objects, so this cast
                            // matches the list getItem reads from.
                            final LogBook bookH = (LogBook) nadapter.getItem(position);
                            final CustomAlertDialog alertDialog = new CustomAlertDialog(AddLogBookActivity.this, R.style.alert_dialog);
                            alertDialog.show();
                            alertDialog.setMessage("确定删除？");
                            alertDialog.mTvMessage.setVisibility(View.GONE);
                            alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    // Deletes from the database, then re-queries so the adapter's
                                    // list matches what is stored.
                                    logBookDatabaseManager.delete(bookH);
                                    notesForHere.clear();
                                    notesForHere.addAll(logBookDatabaseManager.getQueryBuilder().where(LogBookDao.Properties.DID.eq(book.getID())).list());
                                    nadapter.setAdapterDataHere(notesForHere);
                                    nadapter.notifyDataSetChanged();
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void OnCancelClickListener() {
                                }
                            });
                        } else {
                            final NotesBean.Data data = (NotesBean.Data) nadapter.getItem(position);
                            // Only the note's creator, compared with the stored user ID, may
                            // delete a server note; anyone else gets a toast and no dialog.
                            if (!data.wdcreatby.equals(SShareFileUtil.getInstance().getString("userid", ""))) {
                                ToastUtils.showShortMessage("您暂时没有该日志删除权限!", AddLogBookActivity.this);
                                return;
                            }
                            final CustomAlertDialog alertDialog = new CustomAlertDialog(AddLogBookActivity.this, R.style.alert_dialog);
                            alertDialog.show();
                            alertDialog.setMessage("确定删除？");
                            alertDialog.mTvMessage.setVisibility(View.GONE);
                            alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    // The list is not changed here; it reloads only when the
                                    // server reports success in requestDataOk.
                                    deleteNote(data);
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void OnCancelClickListener() {
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends isdel 1 for the note's wdid, with page-one paging values, to the same server that
     * serves the list.
     */
    private void deleteNote(NotesBean.Data data) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            json.put("discoveredid", book.getID());
            json.put("wdid", data.wdid);
            json.put("isdel", 1);
            json.put("argstart", 1);
            json.put("arglimit", limit);

            OkHttpUtils.postString().url("https://www.notes-server.example/workdiary/operateworkdiary.ashx")
                    .content(json.toString())
                    .build()
                    .execute(new UpdateNoteCallback(FinanceConstant.TYPE_UPDATENOTECALLBACKS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the data source from the book's sync flag each time it runs, so the same screen works
     * for local and server books.
     */
    @Override
    public void updateView() {
        if (book.getISSYNCHRONIZE().equals("0")) {
            isLocal = true;
            // Pull-to-refresh is switched off in local mode because there is nothing on the server
            // to refresh.
            noteLv.setMode(PullToRefreshBase.Mode.DISABLED);
            notesForHere.clear();
            notesForHere.addAll(logBookDatabaseManager.getQueryBuilder().where(LogBookDao.Properties.DID.eq(book.getID())).list());
            if (notesForHere.size() != 0) {
                datanull.setVisibility(View.GONE);
                noteLv.setVisibility(View.VISIBLE);
            } else {
                datanull.setVisibility(View.VISIBLE);
                noteLv.setVisibility(View.GONE);
            }
            nadapter.setAdapterDataHere(notesForHere);
            nadapter.notifyDataSetChanged();
        } else {
            isLocal = false;
            noteLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Starts over from page one, so after the first reply the list holds at most limit
            // notes.
            notesForServer.clear();
            isLoadMore = false;
            start = 1;
            getServerData(start, limit);
        }
    }

    /**
     * Holds two lists and serves rows from one of them, chosen by the sync flag string set through
     * setIsLocal; any value other than "0" selects the server list.
     */
    private class MyAdapter extends BaseAdapter {

        private String isS;
        private Context context;
        private List<NotesBean.Data> notes = new ArrayList<>();
        private List<LogBook> notesForHere = new ArrayList<>();
        /**
         * The holder is kept in a field and overwritten for each row, so it only holds the row
         * currently being bound.
         */
        ViewH viewH = null;
        LogBook noteH;
        NotesBean.Data noteS;

        public MyAdapter(Context context) {
            this.context = context;
        }

        public void setIsLocal(String isS) {
            this.isS = isS;
        }

        public void setAdapterDataHere(List<LogBook> notes) {
            this.notesForHere = notes;
        }

        public void setAdapterData(List<NotesBean.Data> notes) {
            this.notes = notes;
        }

        @Override
        public int getCount() {
            // Count and item lookups use the same flag test as getView, so positions always index
            // the list being drawn.
            if ("0".equals(isS)) {
                return notesForHere.size();
            } else {
                return notes.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if ("0".equals(isS)) {
                return notesForHere.get(position);
            } else {
                return notes.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given, and stores the holder in the tag
            // so recycled rows skip findViewById.
            if (convertView == null) {
                viewH = new ViewH();
                convertView = LayoutInflater.from(AddLogBookActivity.this).inflate(R.layout.item_note, null);
                viewH.niTitle = (TextView) convertView.findViewById(R.id.ni_title);
                viewH.niDate = (TextView) convertView.findViewById(R.id.ni_date);
                viewH.niName = (TextView) convertView.findViewById(R.id.ni_name);
                viewH.niRat = (RatingBar) convertView.findViewById(R.id.ni_ratingbar);
                convertView.setTag(viewH);
            }
            viewH = (ViewH) convertView.getTag();
            String title;
            if ("0".equals(isS)) {
                noteH = notesForHere.get(position);
                title = noteH.getTITLE();
                try {
                    title = StringUtils.nullStrToEmpty(title);
                    // The title is URL-decoded as UTF-8, then any '+' left after decoding is shown
                    // as the text "%20"; a null title becomes empty before decoding.
                    title = URLDecoder.decode(title, "utf-8");
                    title = title.replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Local notes have no score, so the rating bar is hidden and the stored nickname
                // stands in for the author.
                viewH.niRat.setVisibility(View.GONE);
                viewH.niTitle.setText(title);
                viewH.niDate.setText(noteH.getCREATEDATE());
                viewH.niName.setText(SShareFileUtil.getInstance().getString("nickname", ""));
            } else {
                noteS = notes.get(position);
                title = noteS.title;
                try {
                    title = StringUtils.nullStrToEmpty(title);
                    title = URLDecoder.decode(title, "utf-8");
                    title = title.replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                viewH.niTitle.setText(title);
                viewH.niDate.setText(noteS.strdate);
                viewH.niName.setText(noteS.wdcreatename);
                // The rating bar is not made visible again in this branch, so it stays as the
                // layout sets it.
                viewH.niRat.setProgress(noteS.comscore);
            }
            return convertView;
        }

        class ViewH {
            public TextView niTitle;
            public TextView niName;
            public TextView niDate;
            public RatingBar niRat;
        }
    }

    /**
     * Because getItemId returns the position, casting the id gives the same index as position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AddLogBookActivity.this, LogBookCommentActivity.class);
        if (book.getISSYNCHRONIZE().equals("0")) {
            // Local notes go out under the "note" key and server notes under "noteS", so the
            // comment screen can tell the two types apart.
            intent.putExtra("note", (LogBook) nadapter.getItem((int) id));
            intent.putExtra("book", book);
        } else {
            intent.putExtra("noteS", (NotesBean.Data) nadapter.getItem((int) id));
            intent.putExtra("book", book);
        }
        startActivity(intent);
    }

    /**
     * Pull-down resets paging to page one and clears the load-more flag, so the reply replaces the
     * list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        isLoadMore = false;
        start = 1;
        getServerData(start, limit);
    }

    /**
     * Never called while the mode allows only pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

    }
}
