package com.app.model.protocol.bean;

public class QuickReply {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
