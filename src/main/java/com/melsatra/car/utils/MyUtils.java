/*
 * Converts between a Bitmap and Base64 text. bitmapToBase64 encodes the bitmap as a full-quality
 * JPEG, and convertStringToIcon decodes such text back, returning null on failure instead of
 * throwing.
 */
package com.melsatra.car.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// bitmap 与 base64 字符串互相转换
public class MyUtils {
    // bitmap转base64 (使用时记得开启新线程)
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {

                baos = new ByteArrayOutputStream() ;
                // JPEG drops any alpha channel, so transparent areas do not survive the round
                // trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, and decoding with DEFAULT
                // accepts them.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // base64转为bitmap
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws and is caught below; bytes that are not an image make
            // decodeByteArray return null.
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }
}
