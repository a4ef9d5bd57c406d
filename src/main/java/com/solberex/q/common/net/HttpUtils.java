/*
 * Sends HTTP requests on a four-thread pool and delivers results to a ResultCallBack on the main
 * thread. request optionally shows a loading dialog, reads the stored token, and rewrites the URL
 * through mapUrl. It then form-encodes the parameters into the query for GET or the body
 * otherwise. The response body is posted back to callBack for 2xx statuses or failCallBack for all
 * others. Network failures become status 0 with a generated JSON body.
 */
package com.solberex.q.common.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：参数以表单编码发送（GET 时拼在地址后），登录后的 token 放在请求头里，
 * 结果回到主线程交给 ResultCallBack。
 */
public class HttpUtils {
    /**
     * At most four requests run at once; more wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * 服务器地址（如 http://127.0.0.1:8080）；设置后所有地址的协议和主机都换成它，路径不变。
     */
    private static String server;

    public static void setServer(String address) {
        server = address;
    }

    public static String mapUrl(String url) {
        if (server == null) return url;
        return url.replaceFirst("^https?://[^/]+", server);
    }

    public static void request(final Context context, final String method, final String url,
                               final Map<String, String> params, final ResultCallBack callBack,
                               final int requestCode, boolean isShowLoading) {
        // The dialog is shown only when the flag is set and the context is an Activity that is not
        // finishing, since a dialog needs a live window.
        final AlertDialog dialog = isShowLoading && context instanceof Activity
                && !((Activity) context).isFinishing() ? LoadingDialog.getInstance(context) : null;
        if (dialog != null) dialog.show();
        // Read on the calling thread before the work is queued; an empty token sends no token
        // header.
        final String token = SharedUtils.getSharedUtils().getData(context, "token");
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when an IOException occurs, which callers see in failCallBack as no
                // answer at all.
                int status = 0;
                String body;
                try {
                    String form = encode(params);
                    String address = mapUrl(url);
                    boolean inQuery = "GET".equals(method);
                    // For GET, the form is appended with "?" or, if the URL already has a query,
                    // with "&", e.g. "/list?page=1" plus "size=10" gives "/list?page=1&size=10".
                    if (inQuery && form.length() > 0) {
                        address += (address.contains("?") ? "&" : "?") + form;
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (token.length() > 0) conn.setRequestProperty("token", token);
                    // Every method other than GET, including DELETE, sends the form as a UTF-8
                    // form-urlencoded body, even when it is empty.
                    if (!inQuery) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(form.getBytes("UTF-8"));
                        os.close();
                    }
                    status = conn.getResponseCode();
                    // Status 400 and above is read from the error stream; a null stream gives an
                    // empty body.
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    status = 0;
                    // A synthetic body in the server's JSON shape lets failure handlers read
                    // "message" as they would for a server error.
                    body = "{\"code\":\"-1\",\"message\":\"网络异常,稍后重试!\"}";
                }
                final int httpStatus = status;
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the main thread before any callback, and also
                        // when callBack is null.
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        if (callBack == null) return;
                        // Only 2xx goes to callBack; every other status, including 0, goes to
                        // failCallBack with the body unchanged.
                        if (httpStatus >= 200 && httpStatus < 300) {
                            callBack.callBack(result, requestCode);
                        } else {
                            callBack.failCallBack(requestCode, result, httpStatus);
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins UTF-8-encoded pairs with "&" in the map's iteration order, e.g. a="1", b="x y" gives
     * "a=1&b=x+y"; a null map gives "" and a null value gives "key=".
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
