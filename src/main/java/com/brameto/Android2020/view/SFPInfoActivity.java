/*
 * Shows the detailed financing info of one project in a WebView. initData reads the project ID
 * from the "projectID" extra and, when a network is present, posts it to the server. The reply
 * arrives in requestDataOk, which turns a few HTML entities back into characters and loads the
 * result as an HTML page. initData touches webView, so it relies on initView having run first.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.NetWorkUtils;
import com.brameto.Android2020.GUtil.ToastUtils;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.SFPInfoBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.SFPInfoCallback;
import com.mireno.frame.util.TXNetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SFPInfoActivity extends BaseActivity {

	private TextView goBack;
	private WebView webView;

	/**
	 * Project ID from the "projectID" extra; the only varying field in the request body.
	 */
	private String SFPID;
	private SFPInfoBean sfpInfoBean;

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
		switch (v.getId()){
			case R.id.info_goback:
				backPage();
				break;

			default:
				break;
		}
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object obj) {
		// Ends the loading indicator started by showLoadingAndStay in getServerData.
		hideLoading();
		if(event.requestType == FinanceConstant.TYPE_SFPINFO) {
			sfpInfoBean = (SFPInfoBean) obj;
			if (sfpInfoBean.status == 1) {
				// Connectivity is checked again when the reply arrives, and the page is loaded
				// only if the device is still connected.
				if (TXNetworkUtil.isNetworkConnected(SFPInfoActivity.this)) {
					String info = sfpInfoBean.data.financinginfo;
					if (TextUtils.isEmpty(info)) {
						ToastUtils.showShortMessage("无信息！", SFPInfoActivity.this);
						return;
					}
					// Only the quote, less-than and greater-than entities are turned back into
					// characters, so "&lt;p&gt;" becomes "<p>"; other entities reach the WebView
					// unchanged.
					String infoS = info.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
					// The content is loaded with no base URL and no history URL.
					webView.loadDataWithBaseURL(null, infoS, "text/html; charset=UTF-8", "utf-8", null);
				} else {
					ToastUtils.showShortMessage("请检查网络", SFPInfoActivity.this);
				}
			}else {
				ToastUtils.showShortMessage(sfpInfoBean.retmsg, SFPInfoActivity.this);
			}
		}
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_sfpinfo);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		SFPID = bundle.getString("projectID");
		if(NetWorkUtils.isNetworkConnected(SFPInfoActivity.this)){
			getServerData();
		}else{
			ToastUtils.showShortMessage("没有网络", this);
		}
		// Runs whether or not the request was sent, so the WebView shows even when it will stay
		// empty.
		webView.setFocusable(false);
		webView.setVisibility(View.VISIBLE);
	}

	private void getServerData(){
		showLoadingAndStay();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ID",SFPID);
			// "Info" is a fixed value sent with every request.
			jsonObject.put("Info","Info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url("https://api.service.example/FINANCINGAPI/FinancingDetail.ashx").content(jsonObject.toString()).build().execute(new SFPInfoCallback(FinanceConstant.TYPE_SFPINFO));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		goBack = (TextView) findViewById(R.id.info_goback);
		webView = (WebView) findViewById(R.id.info_webViewDetails);

		goBack.setOnClickListener(this);
		// Single-column layout, zoom, JavaScript and wide viewport with overview mode let the
		// server's HTML fit the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	public void updateView() {
		
	}

}
