/*
 * Feeds a photo grid from AlbumPresenter, adding a trailing add tile while the album count is
 * below the server maximum. Every count and item is read from the presenter on each call, so the
 * adapter holds no album data of its own. Each bind sizes the cell, shows the preview, the select
 * marker and the in-review badge. Taps go either to the presenter's add or menu callbacks, or
 * toggle ids in the presenter's selected-id list when in select mode. Drag moves reorder the
 * presenter's list directly and then rebuild its id string.
 */
package app.album.select;

import PresenterContract.ImageLoader;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;

import k.i.w.i.m.album.auth.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import touch.ItemMoveCallback;

/**
 * 选择相册
 */
public class AlbumAdapter
        extends BaseRecyclerAdapter<BaseViewHolder>
        implements ItemMoveCallback {

    /**
     * View type values returned by getItemViewType: 1 for the add tile and 0 for a photo.
     */
    public static int addViewType = 0X0001;
    public static int albumViewType = 0X0000;
    /**
     * When true, binds show the select marker and taps toggle selection instead of opening the
     * photo menu; it only shows up on cells bound after it changes.
     */
    private boolean selectMode;

    private AlbumPresenter presenter;
    private ImageLoader imageLoader;

    public AlbumAdapter(AlbumPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoader(R.mipmap.icon_home_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_album_auth;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        //  控制图片大小
        params.width = params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 4;
        holder.itemView.setLayoutParams(params);

        // A position equal to the album count is the add tile, which exists only when getItemCount
        // added the extra slot below the maximum.
        if (position == presenter.getAlbums().size()) {
            holder.setVisibility(R.id.iv_image, View.INVISIBLE);
            holder.setVisibility(R.id.iv_image_in_review, View.INVISIBLE);
        } else {
            Album album = presenter.getAlbum(position);
            // getAlbum returns null for an out-of-range index; the bind then stops here and
            // attaches no new click listener.
            if (album == null) {
                return;
            }

            int imageId = R.id.iv_image;
            ImageView ivImage = (ImageView) holder.getView(imageId);
            if (album.getFile_url().startsWith("http://")
                    || album.getFile_url().startsWith("https://")) {
                imageLoader.displayImage(album.getPreview_url(), ivImage);
            } else {
                imageLoader.displayImage(album.getPreview_url(), ivImage);
            }

            holder.setVisibility(imageId, View.VISIBLE);

            ImageView ivSelect = holder.getImageView(R.id.iv_select);
            // The marker's selected state mirrors whether this album's id is in the presenter's
            // shared selected-id list.
            if (selectMode) {
                ivSelect.setSelected(presenter.isIdSelected(album.getId()));
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }

            //  待审核
            if (album.getStatus() == 0) {
                holder.setVisibility(R.id.iv_image_in_review, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_image_in_review, View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the cell was bound, so it is compared against the
                // album count as it is at tap time.
                if (position == presenter.getAlbums().size()) {
                    presenter.onAddClick(position);
                } else {
                    String idSelected = presenter.getAlbum(position).getId();
                    if (selectMode) {
                        if (presenter.isIdSelected(idSelected)) {
                            presenter.getSelectedIds().remove(idSelected);
                        } else {
                            presenter.getSelectedIds().add(idSelected);
                        }
                        // Rebinds only this cell so its select marker reflects the toggled
                        // membership.
                        notifyItemChanged(position);
                    } else {
                        presenter.onAlbumClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        //如果相册数量大于等于限制则返回限制
        //否则多加1返回,用作最后一个加号
        if (presenter.getAlbums().size() >= presenter.getMaxAlbumNum()) {
            return presenter.getMaxAlbumNum();
        } else {
            return presenter.getAlbums().size() + 1;
        }
    }

    /**
     * 未达到上限时最后一项为加号
     */
    @Override
    public int getItemViewType(int position) {
        // At or over the limit there is no add tile, so every position is a photo.
        if (presenter.getAlbums().size() >= presenter.getMaxAlbumNum()) {
            return albumViewType;
        } else {
            if (position == presenter.getAlbums().size()) {
                return addViewType;
            } else {
                return albumViewType;
            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Album album = presenter.getAlbum(fromPosition);
        // A move is ignored when the source has no album or the target is at or past the album
        // count, so nothing can be dropped onto the add tile.
        if (album == null || toPosition >= presenter.getAlbums().size())
            return;
        presenter.getAlbums().remove(fromPosition);
        // Remove-then-insert; e.g. [A, B, C] moving 0 to 2 becomes [B, C] and then [B, C, A].
        presenter.getAlbums().add(toPosition, album);

        notifyItemMoved(fromPosition, toPosition);

        // 300ms later every cell is rebound, so the positions captured in each click listener
        // match the new order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);

        // Keeps albumIds in the new order so isAlbumListChanged and saveAlbumIds see the
        // reordering.
        presenter.buildAlbumIds();
    }
}
