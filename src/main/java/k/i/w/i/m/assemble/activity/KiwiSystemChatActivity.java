/*
 * Shows one system conversation read-only. The conversation id comes from the page's string
 * parameter, and onAfterCreate fetches its messages once. The RecyclerView and its adapter are set
 * up in addViewAction; the callback then replaces the shared list, refreshes the adapter and
 * scrolls to the last message, or shows tv_empty when there are none. A null or failed reply only
 * shows a toast and leaves the list as it was.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatMsgListP;
import com.app.model.protocol.bean.Content;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * A system conversation (the router's toChat for the ids 1, 2 and 5, its id as the parameter):
 * the messages the system sent, from the backend's chat messages, newest last; it can't be
 * answered.
 */
public class KiwiSystemChatActivity extends BaseActivity {
    /**
     * Shared by the callback, which fills it, and the adapter, which reads it. It is final, so the
     * adapter always reads this same list.
     */
    public final List<ChatMsgDM> messages = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_system_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.system_chat_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MessageAdapter());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // parseInt throws NumberFormatException if the parameter is missing or is not a number.
        ApiFactory.getChatApi().getChatMessages(Integer.parseInt(getParamStr()), "", "", new RequestDataCallback<ChatMsgListP>() {
            @Override
            public void dataCallback(ChatMsgListP page) {
                if (page == null || !page.isErrorNone()) {
                    showToast(page == null ? getString(R.string.system_chat_failed) : page.getError_reason());
                    return;
                }
                messages.clear();
                if (page.getChats() != null) {
                    messages.addAll(page.getChats());
                }
                findViewById(R.id.tv_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Math.max keeps the target at 0 for an empty list; with 5 messages the list
                // scrolls to index 4.
                recyclerView.scrollToPosition(Math.max(0, messages.size() - 1));
            }
        });
    }

    /** A message's time and its text (a text message's words, any other its content as sent). */
    private class MessageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_kiwi_system_chat;
        }

        @Override
        public void onBindItem(BaseViewHolder holder, int position) {
            ChatMsgDM message = messages.get(position);
            Content content = message.isText() ? message.getContentObject() : null;
            // created_at is multiplied by 1000, so it is treated as seconds and turned into
            // milliseconds, e.g. 60 becomes 60000.
            holder.setText(R.id.tv_time, DateFormat.format("yyyy-MM-dd HH:mm", message.getCreated_at() * 1000));
            // Falls back to the raw content when the message is not text or its parsed content
            // object is null.
            holder.setText(R.id.tv_content, content != null ? content.getContent() : message.getContent());
        }
    }
}
