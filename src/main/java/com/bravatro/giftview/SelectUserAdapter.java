/*
 * A RecyclerView adapter that shows an avatar and a mic-number label for each user and toggles
 * selection on tap. Selection is stored on the User objects themselves and mirrored into the
 * selected state of both views, and the listener is told after each toggle. Null entries are drawn
 * as blank slots that do not respond to clicks.
 */
package com.bravatro.giftview;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.y.c.m.giftview.R;

import java.util.List;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.UserViewHolder> {

    public Context context;
    public List<User> users;
    public ImageLoader imagePresenter;
    public OnUserClickListener listener;

    /**
     * The list is kept by reference. A null list makes getItemCount throw NullPointerException.
     */
    public SelectUserAdapter(Context context, List<User> users) {
        imagePresenter = new ImageLoader(-1);
        this.context = context;
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_giftview_select_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        final User user = users.get(position);
        // A null entry is shown empty, and no click listener is attached for it.
        if (null == user) {
            holder.itemView.setOnClickListener(null);
            holder.nicknameView.setText("");
            holder.nicknameView.setVisibility(View.INVISIBLE);
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setSelected(false);
            holder.nicknameView.setSelected(false);
            return;
        }
        holder.nicknameView.setText(user.getMic_number_text());
        // An empty mic-number text hides the label but keeps its space.
        holder.nicknameView.setVisibility(TextUtils.isEmpty(user.getMic_number_text()) ? View.INVISIBLE : View.VISIBLE);
        // A default avatar chosen from the user's sex is passed as the fallback image.
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
        holder.avatarView.setSelected(user.isSelect());
        holder.nicknameView.setSelected(user.isSelect());
        // Clicking flips the User's select flag and updates both views directly, without
        // notifyItemChanged. The position passed to the listener is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !user.isSelect();
                user.setSelect(selected);
                holder.avatarView.setSelected(selected);
                holder.nicknameView.setSelected(selected);
                if (null != listener) {
                    listener.onUserClick(position, user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public AnsenTextView nicknameView;
        public AnsenImageView avatarView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_mic_nickname);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onUserClick(int position, User u);
    }
}
