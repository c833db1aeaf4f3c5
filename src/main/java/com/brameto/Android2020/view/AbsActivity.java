/*
 * Base for the app's screens, giving each one a main-thread handler, a private worker thread with
 * its own handler, a network flag and three database managers. Subclasses post work to
 * mWorkHandler, answer it off the UI thread in handleAsynMsg, then send results to mMainHandler,
 * whose messages reach the activity's handleMessage. Every instance is registered with EventBus
 * and ActivityStackManager in onCreate and removed in onDestroy, where the worker thread is also
 * stopped.
 */
package com.brameto.Android2020.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.database.AccountBookDatabaseManager;
import com.brameto.Android2020.database.LogBookDatabaseManager;
import com.brameto.Android2020.database.TurnoverDatabaseManager;
import com.brameto.Android2020.manager.ActivityStackManager;

import de.greenrobot.event.EventBus;

/**
 * Activity 的抽象基类：
 * onCreate 中依次调用 setContentView()、initView()、initData()，每次 onResume 调用 updateView()；
 * 主线程 Handler 回调 handleMessage，工作线程 Handler 回调 handleAsynMsg；
 * 注册 EventBus 与 ActivityStackManager。
 */
public abstract class AbsActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {

    /** backPage() 退出整个应用 */
    public static final int BACK_TYPE_EXIT = 2;

    protected Context mContext;
    protected Handler mMainHandler;
    protected Handler mWorkHandler;
    /** 是否有网络（onCreate 与 onResume 时更新） */
    protected boolean mNetWork;
    /** 本地数据库（账本、记事、流水） */
    protected AccountBookDatabaseManager accountBookDatabaseManager = new AccountBookDatabaseManager();
    protected LogBookDatabaseManager logBookDatabaseManager = new LogBookDatabaseManager();
    protected TurnoverDatabaseManager turnoverDatabaseManager = new TurnoverDatabaseManager();

    private HandlerThread mWorkThread;
    private ProgressDialog mLoadingDialog;
    /**
     * Set through setBackType and 0 by default, so backPage just finishes unless BACK_TYPE_EXIT
     * was set.
     */
    private int mBackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Passing this as the callback routes main-thread messages to the subclass's
        // handleMessage.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        // Named after the concrete subclass; it must be started before getLooper, which returns
        // null for a thread that is not alive.
        mWorkThread = new HandlerThread(getClass().getSimpleName());
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleAsynMsg(msg);
            }
        });
        mNetWork = NetWorkUtils.isNetworkConnected(this);
        // EventBus 2 requires at least one onEvent method on the subscriber, which the abstract
        // onEventMainThread guarantees.
        EventBus.getDefault().register(this);
        ActivityStackManager.getInstance().addActivity(this);
        setContentView();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetWork = NetWorkUtils.isNetworkConnected(this);
        updateView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the window goes away, so it is not left attached
        // to a destroyed activity.
        hideLoading();
        EventBus.getDefault().unregister(this);
        ActivityStackManager.getInstance().removeActvity(this);
        // quit discards queued messages, so posted work that has not started yet never runs.
        mWorkThread.quit();
        super.onDestroy();
    }

    /** 设置布局 */
    public abstract void setContentView();

    /** 查找控件 */
    public abstract void initView();

    /** 初始化数据 */
    public abstract void initData();

    /** 每次回到前台时刷新 */
    public abstract void updateView();

    /** 工作线程消息 */
    public abstract boolean handleAsynMsg(Message msg);

    /** EventBus 事件（主线程） */
    public abstract void onEventMainThread(Object event);

    /** 退出应用 */
    public abstract void exitApp();

    public void setBackType(int type) {
        mBackType = type;
    }

    /** 返回：关闭当前页，或在 BACK_TYPE_EXIT 时退出应用 */
    public void backPage() {
        if (mBackType == BACK_TYPE_EXIT) {
            exitApp();
        } else {
            finish();
        }
    }

    /** 显示加载框，直到 hideLoading() */
    public void showLoadingAndStay() {
        // A finishing activity gets no dialog, since its window may already be going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; cancel is off, so only hideLoading closes it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCancelable(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /** 关闭加载框，没有显示时无操作 */
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
