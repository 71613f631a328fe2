/*
 * Draws one row per menu the presenter holds, reading its list on every bind and count, so the
 * rows follow that list once the view redraws; a tap is mapped back to its Menu and handed to the
 * presenter.
 */
package accountpage;

import android.view.View;

import com.app.model.protocol.bean.Menu;

import k.i.w.i.m.setting.auth.R;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The backend's menu rows on the account settings: title and the state beside it; a tap goes to
 * the presenter.
 */
public class AccountSettingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final AccountSettingPresenter presenter;

    public AccountSettingAdapter(AccountSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_setting_menu;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        Menu menu = presenter.getMenus().get(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.showText(R.id.tv_sub_title, menu.getSub_title());
        holder.setItemClickListener(clickListener, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus().size();
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the tag kept under the view's own id and unboxed to int,
            // so that tag must hold an Integer.
            presenter.onMenuClick(presenter.getMenus().get((int) v.getTag(v.getId())));
        }
    };
}
