/*
 * Encodes text into a QR bitmap, optionally stamps a logo in the middle, and writes it as a JPEG.
 * The method returns whether the file was written.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（中间可带 logo），保存到 filePath
 */
public class QRCodeUtil {

    public static boolean createQRImage(String content, SharedUtils sharedUtils, Context context, int widthPix,
                                        int heightPix, String filePath, Bitmap logoBm) {
        // Empty content returns false before any file is touched.
        if (!TextUtils.notEmpty(content)) return false;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 高容错，中间盖上 logo 仍可识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone keeps the code close to the edges of the image.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // The matrix is copied row by row into ARGB pixels, opaque black for set modules and
            // opaque white for the rest.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // The logo fills a centered square one fifth of the width, e.g. 500×500 gives a
                // 100-pixel square at (200, 200), and is scaled to fit.
                int size = widthPix / 5;
                int left = (widthPix - size) / 2;
                int top = (heightPix - size) / 2;
                new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + size, top + size), null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            // The return value is compress's result; encoding or file errors are printed and
            // return false.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return ok;
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
