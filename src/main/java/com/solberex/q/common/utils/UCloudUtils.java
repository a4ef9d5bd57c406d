/*
 * Uploads one file per call: it reads the whole file into memory, Base64-encodes it, and posts its
 * name and content through BaseActivity.postAsyn. The code and data.url fields of the JSON reply
 * decide whether the listener hears success or failure. The position passed to putFile travels as
 * the request code and comes back in each listener call, so one listener can track several
 * uploads. A read failure is reported by posting to the main looper, so the listener is called
 * after putFile returns, not from inside it.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传：把文件交给文件存储服务，成功后回调服务返回的文件地址
 */
public class UCloudUtils {
    /**
     * 文件存储服务的上传接口：参数 name（文件名）、data（Base64 文件内容），返回 data.url
     */
    private static final String PUT_URL = "https://ufile.example/ufile/put";
    private Context context;
    private UCloudListener listener;

    public UCloudUtils(Context context, UCloudListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 上传一个文件，position 原样回传给监听
     */
    public void putFile(File file, final int position) {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            // A single read may return fewer bytes than requested, so the loop continues until the
            // buffer is full. A -1 before that point means the file ended early and is treated as
            // an IOException.
            bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) throw new IOException("short read " + file);
                n += r;
            }
        } catch (IOException e) {
            // 与网络回调一样在主线程稍后回调
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.uCloudFail(position);
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("name", file.getName());
        // NO_WRAP keeps the encoded content on one line, without inserted line breaks.
        params.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        BaseActivity.postAsyn(context, PUT_URL, params, new ResultCallBack() {
            @Override
            public void callBack(Object result, int requestCode) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // Any code other than "0", a reply that is not valid JSON, or a missing
                    // data.url falls through to uCloudFail.
                    if ("0".equals(json.getString("code"))) {
                        // Progress is reported once, as 100, immediately before success; no
                        // intermediate progress values are sent.
                        listener.uCloudProcess(requestCode, 100);
                        listener.uCloudSucess(requestCode, json.getJSONObject("data").getString("url"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.uCloudFail(requestCode);
            }

            @Override
            public void failCallBack(int requestCode, String errorBody, int httpStatus) {
                listener.uCloudFail(requestCode);
            }
        }, position, false);
    }

    /**
     * Each method receives the position that was given to putFile.
     */
    public interface UCloudListener {
        /**
         * 上传成功，fileName 为文件地址
         */
        void uCloudSucess(int position, String fileName);

        void uCloudProcess(int position, int progress);

        void uCloudFail(int position);
    }
}
