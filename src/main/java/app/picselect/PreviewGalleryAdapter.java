/*
 * Displays a strip of media thumbnails for preview, with a border on checked items and a play icon
 * on videos. The list starts null, so nothing shows until setMediaList. setSingleMedia and
 * removeMedia act only once a list exists. Clicks go to an optional OnItemClickListener with the
 * holder's current adapter position and the media from the bound position.
 */
package app.picselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 预览窗口，list适配器
 */
public class PreviewGalleryAdapter extends RecyclerView.Adapter<PreviewGalleryAdapter.PreviewViewHolder> {

    /**
     * Null until setMediaList. getItemCount, isEmpty, getMedia and removeMedia all treat null as
     * empty.
     */
    public List<LocalMedia> mediaList;
    public OnItemClickListener onItemClickListener;
    public PictureSelectionConfig config;

    public PreviewGalleryAdapter(PictureSelectionConfig config) {
        this.config = config;
    }

    /**
     * item点击事件
     */
    private void onItemClick(PreviewViewHolder viewHolder, int position, View v) {
        // A negative adapter position, for a row that is no longer bound, drops the click.
        if (onItemClickListener != null && viewHolder.getAdapterPosition() >= 0) {
            // The position is read at click time, but the media comes from the position captured
            // at bind time; the two agree unless the list changed without a rebind.
            onItemClickListener.onItemClick(viewHolder.getAdapterPosition(), getMedia(position), v);
        }
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_wechat_preview_gallery, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        LocalMedia media = getMedia(position);
        // A null media leaves the row's views and click listener as they were.
        if (media != null) {
            holder.borderView.setVisibility(media.isChecked() ? View.VISIBLE : View.GONE);
            if (config != null) {
                // The thumbnail loads only when both config and the static image engine exist.
                if (PictureSelectionConfig.imageEngine != null) {  // 使用图片加载器，加载图片
                    PictureSelectionConfig.imageEngine.loadImage(holder.itemView.getContext(), media.getPath(), holder.imageView);
                }
            }
            holder.playIcon.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);

            // item点击事件
            holder.itemView.setOnClickListener(v -> PreviewGalleryAdapter.this.onItemClick(holder,position,v));
        }
    }

    public void setOnItemClickListener(PreviewGalleryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 只显示一张图片
     */
    public void setSingleMedia(LocalMedia media) {
        // With no list yet nothing happens. Otherwise the list is emptied in place, so a list
        // handed to setMediaList is changed as well.
        if (mediaList != null) {
            mediaList.clear();
            mediaList.add(media);
            notifyDataSetChanged();
        }
    }

    public void setMediaList(List<LocalMedia> list) {
        mediaList = (list == null) ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    public boolean isEmpty() {
        return mediaList == null || mediaList.size() == 0;
    }

    /**
     * 获取指定的媒体对象
     */
    public LocalMedia getMedia(int index) {
        // Only emptiness is checked, so an index past the end of a non-empty list throws instead
        // of returning null.
        if (mediaList != null && mediaList.size() > 0) {
            return mediaList.get(index);
        }
        return null;
    }

    /**
     * 移除媒体对象
     */
    public void removeMedia(LocalMedia media) {
        // Removes by equality. If the item is absent, the list is unchanged but all rows are still
        // redrawn.
        if (mediaList != null && mediaList.size() > 0) {
            mediaList.remove(media);
            notifyDataSetChanged();
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position, LocalMedia media, View view);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, playIcon;
        public View borderView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
            playIcon = itemView.findViewById(R.id.ivPlay);
            borderView = itemView.findViewById(R.id.viewBorder);
        }
    }
}
