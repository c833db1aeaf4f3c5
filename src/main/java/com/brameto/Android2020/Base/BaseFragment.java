/*
 * Base class for fragments that take network results from the default EventBus. onCreateView
 * registers the fragment before it calls initData, so the subscription already exists when
 * initData runs. onDestroyView clears the ready flag and unregisters, so events that arrive after
 * the view is gone are dropped until the view is created again.
 */
package com.brameto.Android2020.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

/**
 * Fragment 的基类：
 * onCreateView 中依次调用 loadContentView()、initView()、initData()，每次 onResume 调用 updateView()；
 * 视图存在期间订阅 EventBus，把状态 200 的网络结果交给 requestDataOk。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** loadContentView 返回的根视图 */
    protected View baseMainView;
    protected Context mContext;
    /** initView 已执行，可以分发网络结果 */
    private boolean mViewReady = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback for when onAttach(Context) has not set the context; getActivity() is null if
        // the fragment is not attached.
        if (mContext == null) {
            mContext = getActivity();
        }
        baseMainView = loadContentView(inflater);
        initView();
        // The flag is set before registering, so an event delivered right after registration
        // passes the ready check in onEventMainThread.
        mViewReady = true;
        // The check keeps the same subscriber from being registered twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        return baseMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /** EventBus 事件（主线程）：只分发状态 200 且带结果对象的网络事件 */
    public void onEventMainThread(Object event) {
        // The handler subscribes to Object, so every posted event reaches it; any other type is
        // ignored, as is anything that arrives before initView or after onDestroyView.
        if (!mViewReady || !(event instanceof HttpResponseEvent)) {
            return;
        }
        HttpResponseEvent responseEvent = (HttpResponseEvent) event;
        // Only the first element of the array is passed on; a 200 status with a null or empty
        // array is dropped without a callback.
        if (responseEvent.statusCode == HttpResponseEvent.REQUET_OK_CODE
                && responseEvent.object != null && responseEvent.object.length > 0) {
            requestDataOk(responseEvent, responseEvent.object[0]);
        }
    }

    /** 加载布局 */
    protected abstract View loadContentView(LayoutInflater inflater);

    /** 查找控件 */
    protected abstract void initView();

    /** 初始化数据 */
    public abstract void initData();

    /** 视图建好后及每次回到前台时刷新 */
    public abstract void updateView();

    /** 网络请求成功（状态 200） */
    public abstract void requestDataOk(HttpResponseEvent event, Object object);
}
