/*
 * Logs and forwards one HTTP result over EventBus. Errors are logged and posted as exception text
 * with the call's hash code. A JSON reply is logged, mapped by Gson onto an UpdateNoteBean and
 * posted with REQUET_OK_CODE. Both events carry the constructor's callBackType.
 */
package com.brameto.Android2020.zhy.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.UpdateNoteBean;
import com.brameto.Android2020.event.HttpResponseEvent;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class UpdateNoteCallback extends JSONObjectCallBack {

    private static final String TAG = UpdateNoteCallback.class.getSimpleName();
    private int callBackType;

    public UpdateNoteCallback(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, e.toString());
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        // String concatenation turns the JSONObject into its JSON text for the debug log.
        Log.d(TAG,  object + "&&");
        String info = object.toString();
        UpdateNoteBean bean = new UpdateNoteBean();
        Gson gson = new Gson();
        bean = gson.fromJson(info, UpdateNoteBean.class);
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
