package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A dynamic's like after a like or its withdrawal.
 */
public class Like extends BaseProtocol {
    private boolean is_like;
    private String like_num;

    public boolean isIs_like() {
        return is_like;
    }

    public String getLike_num() {
        return like_num;
    }
}
