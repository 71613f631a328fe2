/*
 * Holds two lists, topics and the tabs named tab, each read through its getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.TopicTab;

import java.util.List;

public class TopicListP extends BaseProtocol {
    private List<Topic> topics;
    private List<TopicTab> tab;

    public List<Topic> getTopics() {
        return topics;
    }

    public List<TopicTab> getTab() {
        return tab;
    }
}
