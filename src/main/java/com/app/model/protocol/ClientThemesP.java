package com.app.model.protocol;

public class ClientThemesP extends BaseProtocol {
    private String self_bg_url;

    public String getSelf_bg_url() {
        return self_bg_url;
    }
}
