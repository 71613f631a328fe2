/*
 * Count and rows come from the presenter by position. Holders are ChatListAdapter's inner
 * ChatItemHolder, built through the menu adapter instance because an inner class needs an outer
 * one. Binding hides the holder's icon and heart views, which these rows don't use. Every bind
 * also passes its position to the presenter, which can page in further conversations from it.
 */
package com.module.chat_auth;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;

import PresenterContract.ImageLoader;
import app.chatlist.ChatListAdapter;

/**
 * The stored conversations below the menu rows, in the presenter's order (pinned first): avatar,
 * name, last message and the unread badge ("99+" above 99); pinned rows are shaded. A tap opens
 * the chat, a long press offers pin/unpin and delete.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatItemHolder> {
    private final ChatListPresenter presenter;
    private final ChatListAdapter rowFactory;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar_woman);
    private final LongClickListener longClickListener;

    public interface LongClickListener {
        void onLongClick(ChatListDM chat);
    }

    public ConversationAdapter(ChatListPresenter presenter, ChatListAdapter rowFactory, LongClickListener longClickListener) {
        this.presenter = presenter;
        this.rowFactory = rowFactory;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatCount();
    }

    @Override
    public ChatListAdapter.ChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list_one, parent, false);
        // Inner-class construction, tied to the rowFactory instance.
        return rowFactory.new ChatItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatListAdapter.ChatItemHolder item, int position) {
        ChatListDM chat = presenter.getChat(position);
        // A position the presenter has no chat for leaves the recycled row as it was.
        if (chat == null) {
            return;
        }
        item.icon.setVisibility(View.GONE);
        item.heartIcon.setVisibility(View.GONE);
        item.title.setText(chat.getNickName());
        item.content.setText(chat.getContent());
        item.content.setVisibility(TextUtils.isEmpty(chat.getContent()) ? View.GONE : View.VISIBLE);
        imageLoader.displayImage(chat.getAvatar_url(), item.avatar);
        item.unreadCount.setText(unreadText(chat.getUnReadCount()));
        item.unreadCount.setVisibility(chat.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        // Pinned rows (status 1) are shaded. Others are set transparent, which also clears shading
        // left by a recycled row.
        item.itemView.setBackgroundResource(chat.getStatus() == 1 ? R.color.chat_list_top_bg : android.R.color.transparent);
        item.itemView.setOnClickListener(v -> presenter.openChat(chat));
        item.itemView.setOnLongClickListener(v -> {
            longClickListener.onLongClick(chat);
            return true;
        });
        presenter.loadMoreIfNeeded(position);
    }

    /**
     * The badge text: the count, or "99+" above 99.
     */
    public static String unreadText(int count) {
        // For example, 5 gives "5", 99 gives "99" and 100 gives "99+". Zero gives "0", but
        // onBindViewHolder hides the badge then.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
