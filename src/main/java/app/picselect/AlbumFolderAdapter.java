/*
 * Shows media folders as rows, each with a cover image, a name with its item count, and a sign for
 * folders that hold checked items. When a listener is set, a click makes the clicked folder the
 * only checked one, redraws all rows and reports the folder's position, camera flag, bucket id,
 * name and data. Styling comes from the static PictureSelectionConfig.style and covers come from
 * the static imageEngine. mediaType starts from config.chooseMode and can be replaced with
 * setMediaType.
 */
package app.picselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.PictureMimeType;
import app.listener.OnFolderSelectListener;

/**
 * 文档夹，列表适配器
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.FolderViewHolder> {

    /**
     * Starts empty, and setFolders swaps a null argument for an empty list; a non-null list is
     * kept by reference.
     */
    public List<LocalMediaFolder> folders = new ArrayList<>();
    public PictureSelectionConfig config;
    public int mediaType;
    public OnFolderSelectListener folderClickListener;

    public AlbumFolderAdapter(PictureSelectionConfig config) {
        this.config = config;
        // config is dereferenced here, so it must not be null; chooseMode seeds the media type
        // that decides whether audio placeholders are used.
        mediaType = config.chooseMode;
    }

    /**
     * 文件夹点击事件
     */
    private void onFolderClick(LocalMediaFolder folder, int position, View view) {
        // Nothing changes without a listener, not even the flags. Otherwise every folder is
        // unchecked and then only the clicked one checked, so exactly one ends up checked.
        // All rows are redrawn for that reason.
        if (folderClickListener != null) {
            // Clears the flag on every folder before checking the clicked one, so exactly one
            // folder ends up checked.
            int size = folders.size();
            for (int i = 0; i < size; i++) {
                LocalMediaFolder mediaFolder = folders.get(i);
                mediaFolder.setChecked(false);
            }
            folder.setChecked(true);
            notifyDataSetChanged();
            folderClickListener.onFolderSelected(position, folder.isCameraFolder(), folder.getBucketId(),
                    folder.getName(), folder.getData());
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_album_folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        LocalMediaFolder folder = folders.get(position);
        String folderName = folder.getName();
        int imageNum = folder.getImageNum();
        String imagePath = folder.getFirstImagePath();
        boolean isChecked = folder.isChecked();
        // Holds the folder's checked-item count. The sign shows when the count is above 0;
        // otherwise it is INVISIBLE and keeps its space.
        int cameraFolder = folder.getCheckedNum();
        holder.signView.setVisibility(cameraFolder > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(isChecked);
        PictureParameterStyle style = PictureSelectionConfig.style;
        if (style != null) {
            // A value of 0 means no custom background, so the layout's own background is kept.
            if (style.pictureAlbumStyle != 0) {
                holder.itemView.setBackgroundResource(style.pictureAlbumStyle);
            }
        }
        // For audio, a fixed placeholder drawable is shown
        // instead of a loaded image.
        if (mediaType == PictureMimeType.ofAudio()) {
            holder.firstImage.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            if (PictureSelectionConfig.imageEngine != null) {
                // 调用加载器方法，加载图片
                PictureSelectionConfig.imageEngine.loadFolderImage(holder.itemView.getContext(), imagePath, holder.firstImage);
            }
        }

        String name = null;
        Context context = holder.itemView.getContext();
        // A value other than -1 replaces the folder name with a fixed label: the all-audio label
        // when it equals the audio type, and the camera-roll label otherwise.
        if (folder.getOfAllType() != -1) {
            if (folder.getOfAllType() == PictureMimeType.ofAudio()) {
                name = context.getString(R.string.picture_all_audio);
            } else {
                name = context.getString(R.string.picture_camera_roll);
            }
        } else {
            name = folderName;
        }

        // For example, a folder named Camera with 12 items is formatted by picture_camera_roll_num
        // with ("Camera", 12).
        holder.folderName.setText(context.getString(R.string.picture_camera_roll_num, name, imageNum));

        // item点击事件
        holder.itemView.setOnClickListener(v -> AlbumFolderAdapter.this.onFolderClick(folder,position,v));
    }

    public void setFolderClickListener(OnFolderSelectListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * When folders is null this returns a new empty list instead of the field, so additions to
     * that list are not kept.
     */
    public List<LocalMediaFolder> getFolders() {
        return folders == null ? new ArrayList<>() : folders;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        this.folders = (folders == null) ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView firstImage;
        public TextView folderName, signView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            signView = itemView.findViewById(R.id.tv_sign);
            // 设置文本选中后的背景图片
            if (PictureSelectionConfig.style != null && PictureSelectionConfig.style.pictureFolderCheckedDotStyle != 0) {
                signView.setBackgroundResource(PictureSelectionConfig.style.pictureFolderCheckedDotStyle);
            }
        }
    }

    /**
     * Static accessor for an adapter's config; the adapter argument is dereferenced, so it must
     * not be null.
     */
    public static PictureSelectionConfig getConfig(AlbumFolderAdapter adapter) {
        return adapter.config;
    }
}
