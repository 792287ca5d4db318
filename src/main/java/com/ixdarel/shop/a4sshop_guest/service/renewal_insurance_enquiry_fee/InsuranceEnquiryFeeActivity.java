/*
 * Shows a web page inside an embedded WebView. Callers open it through the static showWebView,
 * which puts url, title and type into the Intent. myInit reads those extras in initView, stops
 * early when no url arrived, then sets up the title bar and the WebView and starts loading behind
 * a progress indicator (loadStart) that the WebViewClient closes when the page finishes or fails.
 * On a load error the WebView is hidden and a placeholder shown, and tapping the placeholder
 * reloads the same url. Back, from the title bar or the hardware key, steps through the WebView
 * history before finishing the screen.
 */
package com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;

public class InsuranceEnquiryFeeActivity extends SubscriberActivity{

    private TitleBar mTitleBar;

    private WebView mWebView;
    private RelativeLayout mNullLayout;

    private String mType = null;
    private String mTitle = null;
    private String mUrl = null;

    /**
     * Starts the activity only when url is non-empty; otherwise it shows a toast and launches
     * nothing. An empty or null title falls back to the app name, and type is passed on as given,
     * null included.
     */
    public static void showWebView(Context from, String url, String title,String type) {
        if (url != null && !url.isEmpty()) {
            Intent wintent = new Intent();
            wintent.setClass(from, InsuranceEnquiryFeeActivity.class);

            if (title != null && !title.isEmpty()) {
                wintent.putExtra("title", title);
            } else {
                wintent.putExtra("title", from.getResources().getString(
                        R.string.app_name));
            }
            wintent.putExtra("url", url);
            wintent.putExtra("type", type);
            from.startActivity(wintent);
        } else {
            CToast.toastMessage("网络地址错误!", 0);
        }
    }

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_enquiry_fee);
        initView();
        // Without an address initView has already finished the screen, so nothing is loaded.
        if (isFinishing()) {
            return;
        }
        inItTitleBar();
        initWebView();
        initType();
    }

    private void initView() {

        mTitleBar = new TitleBar(this);
        mWebView = (WebView) findViewById(R.id.Vechile_webview);
        mNullLayout = (RelativeLayout)findViewById(R.id.layout_null);

        Intent i = getIntent();
        mType = i.getStringExtra("type");
        mTitle = i.getStringExtra("title");
        mUrl = i.getStringExtra("url");
        // Until inItTitleBar runs, the bar shows the passed title or the app name. inItTitleBar
        // then builds a new TitleBar with a fixed title.
        if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
            mTitleBar.setTitle(mTitle);
        } else {
            mTitleBar.setTitle(getResources().getString(R.string.app_name));
        }

        // finish only marks the activity to close, so the rest of initView still runs. That is why
        // myInit checks isFinishing afterwards.
        if (mUrl == null || TextUtils.isEmpty(mUrl)) {
            toastMsg("啊哦,页面出了点小问题,请重试!");
            finish();
        }

        // Tapping the error placeholder reloads the page
        mNullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStart("正在加载数据，请稍候...", 10);
                mWebView.loadUrl(mUrl);
                mWebView.setVisibility(View.VISIBLE);
                mNullLayout.setVisibility(View.GONE);
            }
        });
    }


    /***
     *
     * * 初始化WebView配置
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        // Wide viewport together with overview mode fits the page to the screen width, and
        // SINGLE_COLUMN reflows content to that width. LOAD_DEFAULT lets the WebView use its cache
        // by the normal HTTP rules.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持与页面交互
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");// 移除高安全漏洞

        // The client keeps link navigation inside this WebView and closes the loading indicator or
        // shows the placeholder depending on how the load ends.
        mWebView.setWebViewClient(new StewartWebViewClient());
        mWebView.setHorizontalScrollBarEnabled(false);// 是否显示横滚动条
        mWebView.setVerticalScrollBarEnabled(false); // 是否显示垂直滚动条

        // loadStart must come before loadUrl because onPageFinished or onReceivedError is what
        // later calls loadFinish to close it.
        loadStart("正在加载数据，请稍候...", 10);
        mWebView.loadUrl(mUrl);

    }

    private void initType() {
        if (mType != null && !mType.isEmpty()) {
        }
    }

    private void inItTitleBar() {

        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("续保/保险询价");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        // Steps back through pages already visited in the WebView and leaves the screen only once
        // there is no history left.
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mWebView.canGoBack()) {

                    mWebView.goBack();
                } else {

                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity's own teardown runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also finish the
        // screen while history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听返回键

            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private class StewartWebViewClient extends WebViewClient {

        /***
         *
         * 打开网页时不调用系统浏览器 而是在本WebView中显示
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url in the same view keeps every link inside this
            // screen instead of handing it to another app.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading url:" + url);
            return true;
        }

        /***
         *
         * WebView加载完成后调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the indicator opened by loadStart once the page has loaded.
            loadFinish();
            System.out.println("onPageFinished");
            if (mWebView.canGoForward()) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            System.out.println("onReceivedError errorCode:" + errorCode
                    + "  description:" + description);
            // Swaps the WebView for the placeholder. The placeholder's click listener reverses
            // this swap and reloads mUrl.
            mWebView.setVisibility(View.GONE);
            mNullLayout.setVisibility(View.VISIBLE);
            loadFinish();
        }
    }
}
