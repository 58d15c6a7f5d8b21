/*
 * Empty bean class with no fields or methods.
 */
package com.jk.jkbd.http.bean;

public class TubiaoBean {

}
