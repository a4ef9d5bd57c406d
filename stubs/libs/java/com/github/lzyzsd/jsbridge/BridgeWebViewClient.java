// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge.BridgeWebViewClient), written here: its
// shouldOverrideUrlLoading hands "yy://" message URLs to the BridgeWebView (see the message format
// there) and leaves other URLs to the WebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handleMessage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
