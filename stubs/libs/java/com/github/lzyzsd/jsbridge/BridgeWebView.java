// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge.BridgeWebView), written here: a WebView that keeps
// handlers by name. A page sends a message by loading the URL
//   yy://<handler name>/<data, URL-encoded as UTF-8>
// e.g. yy://submitFromWeb/%7B%22param%22%3A1%7D; BridgeWebViewClient passes it here and the handler of
// that name (or the default handler when the name is empty or unknown) gets the decoded data.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    void handleMessage(String url) {
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        String name = slash < 0 ? rest : rest.substring(0, slash);
        String data = "";
        try {
            data = slash < 0 ? "" : URLDecoder.decode(rest.substring(slash + 1), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler != null) {
            handler.handler(data, new CallBackFunction() {
            });
        }
    }
}
