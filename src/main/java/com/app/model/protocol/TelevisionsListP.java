/*
 * Holds a list of televisions and an update_time kept as a long, both read-only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Televisions;

import java.util.List;

public class TelevisionsListP extends BaseProtocol {
    private List<Televisions> televisions;
    private long update_time;

    public List<Televisions> getTelevisions() {
        return televisions;
    }

    public long getUpdate_time() {
        return update_time;
    }
}
