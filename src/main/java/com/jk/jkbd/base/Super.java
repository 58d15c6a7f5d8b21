/*
 * Application subclass that starts the app: onCreate stores the process context in a static field,
 * creates the shared Save store, and then builds the HttpManager settings from two manifest
 * meta-data values before init. The static helpers getContext, getApplicationMeta and getWidth
 * read that stored context, so they work only after onCreate has run. The device-id getters take
 * their own context instead.
 */
package com.jk.jkbd.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jk.jkbd.http.base.HttpManager;
import com.jk.jkbd.utils.Save;

/**
 * The Application: keeps the process context, opens the settings store and starts the request
 * layer against the server named by the API_BASE_URL meta-data.
 */
public class Super extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getApplicationMeta below reads this static context.
        context = this;
        Save.instance = new Save(this);

        HttpManager.HttpBuilder builder = new HttpManager.HttpBuilder();
        builder.setBaseUrl_release(getApplicationMeta("API_BASE_URL"));
        builder.setChannel(getApplicationMeta("UMENG_CHANNEL"));
        HttpManager.get().init(this, builder, true);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * A meta-data value from the manifest's application tag, or "" when it is absent.
     */
    public static String getApplicationMeta(String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled; a missing bundle and a missing
            // key both give "".
            return info.metaData == null ? "" : info.metaData.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The getters below return "" for a value the device does not give, so no header is null.

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Any null step returns "", and getConnectionInfo is fetched again for each check.
        if (wifiManager == null || wifiManager.getConnectionInfo() == null || wifiManager.getConnectionInfo().getMacAddress() == null)
            return "";
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service gives null and then ""; without the phone-state
            // permission getDeviceId throws a SecurityException, which also yields "".
            String imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static int getWidth() {
        // Screen width in pixels, taken from the stored application context's display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
