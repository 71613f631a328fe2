/*
 * Shows at most four gift cells on a user's detail page, each with a name, count and icon, and
 * greys out gifts that are not highlighted. Icons load through ImageLoader over a default
 * placeholder. Taps go to an OnGiftClickListener. Until setOnGiftClickListener replaces it, the
 * default listener passes the position to GiftListeners.dispatchGiftClick, whose body is empty.
 */
package app.userdetail.gift;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.userdetail.R;

import listener.ClickListener;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    private Context context;
    private List<Gift> gifts;
    private OnGiftClickListener listener;

    private ColorMatrixColorFilter grayFilter;
    private ImageLoader imageLoader;

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
        // A null list becomes an empty one, so getItemCount and binding work without null checks.
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
        imageLoader = new ImageLoader(R.mipmap.icon_gift_default);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 removes all colour; this one filter is shared by every non-highlighted
        // icon.
        grey.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grey);
        listener = new OnGiftClickListener() {
            @Override
            public void onGiftClick(int position) {
                // Here this is the anonymous listener, not the adapter.
                GiftListeners.dispatchGiftClick(this, position);
            }
        };
    }

    /**
     * Returns the adapter's current click listener.
     */
    static OnGiftClickListener getListener(GiftAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_detail_gift_kiwi, null);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        if (gift == null)
            return;
        holder.name.setText(gift.getName());
        // INVISIBLE keeps the count's space when the count is zero; otherwise the count shows as,
        // for example, "x3".
        if(gift.getNum()==0){
            holder.count.setVisibility(View.INVISIBLE);
        }else{
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(String.format("x%d",gift.getNum()));
        }
        // The placeholder is set first, so a recycled cell does not keep the previous gift's icon
        // while the new one loads or when the gift has no URL.
        holder.icon.setImageResource(R.mipmap.icon_gift_default);
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imageLoader.displayImage(gift.getImage_url(), holder.icon);
        }
        // Both branches set the filter, because recycled cells keep whatever filter they last had.
        if (gift.isIs_highlight()) {
            holder.icon.clearColorFilter();
        } else {
            holder.icon.setColorFilter(grayFilter);
        }
        // The listener holds the position from this bind.
        holder.itemView.setOnClickListener(new GiftItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        // Example: six gifts give four cells, and two gifts give two.
        return Math.min(gifts.size(), 4);
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView count;

        public GiftViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_image);
            name = (TextView) view.findViewById(R.id.tv_name);
            count = (TextView) view.findViewById(R.id.tv_number);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(int position);
    }

    private class GiftItemClickListener extends ClickListener {

        private int position;

        public GiftItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onNormalClick(View view) {
            // Setting a null listener through setOnGiftClickListener turns taps into no-ops.
            if (getListener(GiftAdapter.this) != null) {
                getListener(GiftAdapter.this).onGiftClick(position);
            }
        }
    }
}
