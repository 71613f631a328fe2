/*
 * Shows the presenter's blocked users as rows with avatar, age and nickname, and turns a tap on a
 * row's tv_relieve view into presenter.unblockUser. The row count and each bound user come
 * straight from the presenter's live list. onBindItem stores the row position as a view tag, and
 * the click listener reads that tag back at click time.
 */
package app.blacklist;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;

import k.i.w.i.m.setting.auth.R;

import PresenterContract.ImageLoader;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import listener.ClickListener;

public class BlacklistAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public BlacklistPresenter presenter;
    public ImageLoader imageLoader;


    public BlacklistAdapter(BlacklistPresenter presenter) {
        super();

        this.presenter = presenter;

        // Avatars use icon_default_avatar as the placeholder image handed to the shared loader.
        imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);

        holder.setOnClickListener(R.id.tv_relieve, new UnblockClickListener(holder));
        // The row itself gets a listener too, but onNormalClick acts only when the clicked view's
        // id is tv_relieve, so a tap elsewhere on the row does nothing.
        holder.itemView.setOnClickListener(new UnblockClickListener(holder));

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blacklist_auth;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {

        final User user = presenter.getUser(position);

        if (user == null) {
            return;
        }
        holder.itemView.setTag(R.id.iv_avatar, position);

        AnsenTextView textView = (AnsenTextView) holder.getView(R.id.tv_age);
        // The badge's selected state is set from isMan, so it carries the user's gender alongside
        // the age text.
        textView.setSelected(user.isMan());
        holder.setText(R.id.tv_age, user.getAge());
        holder.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.displayImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.showText(R.id.tv_nickname, user.getNickname());

    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }


    public class UnblockClickListener extends ClickListener {

        public BaseViewHolder holder;

        public UnblockClickListener(BaseViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {

            int position = (Integer) holder.itemView.getTag(R.id.iv_avatar);
            if (v.getId() == R.id.tv_relieve) {// 解除
                presenter.unblockUser(position);
            }
        }
    }
}
