package com.jk.jkbd.http.bean;

/**
 * The signed-in user. The defaults stand until the first reply: no VIP and not a WeChat user.
 */
public class UserInfo {

    private String nickname = "";
    private String avatar = "";
    private String is_vip = "0";
    private String vip_time = "";
    private String is_weixin = "1";

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getVip_time() {
        return vip_time;
    }

    public String getIs_weixin() {
        return is_weixin;
    }
}
