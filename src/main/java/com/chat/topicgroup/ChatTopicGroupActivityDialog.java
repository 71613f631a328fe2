package com.chat.topicgroup;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.Topic;

import org.greenrobot.eventbus.EventBus;

import chatdialog.TopicDialog;

/**
 * The chat's topic picker as a screen of its own: the topic dialog over it; a picked topic goes
 * to the chat (CustomBus 2), and the screen closes with the dialog.
 */
public class ChatTopicGroupActivityDialog extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        TopicDialog dialog = new TopicDialog(this, "");
        dialog.setListener(new TopicDialog.Listener() {
            @Override
            public void onTopicSelected(String content) {
                CustomBus bus = new CustomBus(2);
                bus.setMsg(new Topic(content));
                EventBus.getDefault().post(bus);
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
        dialog.show();
    }
}
