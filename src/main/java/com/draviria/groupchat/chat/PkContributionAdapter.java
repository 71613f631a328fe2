/*
 * Holds no copy of the messages: count, view type and each bound row are asked of the presenter by
 * position, so the presenter owns the data and the adapter must be notified when it changes.
 * Whether a chat is a tip chooses one of two row layouts. Pictures load asynchronously; once one
 * is shown it calls notifyLoaded so the list can follow the newest message. A token stored in the
 * picture view's tag keeps a late bitmap out of a row that has been rebound.
 */
package com.draviria.groupchat.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Image;
import com.draviria.groupchat.R;

import GroupChatContract.GroupChatPresenter;
import PresenterContract.ImageLoader;

/**
 * The group chat's messages: notices centred, other messages with the sender's avatar and name
 * and the text, picture or packet. A tap on the avatar opens the member's menu, a long press
 * mentions the member; a tap on the message goes to the screen (picture preview, red packet).
 */
public class PkContributionAdapter extends BaseChatAdapter {
    /**
     * Tip rows use the tip layout and bind only their text; every other chat uses the message
     * layout.
     */
    private static final int TYPE_TIP = 0;
    private static final int TYPE_MESSAGE = 1;

    private final Context context;
    private final GroupChatPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);

    public PkContributionAdapter(Context context, GroupChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getDisplayList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getChatAt(position).isTip() ? TYPE_TIP : TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TIP ? R.layout.item_group_chat_tip : R.layout.item_group_chat_message;
        // An anonymous subclass because ViewHolder is abstract; views are looked up by id on each
        // bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Chat chat = presenter.getChatAt(position);
        View item = holder.itemView;
        TextView content = item.findViewById(R.id.tv_content);
        // Tip rows return before the avatar and picture lookups, since only tv_content is bound in
        // the tip layout.
        if (chat.isTip()) {
            content.setText(text(chat));
            return;
        }
        ImageView avatar = item.findViewById(R.id.iv_avatar);
        ImageView picture = item.findViewById(R.id.iv_image);
        ((TextView) item.findViewById(R.id.tv_nickname)).setText(chat.getSender() == null ? "" : chat.getSender().getNickname());
        // A missing sender passes a null url, so the default avatar is shown.
        imageLoader.displayCircle(chat.getSender() == null ? null : chat.getSender().getAvatar_url(), avatar, R.mipmap.icon_default_avatar);
        // Exactly one of picture and text is visible; red packets and plain messages both use the
        // text view.
        picture.setVisibility(chat.isImage() ? View.VISIBLE : View.GONE);
        content.setVisibility(chat.isImage() ? View.GONE : View.VISIBLE);
        if (chat.isImage()) {
            loadPicture(chat.getImage(), picture);
        } else if (chat.isRedPacket()) {
            content.setText(R.string.group_chat_red_packet);
        } else {
            content.setText(text(chat));
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getGroupView().onAvatarClick(chat.getSender());
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Mentions only another member with a known sender, yet returns true either way so
                // the long press is always consumed.
                if (chat.getSender() != null && !chat.isSelfSend()) {
                    presenter.insertAt(chat.getSender());
                }
                return true;
            }
        });
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time, not the bound position, since rows may
                // have shifted after binding.
                presenter.getGroupView().onItemClick(holder.getAdapterPosition(), v);
            }
        };
        content.setOnClickListener(itemClick);
        picture.setOnClickListener(itemClick);
    }

    /**
     * Falls back to an empty string when the content object or its text is missing.
     */
    private static String text(Chat chat) {
        Content content = chat.getContentObject();
        return content == null || content.getContent() == null ? "" : content.getContent();
    }

    /**
     * Clearing first keeps a recycled view from showing the previous row's picture while the new
     * one loads.
     */
    private void loadPicture(Image image, final ImageView picture) {
        picture.setImageDrawable(null);
        // A fresh token per bind. The callback compares it by identity with the view's tag, so if
        // the view was rebound meanwhile, the stale bitmap is dropped and no load is reported.
        final Object token = new Object();
        picture.setTag(token);
        if (image == null) {
            return;
        }
        imageLoader.loadBitmap(image.getPreview_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null && picture.getTag() == token) {
                    picture.setImageBitmap(bitmap);
                    notifyLoaded();
                }
            }
        });
    }
}
