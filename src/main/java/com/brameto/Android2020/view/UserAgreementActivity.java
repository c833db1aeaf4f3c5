/*
 * Fetches a text (user agreement by default, privacy policy when the Intent's "type" is 8) from
 * the server and shows it as HTML in a WebView. initData sets the title and sends the request;
 * requestDataOk unescapes the returned markup and loads it.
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

public class UserAgreementActivity extends BaseActivity{
	private TextView find_goback,tv_titile;
	private WebView xieyi_web;   
	private int type = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_user_agreement);
	
	}

	@Override
	public void initData() {
		type = getIntent().getIntExtra("type", type);
		// Uses tv_titile, so initView must already have run.
		if (type == 8) {
			tv_titile.setText("用户隐私政策");
		}
		//联网请求
		this.webinfo();
	}

	@Override
	public void initView() {
		find_goback = (TextView)findViewById(R.id.find_goback);
		tv_titile = (TextView)findViewById(R.id.tv_titile);
		xieyi_web = (WebView)findViewById(R.id.xieyi_web);
		find_goback.setOnClickListener(this);
	}

	@Override
	public void updateView() {
	}

	@Override
	public void requestDataOk(HttpResponseEvent event, Object bean) {
		if (event.requestType == FinanceConstant.TYPE_PUBLICLISTS) {
			AboutUsBean aboutUsBean = (AboutUsBean) bean;
			if (aboutUsBean.status == 1) {
				// An empty msg or a non-1 status leaves the WebView blank with no message shown.
				if (!TextUtils.isEmpty(aboutUsBean.msg)) {
					if (TXNetworkUtil.isNetworkConnected(this)) {
						// Turns escaped quotes and angle brackets back into real characters so the
						// text renders as HTML. Connectivity is only checked here, after the reply
						// has arrived.
						String content = aboutUsBean.msg.replace("&quot;","\"");
						content = content.replace("&lt;", "<");
						content = content.replace("&gt;", ">");
						xieyi_web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					}else {
						ToastUtil.showMessage("请检查网络");	
					}
				}
			}
		}
	}
	
	public void webinfo(){
		JSONObject js = new JSONObject();
		try {
			// Type 8 asks for abouttype "8", and any other type asks for "3".
			if (type == 8) {
				js.put("abouttype", "8");
			}else{
				js.put("abouttype", "3");	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		// 将json转换成字符串
		String param = js.toString();
		OkHttpUtils.postString().url("https://www.ledger-server.example/member/publiclists.ashx").content(param).build().execute(new AboutUsCallback(FinanceConstant.TYPE_PUBLICLISTS));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.find_goback) {
			backPage();

		} 
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
