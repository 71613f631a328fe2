/*
 * Binds each Dynamic from the presenter's list into a tile. The list is read from
 * UserDetailPresenter on every count and bind, so this adapter holds no copy and must be notified
 * whenever the presenter's list changes. A tap reports the holder's position to the
 * DynamicCallback, if set.
 */
package k.i.w.i.m.userdetail;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Dynamic;

import detail.UserDetailPresenter;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The profile's dynamics, one tile each: the first picture (or the video's preview), else the
 * text.
 */
public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public interface DynamicCallback {
        void onItemClick(int index);
    }

    private final UserDetailPresenter presenter;
    private DynamicCallback callback;

    public DynamicAdapter(UserDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDynamicCallback(DynamicCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_detail_dynamic;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(holder.position);
                }
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        Dynamic dynamic = presenter.getDynamics().get(position);
        // A video uses its preview url. Otherwise the first preview picture is used, or null when
        // the array is null or empty. For example, a text-only post with an empty array gives
        // null, so the image is hidden and the content text is shown instead.
        String image = dynamic.isVideo() ? dynamic.getVideoPreviewUrl()
                : dynamic.getPreview_urls() != null && dynamic.getPreview_urls().length > 0 ? dynamic.getPreview_urls()[0] : null;
        holder.setVisible(R.id.iv_image, !TextUtils.isEmpty(image));
        holder.loadImage(R.id.iv_image, image);
        // The content is passed only when no image was found, so a picture tile gets null as its
        // text.
        holder.showText(R.id.tv_content, TextUtils.isEmpty(image) ? dynamic.getContent() : null);
    }

    @Override
    public int getItemCount() {
        return presenter.getDynamics().size();
    }
}
