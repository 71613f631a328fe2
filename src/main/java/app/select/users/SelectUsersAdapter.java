/*
 * Shows a list of users with avatar, nickname, age, level and an optional check mark, taken from
 * SelectUsersPresenter's user list. When showCheck is on, tapping a row toggles that user's
 * selection and records it in the presenter. Otherwise the tap goes to the presenter as a single
 * choice. Each holder gets its own click listener once, at creation, and that listener looks up
 * the current position when clicked.
 */
package app.select.users;

import PresenterContract.ImageLoader;

import android.view.View;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;

import k.i.w.i.share.select.R;

import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class SelectUsersAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public SelectUsersPresenter presenter;
    /**
     * Switches between multi-select mode with check marks and single-tap mode. Rows only pick up a
     * change when they are rebound.
     */
    public boolean showCheck = false;

    public SelectUsersAdapter(SelectUsersPresenter presenter){
        new ImageLoader(R.mipmap.icon_default_avatar);
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_users;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        SelectUserClickListener listener = new SelectUserClickListener(holder);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // getUser returns null for an out-of-range position, and in that case the row keeps
        // whatever it last showed.
        if (null == user) {
            return;
        }
        holder.itemView.setTag(R.id.iv_avatar, position);
        FrameAvatarView avatarView = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        avatarView.loadAvatar(user.getAvatar_url(), user.getAvatar_frame_info());
        AnsenImageView ivCheck = (AnsenImageView) holder.getView(R.id.iv_check);
        ivCheck.setSelected(user.isSelect());
        ivCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_nickname, user.getShowName());
        AnsenTextView tvAge = (AnsenTextView) holder.getView(R.id.tv_age);
        // The age view's selected state follows gender, so its selector drawables or colors can
        // differ for men.
        tvAge.setSelected(user.isMan());
        holder.setText(R.id.tv_age, user.getAge());
        LevelView lv_level = (LevelView) holder.getView(R.id.lv_level);
        // The fortune level is preferred, and the charm level is shown only when there is no
        // fortune level.
        lv_level.setLevel(user.getFortune_level_info() != null ? user.getFortune_level_info() : user.getCharm_level_info());
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    public class SelectUserClickListener extends ClickListener {
        public BaseViewHolder holder;
        public SelectUserClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onNormalClick(View v) {
            // The position is read at click time, not stored at bind, so it stays correct after
            // items move. A holder without a position gives -1, which getUser turns into null.
            int position = holder.getAdapterPosition();
            User user = presenter.getUser(position);
            if (null == user) {
                return;
            }
            if (showCheck) {
                user.setSelect(!user.isSelect());
                presenter.updateSelection(user);
                AnsenImageView ivCheck = (AnsenImageView) holder.getView(R.id.iv_check);
                // The check icon is updated in place rather than by rebinding the row.
                ivCheck.setSelected(user.isSelect());
            } else {
                presenter.onUserChosen(position);
            }
        }
    }
}
