/*
 * Binds a list of ranked users, owned by the presenter, into recycler rows, and reads that list
 * afresh for the count, each bind and each click. The first three positions are collapsed to zero
 * size rather than removed, so positions still index directly into the presenter's list. Rows show
 * the rank, name, contribution, avatar and level, an optional noble badge, and a nameplate shown
 * either as an animation or as a still image. A click reads the row index from the view's tag and
 * forwards that user to the presenter.
 */
package app.live.ranking;

import PresenterContract.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import k.i.w.i.m.live.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class RankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ImageLoader imageLoader;
    public RankingPresenter presenter;

    public RankingAdapter(RankingPresenter presenter) {
        this.presenter = presenter;
        // Within this adapter, the loader is used only for still nameplate images.
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_ranking_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // The first three ranks are not shown in this list
        if (position == 0 || position == 1 || position == 2) {
            setItemVisible(holder, false);
        } else {
            setItemVisible(holder, true);

            // On a null entry the row stays visible but keeps whatever the recycled view last
            // showed.
            User user = presenter.getUsers().get(position);
            if (user == null) {
                return;
            }

            // The rank text is one-based, so position 3 shows 4.
            holder.setText(R.id.tv_num, position + 1 + "");

            holder.setText(R.id.tv_nickname, user.getNickname());

            holder.setText(R.id.tv_contribution, getString(R.string.live_ranking_contribution, user.getRank_value()));

            holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);

            ((LevelView) holder.getView(R.id.lv_level)).setLevel(user.getFortune_level_info());

            if (user.isNoble()) {
                // The animated badge URL is preferred, and the static icon URL is used only when
                // the animated one is empty or null.
                holder.loadImage(R.id.iv_noble, !TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_svga_url() : user.getNoble_icon_url());
                holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_noble, View.GONE);
            }

            SVGAImageView nameplateImageView = (SVGAImageView) holder.getView(R.id.svga_nameplate_tag);
            bindNameplate(nameplateImageView,user.getNameplate_url());

            // The divider is hidden only under the last row, for example row 9 of a ten-user list.
            holder.setVisibility(R.id.view_line_split, presenter.getUsers().size() - 1 == position ? View.GONE : View.VISIBLE);

            holder.setItemClickListener(itemClickListener, position);
        }
    }

    public void setItemVisible(BaseViewHolder holder, boolean status) {
        // The cast assumes the item view sits in a RecyclerView.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (status) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            // Setting zero size alongside GONE keeps the hidden row from taking any space in the
            // list.
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }


    public ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the tag stored under the view's own id.
            int index = (int) v.getTag(v.getId());
            User user = presenter.getUsers().get(index);
            if (user == null) {
                return;
            }
            selectUser(user);
        }
    };

    public final void selectUser(User user) {
        presenter.onUserClicked(user);
    }

  /**
   * Names containing .svga play as an animation. Any other non-empty URL first stops a running
   * animation and then loads as a still image, and an empty or null URL hides the view.
   */
  public final void bindNameplate(SVGAImageView nameplateImageView,String nameplateUrl){
      if (nameplateImageView == null) return;
      if (TextUtils.isEmpty(nameplateUrl)) {
          nameplateImageView.setVisibility(View.GONE);
      }else {
          nameplateImageView.setVisibility(View.VISIBLE);
          if (nameplateUrl.contains(".svga")) {
              nameplateImageView.playUrl(nameplateUrl);
          } else {
              nameplateImageView.stopAnimation(true);
              imageLoader.displayImage(nameplateUrl, nameplateImageView);
          }
      }

  }
}
