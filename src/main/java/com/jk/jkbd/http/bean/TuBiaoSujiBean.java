/*
 * A titled group of traffic signs with its items; it is Serializable so a whole group can travel
 * as an intent extra.
 */
package com.jk.jkbd.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of traffic signs; passed between screens as an intent extra.
 */
public class TuBiaoSujiBean implements Serializable {

    private String title;
    private List<TuBiaoSujiChildBean> list;

    public String getTitle() {
        return title;
    }

    public List<TuBiaoSujiChildBean> getList() {
        return list;
    }

    /**
     * One sign: url, icon_name and content. It must be Serializable too, because the group's list
     * is written along with it.
     */
    public static class TuBiaoSujiChildBean implements Serializable {

        private String url;
        private String icon_name;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public String getContent() {
            return content;
        }
    }
}
