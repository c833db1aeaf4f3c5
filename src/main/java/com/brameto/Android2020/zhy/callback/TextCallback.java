/*
 * Parses a JSON reply into a RegisterBean with Gson and posts it on the default EventBus with
 * REQUET_OK_CODE. On failure it posts the exception text with the call's hash code. Both events
 * carry the callBackType given to the constructor.
 */
package com.brameto.Android2020.zhy.callback;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.RegisterBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class TextCallback extends JSONObjectCallBack {

    private static final String TAG = TextCallback.class.getSimpleName();
    /**
     * Never changes after construction; it is the first argument of every event this instance
     * posts.
     */
    private int callBackType;

    public TextCallback(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        String info = object.toString();
        RegisterBean bean = new RegisterBean();
        Gson gson = new Gson();
        bean = gson.fromJson(info, RegisterBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
