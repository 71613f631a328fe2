/*
 * Binds a list of Gift entries to reusable item views for an AdapterView, keeping each view's
 * holder in its tag. getView fills in the price or description, the tag image, the gift image, the
 * remaining count, the custom naming label and the selected background, then routes clicks to an
 * OnGiftClickListener. The two asynchronous bitmap loads compare their URL with the one last
 * stored on the holder, so a recycled view now showing another gift ignores a late result. While
 * autoSelectPending is true, the first selected ordinary gift that is bound is clicked in code
 * once, so the listener should be set before the list is displayed.
 */
package com.bravatro.giftview;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.y.c.m.giftview.R;

import app.userdetail.gift.GiftPresenter;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    public Context context;
    public List<Gift> gifts;
    public OnGiftClickListener listener;
    public ImageLoader imagePresenter;
    public boolean showVip;
    /**
     * A one-shot flag that getView clears after its first automatic click. Nothing in this class
     * sets it back to true, so later selected gifts are not auto-clicked unless a caller resets
     * it.
     */
    public boolean autoSelectPending = true; // 预设为true

    /**
     * A null list is replaced with an empty one, so getCount returns 0 instead of throwing. A
     * non-null list is kept by reference, so a caller's later edits show up after
     * notifyDataSetChanged.
     */
    public GiftAdapter(Context context, List<Gift> gifts, boolean showVip, GiftPresenter presenter, boolean showSelectIcon) {
        this.context = context;
        this.gifts = gifts;
        if (null == gifts) {
            this.gifts = new ArrayList<>();
        }
        this.showVip = showVip;
        imagePresenter = new ImageLoader(-1);
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the item's child views. tagUrl and bgUrl hold the URLs most recently requested for
     * this holder, and the load callbacks check against them.
     */
    public class GiftViewHolder{
        public View rootView;
        public ImageView imageView;
        public ImageView tagView;
        public ImageView vipView;
        public TextView nameView, priceView;
        public ImageView diamondTagView;
        public SVGAImageView svgaView;
        public TextView numberView;
        public TextView namingView; // 自定义命名礼物
        public String tagUrl, bgUrl;
        public GiftViewHolder(View convertView){
            rootView = convertView.findViewById(R.id.rootview);
            imageView = convertView.findViewById(R.id.iv_image);
            vipView = convertView.findViewById(R.id.iv_vip);
            nameView = convertView.findViewById(R.id.tv_name);
            priceView = convertView.findViewById(R.id.tv_price);
            diamondTagView = convertView.findViewById(R.id.iv_diamond_tag);
            tagView = convertView.findViewById(R.id.iv_tag);
            svgaView = convertView.findViewById(R.id.gift_svg);
            namingView = convertView.findViewById(R.id.tv_naming_gift);
            numberView = convertView.findViewById(R.id.tv_number);
        }
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        GiftViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_new, null);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        final Gift gift = gifts.get(position);
        // Red packets and lucky draws show their description where the price would go and hide the
        // diamond icon; every other gift shows its numeric price.
        if (gift.isRedPacket() || gift.isLuckDraw()) {
            holder.diamondTagView.setVisibility(View.GONE);
            holder.priceView.setText(gift.getDescription());
        } else {
            holder.diamondTagView.setVisibility(View.VISIBLE);
            holder.priceView.setText(String.valueOf(gift.getPrice()));
        }

        holder.vipView.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);

        // tag
        holder.tagUrl = gift.getTag_url();
        // holder.tagUrl is updated before the empty check, so an older load for the gift this view
        // showed before no longer matches, even when the new gift has no tag.
        if (TextUtils.isEmpty(gift.getTag_url())) {
            holder.tagView.setVisibility(View.INVISIBLE);
        } else {
            final GiftViewHolder tagHolder = holder;
            final String tagUrl = gift.getTag_url();
            // Clears the old image so a reused view does not show the previous gift's tag while
            // the new bitmap loads.
            holder.tagView.setImageDrawable(null);
            imagePresenter.loadBitmap(gift.getTag_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    // Applies the bitmap only if the holder still wants this URL, and sizes the
                    // tag view to the bitmap's pixels. For example, a 40x20 bitmap gets width 40
                    // and height 20.
                    if (null != bitmap && TextUtils.equals(tagUrl, tagHolder.tagUrl)) {
                        ViewGroup.LayoutParams layoutParams = tagHolder.tagView.getLayoutParams();
                        layoutParams.width = bitmap.getWidth();
                        layoutParams.height = bitmap.getHeight();
                        tagHolder.tagView.setImageBitmap(bitmap);
                    }
                }
            });
            holder.tagView.setVisibility(View.VISIBLE);
        }


        imagePresenter.displayImage(gift.getImage_url(), holder.imageView, R.mipmap.icon_gift_default);

        holder.nameView.setText(gift.getName());
        // A count of 3 shows "x3"; zero or a negative count hides the label entirely.
        if (gift.getSurplus_num() > 0) {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText("x" + gift.getSurplus_num());
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        /* 自定义礼物角标 */
        Gift.CustomTagInfo customTagInfo = gift.getCustom_tag_info();
        if (null != customTagInfo) {
            holder.namingView.setVisibility(View.VISIBLE);
            holder.namingView.setText(customTagInfo.getText());
            if (!TextUtils.isEmpty(customTagInfo.getColor())) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse. An
                // empty color falls back to the fixed ARGB value 0xffe3e5f2.
                holder.namingView.setTextColor(Color.parseColor(customTagInfo.getColor()));
            } else {
                holder.namingView.setTextColor(0xffe3e5f2);
            }
            // Uses the same stale-result guard as the tag: the URL is recorded on the holder
            // before the load starts.
            holder.bgUrl = customTagInfo.getBg_url();
            if (!TextUtils.isEmpty(customTagInfo.getBg_url())) {
                final GiftViewHolder bgHolder = holder;
                final String bgUrl = customTagInfo.getBg_url();
                // The bundled background shows until the remote bitmap arrives, and it stays if
                // the load returns null.
                holder.namingView.setBackgroundResource(R.mipmap.bg_gift_customtag);
                imagePresenter.loadBitmap(customTagInfo.getBg_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap original) {
                        if (null != original && TextUtils.equals(bgUrl, bgHolder.bgUrl)) {

                                bgHolder.namingView.setBackground(new BitmapDrawable(context.getResources(), original));

                        }
                    }
                });
            } else {
                holder.namingView.setBackgroundResource(R.mipmap.bg_gift_customtag);
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so item layouts stay aligned.
            holder.namingView.setVisibility(View.INVISIBLE);
        }

        // Selection comes only from each Gift's own flag; this adapter reads it but never changes
        // it.
        if (gift.isSelect()) {
            holder.rootView.setBackgroundResource(R.mipmap.icon_gift_item_select_bg);
        } else {
            holder.rootView.setBackground(null);
        }
        final GiftViewHolder clickHolder = holder;
        // The listener field is read when the click happens, not when the view is bound, so a
        // listener set after binding still receives clicks.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGiftClick(position, gift, clickHolder);
                }
            }
        });

        // View.performClick calls onClick synchronously, so the listener runs during getView. The
        // flag is cleared even when no listener is set. On this path the SVGA and image visibility
        // are left unchanged; otherwise they are reset to image-shown.
        if (gift.isSelect() && autoSelectPending && !gift.isRedPacket() && !gift.isLuckDraw()) {
            holder.rootView.performClick();
            autoSelectPending = false;
        } else {
            holder.svgaView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public interface OnGiftClickListener {
        void onGiftClick(int position, Gift gift, GiftViewHolder holder);
    }

}
