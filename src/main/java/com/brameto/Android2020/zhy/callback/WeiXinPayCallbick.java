/*
 * Posts a WeiXiPayBean on the default EventBus with REQUET_OK_CODE. The bean is parsed from the
 * whole JSON reply when its info field is empty. Otherwise info is decrypted in two DES layers,
 * the outer key being its first eight characters. Errors are logged and post the exception text
 * with the call's hash code.
 */
package com.brameto.Android2020.zhy.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brameto.Android2020.bean.WeiXiPayBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.utils.DES;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

public class WeiXinPayCallbick extends JSONObjectCallBack {

    private static final String TAG = WeiXinPayCallbick.class.getSimpleName();
    private int callBackType;

    public WeiXinPayCallbick(int callBackType) {
        this.callBackType = callBackType;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, e.toString());
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, call.hashCode(), e.toString()));
    }

    @Override
    public void onResponse(JSONObject object, int id) {

        String info = object.toString();
        Log.d(TAG, info + "");
        String infos = object.optString("info");//加密数据，为空时响应未加密
        WeiXiPayBean bean = null;
        Gson gson = new Gson();
        if (TextUtils.isEmpty(infos)) {
            bean = gson.fromJson(info, WeiXiPayBean.class);
        } else {
            if (infos.length() < 8) {
                // Fewer than eight characters cannot hold the outer key, so the method returns and
                // no event reaches subscribers.
                return;
            }
            String subkey = infos.substring(0, 8);// 秘钥
            String key = infos.substring(8, infos.length());
            try {
                String enstr = DES.decryptDES(key, subkey);
                // 解密结果的倒数第9位到倒数第2位是内层秘钥
                String desKey = enstr.substring(enstr.length() - 9, enstr.length() - 1);
                // For a decrypted text of length 30, desKey above was characters 21 to 28 and this
                // inner ciphertext is characters 1 to 20; a decrypted text shorter than nine
                // characters throws and lands in the catch.
                info = enstr.substring(1, enstr.length() - 9);
                String str = DES.decryptDES(info, desKey);
                bean = gson.fromJson(str, WeiXiPayBean.class);
            } catch (Exception e) {
                // The exception is only printed; bean remains null and is still posted below as a
                // success.
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new HttpResponseEvent(callBackType, HttpResponseEvent.REQUET_OK_CODE, bean));
    }

}
