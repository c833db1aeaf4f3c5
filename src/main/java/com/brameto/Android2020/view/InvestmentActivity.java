/*
 * Fund home page: a header with account totals, an auto-scrolling banner and a rotating notice
 * line sits above a pull-to-refresh list of funds, with a draggable floating button on top.
 * initView builds the header and list and requests notices. getInvestment, run from updateView and
 * the pull callbacks, fetches totals, the banner and one page of funds, and requestDataOk fills
 * the views from whichever response comes in. A background thread posts TONGZHI every five
 * seconds; handleMessage then advances the notice line, sharing number and listdata with onClick.
 * onStop records whether the app went to the background, so onRestart can ask for the gesture
 * password.
 */
package com.brameto.Android2020.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.brameto.Android2020.adapter.AutoScrollViewPagerAdapter;
import com.brameto.Android2020.adapter.InvestMentAdapter;
import com.brameto.Android2020.bean.InvestmentBean;
import com.brameto.Android2020.bean.NoticeBean;
import com.brameto.Android2020.custom.AutoScrollViewPager;
import com.brameto.Android2020.custom.AutoVerticalScrollTextView;
import com.brameto.Android2020.custom.CirclePageIndicator;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.InvestmentCallbick;
import com.brameto.Android2020.zhy.callback.NoticeCallbick;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金首页管理
 *
 */
