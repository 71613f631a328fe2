package com.braletia.chatinput.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SPManager;
import com.braletia.chatinput.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;

/**
 * The quick-reply row above the chat input: each reply's text, then a "more" cell; a tap on a
 * reply or on "more" goes to the callback. Until the user has seen it, the "more" cell is the
 * target of the chat's quick-voice guide: it is published as "add_quick_voice_view" and the chat is
 * asked to show the guide (event 51), which marks it seen when it is dismissed.
 */
public class ChatQuickReplyAdapter extends RecyclerView.Adapter<ChatQuickReplyAdapter.Holder> {
    private final Context context;
    private final List<QuickReply> replies = new ArrayList<>();
    private Callback callback;

    public ChatQuickReplyAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<QuickReply> list) {
        replies.clear();
        if (list != null) {
            replies.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_quick_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final QuickReply reply = position < replies.size() ? replies.get(position) : null;
        holder.text.setText(reply == null ? context.getString(R.string.chat_quick_reply_more) : reply.getRemark());
        if (reply == null && !SPManager.getInstance().getBoolean("add_quick_voice_view" + RuntimeData.getInstance().getUserId(), false)) {
            holder.text.post(new Runnable() {
                @Override
                public void run() {
                    BaseApi.getInstance().put("add_quick_voice_view", holder.text);
                    EventBus.getDefault().post(51);
                }
            });
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (reply == null) {
                    callback.onMoreClick();
                } else {
                    callback.onItemClick(reply);
                }
            }
        });
    }

    /**
     * The replies and the "more" cell; nothing while there are no replies.
     */
    @Override
    public int getItemCount() {
        return replies.isEmpty() ? 0 : replies.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }

    public interface Callback {
        void onItemClick(QuickReply quickReply);

        void onMoreClick();
    }
}
