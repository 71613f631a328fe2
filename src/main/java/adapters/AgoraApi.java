/*
 * Binds each check-in day from the sign-in presenter's list, read afresh on every bind and count,
 * so it shows whatever that list holds when redrawn.
 */
package adapters;

import com.app.model.protocol.bean.SignIn;

import com.bravatro.kiwi.R;
import presenters.SignInPresenter;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The days of the daily check-in: title, reward icon and reward; a signed day is drawn selected.
 */
public class AgoraApi extends BaseRecyclerAdapter<BaseViewHolder> {
    private final SignInPresenter presenter;

    public AgoraApi(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sign_in;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        SignIn signIn = presenter.getSignIns().get(position);
        // Today's row shows the sign_in_today string in place of its own title.
        holder.setText(R.id.tv_title, signIn.isIs_today() ? getString(R.string.sign_in_today) : signIn.getTitle());
        holder.loadImage(R.id.iv_icon, signIn.getIcon_url(), R.mipmap.icon_sign_in_reward);
        holder.setText(R.id.tv_reward, signIn.getReward());
        // The signed state is carried by selecting the whole row rather than a view inside it, so
        // the row's selected-state drawables decide how a signed day looks.
        holder.itemView.setSelected(signIn.isSigned());
    }

    @Override
    public int getItemCount() {
        return presenter.getSignIns().size();
    }
}
