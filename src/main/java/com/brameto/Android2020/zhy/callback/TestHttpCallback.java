/*
 * Converts a request's outcome into a HttpResponseEvent on the default EventBus. A JSON reply
 * becomes a TestHttpBean via Gson and is posted with REQUET_OK_CODE, while an error posts the
 * exception text keyed by the call's hash code. The constructor's callBackType tags both.
 */
package com.brameto.Android2020.zhy.callback;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.TestHttpBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class TestHttpCallback extends JSONObjectCallBack {

    private int callBackType;

    public TestHttpCallback(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        String info = object.toString();
        Gson gson = new Gson();
        TestHttpBean bean = gson.fromJson(info, TestHttpBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
