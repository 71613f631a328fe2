/*
 * Carries an int what, an action string and an Object msg, with only msg settable after
 * construction.
 */
package com.app.model.protocol.bean;

public class CustomBus {
    /**
     * Public yet also readable through getWhat; it is set only here or by the int constructor.
     */
    public int what;
    private String action;
    private Object msg;

    public CustomBus() {
    }

    public CustomBus(int what) {
        this.what = what;
    }

    public String getAction() {
        return action;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }
}
