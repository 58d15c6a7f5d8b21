/*
 * Collects app and device values into a header map and hands it, with the chosen base URL, to
 * HttpLib. Callers fill an HttpBuilder through its setters, pass it to init on the singleton from
 * get, and may later change a single header through updateHeader, which forwards to HttpLib's
 * shared config.
 */
package com.jk.jkbd.http.base;

import android.content.Context;

import com.jk.jkbd.http.HttpApi;
import com.jk.jkbd.utils.Save;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    /**
     * volatile so that a thread in get sees a fully built instance after the null check outside
     * the lock.
     */
    private static volatile HttpManager httpManager;

    /**
     * One map per manager, handed to the config in init; each repeated init call overwrites the
     * same keys in it.
     */
    private Map<String, String> header = new HashMap<>();


    private HttpManager() {

    }

    /**
     * Checks for null, then checks again inside the lock, so only one thread creates the instance.
     */
    public static HttpManager get() {
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                } else {
                    return httpManager;
                }
            }
        }
        return httpManager;
    }

    /**
     * Each builder value goes under a fixed header key, and the tag header takes the channel, not
     * the tag field. HttpLib builds its client only on the first init.
     */
    public void init(Context context, HttpBuilder httpBuilder, boolean release) {
        HttpLibConfig httpLibConfig = new HttpLibConfig();
        header.put("version", httpBuilder.getVersion());
        header.put("os", httpBuilder.getOs());
        header.put("oaid", httpBuilder.getOAid());
        header.put("imei", httpBuilder.getIMei());
        header.put("mac", httpBuilder.getMac());
        header.put("androidId", httpBuilder.getAndroidId());
        header.put("User-Agent", httpBuilder.getUa());
        // uid comes from saved storage, not from the builder, and is "0" when nothing was stored.
        header.put("uid", Save.instance.getString("uid", "0"));
        header.put("tag", httpBuilder.getChannel());
        httpLibConfig.setHeaders(header);
        // With release false, the debug URL fills the config's release URL field, which is the
        // only URL that HttpLib reads.
        httpLibConfig.setReleaseBaseUrl(release ? httpBuilder.getBaseUrl_release() : httpBuilder.getBaseUrl_debug());

        HttpLib.initHttpRx(context, httpLibConfig, HttpApi.class);
    }

    /**
     * Does nothing before init has set HttpLib's config, and any error while writing the map is
     * swallowed.
     */
    public void updateHeader(String key, String value) {
        HttpLib.updateConfigHeader(key, value);
    }

    /**
     * Mutable value holder for init. Fields left unset keep the defaults below, so both base URLs
     * start empty and version starts at v1.0.0.
     */
    public final static class HttpBuilder {
        private String baseUrl_release = "";//生产服务器
        private String baseUrl_debug = "";//测试服务器
        private String version = "v1.0.0";//app版本
        private String os = "0";//手机系统
        private String oAid = "";
        private String iMei = "";
        private String mac = "";
        private String androidId = "";
        private String ua = "";
        private String tag = "";
        /**
         * These flags are stored as strings and default to "0" or "1".
         */
        private String isCharge = "0";//是否为充电状态
        private String isDeveloper = "0";//开发者模式是否开启
        private String isWifi = "0";//WIFI是否正常连接
        private String isXp = "0";//Xposed 框架是否存在
        private String isRoot = "0";//ROOT是否存在
        private String isVpn = "0";//VPN是否正常开启
        private String isCard = "1";//SIM卡是否存在且正常状态
        private String channel = "0";
        private String authorization = "0";

        /**
         * The getters are private, so only HttpManager reads these values, and callers can only
         * set them.
         */
        private String getBaseUrl_release() {
            return baseUrl_release;
        }

        public void setBaseUrl_release(String baseUrl_release) {
            this.baseUrl_release = baseUrl_release;
        }

        private String getBaseUrl_debug() {
            return baseUrl_debug;
        }

        public void setBaseUrl_debug(String baseUrl_debug) {
            this.baseUrl_debug = baseUrl_debug;
        }

        private String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        private String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        private String getOAid() {
            return oAid;
        }

        public void setOAid(String oAid) {
            this.oAid = oAid;
        }

        private String getIMei() {
            return iMei;
        }

        public void setIMei(String iMei) {
            this.iMei = iMei;
        }

        private String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        private String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        private String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        private String getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(String isCharge) {
            this.isCharge = isCharge;
        }

        private String getIsDeveloper() {
            return isDeveloper;
        }

        public void setIsDeveloper(String isDeveloper) {
            this.isDeveloper = isDeveloper;
        }

        private String getIsWifi() {
            return isWifi;
        }

        public void setIsWifi(String isWifi) {
            this.isWifi = isWifi;
        }

        private String getIsXp() {
            return isXp;
        }

        public void setIsXp(String isXp) {
            this.isXp = isXp;
        }

        private String getIsRoot() {
            return isRoot;
        }

        public void setIsRoot(String isRoot) {
            this.isRoot = isRoot;
        }

        private String getIsVpn() {
            return isVpn;
        }

        public void setIsVpn(String isVpn) {
            this.isVpn = isVpn;
        }

        private String getIsCard() {
            return isCard;
        }

        public void setIsCard(String isCard) {
            this.isCard = isCard;
        }

        private String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        private String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        /**
         * Unlike the other getters, this one is public; init reads channel, not tag, for the tag
         * header.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