public class InvestmentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Funds loaded so far across pages; replaced on refresh, extended on load-more, and handed to
     * the adapter after each response.
     */
    public ArrayList<InvestmentBean.Funinfo> funinfoArrayList = new ArrayList<InvestmentBean.Funinfo>();
    private TextView mingxi, zuoriqian, leijishouyi, zongje, gengduo, find_goback;
    private InvestMentAdapter investMentAdapter;
    private PullToRefreshListView investmentlist;
    private boolean isLoadMore = false;
    /**
     * Pull-up loads another page only while fewer funds than this are loaded.
     */
    private int datacount;//数据的总数量
    private int argstart = 1, arglimit = 10; //下拉刷新用到
    private RelativeLayout mytouzibut, myqianbaobut;
    private AutoScrollViewPagerAdapter autoScrollViewPagerAdapter;
    private AutoScrollViewPager home_autoScrollViewPager; //广告栏
    private CirclePageIndicator circlePageIndicator; //广告栏的圆点指示器
    /**
     * Header view inflated in setContentView and added to the list in PullToRefreshlist; most
     * header widgets are looked up through it rather than through the activity.
     */
    private View head;
    private ImageView phone; //电话咨询
    private RelativeLayout datanull;
    private InvestmentBean investmentBean;
    private ListView listView;
    private NoticeBean noticeBean; //通知
    private AutoVerticalScrollTextView verticalScrollTV;
    private RelativeLayout autoscrollviewpager, gonggao;
    /**
     * Counts notice ticks; number % listdata.size() is the notice currently shown, e.g. with 3
     * notices, number 4 shows index 1.
     */
    private int number = 0;
    /**
     * Keeps the notice thread looping; onDestroy clears it, so the thread stops after its current
     * sleep.
     */
    private boolean isRunning = true;
    /**
     * Message code the notice thread sends to mMainHandler; handleMessage acts only on this code.
     */
    private static final int TONGZHI = 199;
    private ArrayList<NoticeBean.info> listdata = new ArrayList<>();
    private View popview;
    /**
     * A separate inflation of the activity layout, used only as the anchor passed to
     * showAtLocation for the new-user popup.
     */
    private View parent;
    /**
     * Set in initView so the new-user popup is shown at most once per activity instance, on the
     * first qualifying response.
     */
    private boolean isfrst;

    /**
     * -1 before the first stop, 1 when onStop found the app in the background, 0 otherwise; only 1
     * makes onRestart ask for the gesture password.
     */
    private int stoppedState = -1; //是否处于后台
    //拖动
    private FrameLayout moveFL;

    @Override
    public void setContentView() {
        // head is inflated here because initView looks up its widgets before PullToRefreshlist
        // attaches it; findViews runs after setContentView because it looks up moveFL in the
        // content view.
        parent = getLayoutInflater().inflate(R.layout.activity_investment, null);
        popview = getLayoutInflater().inflate(R.layout.popup_investment, null);
        head = getLayoutInflater().inflate(R.layout.view_investment_head, null);
        setContentView(R.layout.activity_investment);
        findViews();
    }


    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        isfrst = true;
        mingxi = (TextView) findViewById(R.id.mingxi);
        gengduo = (TextView) head.findViewById(R.id.gengduo);
        phone = (ImageView) head.findViewById(R.id.phone);
        datanull = (RelativeLayout) findViewById(R.id.datanull);
        zongje = (TextView) head.findViewById(R.id.zongzichan);
        gonggao = (RelativeLayout) head.findViewById(R.id.gonggao);
        find_goback = (TextView) findViewById(R.id.find_goback);
        zuoriqian = (TextView) head.findViewById(R.id.zuorishouyi);
        leijishouyi = (TextView) head.findViewById(R.id.leijishouyi);
        mytouzibut = (RelativeLayout) head.findViewById(R.id.mytouzibut);
        myqianbaobut = (RelativeLayout) head.findViewById(R.id.myqianbaobut);
        autoscrollviewpager = (RelativeLayout) head.findViewById(R.id.autoscrollviewpager); //广告管理
        // 圆点指示器
        circlePageIndicator = (CirclePageIndicator) head.findViewById(R.id.home_circleIndicator);
        // 公告滚动
        verticalScrollTV = (AutoVerticalScrollTextView) head.findViewById(R.id.textview_auto_roll);
        // 广告
        home_autoScrollViewPager = (AutoScrollViewPager) head.findViewById(R.id.home_autoScrollViewPager); // 广告管理

        // Only notices are requested here; the fund page is loaded by updateView or by a pull.
        getNotice(); //通知
        PullToRefreshlist();
        phone.setOnClickListener(this);
        mingxi.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        mytouzibut.setOnClickListener(this);
        find_goback.setOnClickListener(this);
        myqianbaobut.setOnClickListener(this);
        verticalScrollTV.setOnClickListener(this);
        autoscrollviewpager.setOnClickListener(this);
    }

    /****************
     * 公告滚动
     */
    private void autoVerticalScrollTextView() {
        // The first title is shown at once; after that, the thread asks for a change every 5
        // seconds until isRunning is false.
        verticalScrollTV.setText(listdata.get(0).ntitle);
        new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    SystemClock.sleep(5000);
                    mMainHandler.sendEmptyMessage(TONGZHI);
                }
            }

        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void updateView() {
        // Same reset as a pull-down: page 1, with the list replaced when the response comes in.
        isLoadMore = false;
        argstart = 1;
        investmentlist.setMode(PullToRefreshBase.Mode.BOTH);
        getInvestment("");
    }

    private static String getStringOutE(String string) {

        // BigDecimal drops exponent notation from a number's string form, e.g. "1.5E7" becomes
        // "15000000".
        return new BigDecimal(string).toPlainString();
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object result) {
        if (event.requestType == FinanceConstant.TYPE_INVESTMENT) {
            // The spinner is ended only for the fund response; the notice response does not touch
            // the list.
            investmentlist.onRefreshComplete();
            investmentBean = (InvestmentBean) result;
            if (investmentBean.status == 1) {
                if (investmentBean.datacount == 0) {
                    datanull.setVisibility(View.VISIBLE);
                    investmentlist.setVisibility(View.GONE);
                } else {
                    datanull.setVisibility(View.GONE);
                    investmentlist.setVisibility(View.VISIBLE);
                }
                // The popup needs both isexperience not equal to 1 and isfrst, so later refreshes
                // do not show it again.
                if (investmentBean.isexperience != 1) { //是否领取过新人红包
                    if (isfrst) {
                        popupShowCustomization(investmentBean.experiencecmoney, investmentBean.experiencecid);//新人弹出红包
                        isfrst = false;
                    }
                }

                datacount = investmentBean.datacount;
                zongje.setText(getStringOutE("" + investmentBean.totalamunt));
                zuoriqian.setText(getStringOutE("" + investmentBean.yesterdaysy));
                leijishouyi.setText(getStringOutE("" + investmentBean.yesterdaytotalsy));

                if (isLoadMore == false) {
                    funinfoArrayList.clear();
                }
                funinfoArrayList.addAll(investmentBean.data);
                investMentAdapter.setlist(funinfoArrayList);
                investMentAdapter.notifyDataSetChanged();
                // 调用设置自动轮播的方法
                // 显示和隐藏圆点
                circlePageIndicator.setVisibility(View.VISIBLE);
                // The banner adapter is rebuilt from admangedata on every successful fund
                // response, including a load-more, and auto-scroll restarts with a 3-second
                // interval and cycling.
                autoScrollViewPagerAdapter = new AutoScrollViewPagerAdapter(this);
                autoScrollViewPagerAdapter.setBannerList(investmentBean.admangedata);
                home_autoScrollViewPager.setAdapter(autoScrollViewPagerAdapter);
                circlePageIndicator.setViewPager(home_autoScrollViewPager); // 指示器
                home_autoScrollViewPager.startAutoScroll();
                home_autoScrollViewPager.setBorderAnimation(false);
                home_autoScrollViewPager.setInterval(3000);// 设置滚动时间
                home_autoScrollViewPager.setCycle(true);
                home_autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
                autoScrollViewPagerAdapter.notifyDataSetChanged();
            }
        }
        if (event.requestType == FinanceConstant.TYPE_NOTICE) {
            noticeBean = (NoticeBean) result;
            if (noticeBean.status == 1) {
                if (noticeBean.data.size() > 0) {
                    gonggao.setVisibility(View.VISIBLE);
                    // Titles are appended to listdata, and a new scroll thread is started for this
                    // response.
                    listdata.addAll(noticeBean.data);
                    autoVerticalScrollTextView();
                } else {
                    gonggao.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TONGZHI) {
            // Advances the view, then number, then shows the title at the new index, so onClick
            // opens the notice whose title is on screen.
            verticalScrollTV.next();// 滚动下一条
            number++;
            verticalScrollTV.setText(listdata.get(number % (listdata.size())).ntitle);
        }
        // Returns true for any message, not only TONGZHI.
        return true;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built before the switch and filled in by whichever case starts an
        // activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.find_goback:
                backPage();
                break;
            case R.id.phone:  // 电话
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. The number comes with the first 206 response; before it the tap does
                // nothing.
                if (investmentBean == null) {
                    break;
                }
                Intent intents = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + investmentBean.contact));
                startActivity(intents);
                break;
            case R.id.mingxi: //投资明细
                intent.setClass(InvestmentActivity.this, DetailActivity.class);
                startActivity(intent);
                break;
            case R.id.gengduo: //更多
                intent.setClass(InvestmentActivity.this, AnnounceListActivity.class);
                startActivity(intent);
                break;
            case R.id.mytouzibut:  //我的投资
                intent.setClass(InvestmentActivity.this, FundActivity.class);
                startActivity(intent);
                break;
            case R.id.myqianbaobut: //我的钱包
                intent.setClass(InvestmentActivity.this, MywalletActivity.class);
                // The wallet screen gets the balance as a string, or an empty string before the
                // first fund response.
                intent.putExtra("yje", investmentBean == null ? "" : "" + investmentBean.balance);
                startActivity(intent);
                break;
            case R.id.textview_auto_roll: //通知
                intent.setClass(InvestmentActivity.this, NoticeActivity.class);
                // Uses the same index as handleMessage, so the id, title and link all belong to
                // the notice being shown.
                intent.putExtra("nid", listdata.get(number % (listdata.size())).id);
                intent.putExtra("ntitle", listdata.get(number % (listdata.size())).ntitle);
                intent.putExtra("linkurl", listdata.get(number % (listdata.size())).linkurl);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * 获取基金首页的状态 参数为空
     *
     * @param cid
     */
    public void getInvestment(String cid) {
        // Body fields are argstart (page), userid from stored preferences with an empty default,
        // cid, and arglimit (page size); every call in this class passes an empty cid.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("argstart", argstart);
            jobj.put("userid", SShareFileUtil.getInstance().getString("userid", ""));
            jobj.put("cid", cid);
            jobj.put("arglimit", arglimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://www.invest-service.example/InvestmentNewApi/ManageIndex.ashx")
                .content(jobj.toString())
                .build()
                .execute(new InvestmentCallbick(FinanceConstant.TYPE_INVESTMENT));
    }

    /**
     * 获取公告
     */
    public void getNotice() {
        // Sends an empty body; requestDataOk handles the reply under TYPE_NOTICE.
        OkHttpUtils
                .postString()
                .url("https://www.invest-service.example/Notice/Notice.ashx")
                .content("")
                .build()
                .execute(new NoticeCallbick(FinanceConstant.TYPE_NOTICE));
    }


    /**
     * 基金列表
     */
    private void PullToRefreshlist() {
        investmentlist = (PullToRefreshListView) findViewById(R.id.investment1);
        listView = investmentlist.getRefreshableView();
        investMentAdapter = new InvestMentAdapter(this);
        // The header is added before setAdapter; on older Android versions, ListView rejects
        // addHeaderView once an adapter is set.
        listView.addHeaderView(head);
        investmentlist.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (false, true) changes only the footer labels used by pull-up.
        investmentlist.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        investmentlist.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        investmentlist.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        investmentlist.setOnRefreshListener(this);
        investmentlist.setAdapter(investMentAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMore = false;
        argstart = 1;
        investmentlist.setMode(PullToRefreshBase.Mode.BOTH);
        getInvestment("");
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMore = true;
        // Example: with datacount 25 and pages of 10, pages 2 and 3 are requested; once 25 are
        // loaded, the toast is shown instead.
        if (funinfoArrayList.size() < datacount) {
            argstart = argstart + 1;
            getInvestment("");
        } else {
            // No request is made, so the footer's refreshing state is ended by a message handled
            // 200 ms later on this thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ToastUtil.showMessage("没有更多了...");
                    investmentlist.onRefreshComplete();
                }
            };
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }


    /**
     * 初始化控件
     */
    private void findViews() {
        moveFL = (FrameLayout) findViewById(R.id.am_fl_move);
        moveFL.setOnTouchListener(new View.OnTouchListener() {
            // lastX/lastY track the previous move position for deltas; x1/y1 keep the down
            // position to tell a tap from a drag.
            private int lastX, lastY;
            private int dx, dy;
            private int x1, y1, x2, y2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                int ScreenWeight = getResources().getDisplayMetrics().widthPixels;
                int ScreenHeight = getResources().getDisplayMetrics().heightPixels;
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        x1 = (int) event.getRawX();
                        y1 = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dx = (int) event.getRawX();
                        dy = (int) event.getRawY();
                        // Moves the view by how far the finger moved since the last event, in
                        // screen pixels.
                        moveFL.setX(moveFL.getX() + (dx - lastX));
                        moveFL.setY(moveFL.getY() + (dy - lastY));
                        lastX = dx;
                        lastY = dy;
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = (int) event.getRawX();
                        y2 = (int) event.getRawY();
                        // Straight-line distance from down to up, e.g. (100,200) to (106,208)
                        // gives 10, below 15, so it counts as a tap.
                        double juli = Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
                        if (juli < 15) {//说明是一个手指触摸，就是点击事件
                            Intent intent = new Intent();
                            intent.setClass(InvestmentActivity.this, XuanFuActivity.class);
                            startActivity(intent);
                            return false;
                        }
                        // Snaps to the nearer side by finger X: with a 1080 px screen and a 120 px
                        // view, releasing at 700 puts the view at 960, and releasing at 400 puts
                        // it at 0.
                        if (x2 > ScreenWeight / 2) {
                            x2 = ScreenWeight - moveFL.getWidth(); //自动吸入屏幕右侧
                        } else {//自动吸入屏幕左侧
                            x2 = 0;
                        }
                        moveFL.setX(x2);
                        //处理坐标不越界
                        if (y2 < (ScreenHeight - moveFL.getHeight())) {
                            if (y2 < -20) {
                                moveFL.setY(0);
                            } else {
                                moveFL.setY(y2);
                            }
                        } else {
                            moveFL.setY(ScreenHeight - (moveFL.getHeight() + 50));
                        }
                        break;
                    default:
                        break;
                }
                // Consuming the down event is what lets the later move and up events reach this
                // listener.
                return true;
            }

        });

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Acts only when the stored ischecked flag is true and the last stop was a move to the
        // background.
        if (SShareFileUtil.getInstance().getBoolean("ischecked", false)) {
            if (stoppedState == 1) {
                //要跳转手势密码验证
                Intent intent = new Intent();
                intent.setClass(InvestmentActivity.this, GestureVerifyActivity.class);
                startActivity(intent);
                backPage();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Decided at stop time: if this process is no longer in the foreground, the app went to
        // the background; if it is, the stop came from moving within this app.
        if (!isRunningForeground(InvestmentActivity.this)) {
            stoppedState = 1;    //切回后台
        } else {
            stoppedState = 0;    //切回前台或者新打开
        }
    }

    /***
     * 判断应用处于前后台的状态
     * @param context
     * @return
     */
    private boolean isRunningForeground(Context context) {
        // The task list holds only this app's own tasks since Android 5, so this process's own
        // importance decides.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info for the calling process only.
        ActivityManager.getMyMemoryState(info);
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        }
        return false;
    }

    /**
     * 新人红包
     */
    public void popupShowCustomization(String cmoney, final String cid) {
        // Full screen, transparent and focusable, so its buttons take touches and a touch outside
        // can close it.
        final PopupWindow pop = new PopupWindow(InvestmentActivity.this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);// 设置此参数获得焦点，否则无法点击
        pop.setOutsideTouchable(true);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // popview is a single inflated view reused for this popup; in this class, the isfrst check
        // means the popup is shown at most once.
        pop.setContentView(popview);// 设置要显示的view
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
        final TextView xinrenhongbao = (TextView) popview.findViewById(R.id.xinrenhongbao);
        final Button hongbaobut = (Button) popview.findViewById(R.id.hongbaobut);
        final ImageView imageView21 = (ImageView) popview.findViewById(R.id.imageView21);
        xinrenhongbao.setText(cmoney + "元");
        // Claiming opens FundInfo1Activity for the given cid with an empty type and sign "0", then
        // closes the popup.
        hongbaobut.setOnClickListener(new View.OnClickListener() { //马上领取
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(InvestmentActivity.this, FundInfo1Activity.class);
                intent.putExtra("cid", cid);  //项目id
                intent.putExtra("type", "");  //type 默认为空
                intent.putExtra("sign", "0");
                startActivity(intent);
                pop.dismiss();
            }
        });
        imageView21.setOnClickListener(new View.OnClickListener() { //关闭
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }
}
