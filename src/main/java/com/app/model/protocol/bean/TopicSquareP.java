/*
 * BaseProtocol subclass carrying a read-only list of TopicSquare talks.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * getTalks returns the stored list itself, so changes made through it reach this object.
 */
public class TopicSquareP extends BaseProtocol {
    private List<TopicSquare> talks;

    public List<TopicSquare> getTalks() {
        return talks;
    }
}
