/*
 * Share content from the server: the link to share, plus its title, icon and body text, all read
 * through getters.
 */
package com.jk.jkbd.http.bean;

public class ShareModel {

    private String link;
    private String title;
    private String icon;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
