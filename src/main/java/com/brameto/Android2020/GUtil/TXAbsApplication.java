/*
 * Application base class that exposes the application context through a static getter, subscribes
 * itself to the default EventBus and starts one background thread that runs the subclass's run().
 */
package com.brameto.Android2020.GUtil;

import android.app.Application;
import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Application 基类：保存全局上下文，注册 EventBus，启动 run() 线程
 */
public abstract class TXAbsApplication extends Application implements Runnable {

    private static Context sContext;

    /** 全局上下文（SShareFileUtil、ToastUtil 等不带 Context 的工具类使用） */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set first, so helpers that use getContext() work for anything started on
        // the next lines.
        sContext = getApplicationContext();
        EventBus.getDefault().register(this);
        new Thread(this).start();
    }

    /** EventBus 事件（主线程） */
    public abstract void onEventMainThread(Object event);
}
