package com.app.model.protocol;

public class BaseProtocol implements java.io.Serializable {
    private int error;
    private String error_reason;

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public boolean isSuccess() {
        return error == 0;
    }

    public boolean isErrorNone() {
        return error == 0;
    }

    public boolean isGeneralError() {
        return error == -1;
    }
}
