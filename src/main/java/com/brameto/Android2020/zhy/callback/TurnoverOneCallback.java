/*
 * Bridges one HTTP request to EventBus. The JSON reply is turned into a TurnoverOneBean by Gson
 * and posted with REQUET_OK_CODE, and an error is posted as its exception text with the call's
 * hash code. Every event carries the callBackType set in the constructor.
 */
package com.brameto.Android2020.zhy.callback;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.TurnoverOneBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class TurnoverOneCallback extends JSONObjectCallBack {

    private int callBackType;

    public TurnoverOneCallback(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        String info = object.toString();
        TurnoverOneBean bean = new TurnoverOneBean();
        Gson gson = new Gson();
        bean = gson.fromJson(info, TurnoverOneBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
