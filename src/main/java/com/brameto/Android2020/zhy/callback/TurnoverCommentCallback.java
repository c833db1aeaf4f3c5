/*
 * Logs each JSON reply under this class's simple name, maps it onto a TurnoverCommentBean with
 * Gson and posts it on the default EventBus with REQUET_OK_CODE. Failures are not logged; they
 * post the exception text with the call's hash code. The constructor's callBackType tags every
 * event.
 */
package com.brameto.Android2020.zhy.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.TurnoverCommentBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class TurnoverCommentCallback extends JSONObjectCallBack {

    /**
     * Computed per instance from the runtime class, so a subclass would log under its own name.
     */
    private String clazz = this.getClass().getSimpleName();
    private int callBackType;

    public TurnoverCommentCallback(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        String info = object.toString();
        Log.d(clazz +"------>>", info + "");
        TurnoverCommentBean bean = new TurnoverCommentBean();
        Gson gson = new Gson();
        bean = gson.fromJson(info, TurnoverCommentBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
