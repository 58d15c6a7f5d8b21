package com.jk.jkbd.http.bean;

/**
 * A hot city of the city search; the screen declares a list of them but never fills it.
 */
public class SearchHotCity {

}
