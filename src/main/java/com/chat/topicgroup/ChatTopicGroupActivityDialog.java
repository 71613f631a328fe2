package com.chat.topicgroup;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TopicTab;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.topicgroup.QuickTopicAdapter;
import app.topicgroup.TopicListView;
import app.topicgroup.TopicPresenter;

/**
 * The chat's topic picker as a dialog-like screen: the backend's topics; a tap sends the topic to
 * the chat (CustomBus 2) and closes it.
 */
public class ChatTopicGroupActivityDialog extends BaseActivity implements TopicListView {
    private final TopicPresenter presenter = new TopicPresenter(this);
    private QuickTopicAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_topic);
        super.onCreateContent(savedInstanceState);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickTopicAdapter(presenter);
        list.setAdapter(adapter);
        presenter.loadTopics(1);
    }

    @Override
    public void showTabs(List<TopicTab> tabs) {
    }

    @Override
    public void showEmptyState(boolean empty) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicClicked(int position) {
        CustomBus bus = new CustomBus(2);
        bus.setMsg(presenter.getTopic(position));
        EventBus.getDefault().post(bus);
        finish();
    }
}
