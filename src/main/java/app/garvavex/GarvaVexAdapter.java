/*
 * Binds user cards for an endlessly scrolling pager. It reports Integer.MAX_VALUE items and asks
 * GarvaVexPresenter for each one, and the presenter maps any position back onto its user list by
 * remainder. Each bind fills the cover, avatar, name, age, monologue, follow, verification, noble
 * and price views and starts a cover preload in VideoPreloader. It also wires five tap targets to
 * one listener class that forwards to the presenter. When a card leaves the window, its cover
 * preload is released.
 */
package app.garvavex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import k.i.w.i.m.garvavex.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import listener.ClickListener;
import app.video.VideoPreloader;

public class GarvaVexAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Supplies the users and handles every click. At least one user must be loaded before binding,
     * since positions are reduced modulo the user count.
     */
    private GarvaVexPresenter presenter;
    private Context context;

    public GarvaVexAdapter(GarvaVexPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_transition_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, final int position) {
        final User user = presenter.getUser(position);
        // Users without a cover URL have no cover to preload.
        if (!TextUtils.isEmpty(user.getCover_url())) {
            // The preload is keyed by cover URL, and the release on detach uses the same URL.
            VideoPreloader.getInstance(context).preload(user.getCover_url(), position);
        }
        // 显示封面
        if (user.isVideoCover()) {
            holder.loadImage(R.id.iv_thumb, user.getCover_preview_url(),
                    R.mipmap.icon_home_default);
        } else {
            holder.loadImage(R.id.iv_thumb, user.getCover_url(),
                    R.mipmap.icon_home_default);
        }
        // 用户头像
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(),
                BaseUtil.getDefaultAvatar(user.getSex()));
        // 姓名
        holder.setText(R.id.tv_nickname, user.getNickname());
        // 设置年龄
        holder.setText(R.id.tv_age, user.getAge());
        // 独白
        if (TextUtils.isEmpty(user.getMonologue())) {
            // INVISIBLE rather than GONE keeps the monologue's space, so the card layout does not
            // shift between users.
            holder.setVisibility(R.id.tv_monologue, View.INVISIBLE);
        } else {
            holder.setText(R.id.tv_monologue, user.getMonologue());
            holder.setVisibility(R.id.tv_monologue, View.VISIBLE);
        }
        // 关注
        holder.setVisibility(R.id.iv_follow,
                user.isFollowing() ? View.GONE : View.VISIBLE);
        // 认证
        holder.setVisibility(R.id.iv_auth, user.isRealAuthPerson()?View.VISIBLE:View.GONE);
        // 爵位
        holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
        // 连接后每分钟
        if (!TextUtils.isEmpty(user.getVideo_price_text())) {
            holder.setText(R.id.tv_after_connection_diamonds_minute, context.getString(R.string.after_connection_diamonds_minute, user.getVideo_price_text()));
            holder.setVisibility(R.id.tv_after_connection_diamonds_minute, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_after_connection_diamonds_minute, View.GONE);
        }
        // 隐藏svga_guide
        holder.setVisibility(R.id.svga_guide, View.GONE);
        // 点击回退
        holder.setOnClickListener(R.id.iv_title_back,
                new GarvaVexAdapter.UserCardClickListener(position));
        // 点击发信
        holder.setOnClickListener(R.id.iv_private_message,
                new GarvaVexAdapter.UserCardClickListener(position));
        holder.setOnClickListener(R.id.iv_avatar,
                new GarvaVexAdapter.UserCardClickListener(position));
        // 点击关注
        holder.setOnClickListener(R.id.iv_follow,
                new GarvaVexAdapter.UserCardClickListener(position));
        // 立即邀请
        holder.setOnClickListener(R.id.rl_immediate_invitation,
                new GarvaVexAdapter.UserCardClickListener(position));
        // Lets code that holds only the item view get back to its holder.
        holder.itemView.setTag(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A detached holder can report a negative position once it is no longer tied to an item;
        // such holders are skipped.
        int position = holder.getAdapterPosition();
        if (position >= 0) {
            User user = presenter.getUser(position);
            VideoPreloader.getInstance(holder.itemView.getContext()).release(user.getCover_url());
        }
    }

    @Override
    public int getItemCount() {
        // Gives effectively endless scrolling. Example: with 5 users, position 12 shows user 12 %
        // 5 = 2.
        return Integer.MAX_VALUE;
    }

    private class UserCardClickListener extends ClickListener {

        private int position;

        public UserCardClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onNormalClick(View view) {
            // A view whose id matches none of the branches does nothing.
            if (view.getId() == R.id.iv_title_back) {
                presenter.close();
            } else if (view.getId() == R.id.iv_private_message) {
                // 私信
                presenter.openMessage(position);
            } else if (view.getId() == R.id.iv_avatar) {
                // 用户信息
                presenter.openProfile(position);
            } else if (view.getId() == R.id.rl_immediate_invitation) {
                presenter.inviteCall(position);
            } else if (view.getId() == R.id.iv_follow) {
                // 点击关注
                presenter.followUser(position);
            }
        }
    }

}
