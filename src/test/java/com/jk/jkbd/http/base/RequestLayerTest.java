/*
 * Tests the HTTP layer shared by the app. Headers set through HttpManager travel on each request,
 * a refused request ends in the observer's onError with no onResult, and the request log reaches
 * http.log in the files directory. Requests go out both through HttpLib.httpApi and through
 * Http.get(), and Host.wire() gives the traffic text that the assertions search. Together the two
 * tests check the GET path with its headers and log, and the POST form used for activation.
 */
package com.jk.jkbd.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.jk.jkbd.Host;
import com.jk.jkbd.base.Super;
import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.HttpApi;
import com.jk.jkbd.http.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The headers on every request, the error path of a reply that is not 200, the log file.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    @Test
    public void requestsCarryTheHeadersRefusalsReachOnErrorAndLinesReachTheLogFile() throws Exception {
        Host.server();
        Context context = RuntimeEnvironment.getApplication();
        // What StartActivity does with ids this device does not give: none may be null.
        HttpManager.get().updateHeader("imei", Super.getIMEI(context));
        HttpManager.get().updateHeader("androidId", Super.getAndroidID(context));
        // A fixed agent lets the header count below find it.
        HttpManager.get().updateHeader("User-Agent", "jkbd-test-agent");

        List<String> errors = new ArrayList<>();
        List<UserInfo> users = new ArrayList<>();
        ((HttpApi) HttpLib.httpApi).getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<UserInfo>() {
                    @Override
                    protected void onOver() {
                    }

                    @Override
                    protected void onResult(UserInfo userInfo) {
                        users.add(userInfo);
                    }

                    @Override
                    public void onError(String msg) {
                        errors.add(msg);
                    }
                });
        // getUserInfo is refused here, so the wait ends on the first error and the result list
        // stays empty.
        Host.waitFor(() -> !errors.isEmpty());
        assertTrue(users.isEmpty());

        List<String> switches = new ArrayList<>();
        // A second request, so every header must appear exactly twice in the wire text.
        Http.get().getSwitch("store_model", new HttpLibResult<com.jk.jkbd.http.bean.SwitchBean>() {
            @Override
            public void success(com.jk.jkbd.http.bean.SwitchBean data) {
                switches.add(data.isOpen() ? "1" : "0");
            }

            @Override
            public void over() {
            }
        });
        Host.waitFor(() -> !switches.isEmpty());

        String wire = Host.wire();
        for (String header : new String[]{"uid: ██", "imei: ██", "User-Agent: jkbd-test-agent", "tag: default", "version: v1.0.0"})
            assertEquals(header, 2, wire.split(header, -1).length - 1);

        File log = new File(context.getFilesDir(), "http.log");
        // The log is written apart from the reply, so the wait lasts until a 200 line is present.
        Host.waitFor(() -> read(log).contains("<-- 200"));
        assertTrue(read(log).contains("--> GET http://127.0.0.1:18765/api/user/getUserInfo"));
        assertTrue(read(log).contains("--> GET http://127.0.0.1:18765/api/sw/getSwState?param=store_model"));
    }

    @Test
    public void theUidActivationIsSentAsAForm() throws Exception {
        Host.server();
        boolean[] over = new boolean[1];
        // createApp posts 10001. The wire text must show the POST line and the form field
        // uid=10001.
        Http.get().createApp(10001, new HttpLibResult<Object>() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void over() {
                over[0] = true;
            }
        });
        Host.waitFor(() -> over[0]);
        assertTrue(Host.wire().contains("--> POST http://127.0.0.1:18765/api/user/android_activation"));
        assertTrue(Host.wire().contains("uid=10001"));
    }

    private static String read(File file) {
        try {
            // A missing or unreadable file reads as empty, so the waits above keep polling instead
            // of failing.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            Log.e("test", "read", e);
            return "";
        }
    }
}
