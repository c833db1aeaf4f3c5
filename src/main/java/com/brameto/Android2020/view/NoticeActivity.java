/*
 * Shows one notice in a WebView, either from a link passed in the Intent or, when no link is
 * given, from HTML fetched by the notice id. initData uses views that initView looks up, so it
 * relies on initView having run first. On both paths the entities &quot;, &lt; and &gt; are turned
 * back into characters before loading. The settings made in initView enable JavaScript, DOM
 * storage and zoom, and fit the page to the screen width.
 */
package com.brameto.Android2020.view;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.bean.NoticeWebBean;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.NoticeWebCallbick;
import com.mireno.frame.util.TXNetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情
 */
public class NoticeActivity extends BaseActivity {
    private WebView natice_web;
    private TextView find_goback,text_web;
    private String nid,ntitle,linkurl;
    /**bean*/
    private NoticeWebBean webBean;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void initData() {
        // All three values come from Intent extras; ntitle becomes the screen title.
        nid=getIntent().getStringExtra("nid");
        ntitle=getIntent().getStringExtra("ntitle");
        linkurl=getIntent().getStringExtra("linkurl");
        text_web.setText(ntitle);
        // TextUtils.isEmpty treats a missing extra and an empty string the same way, and both lead
        // to fetching the HTML by nid.
        if(TextUtils.isEmpty(linkurl)){
            getNoticeList();
        }else{
            // Only these three entities are replaced, in this order; for example "a=&quot;b&quot;"
            // becomes "a="b"".
            linkurl=linkurl.replace("&quot;", "\"").replace("&lt;", "<")
                    .replace("&gt;", ">");
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView.
            natice_web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            natice_web.loadUrl(linkurl);
        }
    }

    @Override
    public void initView() {
        natice_web= (WebView) findViewById(R.id.natice_web);
        find_goback= (TextView) findViewById(R.id.find_goback);
        text_web=(TextView)findViewById(R.id.textView_title);
        find_goback.setOnClickListener(this);
        setting(natice_web);
    }
    private void setting(WebView webView){
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        initTool(webView,settings);
    }
    /**
     * 缩放、布局与滚动条设置
     */
    private void initTool(final WebView mWebView,WebSettings settings) {

        //缩放设置
        settings.setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true);      //扩大比例的缩放

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        // Together with the wide viewport, overview mode starts the page zoomed out to the screen
        // width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(true);//显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(true); //显示垂直滚动条
    }
    @Override
    public void updateView() {

    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object object) {
        if(event.requestType==FinanceConstant.TYPE_NOTICEDETAIL){
            webBean= (NoticeWebBean) object;
            // With status 1 but empty html nothing is loaded and the view stays blank; any other
            // status shows the server's retmsg.
            if(webBean.status==1){
                if(!TextUtils.isEmpty(webBean.html)){
                    // Connectivity is checked only after the reply has arrived; when offline, a
                    // toast is shown and the HTML is not rendered.
                    if (TXNetworkUtil.isNetworkConnected(NoticeActivity.this)) {
                        // The decoded HTML is then loaded with no base URL, so relative links
                        // inside it have nothing to resolve against.
                        String html=webBean.html;
                        html = html.replace("&quot;", "\"").replace("&lt;", "<")
                                .replace("&gt;", ">");
                        //加载并显示html代码
                        natice_web.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
                    }else{
                        ToastUtil.showMessage("请检查网络");
                    }
                }
            }else{
                ToastUtil.showMessage(webBean.retmsg);
            }

        }
    }
    /**
     * Sends only the nid; the reply returns through requestDataOk under TYPE_NOTICEDETAIL.
     */
    public void getNoticeList() {
        JSONObject json = new JSONObject();
        try {
            json.put("nid", nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://api.example/Notice/NoticeDetail.ashx")
                .content(json.toString())
                .build()
                .execute(new NoticeWebCallbick(FinanceConstant.TYPE_NOTICEDETAIL));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_goback:
                backPage();
                 break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
