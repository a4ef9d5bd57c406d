/*
 * Shows a web page whose title and URL come from the launching Intent's "jump_title" and
 * "jump_url" extras, with JavaScript, DOM storage and zoom turned on. The title-bar back button
 * and the hardware back key both step back through the WebView's history before closing the
 * screen. Pages whose TLS certificate fails are cancelled rather than shown. onDestroy blanks,
 * detaches and destroys the WebView.
 */
package com.solberex.q.homepage.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

/**
 * 广告webview
 */
public class WebviewActivtity extends BaseActivity {

    private WebView webView;
    private String jump_url;
    private String titleName;
    private LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTileBar();
        webView = (WebView) F(R.id.webview_home_banner);
        llBack = (LinearLayout) F(R.id.titlebar_img_back);

        // Both values are read straight from the Intent; this screen does no defaulting.
        titleName = getIntent().getStringExtra("jump_title");
        jump_url = getIntent().getStringExtra("jump_url");
        setTitle(titleName);
        webView.loadUrl(jump_url);//加载链接
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits pages to the screen width, and built-in zoom lets
        // the user zoom in from there.
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Steps back through the page history first, and closes the screen only when there is no
        // earlier page.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon any load with a certificate error, so such
                // pages are never displayed.
                handler.cancel();
            }
        });
        //启用支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            // Returning without calling super keeps the activity open after going back a page.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The content is blanked and the history cleared before teardown. The WebView is
            // removed from its parent first, because WebView.destroy is meant to be called only
            // once the view is out of the view hierarchy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
