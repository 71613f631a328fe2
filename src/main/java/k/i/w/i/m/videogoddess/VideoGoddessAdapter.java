package k.i.w.i.m.videogoddess;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.views.FrameAvatarView;

import app.user.list.UserListPresenter;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of the video goddesses: avatar, nickname and the video call's price; a row opens the
 * user's profile.
 */
public class VideoGoddessAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final UserListPresenter presenter;

    private final ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            presenter.onUserClick((int) v.getTag(v.getId()));
        }
    };

    public VideoGoddessAdapter(UserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_goddess_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        FrameAvatarView avatar = holder.getView(R.id.iv_avatar);
        avatar.loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.showText(R.id.tv_price, user.getVideo_price_text());
        holder.setItemClickListener(itemClickListener, position);
    }
}
