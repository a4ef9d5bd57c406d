/*
 * Downloads an image on a new thread, decodes it and saves it as a full-quality JPEG named by the
 * current time. The result is then reported by a toast on the main thread.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.solberex.q.common.net.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下载图片并保存为 yyyyMMddHHmmss.jpg（应用的 Pictures 目录），完成后提示结果
 */
public class DownloadSaveImg {

    public static void downloadImg(Context context, final String imageUrl) {
        // The application context is used in the thread and toast so the job does not keep the
        // calling screen alive.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // The URL goes through HttpUtils.mapUrl, so the configured server applies to
                    // image downloads too.
                    InputStream in = new URL(HttpUtils.mapUrl(imageUrl)).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that does not decode to an image leaves ok false, and "保存失败!" is
                    // shown.
                    if (bitmap != null) {
                        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        // Falls back to internal app storage when external storage is not
                        // available.
                        if (dir == null) dir = app.getFilesDir();
                        dir.mkdirs();
                        // The name has second resolution, e.g. "20240101120000.jpg".
                        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                        FileOutputStream out = new FileOutputStream(new File(dir, name));
                        // ok takes compress's result, so a failed encode is also reported as
                        // failure.
                        ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean saved = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextUtils.toast(app, saved ? "保存成功!" : "保存失败!");
                    }
                });
            }
        }).start();
    }
}
