package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;

import java.util.List;

public class GiftListP extends BaseProtocol {
    private List<Gift> gifts;
    private int diamond;

    public List<Gift> getGifts() {
        return gifts;
    }

    /** The signed-in user's diamonds, which pay for gifts. */
    public int getDiamond() {
        return diamond;
    }
}
