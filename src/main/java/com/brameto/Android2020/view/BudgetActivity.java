/*
 * Runs the main budget screen: a left sliding menu lists account books, and the content area shows
 * the selected book's name, income, spending and budget balance above a notice list that scrolls
 * by itself. Books come from two sources. Rows created in the local database carry ISSYNCHRONIZE
 * "0" and their figures are summed locally; books built from the server list carry "1" and their
 * figures come from a detail request. Every network call posts a JSON body through OkHttpUtils
 * with a callback tagged by a request type, and every reply lands in requestDataOk, which branches
 * on that type and updates shared fields such as book, booksList, budgetBean and currentPosition.
 * Paid actions first go through getjudInfo; its reply either opens a purchase dialog or carries on
 * with the action stored in TYPE, such as syncing a local book or opening rights management. The
 * screen also checks for a newer version at most once per day and can download, signer-check and
 * install it.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.FinanceApplication;
import com.brameto.Android2020.GUtil.AndroidUtil;
import com.brameto.Android2020.GUtil.FileUtils;
import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.TXStringUtils;
import com.brameto.Android2020.GUtil.TimeUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.NoticeListAdapter;
import com.brameto.Android2020.bean.AccountBookBean;
import com.brameto.Android2020.bean.AddRightsBean;
import com.brameto.Android2020.bean.BudgetBean;
import com.brameto.Android2020.bean.DeleteBookBean;
import com.brameto.Android2020.bean.JutPayBean;
import com.brameto.Android2020.bean.SFPPagerDataBean;
import com.brameto.Android2020.bean.SynchronizeBean;
import com.brameto.Android2020.bean.TestHttpBean;
import com.brameto.Android2020.bean.UpdateBooknameBean;
import com.brameto.Android2020.bean.VersionInfoBean;
import com.brameto.Android2020.bean.VxOrderInfoBean;
import com.brameto.Android2020.custom.BlankGridView;
import com.brameto.Android2020.custom.CustomAlertDialog;
import com.brameto.Android2020.custom.PopupCalculator2;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.LogBookDao;
import com.brameto.Android2020.dao.Turnover;
import com.brameto.Android2020.dao.TurnoverDao;
import com.brameto.Android2020.database.TurnoverDatabaseManager;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.AccountbookCallback;
import com.brameto.Android2020.zhy.callback.AccountbookDetailCallback;
import com.brameto.Android2020.zhy.callback.AddRightsCallbick;
import com.brameto.Android2020.zhy.callback.DeleteBookCallback;
import com.brameto.Android2020.zhy.callback.JutPayCallback;
import com.brameto.Android2020.zhy.callback.SFPPagerCallback;
import com.brameto.Android2020.zhy.callback.SynchronizeCallback;
import com.brameto.Android2020.zhy.callback.TestHttpCallback;
import com.brameto.Android2020.zhy.callback.UpdateBooknameCallback;
import com.brameto.Android2020.zhy.callback.VersionInfoCallback;
import com.brameto.Android2020.zhy.callback.VxpayOrderCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.mireno.app.view.slidemenu.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;

public class BudgetActivity extends BaseActivity {

    /**
     * Tapping this image toggles the sliding menu, the same as tvZmlist.
     */
    private ImageView tvBooks;
    // 从左侧滑出的菜单
    private SlidingMenu menu;

    private ImageView imgSetting;
    private TextView tvBookName;
    private TextView tvBookNameOnImg;
    private RelativeLayout rlSyncBook;
    private RelativeLayout rlAddBook;
    private ToggleButton imgEditBook;
    private BlankGridView gvBookList;
    private RelativeLayout rlHead;
    private TextView tvCurrentBookName;
    private TextView tvBudgetBalance;
    private LinearLayout tvTurnover;
    private TextView tvUserCenter;
    private TextView tvMonthIncome;
    private TextView tvMonthSpending;
    private LinearLayout tvAddTurnover;
    private LinearLayout tvLogBook;
    private LinearLayout llNotice;
    private ListView lvNotice;

    private PopupCalculator2 popupCalculator;
    /**
     * The currently selected book, always assigned from selectBook(); it is null only when
     * booksList is empty. Many reply handlers dereference it without a check, so it must be set
     * before they run.
     */
    private AccountBook book;
    /**
     * Grid adapter of the menu; setAccountBooks hands it the same list object as booksList, so
     * both always see the same entries.
     */
    private AccountBookAdapter accountBookAdapter;
    private NoticeListAdapter noticeListAdapter;
    /**
     * Rebuilt on every list load: local database rows in reversed load order first, then server
     * books appended after them.
     */
    private List<AccountBook> booksList = new ArrayList<>();
    /**
     * Latest detail reply for a server book. Click handlers read its pid and disctype to decide
     * permissions, so it is null until the first TYPE_ACCOUNTBOOK_DETAIL reply arrives.
     */
    private BudgetBean budgetBean;
    private SFPPagerDataBean pagerDataBean;
    /**
     * New name held between sending a rename request and handling its reply, which writes it into
     * booksList.
     */
    private String discoveredname;
    private View rootView;
    /**
     * Installed version code, compared with the server's vercode in the version reply.
     */
    private int versionCodeNow;
    /**
     * Kept after the version reply because downLoad later reads apkurl from it.
     */
    private VersionInfoBean versionInfoBean;
    private IWXAPI msgApi;
    private AccountBookBean bookBean;
    /**
     * 更新预算
     */
    private String yusuan;
    /**
     * 今天是否已显示过更新提示
     */
    private boolean isDayShowUpdata = false;
    /**
     * 当前操作的账本位置
     */
    private int currentPosition = 0;
    /**
     * 公告数组
     */
    private ArrayList<String> notices = new ArrayList<String>();
    /**
     * Second copy of the notice names; when the scroll reaches the last row, notices is refilled
     * from this list.
     */
    private ArrayList<String> notices1 = new ArrayList<String>();
    /**
     * Notice ids, kept in the same order as the names in notices and handed to the adapter
     * together with them.
     */
    private ArrayList<String> notice = new ArrayList<String>();
    /**
     * Message sent through the handler when the menu closes; handleMessage reacts by leaving edit
     * mode.
     */
    private static final int SWITCH_LEFTPAGE = 1000;
    /**
     * 跑马灯
     */

    private int index = 0;
    private TimerTask task;
    private Timer timer;
    /**
     * TYPE records which action waits on the paid check (1 rights for the current book, 2 sync the
     * current book, 3 rights for a grid cell); POTION is the grid position used by TYPE 3.
     */
    private int TYPE = 0, POTION = 0;
    private JutPayBean jutPayBean;
    private VxOrderInfoBean vxOrderInfoBean;
    /**
     * Unit price string from the paid-check reply; the purchase dialog multiplies it by the typed
     * count, and postVxPay sends it as the amount.
     */
    private String Dprice;
    private RelativeLayout gedianji;
	private TextView tv_chose;
	private LinearLayout tvZmlist;
    /**
     * 公告
     */
    private TimerTask timerTask;
    /**
     * Timer that drives the notice scroll together with timerTask; start, stop and restart create
     * and cancel both.
     */
    private Timer autoUpdate;
    // 公告列表是否被按住
    private boolean isPress = false;
    /**
     * isStop is flipped by stop() and cleared by start(); isGOing becomes true once the timer is
     * scheduled and makes later start() calls return early.
     */
    private boolean isStop = false;
    private boolean isGOing = false;
    private boolean isLocal = false;
    /**
     * Count typed in the purchase dialog, refreshed on each text change and sent as cnum.
     */
    private int Num = 0;
    private HighLight mHightLight;
    private HighLight mHightLight1;
    /**
     * Used as both delay and period for the notice timer, so a 3-pixel scroll step is posted
     * roughly every millisecond.
     */
    private static final long INTERVAL = 1L;
    
    /**
     * Hides the soft keyboard for v's window, and only when the input method manager reports
     * itself active.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
    /**
     * Push client id read in initView and sent with every budget detail request.
     */
    String Clientid;

    /**
     * Book id sent by GetBudget; the saved "bid" preference wins over the current book's id when
     * it is non-empty.
     */
    String discoveredid;

    /**
     * 是否支付
     */
    public void getjudInfo(int type, int postion) {
        TYPE = type;
        POTION = postion;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("USERID", SShareFileUtil.getInstance().getString("userid", ""));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/InvestmentNewApi/Isf.ashx").content(json)
            .build()
            .execute(new JutPayCallback(FinanceConstant.TYPE_BUDGETJUT));

    }

    /**
     * 微信支付
     */
    public void postVxPay() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("amount", Double.valueOf(Dprice));
            jsonObject.put("cnum", Num);
            jsonObject.put("device", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/InvestmentNewApi/AddOrder.ashx").content(json)

            .build()
            .execute(new VxpayOrderCallback(FinanceConstant.TYPE_VXPAY));

    }

    /**
     * Asks the server for one book's name, totals and budget. When the "bid" preference is empty,
     * book must already be non-null, because its id is used instead.
     */
    private void GetBudget() {
        JSONObject jsonObject = new JSONObject();
        if (SShareFileUtil.getInstance().getString("bid", "").isEmpty()) {
            discoveredid = book.getID();
        }
		else {
			discoveredid = SShareFileUtil.getInstance().getString("bid", "");
		}
        try {
            jsonObject.put("userid",SShareFileUtil.getInstance().getString("userid",""));
            jsonObject.put("discoveredid",discoveredid );
            jsonObject.put("clientid",Clientid );
            jsonObject.put("devicetype", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/accountbook/discovereddetail.ashx").content(json)

            .build()
            .execute(new AccountbookDetailCallback(FinanceConstant.TYPE_ACCOUNTBOOK_DETAIL));
    }

    /**
     * Only SWITCH_LEFTPAGE has an action; every message is reported as handled by returning true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SWITCH_LEFTPAGE:
                changeEditStatus(false);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all branches; each branch sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.gedianji:
                intent.setClass(this, PersonalCenterActivity.class);
                startActivity(intent);
                break;
            // 显示菜单
            case R.id.tvBooks:
                menu.toggle();
                break;
            // 点击公告
            case R.id.llNotice:
                intent.setClass(this, PersonalCenterActivity.class);
                startActivity(intent);
                break;
            // 点击设置
            case R.id.imgSetting:
                intent.setClass(this, PersonalCenterActivity.class);
                startActivity(intent);
                break;
            // 添加新增账本
            case R.id.rlAddBook:
                displayDialog();
                break;
            // 同步本地到服务
            case R.id.rlSyncBook:
                // Without a selected book there is nothing to sync, so the tap is ignored.
                if (book == null) {
                    return;
                }
                if (mNetWork) {
                    // Server books ("1") only get a message that there is nothing to sync; local
                    // books go through the paid check with TYPE 2, and the confirmation follows in
                    // the reply.
                    if (book.getISSYNCHRONIZE().equals("1")) {
                        ToastUtil.showMessage("没有可同步的数据！");
                    }
                    else {
                        getjudInfo(2, POTION);
                    }
                }
                else {
                    ToastUtil.showMessage("没有网络");
                }
                break;
            // 切换编辑状态
            case R.id.imgEditBook:
                if (imgEditBook.isChecked()) {
                    changeEditStatus(true);
                }
                else {
                    changeEditStatus(false);
                }
                break;
            // 添加交易记录
            case R.id.tvAddTurnover:

                if (book == null) {
                    return;
                }

                // Local books may always get new entries; for server books the last detail reply
                // must have pid "0", otherwise a no-permission toast shows.
                if (book.getISSYNCHRONIZE().equals("0")) {
                    intent.setClass(BudgetActivity.this, AddTurnoverActivity.class);
                    intent.putExtra("book", book);
                    startActivity(intent);
                }
                else {
                    if (budgetBean.data.pid.equals("0")) {
                        intent.setClass(BudgetActivity.this, AddTurnoverActivity.class);
                        intent.putExtra("book", book);
                        startActivity(intent);
                    }
                    else {
                        ToastUtil.showMessage("您尚未拥有此权限");
                    }
                }
                break;
            // 添加工作日记
            case R.id.tvLogBook:
                if (book == null) {
                    return;
                }
                intent.setClass(BudgetActivity.this, AddLogBookActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
                break;
            // 进入投资页面
            case R.id.textView27:
                if (!NetWorkUtils.isNetworkConnected(BudgetActivity.this)) {
                    Toast.makeText(BudgetActivity.this, "当前网络不佳，请稍后再试！", Toast.LENGTH_LONG).show();
                    return;
                }
			// When the "ischecked" preference is on, the gesture check screen opens first unless
			// the "one" preference is also set; otherwise investment opens directly.
			if(SShareFileUtil.getInstance().getBoolean("ischecked", false)){
				if(SShareFileUtil.getInstance().getBoolean("one", false)){
					intent.setClass(BudgetActivity.this, InvestmentActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(BudgetActivity.this, GestureVerifyActivity.class);
					startActivity(intent);
				}
			}else{
				intent.setClass(BudgetActivity.this, InvestmentActivity.class);
				startActivity(intent);
			}
                break;
            // 设置预算
            case R.id.tvBudgetBalance:

                if (book == null) {
                    return;
                }
                // Local books open the budget calculator directly; server books need disctype 0 in
                // the last detail reply.
                if (book.getISSYNCHRONIZE().equals("0")) {
                    showDialog();
                }
                else {
                    if (budgetBean.data.disctype == 0) {
                        showDialog();
                    }
                    else {
                        ToastUtil.showMessage("您尚未拥有此权限");
                    }
                }

                break;
            // 查看账本报表
            case R.id.tvTurnover:
                if (book == null) {
                    return;
                }
                intent.setClass(this, TurnoverActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
                break;

            // 显示菜单
            case R.id.tvZmlist:
                menu.toggle();
                break;
            // 权限管理
			case R.id.tv_chose:
                if (book == null) {
                    return;
                }
                // Local books need the paid check with TYPE 1, which may sync the book before
                // rights are set. Server books open rights management when disctype is 0.
                if (NetWorkUtils.isNetworkConnected(BudgetActivity.this)) {
                    if (book.getISSYNCHRONIZE().equals("0")) {
                        getjudInfo(1, POTION);
                    }

                    else {
                        if (budgetBean.data.disctype == 0) {
                            intent.setClass(BudgetActivity.this, RightsManagementActivity.class);
                            intent.putExtra("book", book);
                            startActivity(intent);
                        }
                        else {
                            ToastUtil.showMessage("您尚未拥有此权限");
                        }

                    }
                }
                else {
                    ToastUtil.showMessage("没有网络");
                }

                break;
            default:
                break;
        }

    }

    /**
     * 回调
     */
    @Override
    public void requestDataError(HttpResponseEvent event, String errorMsg) {

        // Errors get no handling beyond the base activity's.
        super.requestDataError(event, errorMsg);

    }

    /**
     * Central reply dispatcher: a chain of independent ifs on requestType, so exactly the branch
     * matching the callback's tag runs. Casts rely on each callback producing the bean type its
     * tag implies.
     */
    @Override
    public void requestDataOk(HttpResponseEvent event, Object object) {
        if (event.requestType == FinanceConstant.TYPE_BUDGETJUT) {
            jutPayBean = (JutPayBean) object;
            // status 1 is success. isf 1 stores the price and opens the purchase dialog; isf 0
            // continues with the action chosen by TYPE.
            if (jutPayBean.status == 1) {
                if (jutPayBean.isf == 1) {
                    Dprice = jutPayBean.price;
                    dilogshow();
                }
                else if (jutPayBean.isf == 0) {
                   
                    // TYPE 1 on a local book asks for confirmation and syncs it; rights management
                    // opens later from the sync reply. On a server book it opens rights directly
                    // when disctype is 0.
                    if (TYPE == 1) {
                        if (book.getISSYNCHRONIZE().equals("0")) {
                            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
                            alertDialog.show();
                            alertDialog.setMessage("你确定多人管理该账本吗？");
                            alertDialog.mTvMessage.setVisibility(View.GONE);
                            alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {
                                @Override
                                public void OnOkClickListener() {
                                    SyncDatabase(book);
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void OnCancelClickListener() {

                                }
                            });

                        }
                        else {
                            if (budgetBean.data.disctype == 0) {
                                Intent intent = new Intent();
                                intent.setClass(BudgetActivity.this, RightsManagementActivity.class);
                                intent.putExtra("book", book);
                                startActivity(intent);
                            }
                            else {
                                ToastUtil.showMessage("您尚未拥有此权限");
                            }

                        }

                    }
                    else if (TYPE == 2) {
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
                        alertDialog.show();
                        alertDialog.setMessage("是否确定同步此账本？");
                        alertDialog.mTvMessage.setVisibility(View.GONE);
                        alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {
                            @Override
                            public void OnOkClickListener() {
                                SyncDatabase(book);
                                alertDialog.dismiss();
                            }

                            @Override
                            public void OnCancelClickListener() {

                            }
                        });
                    }
                    else if (TYPE == 3) {
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
                        alertDialog.show();
                        alertDialog.setMessage("你确定多人管理该账本吗？");
                        alertDialog.mTvMessage.setVisibility(View.GONE);
                        alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {
                            @Override
                            public void OnOkClickListener() {
                                accountBookAdapter.setSelectItem(booksList.get(POTION).getID());
                                AccountBook book = selectBook();
                                SyncDatabase(book);
                                Intent intent = new Intent();
                                intent.putExtra("book", book);
                                intent.setClass(BudgetActivity.this, RightsManagementActivity.class);
                                startActivity(intent);
                                alertDialog.dismiss();
                            }

                            @Override
                            public void OnCancelClickListener() {
                            }
                        });
                    }

                }
            }
        }
        // Only typestate 2 starts the payment; the prepay id is saved to preferences at the same
        // time. Any non-1 status shows the server's message.
        if (event.requestType == FinanceConstant.TYPE_VXPAY) {
           
            vxOrderInfoBean = (VxOrderInfoBean) object;
            if (vxOrderInfoBean.status == 1) {
                if (vxOrderInfoBean.typestate == 2) {
                    wxPay(vxOrderInfoBean);
                    SShareFileUtil.getInstance().putString("prepayid", vxOrderInfoBean.prepayids);
                }
            }
            else {
                ToastUtil.showMessage(vxOrderInfoBean.retmsg);
            }
        }

        if (event.requestType == FinanceConstant.TYPE_VERSION_INFO) {
            versionInfoBean = (VersionInfoBean) object;
            if (versionInfoBean.status == 1) {
                // The update prompt shows only when the server's vercode is higher, the saved
                // "updata_day" differs from today's day of year, and it has not yet shown in this
                // session. Example: saved 45 and today 45 gives no prompt; on day 46 it shows and
                // 46 is saved.
                if (versionCodeNow < versionInfoBean.vercode) {
                    if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != SShareFileUtil.getInstance().getInt("updata_day", 0) && !isDayShowUpdata) {
                        showDialogUpdata();
                    }
                }
            }
            else {
                ToastUtil.showMessage(versionInfoBean.retmsg);
            }

        }

        if (event.requestType == FinanceConstant.TYPE_ACCOUNTBOOK_DETAIL) {
            // A server book's header is filled from the reply as given: income and spending are
            // prefixed with the yen sign without formatting, and an empty budgetamount shows the
            // set-budget prompt instead of a number.
            budgetBean = (BudgetBean) object;
            if (budgetBean.status == 1) {
                tvCurrentBookName.setText(budgetBean.data.discoveredname);
                tvMonthIncome.setText("￥" + budgetBean.data.incomemoney);
                tvMonthSpending.setText("￥" + budgetBean.data.paymoney);
                if (budgetBean.data.budgetamount.isEmpty()) {
                    tvBudgetBalance.setText("未设置预算，点击设置");
                }
                else {
                    tvBudgetBalance.setText(TXStringUtils.formatPrice(Double.valueOf(budgetBean.data.budgetamount)));
                }
            }
            else {
                ToastUtil.showMessage(budgetBean.retmsg);
            }

        }

        // Reply to a budget change for a server book. yusuan is also stored on the in-memory book
        // so the calculator opens with the new value next time.
        if (event.requestType == FinanceConstant.TYPE_UPDATEBUDGET) {
            UpdateBooknameBean bean = (UpdateBooknameBean) object;
            if (bean.status == 1) {
                tvMonthIncome.setText("￥" + bean.incomemoney);
                tvMonthSpending.setText("￥" + bean.paymoney);
                tvBudgetBalance.setText(TXStringUtils.formatPrice(Double.valueOf(bean.budgetamount)));
                book.setBUDGETAMOUNT(yusuan);
            }
            else {
                ToastUtil.showMessage(bean.retmsg);
            }
        }

        // Rebuilds the whole list: local rows reversed, then server books. Example: local [A, B]
        // and server [S] give [B, A, S]. An empty result creates a default local book. After
        // selection, a local book is summed locally and a server book triggers a detail request.
        if (event.requestType == FinanceConstant.TYPE_ACOUNTBOOK) {
            bookBean = (AccountBookBean) object;
            if (bookBean.status == 1) {
                SShareFileUtil.getInstance().putString("usercoder", bookBean.usercode);
                booksList.clear();
                booksList.addAll(accountBookDatabaseManager.loadAll());
                Collections.reverse(booksList);
                booksList.addAll(BookToAccountbook(bookBean.data));
                if (booksList.size() == 0) {
                    addAccountBook("", "默认账本");
                }
                accountBookAdapter.setAccountBooks(booksList);
                changeEditStatus(false);
                book = selectBook();
                if (book.getISSYNCHRONIZE().equals("0")) {
                    localUpUI();
                }
                else {
                    GetBudget();
                }
            }

            else {
                ToastUtil.showMessage(bookBean.retmsg);
            }
        }
        // The sync reply lists keys of diary, turnover and book rows to drop from the local
        // database, because the server now holds them; the list is then reloaded from the server.
        if (event.requestType == FinanceConstant.TYPE_SYNCHRONIZE) {
            SynchronizeBean bean = (SynchronizeBean) object;
            if (bean.status == 1) {
                if (!bean.WORKDIARY.isEmpty()) {
                    for (int i = 0; i < bean.WORKDIARY.size(); i++) {
                        logBookDatabaseManager.deleteByKey(bean.WORKDIARY.get(i));
                    }
                }
                if (!bean.INCOME.isEmpty()) {
                    for (int i = 0; i < bean.INCOME.size(); i++) {
                        turnoverDatabaseManager.deleteByKey(bean.INCOME.get(i));
                    }
                }
                if (!bean.DISCOVERED.isEmpty()) {
                    for (int i = 0; i < bean.DISCOVERED.size(); i++) {
                        accountBookDatabaseManager.deleteByKey(bean.DISCOVERED.get(i));
                    }
                }
                // GetAccountBook is asynchronous, so the rights screen opened below for TYPE 1
                // still receives the book object held before the reload.
                GetAccountBook();
                if (TYPE == 1) { // 多人管理：同步后去设置权限（TYPE 3 已自己打开，TYPE 2 只同步）
                    Intent intent = new Intent();
                    intent.setClass(BudgetActivity.this, RightsManagementActivity.class);
                    intent.putExtra("book", book);
                    startActivity(intent);
                }

                ToastUtil.showMessage("同步成功");
            }

            else {
                ToastUtil.showMessage(bean.retmsg);
            }
        }
        // Applies the new name at the position saved when the rename was sent, then reselects and
        // leaves edit mode.
        if (event.requestType == FinanceConstant.TYPE_ACCOUNTBOOK_UPDATENAME) {
            UpdateBooknameBean bean = (UpdateBooknameBean) object;
            if (bean.status == 1) {
                booksList.get(currentPosition).setDISCOVEREDNAME(discoveredname);
                accountBookAdapter.setAccountBooks(booksList);
                book = selectBook();
                changeEditStatus(false);
            }
            else {
                ToastUtil.showMessage(bean.retmsg);
            }
        }

        // Removes by the saved position; selectBook then falls back to the first book if the
        // removed one was selected, and a fresh detail request follows.
        if (event.requestType == FinanceConstant.TYPE_DELETE_BOOK) {
            DeleteBookBean bean = (DeleteBookBean) object;
            if (bean.status == 1) {
                booksList.remove(currentPosition);
                book = selectBook();
                accountBookAdapter.setAccountBooks(booksList);
                changeEditStatus(false);
                GetBudget();
            }
            else {
                ToastUtil.showMessage(bean.retmsg);
            }
        }

        // Reply to requestVoluntaryWithdrawal, tagged with the same number it passes; on success
        // the book list is reloaded from the server.
        if (event.requestType == 1061) {
            AddRightsBean bean = (AddRightsBean) object;
            if (bean.status == 1) {
                GetAccountBook();
            }
            else {
                ToastUtil.showMessage(bean.retmsg);
            }
        }

        // Fills the three notice lists in step from imglist, then hands names, ids and the current
        // height of llNotice to the notice adapter.
        if (event.requestType == FinanceConstant.TYPE_SFPPAGERDATA_NOTICE) {
            pagerDataBean = (SFPPagerDataBean) object;
            if (pagerDataBean.status == 1) {
                notices.clear();
                notice.clear();
                notices1.clear();
                for (int i = 0; i < pagerDataBean.imglist.size(); i++) {
                    notices.add(pagerDataBean.imglist.get(i).name);
                    notices1.add(pagerDataBean.imglist.get(i).name);
                    notice.add(pagerDataBean.imglist.get(i).id);
                }
                noticeListAdapter.setNoticesData(notices, notice, llNotice.getHeight());
                noticeListAdapter.notifyDataSetChanged();

            }
            else {
                ToastUtil.showMessage(pagerDataBean.retmsg);
            }
        }

        // Reply to requestTestHttp; its result string is only shown as a toast.
        if (event.requestType == 10001) {
            TestHttpBean jsonBean = (TestHttpBean) object;
            ToastUtil.showMessage(jsonBean.result);
        }
    }

    /**
     * 微信支付
     */

    private void wxPay(VxOrderInfoBean body) {
        msgApi = FinanceApplication.getInstance().getWxApi();
        PayReq req = new PayReq();
        req.appId = body.appId; // 微信平台应用id
        req.partnerId = body.partnerid; // 商户号
        req.packageValue = body.packages; // 扩展字段
        req.nonceStr = body.nonceStr; // 随机字符串
        req.timeStamp = body.timeStamp; // 时间戳
        req.sign = body.sign; // 签名
        req.prepayId = body.prepayid; // 预支付交易会话ID

        msgApi.sendReq(req);

    }

    /**
     * Purchase dialog: shows the stored phone number and unit price. A text watcher recomputes the
     * total and Num on each edit; for example, price "5" and count "3" display "15.0", and empty
     * input shows "0.00" with Num 0.
     */
    private void dilogshow() {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(BudgetActivity.this, R.style.Theme_AppCompat_NoActionBar)).create();
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dilog_butpay, null);
        TextView tv_usernum = (TextView) view.findViewById(R.id.tv_userNum);
        TextView tv_dprice = (TextView) view.findViewById(R.id.tv_dprice);
        final TextView tv_zprice = (TextView) view.findViewById(R.id.tv_zprice);
        final EditText et_Nums = (EditText) view.findViewById(R.id.et_Nums);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_vxPay = (Button) view.findViewById(R.id.bt_vxpay);
        dialog.setView(view, 0, 0, 0, 0);
        tv_usernum.setText(SShareFileUtil.getInstance().getString("mobilephone", ""));
        tv_dprice.setText(Dprice);
        et_Nums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both onTextChanged and afterTextChanged run the same computation, so the total
                // is written twice per edit with the same result.
                if (!TextUtils.isEmpty(et_Nums.getText().toString())) {
                    double ZPrice = Integer.valueOf(et_Nums.getText().toString()) * Double.valueOf(Dprice);
                    tv_zprice.setText("" + ZPrice);
                    Num = Integer.valueOf(et_Nums.getText().toString());
                }
                else {
                    tv_zprice.setText("0.00");
                    Num = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_Nums.getText().toString())) {
                    double ZPrice = Integer.valueOf(et_Nums.getText().toString()) * Double.valueOf(Dprice);
                    tv_zprice.setText("" + ZPrice);
                    Num = Integer.valueOf(et_Nums.getText().toString());
                }
                else {
                    tv_zprice.setText("0.00");
                    Num = 0;
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // postVxPay reads Num as left by the last text change, so the count sent is whatever the
        // field held at the moment of the tap.
        bt_vxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postVxPay();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setContentView() {
        setBackType(BACK_TYPE_EXIT);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_budget_menu, null);
        setContentView(rootView);
    }

    /**
     * Applies full-screen system UI flags: immersive sticky with hidden navigation and status bars
     * from API 19 on.
     */
    protected void hideBottomUIMenu() { // 设置全屏显示
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Clears the first-run flag before showing the guide, so updateView shows it only once.
     */
    public void showNextTipViewOnCreated() {
        SShareFileUtil.getInstance().putBoolean("is_first_tishi", false);
        meunYinDao();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        

    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {
        versionCodeNow = AndroidUtil.getVersionCode(mContext);
        if (NetWorkUtils.isNetworkConnected(this)) {
            requestVersionInfo();
            GetSFPPagerData();
        }
        if (!SShareFileUtil.getInstance().getBoolean("is_update_first_in", false)) {
            updateData();
        }
        // 预算计算器
        popupCalculator = new PopupCalculator2(this, rootView);
        popupCalculator.setOnResult(new PopupCalculator2.OnResult() {

            // An empty calculator result is ignored. A local book is saved to the database and the
            // header recomputed only if the update succeeds; a server book sends the value to the
            // server and waits for the TYPE_UPDATEBUDGET reply.
            @Override
            public void onResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                yusuan = result;
                if (book.getISSYNCHRONIZE().equals("0")) {
                    book.setBUDGETAMOUNT(yusuan);
                    boolean isSave = accountBookDatabaseManager.update(book);
                    if (isSave) {
                        localUpUI();
                    }
                }
                else {
                    GetUpdatebudgetData(yusuan);
                }
            }
        });

    }

    /**
     * Rewrites turnover creation-date strings shorter than 19 characters into the full "yyyy-MM-dd
     * HH:mm:ss" form by parsing and formatting again, so single-digit fields become zero-padded. A
     * row that fails to parse is skipped.
     */
    private void updateData() {
        // This filtered query only feeds the log below; the loop works on the unfiltered list.
        List<Turnover> turnovers1 = turnoverDatabaseManager.getQueryBuilder().where(TurnoverDao.Properties.CREATEDATE.lt(19)).list();
        List<Turnover> turnovers = turnoverDatabaseManager.getQueryBuilder().list();
        Log.i("---+++>>1", "" + turnovers1.size());
        Log.i("---+++>>2", "" + turnovers.size());

        for (int k = 0; k < turnovers.size(); k++) {
            if (turnovers.get(k).getCREATEDATE().length() < 19) {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    long time = simpleDateFormat1.parse(turnovers.get(k).getCREATEDATE()).getTime();
                    String formatDate = simpleDateFormat1.format(time);
                    turnovers.get(k).setCREATEDATE(formatDate);
                    Log.i("---+++>>3", turnovers.get(k).getCREATEDATE());
                    Log.i("---+++>>4", String.valueOf(time));
                    Log.i("---+++>>5", String.valueOf(formatDate));
                    Log.i("---+++>>6", "  ");
                    // The done flag is set only after at least one short date parses, so if no row
                    // needs the fix the method runs again on the next start.
                    turnoverDatabaseManager.updateList(turnovers);
                    SShareFileUtil.getInstance().putBoolean("is_update_first_in", true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void initView() {
        tvCurrentBookName = (TextView) findViewById(R.id.tvCurrentBookName);
        tvZmlist = (LinearLayout) findViewById(R.id.tvZmlist);
		tv_chose = (TextView) findViewById(R.id.tv_chose);
        tvMonthIncome = (TextView) findViewById(R.id.tvMonthIncome);
        tvMonthSpending = (TextView) findViewById(R.id.tvMonthSpending);
        tvBudgetBalance = (TextView) findViewById(R.id.tvBudgetBalance);
        tvAddTurnover = (LinearLayout) findViewById(R.id.tvAddTurnover);
        tvLogBook = (LinearLayout) findViewById(R.id.tvLogBook);
        tvTurnover = (LinearLayout) findViewById(R.id.tvTurnover);
        tvBooks = (ImageView) findViewById(R.id.tvBooks);
        llNotice = (LinearLayout) findViewById(R.id.llNotice);
        lvNotice = (ListView) findViewById(R.id.lvNotice);
        Clientid = PushManager.getInstance().getClientid(this);

		tv_chose.setOnClickListener(this);
        tvBudgetBalance.setOnClickListener(this);
        textView27 = (TextView) findViewById(R.id.textView27);

        textView27.setOnClickListener(this);
        tvZmlist.setOnClickListener(this);

        tvAddTurnover.setOnClickListener(this);
        tvLogBook.setOnClickListener(this);
        tvTurnover.setOnClickListener(this);
        tvBooks.setOnClickListener(this);
        // 公告滚动及触摸监听
        noticeRelate();
        // 左侧菜单栏
        initSlidingMenu();

    }

    @Override
    public void updateView() {
        if (SShareFileUtil.getInstance().getBoolean("menu_auto_switch", false)) {
            SShareFileUtil.getInstance().putBoolean("menu_auto_switch", false);
            menu.toggle(true);
        }
        if (SShareFileUtil.getInstance().getBoolean("is_first_tishi", true))
        {
            // 第一次进入显示引导提示
           showNextTipViewOnCreated();

           
        }
        

        updataAccountBook();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("返回页面", "页面刷新");
        if (!SShareFileUtil.getInstance().getString("bid1", "").isEmpty()) {
            accountBookAdapter.setSelectItem(SShareFileUtil.getInstance().getString("bid1", ""));
            accountBookAdapter.notifyDataSetChanged();
            GetBudget();
            menu.showContent();
            shareFileUtil = SShareFileUtil.getInstance();
            shareFileUtil.putString("bid1", "");
        }

    }

    /**
     * 更新本地数据显示及账本信息
     */
    private void updataAccountBook() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            GetAccountBook();
        }
        else {
            booksList.clear();
            booksList.addAll(accountBookDatabaseManager.loadAll());
            Collections.reverse(booksList);
            if (booksList.size() == 0) {
                addAccountBook("", "默认账本");
            }
            accountBookAdapter.setAccountBooks(booksList);
            changeEditStatus(false);
            book = selectBook();
            localUpUI();
        }
    }

    /**
     * Pre-fills the calculator with the book's budget, or "0" when it is empty or parses to zero;
     * for example "0.00" opens as "0".
     */
    private void showDialog() {
        if (book.getBUDGETAMOUNT().isEmpty()) {
            popupCalculator.setPopupDisplay("0");
        }
        else {
            if (Double.valueOf(book.getBUDGETAMOUNT()) == 0) {
                popupCalculator.setPopupDisplay("0");
            }
            else {
                popupCalculator.setPopupDisplay(book.getBUDGETAMOUNT());
            }
        }
    }

    /**
     * 公告接口
     */
    private void GetSFPPagerData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/FINANCINGAPI/GetImgList.ashx").content(json)

            .build()
            .execute(new SFPPagerCallback(FinanceConstant.TYPE_SFPPAGERDATA_NOTICE));
    }

    /**
     * 更新预算
     */
    private void GetUpdatebudgetData(String budgetamount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("discoveredid", book.getID());
            jsonObject.put("budgetamount", budgetamount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/accountbook/updatebudget.ashx").content(json)

            .build()
            .execute(new UpdateBooknameCallback(FinanceConstant.TYPE_UPDATEBUDGET));
    }

    /**
     * 获取离线模式数据
     */
    private void localUpUI() {
        if (pagerDataBean == null) {
            GetSFPPagerData();
        }
        List<Turnover> turnovers = turnoverDatabaseManager.getQueryBuilder().where(TurnoverDao.Properties.DID.eq(book.getID())).list();
        double income = 0;
        double minus = 0;
        for (int i = 0; i < turnovers.size(); i++) {
            if (turnovers.get(i).getINCOMETYPE().equals("0")) {
                income += Double.valueOf(turnovers.get(i).getAMOUNT());
            }
            else {
                minus += Double.valueOf(turnovers.get(i).getAMOUNT());
            }
        }
        tvCurrentBookName.setText(book.getDISCOVEREDNAME());
        tvMonthIncome.setText(TXStringUtils.formatPrice(income));
        tvMonthSpending.setText(TXStringUtils.formatPrice(minus));
        if (!book.getBUDGETAMOUNT().isEmpty()) {
            double balance = Double.valueOf(book.getBUDGETAMOUNT()) + income - minus;
            tvBudgetBalance.setText(TXStringUtils.formatPrice(balance));
        }
        else {
            tvBudgetBalance.setText("未设置预算，点击设置");
        }
    }

    /**
     * 添加本地账本
     */
    private List<AccountBook> addAccountBook(String budgetamount, String discoveredname) {
        AccountBook book = new AccountBook();
        book.setID(UUID.randomUUID().toString());
        book.setBUDGETAMOUNT(budgetamount);
        book.setCREATEBY(SShareFileUtil.getInstance().getString("userid", ""));
        book.setCREATEDATE(TimeUtils.getCurrentTimeInString());
        book.setDISCOVEREDNAME(discoveredname);
        book.setISDELETE("0");
        book.setISSYNCHRONIZE("0");
        book.setCREATER("");
        long insert = accountBookDatabaseManager.insert(book);
        Log.d("a", insert + "");
        if (booksList.size() == 0) {
            booksList.add(book);
        }
        else {
            booksList.add(0, book);
        }
        return booksList;
    }

    /**
     * 显示新增对话框
     */
    private void displayDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
        alertDialog.show();
        alertDialog.setTitle("添加新账本");
        alertDialog.mTvMessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        alertDialog.setAlertDialogListener("取消", "确认", new CustomAlertDialog.DialogInterface() {

            /**
             * 确定
             */
            @Override
            public void OnOkClickListener() {
                String msg = alertDialog.getMessage();
                if (msg.isEmpty()) {
                    ToastUtil.showMessage("账本名称不能为空...");
                }
                else {
                    List<AccountBook> list = addAccountBook("", msg);
                    accountBookAdapter.setAccountBooks(list);
                    accountBookAdapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                }
            }

            /**
             * 取消
             */
            @Override
            public void OnCancelClickListener() {

            }
        });
    }

    /**
     * 修改账本名称
     */
    public void amendBookName(final AccountBook book, final int currentPositon) {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
        alertDialog.show();
        alertDialog.setTitle("修改账本名称");
        alertDialog.setAlertDialogListener("取消", "确认", new CustomAlertDialog.DialogInterface() {

            /**
             * 确定
             */
            @Override
            public void OnOkClickListener() {

                discoveredname = alertDialog.getMessage();
                if (discoveredname.isEmpty()) {
                    ToastUtil.showMessage("文件夹名称不能为空...");
                }
                else {
                    if (book.getISSYNCHRONIZE().equals("0")) {
                        book.setDISCOVEREDNAME(discoveredname);
                        accountBookDatabaseManager.update(book);
                        selectBook();
                        changeEditStatus(false);
                        localUpUI();
                    }
                    else {
                        GetAmendBookNameData(discoveredname, book.getID(), currentPositon);
                    }
                    alertDialog.dismiss();
                }
            }

            /**
             * 取消
             */
            @Override
            public void OnCancelClickListener() {

            }
        });

    }

    /**
     * 删除账本
     */
    public void deleteBook(final AccountBook book, final int currentPosition, final boolean isOwnBook) {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
        alertDialog.show();
        if (isOwnBook) {
            alertDialog.setMessage("是否删除此账本？");
        }
        else {
            alertDialog.setMessage("是否退出此账本？");
        }
        alertDialog.mTvMessage.setVisibility(View.GONE);
        alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {

            /**
             * 确定
             */
            @Override
            public void OnOkClickListener() {
                if (isOwnBook) {
                    if (booksList.size() == 1) {
                        ToastUtil.showMessage("最后一个账本不能删除！");
                    }
                    else {
                        // A local book is removed with its turnover and log rows; the book is then
                        // reselected and the grid redrawn. A server book is deleted through the
                        // request, and the list changes in the reply.
                        if (book.getISSYNCHRONIZE().equals("0")) {
                            boolean delete = accountBookDatabaseManager.delete(book);

                            List<Turnover> deleteList = turnoverDatabaseManager.getQueryBuilder().where(TurnoverDao.Properties.DID.eq(book.getID())).list();
                            turnoverDatabaseManager.deleteList(deleteList);

                            logBookDatabaseManager.deleteList(logBookDatabaseManager.getQueryBuilder().where(LogBookDao.Properties.DID.eq(book.getID())).list());

                            Log.d("----- OK >>", delete + "");
                            booksList.remove(book);
                            BudgetActivity.this.book = selectBook();
                            accountBookAdapter.setAccountBooks(booksList);
                            changeEditStatus(false);
                        }
                        else {
                            GetDeleteBookData(book.getID(), currentPosition);
                        }
                    }
                }
                else {
                    requestVoluntaryWithdrawal(book.getID());
                }
                alertDialog.dismiss();
            }

            /**
             * 取消
             */
            @Override
            public void OnCancelClickListener() {

            }
        });

    }

    /**
     * VersionInfo
     */
    private void requestVersionInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemtype", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/CheckVersion.ashx").content(json)

            .build()
            .execute(new VersionInfoCallback(FinanceConstant.TYPE_VERSION_INFO));
    }

    /**
     * Shows a loading indicator that stays, then requests the user's server books; the reply is
     * handled as TYPE_ACOUNTBOOK.
     */
    private void GetAccountBook() {
        showLoadingAndStay();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/index.ashx").content(json)

            .build()
            .execute(new AccountbookCallback(FinanceConstant.TYPE_ACOUNTBOOK));

    }

    /**
     * 提供一个实体账本向数据库账本转换
     */
    private List<AccountBook> BookToAccountbook(ArrayList<AccountBookBean.Book> list) {

        List<AccountBook> bookList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AccountBook book = new AccountBook();
            book.setID(list.get(i).discid);
            book.setBUDGETAMOUNT(list.get(i).budgetamount + "");
            book.setCREATEBY(list.get(i).createby);
            book.setCREATEDATE(list.get(i).crtdate);
            book.setDISCOVEREDNAME(list.get(i).discoveredname);
            book.setISDELETE("1");
            book.setISSYNCHRONIZE("1");
            book.setCREATER(list.get(i).nickname);
            bookList.add(book);
        }

        return bookList;

    }

    /**
     * 初始化与服务端账本同步
     */
    @SuppressLint("NewApi")
    public void SyncDatabase(AccountBook book) {
        showLoadingAndStay();
        JSONObject jsonObject = new JSONObject();
        List<AccountBook> list = new ArrayList<>();
        list.add(book);
        try {
            Gson gson = new Gson();
            String objBook = gson.toJson(list);
            String objTurnover = gson.toJson(turnoverDatabaseManager.getQueryBuilder().where(TurnoverDao.Properties.DID.eq(book.getID())).list());
            String objlog = gson.toJson(logBookDatabaseManager.getQueryBuilder().where(LogBookDao.Properties.DID.eq(book.getID())).list());
            jsonObject.put("DISCOVERED", objBook);
            jsonObject.put("USERID", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("INCOME", objTurnover);
            jsonObject.put("WORKDIARY", objlog);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/Synchronize/Synchronize.ashx").content(json)

            .build()
            .execute(new SynchronizeCallback(FinanceConstant.TYPE_SYNCHRONIZE));

    }

    /**
     * 修改账本名称接口
     */
    private void GetAmendBookNameData(String discoveredname, String discoveredid, int currentPosition) {
        this.currentPosition = currentPosition;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("discoveredname", discoveredname);
            jsonObject.put("discoveredid", discoveredid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/accountbook/updatename.ashx").content(json)

            .build()
            .execute(new UpdateBooknameCallback(FinanceConstant.TYPE_ACCOUNTBOOK_UPDATENAME));
    }

    /**
     * 删除账本接口
     */
    private void GetDeleteBookData(String id, int currentPosition) {
        this.currentPosition = currentPosition;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("USERID", SShareFileUtil.getInstance().getString("userid", ""));
            jsonObject.put("ID", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/accountbook/DeleteDiscovered.ashx").content(json)

            .build()
            .execute(new DeleteBookCallback(FinanceConstant.TYPE_DELETE_BOOK));

    }

    /**
     * 自愿退出接口
     */
    private void requestVoluntaryWithdrawal(String id) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jo = new JSONObject();
        try {
            jo.put("DID", id);
            jo.put("MID", SShareFileUtil.getInstance().getString("mobilephone", ""));
            jsonObject.put("DELETE", jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://www.ledger.example/purview/purview.ashx").content(json)

            .build()
            .execute(new AddRightsCallbick(1061));
    }

    /**
     * 测试接口
     */
    private void requestTestHttp() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("test", "情况");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        OkHttpUtils
            .postString().url("https://203.0.113.7:81/test3.ashx").content(json)

            .build()
            .execute(new TestHttpCallback(10001));

    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing()) {
                menu.showContent();
                return true;
            }
            else {
                backPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors the edit state set by changeEditStatus and the long-click handler.
     */
    private boolean isEdit = false;

    /**
     * 设置是否可编辑可删除
     */
    private void changeEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        accountBookAdapter.setIsEdit(isEdit);

        imgEditBook.setChecked(isEdit);

        accountBookAdapter.notifyDataSetChanged();
    }

    /**
     * 账本适配器
     */

    public class AccountBookAdapter extends BaseAdapter {
        private Context context;
        private List<AccountBook> bookLists = new ArrayList<AccountBook>();
        private String bookId = "";
        private AccountBook book;
        /**
         * 是否可编辑
         */
        private boolean isEdit = false;
        public TurnoverDatabaseManager turnoverDatabaseManager;
        private BudgetActivity activity;
        private LayoutInflater inflater;

        public AccountBookAdapter(BudgetActivity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        public void setAccountBooks(List<AccountBook> bookLists) {
            this.bookLists = bookLists;
        }

        @Override
        public int getCount() {
            // Both branches return the size, so an empty list gives 0.
            return bookLists.size() == 0 ? 0 : bookLists.size();
        }

        @Override
        public Object getItem(int position) {
            return bookLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewH viewH;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_accountbook, null);
                viewH = new ViewH();
                viewH.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                viewH.tvBookType = (TextView) convertView.findViewById(R.id.tvBookType);
                viewH.imgCheckedBook = (ImageView) convertView.findViewById(R.id.imgCheckedBook);
                viewH.rlEdit = (RelativeLayout) convertView.findViewById(R.id.rlEdit);
                viewH.rlBackground = (RelativeLayout) convertView.findViewById(R.id.rlBackground);
                viewH.imgDeleteBook = (ImageView) convertView.findViewById(R.id.imgDeleteBook);
                viewH.imgEditBook = (ImageView) convertView.findViewById(R.id.imgEditBook);
                viewH.imgSetPermissions = (ImageView) convertView.findViewById(R.id.imgSetPermissions);
                convertView.setTag(viewH);
            }
            else {
                viewH = (ViewH) convertView.getTag();
            }

            viewH.tvBookName.setText(bookLists.get(position).getDISCOVEREDNAME());
            // A book counts as the user's own when its CREATEBY equals the stored user id; this
            // decides the labels, the icons and which delete action is offered.
            final boolean isOwnBook = SShareFileUtil.getInstance().getString("userid", "").equals(bookLists.get(position).getCREATEBY());

            if (bookLists.get(position).getID().equals(bookId)) {
                viewH.imgCheckedBook.setVisibility(View.VISIBLE);
            }
            else {
                viewH.imgCheckedBook.setVisibility(View.GONE);
            }

            // Local books get a private label. Server books get a public label, plus the creator's
            // name in parentheses when they belong to someone else.
            if (bookLists.get(position).getISSYNCHRONIZE().equals("0")) {
                viewH.tvBookType.setText("私密账");
                viewH.tvBookType.setTextColor(0x99ffffff);
            }
            else {
                viewH.tvBookType.setTextColor(0x99875b00);
                if (isOwnBook) {
                    viewH.tvBookType.setText("公开账");
                }
                else {
                    viewH.tvBookType.setText("公开账" + "(" + bookLists.get(position).getCREATER() + ")");
                }
            }

            // In edit mode the type label and permission icon hide and the edit row shows; the
            // rename icon appears only on own books.
            if (isEdit) {
                viewH.tvBookType.setVisibility(View.GONE);
                viewH.imgSetPermissions.setVisibility(View.GONE);
                viewH.rlEdit.setVisibility(View.VISIBLE);
                if (isOwnBook) {
                    viewH.imgEditBook.setVisibility(View.VISIBLE);
                    viewH.rlBackground.setBackgroundResource(R.drawable.ic_folder_art);
                }
                else {
                    viewH.imgEditBook.setVisibility(View.GONE);
                    viewH.rlBackground.setBackgroundResource(R.drawable.ic_folder_art_1);
                }
            }
            else {
                viewH.rlEdit.setVisibility(View.GONE);
                viewH.tvBookType.setVisibility(View.VISIBLE);
                if (isOwnBook) {
                    viewH.imgSetPermissions.setVisibility(View.VISIBLE);
                    viewH.rlBackground.setBackgroundResource(R.drawable.ic_folder);
                }
                else {
                    viewH.imgSetPermissions.setVisibility(View.GONE);
                    viewH.rlBackground.setBackgroundResource(R.drawable.ic_folder_1);
                }
            }

            // For a local book the paid check runs with TYPE 3 and this position; for a server
            // book the cell is selected and rights management opens directly with it.
            viewH.imgSetPermissions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bookLists.get(position).getISSYNCHRONIZE().equals("0")) {

                        getjudInfo(3, position);
                    }

                    else {
                        setSelectItem(bookLists.get(position).getID());
                        AccountBook selectedBook = activity.selectBook();
                        Intent intent = new Intent();
                        intent.putExtra("book", selectedBook);
                        intent.setClass(activity, RightsManagementActivity.class);
                        activity.startActivity(intent);

                    }

                }
            });

            // Passes the position so a server delete can remove the matching entry when its reply
            // arrives.
            viewH.imgDeleteBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.deleteBook(bookLists.get(position), position, isOwnBook);

                }
            });

            viewH.imgEditBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.amendBookName(bookLists.get(position), position);
                }
            });

            return convertView;
        }

        class ViewH {
            TextView tvBookName;
            TextView tvBookType;
            ImageView imgCheckedBook;
            RelativeLayout rlEdit;
            RelativeLayout rlBackground;
            ImageView imgDeleteBook;
            ImageView imgEditBook;
            ImageView imgSetPermissions;
        }

        /**
         * Persisting the id means the selection survives list rebuilds, because selectBook matches
         * against it.
         */
        public void setSelectItem(String bookId) {
            this.bookId = bookId;
            SShareFileUtil.getInstance().putString("accountbook_id", bookId);
        }

        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
        }

        public AccountBook getSelectItem(int position) {
            return bookLists.get(position);
        }
    }

    /**
     * Finds the book whose id matches the saved "accountbook_id", marks it and writes its name to
     * both menu labels. If none matches, the first book is selected and saved. Example: after the
     * selected book is deleted, the first entry becomes current. Returns null only when the list
     * is empty.
     */
    public AccountBook selectBook() {
        if (booksList.size() == 0) {
            tvBookName.setText("");
            tvBookNameOnImg.setText("");
            return null;
        }
        for (int i = 0; i < booksList.size(); i++) {
            if (SShareFileUtil.getInstance().getString("accountbook_id", "").equals(booksList.get(i).getID())) {
                accountBookAdapter.setSelectItem(booksList.get(i).getID());
                tvBookName.setText(booksList.get(i).getDISCOVEREDNAME());
                tvBookNameOnImg.setText(booksList.get(i).getDISCOVEREDNAME());
                return accountBookAdapter.getSelectItem(i);
            }
        }
        accountBookAdapter.setSelectItem(booksList.get(0).getID());
        tvBookName.setText(booksList.get(0).getDISCOVEREDNAME());
        tvBookNameOnImg.setText(booksList.get(0).getDISCOVEREDNAME());
        return accountBookAdapter.getSelectItem(0);
    }

    /**
     * 继续更新弹框
     */
    private void showDialogUpdata() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, R.style.alert_dialog);
        alertDialog.show();
        alertDialog.setMessage("更新到最新版本？");
        alertDialog.mTvMessage.setVisibility(View.GONE);
        alertDialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog.DialogInterface() {

            /**
             * 确认
             */
            @Override
            public void OnOkClickListener() {
                updataVersion();
                alertDialog.dismiss();
            }

            /**
             * 取消
             */
            @Override
            public void OnCancelClickListener() {

            }
        });
        isDayShowUpdata = true;
        int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SShareFileUtil.getInstance().putInt("updata_day", i);

    }

    /**
     * 开始更新.
     */
    private void updataVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downLoad();
            }
        }).start();

    }

    /**
     * Removes spaces from the URL, creates the download folder if needed and streams an HTTP 200
     * body to a fixed file name in 8 KB chunks. The file is installed only if its signers match
     * this app; otherwise it is deleted. Other status codes do nothing, and any exception ends the
     * attempt without a message.
     */
    private void downLoad() {
        String dir = FileUtils.DOWNLOAD;
        String download_url = versionInfoBean.apkurl.replace(" ", "");
        File files = new File(dir);
        if (!files.exists()) {
            files.mkdir();
        }
        HttpGet get = new HttpGet(download_url);
        try {
            HttpResponse httpResponse = new DefaultHttpClient().execute(get);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                InputStream in = httpResponse.getEntity().getContent();
                FileOutputStream fos = new FileOutputStream(dir + "/SimbaFinanceAndroid2016.apk");
                byte[] b = new byte[1024 * 8];
                int j = 0;
                while ((j = in.read(b)) != -1) {
                    fos.write(b, 0, j);
                }
                fos.close();
                in.close();
                if (isSignedLikeThisApp(dir + "/SimbaFinanceAndroid2016.apk")) {
                    installApk(dir + "/SimbaFinanceAndroid2016.apk");
                }
                else {
                    new File(dir + "/SimbaFinanceAndroid2016.apk").delete();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * True only when the archive can be read, declares this app's package name and has exactly the
     * same set of signers as the installed app. Comparing HashSets ignores order and duplicates;
     * for example installed {A} against archive {A} is true, against {A, B} is false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the downloaded file with the system package-installer view; NEW_TASK is added because
     * this runs from the download thread.
     */
    private void installApk(String APP_PATH_NAME) {
        File file = new File(APP_PATH_NAME);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Creates the notice adapter and starts the scroll timer. The touch listener only records
     * whether the list is pressed, which pauses the scroll ticks, and it returns false so normal
     * touch handling still runs.
     */
    @SuppressLint("NewApi")
    private void noticeRelate() {
        noticeListAdapter = new NoticeListAdapter(this);
        lvNotice.setAdapter(noticeListAdapter);
        lvNotice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPress = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isPress = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isPress = false;
                }
                return false;
            }
        });
        start();
    }

    /**
     * 重新开始刷新
     */
    private void restart() {
        if (autoUpdate != null) {
            autoUpdate.cancel();
            autoUpdate = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        isStop = false;
        isGOing = false;
        start();
    }

    /**
     * Flips isStop instead of setting it, and cancels and drops the timer; onDestroy calls it so
     * no ticks reach the views after the screen ends.
     */
    private void stop() {
        isStop = !isStop;
        if (autoUpdate != null) {
            autoUpdate.cancel();
            timerTask.cancel();
            autoUpdate = null;
        }

    }

    /**
     * 开始刷新
     */
    private void start() {
        if (isGOing) {
            isStop = false;
            return;
        }
        if (autoUpdate == null) {
            autoUpdate = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isPress) {
                                lvNotice.smoothScrollBy(3, 0);
                                if (lvNotice.getLastVisiblePosition() == lvNotice.getCount() - 1) {
                                    notices.clear();
                                    notices.addAll(notices1);
                                    noticeListAdapter.setNoticesData(notices, notice, llNotice.getHeight());
                                    noticeListAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    });
                }
            };
        }
        if (autoUpdate != null && timerTask != null)
            autoUpdate.schedule(timerTask, INTERVAL, INTERVAL);
        isGOing = true;
    }

    /**
     * 初始化左侧菜单栏
     */
    private void initSlidingMenu() {

        menu = new SlidingMenu(this);
        // 左侧滑动菜单
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置触摸滑动方式
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.left_slidingmenu); // 左侧菜单资源
        // 菜单关闭时退出编辑状态
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                mMainHandler.sendEmptyMessage(SWITCH_LEFTPAGE);
            }
        });
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                updataAccountBook();
            }
        });

        // 点击设置
        imgSetting = (ImageView) menu.findViewById(R.id.imgSetting);
        gedianji = (RelativeLayout) menu.findViewById(R.id.gedianji);
        gedianji.setFocusable(false);
        tvBookName = (TextView) menu.findViewById(R.id.tvBookName);
        tvBookNameOnImg = (TextView) menu.findViewById(R.id.tvBookNameOnImg);
        rlSyncBook = (RelativeLayout) menu.findViewById(R.id.rlSyncBook);
        rlAddBook = (RelativeLayout) menu.findViewById(R.id.rlAddBook);
        imgEditBook = (ToggleButton) menu.findViewById(R.id.imgEditBook);
        gvBookList = (BlankGridView) menu.findViewById(R.id.gvBookList);
        rlHead = (RelativeLayout) menu.findViewById(R.id.rlHead);
        rlSyncBook.setOnClickListener(this);
        rlAddBook.setOnClickListener(this);
        imgEditBook.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        gedianji.setOnClickListener(this);
        accountBookAdapter = new AccountBookAdapter(this);
        gvBookList.setAdapter(accountBookAdapter);

        // When the grid reports blank position 1 while the edit toggle is checked, edit mode ends;
        // the touch is always consumed.
        gvBookList.setOnTouchBlankPositionListener(new BlankGridView.OnTouchBlankPositionListener() {

            @Override
            public boolean onTouchBlank(int position) {
                if (position == 1 && imgEditBook.isChecked()) {
                    changeEditStatus(false);
                }
                return true;
            }
        });
        // Selects the tapped book and refreshes the header, locally for "0" books or by a detail
        // request for server books, then closes the menu.
        gvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accountBookAdapter.setSelectItem(booksList.get(position).getID());
                accountBookAdapter.notifyDataSetChanged();
                book = selectBook();
                if (book.getISSYNCHRONIZE().equals("0")) {
                    localUpUI();
                }
                else {
                    GetBudget();
                }
                menu.showContent();
            }
        });

        // 长按进入编辑账本状态
        gvBookList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                isEdit = true;
                imgEditBook.setChecked(isEdit);
                boolean isOwnbook = SShareFileUtil.getInstance().getString("userid", "").equals(booksList.get(position).getCREATEBY());
                if (isEdit) {
                    view.findViewById(R.id.tvBookType).setVisibility(View.GONE);
                    view.findViewById(R.id.imgSetPermissions).setVisibility(View.GONE);
                    view.findViewById(R.id.rlEdit).setVisibility(View.VISIBLE);
                    if (isOwnbook) {
                        view.findViewById(R.id.imgEditBook).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.rlBackground).setBackgroundResource(R.drawable.ic_folder_art);
                    }
                    else {
                        view.findViewById(R.id.imgEditBook).setVisibility(View.GONE);
                        view.findViewById(R.id.rlBackground).setBackgroundResource(R.drawable.ic_folder_art_1);
                    }
                }
                else {
                    view.findViewById(R.id.rlEdit).setVisibility(View.GONE);
                    view.findViewById(R.id.tvBookType).setVisibility(View.VISIBLE);
                    if (isOwnbook) {
                        view.findViewById(R.id.imgSetPermissions).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.rlBackground).setBackgroundResource(R.drawable.ic_folder);
                    }
                    else {
                        view.findViewById(R.id.imgSetPermissions).setVisibility(View.GONE);
                        view.findViewById(R.id.rlBackground).setBackgroundResource(R.drawable.ic_folder_1);
                    }
                }
                return true;
            }
        });
    }

    private TextView textView27;
	SShareFileUtil shareFileUtil;

    /**
     * Stops the notice timer and clears "bid1" so a stale selection is not applied later.
     */
    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
        shareFileUtil = SShareFileUtil.getInstance();
        shareFileUtil.putString("bid1", "");
    }

    /**
     * Builds a two-step guide highlighting the sync and add buttons. Each hint's offset is derived
     * from the target's rectangle and the header height; for example, width 300, height 90 and
     * header 120 give a left margin of 100 and a top margin of 90 + 120 + 30 = 240. Each click
     * advances the guide until the counter passes its limit, and then the guide is removed.
     */
    public void meunYinDao(){
    	 mHightLight1 = new HighLight(BudgetActivity.this)
    	 .anchor(findViewById(R.id.muan))
         .autoRemove(false)
         .enableNext()
         .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
             @Override
             public void onLayouted() {
                 mHightLight1.addHighLight(R.id.rlSyncBook, R.layout.info_up1, new HighLight.OnPosCallback() {
                     @Override
                     public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                         marginInfo.leftMargin = rectF.width() / 3;
                         marginInfo.topMargin = rectF.height()+rlHead.getHeight()+rectF.width()/10;
                     }
                 },new RectLightShape());
                 mHightLight1.addHighLight(R.id.rlAddBook,R.layout.info_up2, new HighLight.OnPosCallback() {
                     @Override
                     public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                         marginInfo.rightMargin = rectF.width() /2;
                         marginInfo.topMargin = rectF.height()+rlHead.getHeight()+rectF.width()/10;
                     }
                 },new RectLightShape());
                 mHightLight1.show();

             }
         })
         .setClickCallback(new HighLightInterface.OnClickCallback() {
             @Override
             public void onClick() {
                 if(isgaoliang<2){
                     mHightLight1.next();
                     isgaoliang++;
                 }else{
                 	mHightLight1.remove();
                 }

             }
         })
         ;

    }
    /**
     * Click counter for the guide. It starts at 1, so the first click moves to the next highlight
     * and sets it to 2, and the second click removes the guide.
     */
    int  isgaoliang=1;
    

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }



}
