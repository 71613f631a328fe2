/*
 * Shows the feedback form's picked images in a grid of square cells, three to a row, reading the
 * images and the cap from the shared FeedbackPresenter. While fewer images than the cap are held,
 * one extra trailing cell is shown with the image and delete icon hidden, and it serves as an add
 * slot. Clicks on a cell or on its delete icon come back through one listener. That listener
 * either removes the image through the presenter and redraws the grid, or asks the presenter to
 * preview that position.
 */
package app.feedback2;

import PresenterContract.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;

import k.i.w.i.m.feedback_auth.R;

import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class FeedbackImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ImageLoader imageLoader;
    public FeedbackPresenter presenter;

    public FeedbackImageAdapter(FeedbackPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader(R.mipmap.icon_home_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_image_auth;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The cell side is the screen width minus 30dp, split in three. On a 1080px screen where
        // 30dp is 90px, each cell is 330px square.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        holder.itemView.setLayoutParams(params);
        ImageView imageView = holder.getImageView(R.id.iv_image);
        // 最后一项为添加位
        if (position == presenter.getMediaList().size()) {
            imageView.setVisibility(View.GONE);
            holder.setVisibility(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia media = presenter.getMedia(position);
            if(!TextUtils.isEmpty(media.getPath())) {
                imageLoader.displayImage(media.getPath(), imageView);
            }
        }
        holder.setItemClickListener(onItemClickListener, position);
        holder.setClickListener(R.id.iv_delete, onItemClickListener, position);
    }

    @Override
    public int getItemCount() {
        // With the cap of 4, two images give 3 cells: the two images plus the add slot. Four or
        // more images give exactly 4 cells, so the add slot is gone once the cap is reached.
        return (presenter.getMediaList().size() >= presenter.getMaxImageCount()) ? presenter.getMaxImageCount() : presenter.getMediaList().size() + 1;
    }

    public ClickListener onItemClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            if(v.getId() == R.id.iv_delete){
                presenter.removeMedia(position);
                // The whole list is redrawn because a removal shifts every later position and may
                // bring back the add slot.
                notifyDataSetChanged();
            }else{
                // A click on the add slot also lands here, with a position equal to the image
                // count, and the screen decides what to do with it.
                presenter.previewMedia(position);
            }
        }
    };

}
