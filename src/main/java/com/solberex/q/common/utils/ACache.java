/*
 * String cache that keeps each entry as one UTF-8 file in a cache subfolder. The file for a key is
 * named by the key's hashCode, so put and getAsString find the same file for equal keys.
 */
package com.solberex.q.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 简单的文件缓存：每个 key 一个文件，存放在应用缓存目录的 ACache 文件夹下
 */
public class ACache {
    private File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // mkdirs is called on every get so the folder exists before the first write; it does
        // nothing if the folder is already there.
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * 保存字符串
     */
    public void put(String key, String value) {
        // key and value must be non-null. A write failure is only printed, and the entry is then
        // missing or partly written.
        try (OutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有缓存时返回 null
     */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file's length, and the loop stops early at end of stream,
            // so only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(bytes, 0, n, "UTF-8");
        } catch (IOException e) {
            // Read errors give null, the same as a missing entry.
            return null;
        }
    }
}
