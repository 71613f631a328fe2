package com.app.model.protocol.bean;

import java.util.List;

/**
 * An occupation: a main job with its sub jobs, or a sub job (no list).
 */
public class Occupation {
    private int id;
    private String name;
    private List<Occupation> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Occupation> getList() {
        return list;
    }
}
