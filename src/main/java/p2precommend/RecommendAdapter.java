/*
 * Binds the presenter's users to the recommend grid cards. Each card takes its user from the
 * presenter by position, and a click on a card reports its adapter position to the presenter's
 * view. When the presenter has no user at a position, binding stops before anything is set.
 */
package p2precommend;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

import k.i.w.i.m.p2pvideo.R;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The recommend grid: two columns of cards with the user's picture (172:218), nickname, age and
 * city, and price of a video call.
 */
public class RecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final RecommendPresenter presenter;

    public RecommendAdapter(RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_p2p_recommend_kiwi;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The position is read when the click happens, so it follows items inserted or
                // removed after binding.
                presenter.getView().onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        ImageView avatar = holder.getImageView(R.id.iv_avatar);
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        // The width is half the screen less 31dp of margins and gap. For example, a 1080 px screen
        // at 3x density gives (1080 - 93) / 2 = 493 px, and the height is then 493 * 218 / 172 =
        // 624 px, since integer division truncates.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(31)) / 2;
        params.height = params.width * 218 / 172;
        avatar.setLayoutParams(params);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // An empty colour string falls back to white; any other string goes to Color.parseColor.
        holder.setTextColor(R.id.tv_nickname, TextUtils.isEmpty(user.getVideo_nickname_color())
                ? Color.WHITE : Color.parseColor(user.getVideo_nickname_color()));
        String age = TextUtils.isEmpty(user.getAge()) ? "" : user.getAge() + "岁";
        String city = TextUtils.isEmpty(user.getCity_name()) ? "" : user.getCity_name();
        // The dot appears only when both parts are present. Age 20 and city Paris give
        // "20岁·Paris", while age 20 alone gives "20岁".
        holder.setText(R.id.tv_user_info, age + (age.isEmpty() || city.isEmpty() ? "" : "·") + city);
        holder.showText(R.id.tv_price, user.getVideo_price_text());
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
