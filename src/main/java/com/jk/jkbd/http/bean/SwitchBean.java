/*
 * Switch state from a server field, where only the exact string "1" means open.
 */
package com.jk.jkbd.http.bean;

public class SwitchBean {

    private String sw_state;

    public boolean isOpen() {
        return sw_state.equals("1");
    }
}
