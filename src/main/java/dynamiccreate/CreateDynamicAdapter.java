/*
 * Draws the presenter's media list as grid cells, reading it afresh on each count and bind rather
 * than keeping a copy. A position past the list gets null from getMedia and is drawn as the add
 * cell. A tap sends the holder's current adapter position to the view's onMediaClick, which is
 * also the add cell's position.
 */
package dynamiccreate;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import z.albert.dynamic_auth_f.R;

/**
 * The media grid of the publish screen: the picked pictures or video, then an add cell while
 * there is room for more.
 */
public class CreateDynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final CreateDynamicPresenter presenter;

    public CreateDynamicAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_dynamic_auth;
    }

    @Override
    public int getItemCount() {
        int size = presenter.getMediaList().size();
        // Example: with a limit of 9 and 4 items picked there are 5 cells, the last being the add
        // cell; with 9 picked there are 9 cells and no add cell.
        return size < presenter.getMaxImageCount() ? size + 1 : size;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateDynamicView) presenter.getView()).onMediaClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        LocalMedia media = presenter.getMedia(position);
        if (media == null) {
            holder.setImageResource(R.id.iv_image, R.mipmap.icon_create_dynamic_add);
            holder.setVisibility(R.id.iv_play, View.GONE);
        } else {
            holder.loadImage(R.id.iv_image, media.getPath());
            // The play badge shows only when the mime type starts with "video"; a null mime type
            // is drawn as a picture.
            holder.setVisibility(R.id.iv_play, media.getMimeType() != null && media.getMimeType().startsWith("video") ? View.VISIBLE : View.GONE);
        }
    }
}
