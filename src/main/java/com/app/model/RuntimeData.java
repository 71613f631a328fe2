package com.app.model;

public class RuntimeData extends BaseRuntimeData {

    public static RuntimeData getInstance() {
        return (RuntimeData) instance;
    }
}
