package com.app.model.protocol.bean;

public class CustomBus {
    public int what;
    private String action;
    private Object msg;

    public CustomBus() {
    }

    public CustomBus(int what) {
        this.what = what;
    }

    public CustomBus(int what, Object msg) {
        this.what = what;
        this.msg = msg;
    }

    public String getAction() {
        return action;
    }

    public Object getMsg() {
        return msg;
    }

    public int getWhat() {
        return what;
    }
}
