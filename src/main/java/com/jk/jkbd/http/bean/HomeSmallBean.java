/*
 * Data for one row with a left and a right entry, each holding a name and an int image value set
 * by the constructor.
 */
package com.jk.jkbd.http.bean;

public class HomeSmallBean {
    public String left_name;
    public int left_img;
    public String right_name;
    public int right_img;

    public HomeSmallBean(String left_name, int left_img, String right_name, int right_img) {
        this.left_name = left_name;
        this.left_img = left_img;
        this.right_name = right_name;
        this.right_img = right_img;
    }
}
