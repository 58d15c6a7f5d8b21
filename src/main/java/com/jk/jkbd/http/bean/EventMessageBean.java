package com.jk.jkbd.http.bean;

/**
 * EventBus message: a name and one int, such as "test_num" with a 0-based question index.
 */
public class EventMessageBean {

    private String msg;
    private int value_int;

    public EventMessageBean(String msg, int value_int) {
        this.msg = msg;
        this.value_int = value_int;
    }

    public String getMsg() {
        return msg;
    }

    public int getValue_int() {
        return value_int;
    }
}
