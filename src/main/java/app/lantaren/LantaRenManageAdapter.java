/*
 * Binds the presenter's current user list into vertical list rows and switches the row fields by
 * the presenter's manage type. Row data, row count and removal all go through the presenter, so
 * the adapter keeps no list of its own. Each operation button is given its row position through
 * setClickListener. The shared click listener reads that position back and asks the presenter to
 * remove that user.
 */
package app.lantaren;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.VoiceRoomForbiddenUser;
import com.app.util.BaseUtil;
import com.module.lantaren.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import listener.ClickListener;

/**
 * 语音房族长、禁言，适配器
 */
public class LantaRenManageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Shared by every row. It reads the position from the view's tag stored under the view's own
     * id, so it expects an Integer tag under that key.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.tv_operation) { // 点击管理
                presenter.removeUser(position);
            }
        }
    };
    public LantaRenManagePresenter presenter;

    public LantaRenManageAdapter(LantaRenManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_voice_room_manage;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        VoiceRoomForbiddenUser user = presenter.getUser(position);
        if (user == null) return;

        holder.setText(R.id.tv_name, user.getNickname());

        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setVisible(R.id.iv_auth, user.isAuthIdCard());
        holder.setSelected(R.id.tv_age, user.isMan());
        holder.setText(R.id.tv_age, user.getAge());
        // For any manage type other than these two, the desc, tag and age fields keep whatever
        // visibility they already had.
        if (TextUtils.equals(presenter.getManageType(), "patriarch_manage")) { // 族长
            holder.setVisibility(R.id.tv_desc, View.GONE);
            holder.setVisibility(R.id.tv_tag, View.VISIBLE);
            holder.setVisibility(R.id.tv_age, View.VISIBLE);
        } else if (TextUtils.equals(presenter.getManageType(), "banned_manage")) { // 禁言
            holder.setVisibility(R.id.tv_desc, View.VISIBLE);
            // 实现多样式的TextView
            holder.setText(R.id.tv_desc, Html.fromHtml(user.getContent()));
            holder.setVisibility(R.id.tv_tag, View.GONE);
            holder.setVisibility(R.id.tv_age, View.GONE);
        }
        holder.setClickListener(R.id.tv_operation, clickListener, position);
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list getUserList picks for the current manage type.
        return presenter.getUserCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The vertical layout manager is set on attach, so the host RecyclerView needs none of its
        // own.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }
}
