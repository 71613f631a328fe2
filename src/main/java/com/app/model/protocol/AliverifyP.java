package com.app.model.protocol;

public class AliverifyP extends BaseProtocol {
    private int status;

    public int getStatus() {
        return status;
    }
}
