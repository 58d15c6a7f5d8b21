package com.jk.jkbd.base;

/**
 * Values shared across screens for the running process.
 */
public class AppConfig {
    /**
     * The order of the last payment sent to WeChat; WXEntryActivity hands it on with VIP_SUCCESS.
     */
    public static String orderId = "";
}
