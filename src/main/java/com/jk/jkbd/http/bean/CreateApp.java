package com.jk.jkbd.http.bean;

/**
 * The uid the server hands out on activation, WeChat sign-in and logout.
 */
public class CreateApp {

    private String uid;

    public String getUid() {
        return uid;
    }
}
