/*
 * Carries a list of fish, read through one getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Fish;

import java.util.List;

public class FishesP extends BaseProtocol {
    private List<Fish> fishes;

    public List<Fish> getFishes() {
        return fishes;
    }
}
