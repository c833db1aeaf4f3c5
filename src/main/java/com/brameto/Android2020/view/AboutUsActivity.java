/*
 * Shows an about page. Posting the request body {"abouttype":"1"} sends the fetch, and
 * AboutUsCallback hands the reply to requestDataOk tagged TYPE_PUBLICLISTS, where its HTML is
 * partly unescaped and rendered in the WebView. aboutweb is bound in initView, so that must run
 * before a reply is handled.
 */
package com.brameto.Android2020.view;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.AboutUsBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.AboutUsCallback;
import com.mireno.frame.util.TXNetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
	private WebView aboutweb;
	private TextView about_goback;


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initData() {
		webinfo();
	}

	@Override
	public void initView() {	
		aboutweb = (WebView) findViewById(R.id.aboutweb);
		about_goback = (TextView) findViewById(R.id.about_goback);
		about_goback.setOnClickListener(this);


	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_goback:
				backPage();
				break;
		}
	}

	@Override
	public void updateView() {

	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object info) {
		switch (event.requestType){
			case FinanceConstant.TYPE_PUBLICLISTS:
				AboutUsBean aboutUsBean= (AboutUsBean) info;
				// Only status 1 with a non-empty msg is rendered; any other reply leaves the
				// WebView unchanged.
				if(aboutUsBean.status==1){
					if (TextUtils.isEmpty(aboutUsBean.msg)){

					}else{
						// Connectivity is checked after the reply has arrived; when it is offline,
						// a toast is shown instead of loading.
						if (TXNetworkUtil.isNetworkConnected(this)) {
							// Only three escapes are undone, so "&lt;p&gt;" becomes "<p>" while
							// "&amp;" stays as is.
							String s = aboutUsBean.msg.replace("&quot;", "\"").replace("&lt;","<").replace("&gt;",">");
							aboutweb.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
						} else {
							ToastUtil.showMessage("请检查网络");
						}
					}
				}
				break;
		}
	}

	public void webinfo() {
		JSONObject object = new JSONObject();
		try {
			object.put("abouttype", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request type given to the callback is the value requestDataOk switches on.
		OkHttpUtils .postString().
			url("https://www.api-host.example/member/publiclists.ashx").content(object.toString()).
				build().
				execute(new AboutUsCallback(FinanceConstant.TYPE_PUBLICLISTS));
	}
	}
