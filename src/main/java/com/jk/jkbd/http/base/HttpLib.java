/*
 * Builds, once per process, the Retrofit service for the app's HTTP calls and stores it in the
 * static httpApi. Its OkHttp client rewrites every request from the header map in httpLibConfig,
 * logs full bodies with sensitive headers masked, and uses ten-second timeouts. initHttpRx must
 * run before any request; after that, updateConfigHeader changes what later requests send, because
 * the interceptor reads the map on each call.
 */
package com.jk.jkbd.http.base;

import android.content.Context;

import com.jk.jkbd.http.gson.CustomConverterFactory;
import com.jk.jkbd.http.gson.ShowJson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpLib {
    /**
     * Holds the service created by retrofit.create in init, and stays null until initHttpRx has
     * run.
     */
    protected static Object httpApi;
    private static HttpLib httpBase;
    public static HttpLibConfig httpLibConfig;

    private static void init(Class httpApi) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor((Interceptor.Chain chain) -> {
            Request.Builder request = chain.request().newBuilder();
            // The client's own User-Agent is dropped so that the value comes only from the config
            // map, which HttpManager fills under the User-Agent key.
            request.removeHeader("User-Agent");

            request.addHeader("Connection", "close");

            // A null header value fails requireNonNull and aborts the request with an exception.
            // The map is locked, as updateConfigHeader locks it, while it is read.
            synchronized (httpLibConfig.getHeaders()) {
                for (String key : httpLibConfig.getHeaders().keySet())
                    request.header(key, Objects.requireNonNull(httpLibConfig.getHeaders().get(key)));
            }

            return chain.proceed(request.build());
        });

        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Added as a network interceptor, so the log shows the headers after the interceptor above
        // has set them, with the listed names masked.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new ShowJson())
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        for (String name : new String[]{"uid", "imei", "mac", "oaid", "androidId", "Authorization"})
            loggingInterceptor.redactHeader(name);
        builder.addNetworkInterceptor(loggingInterceptor);

        // The base URL is read only here, so a later initHttpRx with another config does not
        // change it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(httpLibConfig.getReleaseBaseUrl())
                .client(builder.build())
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        HttpLib.httpApi = retrofit.create(httpApi);
    }

    public static void updateConfigHeader(String key, String value) {
        if (httpLibConfig != null)
            try {
                synchronized (httpLibConfig.getHeaders()) {
                    httpLibConfig.getHeaders().remove(key);
                    httpLibConfig.getHeaders().put(key, value);
                }
            } catch (Exception ignored) {
            }

    }


    /**
     * The config is replaced on every call, and requests read its headers, but the client and
     * service are built only on the first call, so the httpApi class passed to any later call is
     * ignored.
     */
    public static void initHttpRx(Context context, HttpLibConfig httpLibConfig, Class httpApi) {
        HttpLib.httpLibConfig = httpLibConfig;
        if (httpBase == null) {
            httpBase = new HttpLib();
            init(httpApi);
        }
    }
}
