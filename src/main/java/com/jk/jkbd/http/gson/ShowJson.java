/*
 * Prints each OkHttp log line, URL-decoded, to Android's error log. On a new thread, it also
 * passes request, response and JSON body lines to the app's Log utility.
 */
package com.jk.jkbd.http.gson;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.logging.HttpLoggingInterceptor;

public class ShowJson implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {

        try {
            // Escapes a percent sign not followed by two hex digits, so "50%" becomes "50%25" and
            // decodes back to "50%" instead of making URLDecoder throw.
            String str = message.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            Log.e("OkHttp--", URLDecoder.decode(str, "UTF-8"));
            new Thread() {
                @Override
                public void run() {
                    // Receives the escaped but undecoded text, and skips END marker lines.
                    if (str.startsWith("{") ||
                            (str.startsWith("-->") && !str.startsWith("--> END")) ||
                            (str.startsWith("<--") && !str.startsWith("<-- END")))
                        com.jk.jkbd.utils.Log.get().write(str);
                }
            }.start();

        } catch (UnsupportedEncodingException e) {
        }
    }
}
