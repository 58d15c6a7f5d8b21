/*
 * Reply to an order request: orderid names the order, info and gh_id serve the mini program path,
 * and wxinfo carries the fields of a native pay request.
 */
package com.jk.jkbd.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A new order: the mini program reads info and gh_id, native pay reads wxinfo.
 */
public class WeChatOrder {

    private String orderid;
    private String info;
    private String gh_id;
    private WxinfoBean wxinfo;

    public String getOrderid() {
        return orderid;
    }

    public String getInfo() {
        return info;
    }

    public String getGh_id() {
        return gh_id;
    }

    public WxinfoBean getWxinfo() {
        return wxinfo;
    }

    /**
     * Fields of a native WeChat pay request, one per key of the JSON object, all kept as strings.
     */
    public static class WxinfoBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so Gson's SerializedName maps the JSON key "package" onto
         * packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
