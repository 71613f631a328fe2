/*
 * Binds one of the profile's two menus, chosen by top, to a list. Every call reads the menu afresh
 * from the presenter, so rows follow the last loaded profile. A tap opens the tapped row's url
 * through the presenter's router.
 */
package person;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Menu;

import k.i.w.i.m.person.R;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * A menu of the "me" page: the list rows (title, note, unread count) or, with top, the cells of
 * the four-column menu (icon over title). A tap opens the row's link.
 */
public class MenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final PersonPresenter presenter;
    private final boolean top;

    public MenuAdapter(PersonPresenter presenter, boolean top) {
        this.presenter = presenter;
        this.top = top;
    }

    @Override
    public int getLayoutId() {
        return top ? R.layout.item_person_top_menu : R.layout.item_person_menu;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                int position = holder.getAdapterPosition();
                // The adapter position is -1 while a row is being removed, and the menu may have
                // shrunk since binding, so out-of-range taps are dropped.
                if (position >= 0 && position < getItemCount()) {
                    presenter.getRouter().openUrl(presenter.getMenus(top).get(position).getUrl());
                }
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        Menu menu = presenter.getMenus(top).get(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.loadImage(R.id.iv_icon, menu.getIcon(), R.mipmap.icon_person_menu_default);
        // Top cells show only icon and title; the remaining fields belong to the list rows.
        if (top) {
            return;
        }
        holder.setText(R.id.tv_sub_title, menu.getSub_title());
        holder.setVisible(R.id.tv_sub_title, !TextUtils.isEmpty(menu.getSub_title()));
        // The count text is set even when zero but is then hidden. For example, tip_num 0 hides it
        // and 3 shows "3".
        holder.setText(R.id.tv_tip_num, String.valueOf(menu.getTip_num()));
        holder.setVisible(R.id.tv_tip_num, menu.getTip_num() > 0);
        holder.setVisible(R.id.iv_warning, menu.isWarning_status());
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus(top).size();
    }
}
