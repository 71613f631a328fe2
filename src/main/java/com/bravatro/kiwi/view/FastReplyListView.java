package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row above the chat input of the user's latest voice messages, which can be kept as quick
 * replies: the newest first, at most {@link #MAX_COUNT}, each with its length; a tap hands the
 * message to the callback, which asks for a remark and stores it.
 */
public class FastReplyListView extends RecyclerView {

    /** Told which message the user wants to keep as a quick reply. */
    public interface IFastReplyCallback {
        void showQuickReplyAddDialog(ChatMsgDM chatMsgDM);
    }

    public static final int MAX_COUNT = 3;

    private final List<ChatMsgDM> messages = new ArrayList<>();
    private IFastReplyCallback callback;

    public FastReplyListView(@NonNull Context context) {
        this(context, null);
    }

    public FastReplyListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new ReplyAdapter());
    }

    public void setIFastReplyCallback(IFastReplyCallback callback) {
        this.callback = callback;
    }

    /** Keeps the message if it is one of the user's own voice messages. */
    public void addChatMsg(ChatMsgDM chatMsgDM) {
        if (chatMsgDM == null || !chatMsgDM.isAudio() || !chatMsgDM.isSelfSend() || chatMsgDM.getAudio() == null) {
            return;
        }
        messages.add(0, chatMsgDM);
        while (messages.size() > MAX_COUNT) {
            messages.remove(messages.size() - 1);
        }
        refresh();
    }

    /** Redraws the row; it shows only while it holds a message. */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
        setVisibility(messages.isEmpty() ? GONE : VISIBLE);
    }

    private class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_fast_reply_item);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ChatMsgDM chatMsgDM = messages.get(position);
            ((TextView) holder.itemView).setText(holder.itemView.getContext().getString(R.string.fast_reply_add, chatMsgDM.getAudio().getDuration()));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.showQuickReplyAddDialog(chatMsgDM);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
