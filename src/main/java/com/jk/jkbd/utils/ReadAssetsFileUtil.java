/*
 * Reads a whole asset into a string by copying the stream into a byte buffer in 4 KB chunks, then
 * decoding once.
 */
package com.jk.jkbd.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ReadAssetsFileUtil {
    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected first and decoded at the end, so a UTF-8 character split across
            // two reads stays whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            LogUtils.e(e);
            return "";
        }
    }
}
