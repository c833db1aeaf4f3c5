/*
 * Shows a project's introduction as HTML in a WebView. It reads the "projectID" extra, posts it
 * with a "Project" marker, turns three HTML entities in the returned text back into characters and
 * loads the result. A loading indicator is shown when the request goes out and hidden on any
 * response. The back label calls backPage.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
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
import com.brameto.Android2020.bean.ProjectIntroBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.ProjectIntroCallbcak;
import com.mireno.frame.util.TXNetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹项目 项目信息界面
 */

public class ProjectIntroActivity extends BaseActivity {

    private TextView goBack;
    private WebView webView;
    private String SFPID;
    private ProjectIntroBean introBean;

    @Override
    public void onClick(View view) {
        // Only the back label is registered with this listener in initView.
        if (view.getId() == R.id.pro_goback) {
            backPage();
        }
    }

    @Override
    public void requestDataOk(HttpResponseEvent responseEvent, Object object) {
        // Hides the loading indicator for every response before checking its type, so the
        // indicator never stays on screen.
        hideLoading();
        if (responseEvent.requestType == FinanceConstant.TYPE_PROJECTINTRO) {
            introBean = (ProjectIntroBean) object;
            if (introBean.status == 1) {
                // Checks the network again after the response arrives, and renders only if it is
                // still connected.
                if (TXNetworkUtil.isNetworkConnected(ProjectIntroActivity.this)) {
                    String detail = introBean.data.offortune;
                    if (!TextUtils.isEmpty(detail)) {
                        // Unescapes only these three entities, e.g. "&lt;p&gt;" becomes "<p>".
                        String newHtmlDetail = detail.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
                        // A null base URL means the content is loaded with no origin of its own.
                        webView.loadDataWithBaseURL(null, newHtmlDetail, "text/html; charset=UTF-8", "utf-8", null);
                    } else {
                        ToastUtils.showShortMessage("无信息！", this);
                    }
                } else {
                    ToastUtils.showShortMessage("请检查网络", this);
                }
            } else {
                ToastUtils.showShortMessage(introBean.retmsg, this);
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_projectintro);
    }

    @Override
    public void initData() {
        // getExtras() returns null for an Intent with no extras, so callers must always supply the
        // "projectID" extra.
        SFPID = getIntent().getExtras().getString("projectID");
        if (!NetWorkUtils.isNetworkConnected(this)) {
            ToastUtils.showShortMessage("没有网络", this);
        } else {
            getServerData();
        }
        // webView is found in initView, so these lines need initView to have run first.
        webView.setFocusable(false);
        webView.setVisibility(View.VISIBLE);
    }

    private void getServerData() {
        showLoadingAndStay();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", SFPID);
            // The "Project" marker is what differs from the "Financing" request that
            // ProjectDetailsActivity sends with the same id.
            jsonObject.put("Project", "Project");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://www.financing-api.example/FINANCINGAPI/FinancingDetail.ashx").content(jsonObject.toString()).build().execute(new ProjectIntroCallbcak(FinanceConstant.TYPE_PROJECTINTRO));
    }

    @Override
    public void updateView() {
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        goBack = (TextView) findViewById(R.id.pro_goback);
        webView = (WebView) findViewById(R.id.pro_webViewDetails);
        goBack.setOnClickListener(this);

        // Single-column layout plus wide viewport and overview mode fit the server HTML to the
        // screen width. JavaScript is enabled for that content.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    public boolean handleAsynMsg(Message message) {
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
