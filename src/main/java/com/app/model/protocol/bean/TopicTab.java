package com.app.model.protocol.bean;

/** A category of the chat's topics: its name, and the id that asks for its topics. */
public class TopicTab {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
