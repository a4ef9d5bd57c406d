/*
 * Hosts a JsBridge web view that loads the jump_url extra. The screen is titled first from
 * jump_title, then from the current history entry's page title. Links using http or https stay
 * inside the view, bridge-scheme URLs go to the bridge client, and any other scheme is handed to
 * the system as ACTION_VIEW. Pages can send a submitFromWeb message that opens an allowlisted
 * native screen with a flag value. Back presses walk the web history before closing, and onDestroy
 * blanks and detaches the view before destroying it.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.myself.invoices.activity.OrderActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class JumpWebviewActivtity extends BaseActivity {
    // 网页只能打开这些原生页面：桥接消息只带行情页的 marketFlag 和订单页的标签
    private static final List<String> WEB_PAGES = Arrays.asList(MarketActivity.class.getName(), OrderActivity.class.getName());
    private BridgeWebView webView;
    private String titleName;
    private String jump_url;
    private LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_banner_webview);
        initTileBar();
        webView = F(R.id.webview_home_banner);
        llBack = F(R.id.titlebar_img_back);
        titleName = getIntent().getStringExtra("jump_title");
        jump_url = getIntent().getStringExtra("jump_url");
        setTitle(titleName);

        // With caching off, every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title argument is ignored; the title is read back from the history list
                // instead, the same path used after goBack.
                getWebTitle();
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {//防止被重定向出错或者重定向跳到系统浏览器
                    if (url.startsWith("yy://")) return super.shouldOverrideUrlLoading(view, url);
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        // Non-web schemes go to whichever app handles them. If none does,
                        // startActivity throws, and returning false lets the web view try the URL
                        // itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(jump_url);
        // The handler is registered during onCreate, before the asynchronously loading page gets
        // to run its script.
        registerInteractive();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button mirrors the hardware back key: it steps back in web
                // history if possible and otherwise closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                    getWebTitle();
                } else {
                    finish();
                }
            }
        });
    }

    public void registerInteractive() {
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                processWebResult(data);
            }
        });
    }

    /**
     * The expected message is a JSON object whose param field is itself a JSON string holding
     * android.push (a class name) and android.param, an array of objects. Only the first element's
     * value is used. Any missing field throws JSONException, and then nothing is opened.
     */
    public void processWebResult(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            String param = jsonData.getString("param");
            JSONObject jsonObjectParam = new JSONObject(param);
            JSONObject android = jsonObjectParam.getJSONObject("android");
            String push = android.getString("push");
            JSONArray jsonParm = android.getJSONArray("param");
            JSONObject jsonKey = jsonParm.getJSONObject(0);
            jsonKey.getString("key");
            String value = jsonKey.getString("value");
            // push must exactly equal the fully qualified name of one of the two listed
            // activities; anything else is dropped without a message.
            if (!WEB_PAGES.contains(push)) return;
            try {
                // The value is stored as the order flag and also passed as the marketFlag extra,
                // whichever of the two screens opens.
                OrderActivity.setOrderFlag(value);
                Class activityClas = Class.forName(push);
                Intent intent = new Intent(JumpWebviewActivtity.this, activityClas);
                intent.putExtra("marketFlag", value);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getWebTitle() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        WebHistoryItem mCurrentItem = mWebBackForwardList.getCurrentItem();
        // The current history item can be null before any page is recorded, in which case the
        // title is left as it was.
        if (mCurrentItem != null) {
            setTitle(mCurrentItem.getTitle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            getWebTitle();
            // Returning false without calling super keeps the activity open after stepping back in
            // web history.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {         //释放资源的方法，一定要调用
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // WebView所在的ViewGroup,首先先将WebView从中移除
            ViewGroup parentLayout = (ViewGroup) webView.getParent();
            parentLayout.removeView(webView);
            // destroy() runs only once the view is out of the hierarchy, and nulling the field
            // makes any later pass through this block skip it.
            webView.destroy();
            webView = null;
        }
    }
}
