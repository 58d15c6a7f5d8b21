/*
 * One video entry: the url to play, its title and its list picture.
 */
package com.jk.jkbd.http.bean;

public class VideoBean {

    private String url;
    private String title;
    private String picture;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
