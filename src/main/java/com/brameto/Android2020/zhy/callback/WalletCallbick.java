/*
 * Logs and forwards one HTTP result over EventBus. Errors are logged and posted as their exception
 * text with the call's hash code. A JSON reply is logged, mapped by Gson onto a WalletBean and
 * posted with REQUET_OK_CODE, both tagged with the constructor's callBackType.
 */
package com.brameto.Android2020.zhy.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.WalletBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class WalletCallbick extends JSONObjectCallBack {

    private static final String TAG = WalletCallbick.class.getSimpleName();
    private int callBackType;

    public WalletCallbick(int callBackType) {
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
        WalletBean bean = new WalletBean();
        Gson gson = new Gson();
        bean = gson.fromJson(info, WalletBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
