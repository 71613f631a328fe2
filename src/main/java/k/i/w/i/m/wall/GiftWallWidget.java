/*
 * Shows a user's gifts in a four-column grid. getPresenter creates the GiftWallPresenter,
 * onCreateContent sets up the RecyclerView with the inline adapter, and onAfterCreate asks the
 * presenter for the wall. The adapter reads the presenter's list on every count and bind, and
 * onWallLoaded redraws the grid once the list has been replaced.
 */
package k.i.w.i.m.wall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;
import k.i.w.i.m.assemble.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The gift wall of a user (param: the user's id): four gifts a row, how many of each the user
 * got; gifts never given are greyed.
 */
public class GiftWallWidget extends BaseWidget {
    private GiftWallPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_gift_default);
    /**
     * One filter with saturation 0, built once in the constructor and shared by every cell, draws
     * an icon in grey.
     */
    private final ColorMatrixColorFilter greyed;
    public RecyclerView wall;

    private final BaseRecyclerAdapter<BaseViewHolder> adapter = new BaseRecyclerAdapter<BaseViewHolder>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_user_detail_gift_kiwi;
        }

        @Override
        public int getItemCount() {
            return presenter.getGifts().size();
        }

        @Override
        public void onBindItem(BaseViewHolder holder, int position) {
            Gift gift = presenter.getGifts().get(position);
            holder.setText(R.id.tv_name, gift.getName());
            holder.setTextColor(R.id.tv_name, Color.WHITE);
            holder.setText(R.id.tv_number, "x" + gift.getNum());
            ImageView icon = holder.getImageView(R.id.iv_image);
            imageLoader.displayImage(gift.getImage_url(), icon, R.mipmap.icon_gift_default);
            // Every bind sets the filter, null for highlighted gifts, because a recycled ImageView
            // would otherwise keep the grey from an earlier cell.
            icon.setColorFilter(gift.isIs_highlight() ? null : greyed);
        }
    };

    public GiftWallWidget(Context context) {
        // Delegates to the two-argument constructor so the grey filter is built whichever
        // constructor is used.
        this(context, null);
    }

    public GiftWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        greyed = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftWallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_gift_wall);
        wall = findViewById(R.id.rv_gift_wall);
        wall.setLayoutManager(new GridLayoutManager(getContext(), 4));
        wall.setAdapter(adapter);
    }

    /**
     * The widget's param must be a User, since any other type fails the cast below.
     */
    @Override
    public void onAfterCreate() {
        // The router opens the wall with the user whose gifts it shows.
        presenter.loadWall(String.valueOf(((User) getParam()).getId()));
    }

    public void onWallLoaded() {
        adapter.notifyDataSetChanged();
    }
}
