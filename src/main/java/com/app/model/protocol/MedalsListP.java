/*
 * Holds a list of medals that a caller can read or replace whole.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Medals;

import java.util.List;

public class MedalsListP extends BaseProtocol {
    private List<Medals> medals;

    public void setMedals(List<Medals> medals) {
        this.medals = medals;
    }

    public List<Medals> getMedals() {
        return medals;
    }
}
