package com.jk.jkbd.http.bean;

/**
 * One driving school of a city; isSelect marks the school picked in the list.
 */
public class CarSchoolBean {

    private String name;
    private String address;
    private String image;

    public boolean isSelect;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
