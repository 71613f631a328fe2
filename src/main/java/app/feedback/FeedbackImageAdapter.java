/*
 * Shows the feedback form's picked images as a grid of square cells, plus one add cell while fewer
 * than the presenter's maximum are picked. All counts and images are read from FeedbackPresenter.
 * A tap on a delete icon removes that image through the presenter and redraws the grid. Any other
 * cell tap is passed to the presenter with its position.
 */
package app.feedback;

import PresenterContract.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;

import k.i.w.i.m.feedback.R;

import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class FeedbackImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ImageLoader imageLoader;

    public FeedbackPresenter presenter;

    public FeedbackImageAdapter(FeedbackPresenter presenter) {
        super();
        this.presenter = presenter;
        imageLoader = new ImageLoader(R.mipmap.icon_home_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_image_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Each cell is a third of the screen width less 30 dp, and the same value is used for the
        // height to keep it square. On a 1080-pixel-wide screen where dp2px(30) gives 90, each
        // cell is 330 px.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        holder.itemView.setLayoutParams(params);
        ImageView imageView = holder.getImageView(R.id.iv_image);

        // 最后一个显示加号图片的时候 隐藏删除按钮
        if (position == presenter.getSelectedImages().size()) {
            // A position equal to the picked count is the add cell. Both views are set in each
            // branch because holders are reused between cells.
            imageView.setVisibility(View.GONE);
            holder.setVisibility(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia image = presenter.getImage(position);
            // 图片本地路径
            if (!TextUtils.isEmpty(image.getPath()))
                imageLoader.displayImage(image.getPath(), imageView);
        }
        holder.setItemClickListener(clickListener, position);
        holder.setClickListener(R.id.iv_delete, clickListener, position);
    }

    @Override
    public int getItemCount() {
        // With a maximum of 4, two picked images give 3 cells: two images and the add cell. Four
        // picked images give 4 cells and no add cell.
        if (presenter.getSelectedImages().size() >= presenter.getMaxImages()) {
            return presenter.getMaxImages();
        }
        return presenter.getSelectedImages().size() + 1;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.iv_delete) {
                presenter.removeImage(position);
                notifyDataSetChanged();
            } else {
                // The add cell also lands here, with a position equal to the picked count, so the
                // receiver must tell it apart from an image.
                presenter.onImageClicked(position);
            }
        }
    };
}
