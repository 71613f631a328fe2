package com.app.model;

public class RuntimeData extends BaseRuntimeData {
    private final AppConfig appConfig = new AppConfig();

    public static RuntimeData getInstance() {
        return (RuntimeData) instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
