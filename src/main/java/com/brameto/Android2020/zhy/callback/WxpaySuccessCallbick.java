/*
 * Logs and forwards one HTTP result over EventBus. A failure is logged and posted as its exception
 * text with the call's hash code. A JSON reply is logged, converted by Gson into a
 * WxPaySuccessBean and posted with REQUET_OK_CODE. Both events carry the constructor's
 * callBackType.
 */
package com.brameto.Android2020.zhy.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.WxPaySuccessBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class WxpaySuccessCallbick extends JSONObjectCallBack {

    private static final String TAG = WxpaySuccessCallbick.class.getSimpleName();
    private int callBackType;

    public WxpaySuccessCallbick(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, e.toString());
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        Log.d(TAG,  object + "&&");
        String info = object.toString();
        WxPaySuccessBean bean = new WxPaySuccessBean();
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw here, so the success event below is then never posted.
        bean = gson.fromJson(info, WxPaySuccessBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
