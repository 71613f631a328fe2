/*
 * Turns the type and status strings into yes/no tests for call dialogs.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AgoraDialog extends BaseProtocol {
    private String type;
    private String status;

    /**
     * Comparing from the literal makes a null type or status give false rather than throw.
     */
    public boolean isCall() {
        return "call".equals(type);
    }

    public boolean isClose() {
        return "close".equals(status);
    }

    public boolean isCancel() {
        return "cancel".equals(status);
    }

    public boolean isReject() {
        return "reject".equals(status);
    }
}
