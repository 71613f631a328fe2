/*
 * Holds a live room's chat messages in its own list. Each message is bound as the nickname, a
 * full-width colon and the content, and every place where an emoticon code the message view knows
 * appears is drawn as that emoticon's picture, sized to the text. The add, remove and clear
 * methods change the list and send the matching RecyclerView notification. A tap on a row looks up
 * that row's current message and passes it to the item callback, if one is set.
 */
package com.torviren.livemessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.RoomChat;
import com.torviren.livemessage.R;
import com.torviren.livemessage.views.LiveMessageView;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * A live room's chat: each message as "name：text", emoticon codes shown as their pictures; a tap
 * on a message is handed to the item callback.
 */
public class RoomChatAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final List<RoomChat> data = new ArrayList<>();
    private ItemCallback itemCallback;

    public interface ItemCallback {
        void onItemClick(RoomChat chat);
    }

    public RoomChatAdapter(Context context) {
        this.context = context;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public List<RoomChat> getData() {
        return data;
    }

    public RoomChat getItem(int position) {
        // Positions outside the list give null instead of throwing, and the click handler relies
        // on that.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addItems(List<RoomChat> chats) {
        // start is the old size, so appending 3 messages to 5 reports positions 5 to 7 as
        // inserted.
        int start = data.size();
        data.addAll(chats);
        notifyItemRangeInserted(start, chats.size());
    }

    public void addItem(RoomChat chat) {
        data.add(chat);
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_room_chat;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not when the holder is made, so a
            // reused holder reports the message it shows now.
            RoomChat chat = getItem(holder.position);
            if (itemCallback != null && chat != null) {
                itemCallback.onItemClick(chat);
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        RoomChat chat = data.get(position);
        LiveMessageView view = holder.getView(R.id.tv_message);
        view.init();
        view.text.append(chat.getNickname()).append("：");
        // from is where the content begins; with the nickname Bo it is 3, so a code at index 1 of
        // the content is spanned from 4.
        int from = view.text.length();
        // A null content becomes empty, so append and indexOf work without a check.
        String content = chat.getContent() == null ? "" : chat.getContent();
        view.text.append(content);
        // Pictures are squared to the text size in pixels so they line up with the letters.
        int size = (int) view.getTextSize();
        for (Emoticon emoticon : view.emoticons.values()) {
            // Searching again from at + 1 finds every occurrence of the code, overlapping ones
            // included.
            for (int at = content.indexOf(emoticon.getCode()); at >= 0; at = content.indexOf(emoticon.getCode(), at + 1)) {
                Drawable picture = ContextCompat.getDrawable(context, emoticon.getIcon());
                picture.setBounds(0, 0, size, size);
                view.text.setSpan(new ImageSpan(picture), from + at, from + at + emoticon.getCode().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(view.text);
    }
}
