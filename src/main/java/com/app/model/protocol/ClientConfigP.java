package com.app.model.protocol;

import java.util.List;

public class ClientConfigP extends BaseProtocol {
    private List<String> emoticon_keywords;
    private int keyword_max_length;
    private boolean is_support_live;
    private boolean is_support_tv;

    public List<String> getEmoticon_keywords() {
        return emoticon_keywords;
    }

    public int getKeyword_max_length() {
        return keyword_max_length;
    }

    public boolean isIs_support_live() {
        return is_support_live;
    }

    public boolean isIs_support_tv() {
        return is_support_tv;
    }
}
