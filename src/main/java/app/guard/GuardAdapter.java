/*
 * Binds rows of a guard list in a recycler view, reading each row's User from GuardListPresenter
 * by position instead of holding its own copy. The item count and the last-row check both come
 * from the presenter's users list, so the adapter shows whatever the presenter has accumulated.
 * Row clicks go back to the presenter with the bound position.
 */
package app.guard;

import android.text.TextUtils;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import PresenterContract.ImageLoader;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import k.i.w.i.m.guard.R;

public class GuardAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public ImageLoader avatarLoader;
    public GuardListPresenter presenter;

    public GuardAdapter(GuardListPresenter presenter) {
        this.avatarLoader = new ImageLoader(R.mipmap.icon_default_avatar);
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_guard_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // getUser returns null for an out-of-range position instead of throwing, and the row is
        // then left as it was previously bound.
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        avatarLoader.displayImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar),
                BaseUtil.getDefaultAvatar(user.getSex()));
        // Concatenating with an empty string turns the rank value into its text form.
        holder.setText(R.id.tv_num, "" + user.getRank_value());
        holder.setText(R.id.tv_nickname, user.getNickname());
        ((AnsenTextView) holder.getView(R.id.tv_age)).setSelected(user.isMan());
        holder.showText(R.id.tv_age, user.getAge());
        // The SVGA icon URL is preferred; the plain noble icon URL is used only when the SVGA one
        // is null or empty.
        avatarLoader.displayImage(TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_url() : user.getNoble_icon_svga_url(), holder.getImageView(R.id.iv_noble));
        holder.setVisible(R.id.iv_noble, user.isNoble());
        // Without intimacy info both intimacy texts are hidden, so a reused row never keeps a
        // previous user's values.
        if (user.getIntimacy_info() != null) {
            holder.showText(R.id.tv_intimacy, user.getIntimacy_info().getIntimacy_text());
            holder.showText(R.id.tv_intimacy_tip, user.getIntimacy_info().getDescribe());
        } else {
            holder.setVisible(R.id.tv_intimacy, false);
            holder.setVisible(R.id.tv_intimacy_tip, false);
        }
        holder.setVisible(R.id.tv_guarded, user.getGuard_status() == GuardInfo.GUARDED_KNIGHT);
        // The divider is hidden only on the last row: with 5 users, position 4 hides it and
        // positions 0 to 3 show it.
        holder.setVisible(R.id.view_line, position != presenter.getUsers().size() - 1);

        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The position captured at bind time is passed on; onUserClick ignores it if the
                // list no longer has a user there.
                presenter.onUserClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
