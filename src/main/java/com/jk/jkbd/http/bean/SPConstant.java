/*
 * Key names for saved preferences, such as the stored uid.
 */
package com.jk.jkbd.http.bean;

public class SPConstant {
    public static final String UID="uid";
    public final static String isFirstInstallThisApp = "isFirstInstallThisApp";
}
