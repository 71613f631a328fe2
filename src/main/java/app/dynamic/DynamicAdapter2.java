/*
 * Binds each feed post from the data source into a list row: author header, text, counters, then
 * either a sized video cover or an optional audio chip plus an image grid. One click listener per
 * row routes taps by view id. Likes, accosts, details and deletes go to the data source; video and
 * album views go to its router. Tapping the audio chip downloads the clip and hands it, through
 * AudioDownloadCallback, to the adapter's single AudioPlayer. The pause, stop, reset and query
 * helpers act on that player and on currentHolder. Click handlers read the position from the
 * holder at tap time, not from bind time, so they follow list changes.
 */
package app.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogHelper;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SpannedGridLayoutManagerK;
import com.app.views.FrameAvatarView;

import app.dynamic.list.AlbumAdapter;
import app.forms.AlbumQueryForm;
import audio.AudioPlayer;
import format.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.userdetail.R;

public class DynamicAdapter2 extends recycler.BaseRecyclerAdapter<recycler.BaseViewHolder> {

    public Context context;
    public DynamicDataSource dataProvider;
    public PresenterContract.ImageLoader imageLoader;
    /**
     * True shows the delete button on every row; false makes it INVISIBLE, so it still takes up
     * its layout space.
     */
    public boolean showDelete;
    public AudioPlayer audioPlayer;
    /**
     * Set to -1 in the constructor.
     */
    public int nowPlayPosition;
    /**
     * The row whose audio animation and icon resetAudioState restores; while null, that reset does
     * nothing.
     */
    public recycler.BaseViewHolder currentHolder;

    /**
     * Opens the album viewer at the tapped image. The url list is read again from the data source
     * at this position, not taken from the bound preview urls.
     */
    private void openImagePreview(int position, Dynamic dynamic, User user, int index) {
        Dynamic dynamicX = dataProvider.getDynamic(position);
        String[] imageUrls = dynamicX.getFile_urls();
        // The index must fall inside the file url array. For example, with 3 urls, index 3 gives 3
        // > 2 and the method returns without opening anything.
        if (imageUrls == null || index > imageUrls.length - 1) return;
        {
            dataProvider.setCurrentDynamic(dynamic);
            dataProvider.getRouter().openAlbum(new AlbumQueryForm(
                    user.getId(),
                    dynamic.getId(),
                    "from_dynamic",
                    dynamic.isIs_like(),
                    position,
                    dynamic.getLike_num(),
                    index,
                    imageUrls));
        }
    }


    /**
     * Each adapter creates its own image loader and audio player, so playback in every row of this
     * list goes through one player.
     */
    public DynamicAdapter2(Context context, DynamicDataSource dataProvider) {
        nowPlayPosition = -1;
        this.context = context;
        this.dataProvider = dataProvider;
        this.imageLoader = new PresenterContract.ImageLoader(-1);
        this.audioPlayer = new AudioPlayer();
    }

    /**
     * Reads the size from the data source on every call, so the count follows that list directly.
     */
    @Override
    public int getItemCount() {
        return dataProvider.getDynamicList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_all_kiwi;
    }

    /**
     * A single listener per holder serves all these child views and the row itself. It tells them
     * apart by view id.
     */
    @Override
    public void onViewHolderCreated(recycler.BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        ItemClickListener itemClickListener = new ItemClickListener(holder);
        holder.setOnClickListener(R.id.rl_like, itemClickListener);
        holder.setOnClickListener(R.id.view_video_cover, itemClickListener);
        holder.setOnClickListener(R.id.rl_accost, itemClickListener);
        holder.setOnClickListener(R.id.iv_avatar, itemClickListener);
        holder.setOnClickListener(R.id.tv_audio_container, itemClickListener);
        holder.setOnClickListener(R.id.tv_delete, itemClickListener);
        holder.setOnClickListener(R.id.tv_watch, itemClickListener);
        // A tap on the row body reaches the final else branch in onNormalClick and opens the
        // detail screen.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public void onBindItem(recycler.BaseViewHolder holder, final int position) {
        final Dynamic dynamic = dataProvider.getDynamic(position);
        User user = dataProvider.getDynamic(position).getUser();
        AnsenTextView tvAge = holder.getView(R.id.tv_age);
        // The age badge is selected only when sex equals 1, which lets the layout style it by that
        // state.
        tvAge.setSelected(dynamic.getUser().getSex() == 1);
        FrameAvatarView ivAvatar = holder.getView(k.i.w.i.m.dynamiclist.R.id.iv_avatar);
        ivAvatar.loadAvatar(
                user.getAvatar_url(),
                BaseUtil.getDefaultAvatar(user.getSex()),
                user.getAvatar_frame_info()
        );
        holder.setText(R.id.tv_nickname, dynamic.getUser().getShowName());
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        holder.showText(R.id.tv_content, dynamic.getContent());
        holder.setText(R.id.tv_watch, dynamic.getComment_num());
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        // Whether the new-user tag shows depends on both the author and the current user's id.
        holder.setVisibility(R.id.iv_news_user, user.shouldShowNewUserTag(dataProvider.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_delete, showDelete ? View.VISIBLE : View.INVISIBLE);
        holder.showText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, user.isIs_ringed());
        // The divider between time and city shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        // The order matters. bindVideo hides the audio chip and image grid for video posts, and
        // bindImages returns at once for them, so each row shows only one kind of media.
        bindVideo(holder, position, dynamic);
        bindImages(holder, position, dynamic);
    }

    /**
     * Non-video posts only hide the video views here; their audio and image views are set up in
     * bindImages.
     */
    public final void bindVideo(recycler.BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
            return;
        }
        //视频隐藏图片
        holder.setVisibility(R.id.tv_audio_container, View.GONE);
        holder.setVisibility(R.id.rv_image, View.GONE);
        holder.setVisibility(R.id.player_container, View.VISIBLE);
        holder.setVisibility(R.id.view_video_cover, View.VISIBLE);
        //计算播放器尺寸
        int videoWith1 = DisplayHelper.getWidthPixels() * 296 / 375 - DisplayHelper.dp2px(15);
        int videoHeight1 = DisplayHelper.getWidthPixels() * 221 / 375 - DisplayHelper.dp2px(15);
        RelativeLayout player_container = holder.getView(R.id.player_container);
        // The same size goes to the container, the prepare view and the tap cover, so the cover
        // matches the player area it sits over.
        ViewGroup.LayoutParams p = player_container.getLayoutParams();
        p.width = videoWith1;
        p.height = videoHeight1;
        player_container.setLayoutParams(p);
        PrepareView prepareView = holder.getView(R.id.prepare_view);
        p = prepareView.getLayoutParams();
        p.width = videoWith1;
        p.height = videoHeight1;
        prepareView.setLayoutParams(p);
        View coverView = holder.getView(R.id.view_video_cover);
        p = coverView.getLayoutParams();
        p.width = videoWith1;
        p.height = videoHeight1;
        coverView.setLayoutParams(p);
        imageLoader.displayImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    public final void bindImages(
            recycler.BaseViewHolder holder,
            int position,
            Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        User user = dynamic.getUser();
        //audio
        if (TextUtils.isEmpty(dynamic.getAudio_url()) || TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            // The duration must be a plain integer string; anything else makes parseInt throw
            // NumberFormatException while binding.
            int duration = Integer.parseInt(dynamic.getDuration());
            holder.setText(R.id.tv_audio, DurationFormatter.format(duration));
        }
        //image
        final String[] urls = dynamic.getPreview_urls();
        // A null array hides the grid. An empty array keeps the grid visible with no items and
        // gets the linear branch below, because 0 <= 1.
        if (urls == null) {
            holder.setVisibility(k.i.w.i.m.dynamiclist.R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibility(k.i.w.i.m.dynamiclist.R.id.rv_image, View.VISIBLE);
        RecyclerView rvImages = holder.getView(k.i.w.i.m.dynamiclist.R.id.rv_image);
        List<Album> albums = new ArrayList<>();
        // The cap depends on the url count. 5 urls show only the first 4, 6 or more show the first
        // 6, and fewer than 5 show all. For example, 8 urls give 6 albums.
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            if (urls.length == 5) {//目前全屏幕宽度为5的最多为前4个
                if (i >= 4) break;
            } else if (urls.length >= 6) {//全屏宽度大于6的最多显示6个
                if (i >= 6) break;
            }
            albums.add(new Album(url));
        }
        // This is the url count, not the album count. So 5 urls take the 4-or-5 branch while only
        // 4 albums exist, and 8 urls take the last branch with 6 albums.
        final int spanCount = urls.length; // number of images
        // The grid is always 6 spans wide, and the span sizes below are parts of these 6.
        final int spanCount1 = 6;
        // A single image gets a plain vertical list instead of the span grid.
        if (spanCount <= 1) {
            rvImages.setLayoutManager(new LinearLayoutManager(context));
        } else {
            SpannedGridLayoutManagerK gridLayoutManager = new SpannedGridLayoutManagerK(spanCount1, 1f);
            gridLayoutManager.setSpanLookup(
                    new SpannedGridLayoutManagerK.GridSpanLookup() {
                        @Override
                        public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int position) {
                            // With 2 images, both get SpanInfo(3, 3), so they share the 6 spans
                            // equally.
                            if (spanCount == 2) {
                                return new SpannedGridLayoutManagerK.SpanInfo(3, 3);
                            } else if (spanCount == 3) {
                                if (position == 0) {
                                    return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                                } else {
                                    return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                                }
                            } else if (spanCount == 4 || spanCount == 5) {
                                if (position == 0) {
                                    return new SpannedGridLayoutManagerK.SpanInfo(6, 4);
                                } else {
                                    return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                                }
                            } else {
                                if (position == 0) {
                                    return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                                } else {
                                    return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                                }
                            }
                        }
                    });
            rvImages.setLayoutManager(gridLayoutManager);
        }
        // Turning off nested scrolling keeps the grid from taking scroll gestures from the outer
        // feed list.
        rvImages.setNestedScrollingEnabled(false);
        AlbumAdapter adapter = new AlbumAdapter(albums);
        // The tags get the full url array, even when the album list was cut to 4 or 6.
        adapter.setTags(urls);
        rvImages.setAdapter(adapter);
        // The lambda captures the position and dynamic from bind time. openImagePreview then
        // checks the tapped index against the file urls read again at that position.
        adapter.setOnAlbumClickListener(imageIndex -> openImagePreview(position, dynamic, user, imageIndex));
    }

    public class ItemClickListener extends listener.ClickListener {

        public recycler.BaseViewHolder holder;

        public ItemClickListener(recycler.BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // The position is read at tap time, so a row that has moved since binding still maps
            // to its current item.
            int adapterPosition = holder.getAdapterPosition();
            Dynamic dynamic = dataProvider.getDynamic(adapterPosition);
            // If the data source has no dynamic at that position, the click ends here.
            if (dynamic == null) return;
            if (id == R.id.rl_like) {
                dataProvider.likeDynamic(adapterPosition);
            } else if (id == R.id.view_video_cover) {
                dataProvider.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                dataProvider.accost(adapterPosition);
            } else if (id == R.id.iv_avatar) {
            } else if (id == R.id.tv_audio_container) {
                // The adapter's shared player is passed in, so a new clip plays through the same
                // player as earlier ones.
                downloadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                showDeleteDialog(adapterPosition);
            } else {
                // Both the comment counter and the row body open the detail screen. The flag is
                // true only for the comment counter.
                dataProvider.openDynamicDetail(adapterPosition, id == R.id.tv_watch);
            }
        }
    }


    /**
     * The position is captured when the dialog opens. The item is fetched again on confirm, and if
     * it is null, nothing is deleted.
     */
    public final void showDeleteDialog(final int position) {
        (new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.TextInputCallback() {
            @Override
            public void onCancel(String content) {
                DialogHelper.onCancel(this, content);
            }

            @Override
            public void onConfirm(String content, String type) {
                Dynamic dynamic = dataProvider.getDynamic(position);
                if (dynamic == null) return;
                dataProvider.deleteDynamic(dynamic.getId(), position);
            }

            @Override
            public void onClose(String content) {

            }
        })).show();
    }


    /**
     * Both calls are guarded, so they do nothing while the player is null.
     */
    public void pauseAudio() {
        if (audioPlayer != null) audioPlayer.pause();
    }

    public void stopAudio() {
        if (audioPlayer != null) audioPlayer.stop();
    }

    /**
     * Stops the row's SVGA animation, shows the static placeholder and clears the icon's selected
     * state. Each view is checked for null, since the holder may lack it.
     */
    public void resetAudioState(){
        if (null !=currentHolder){
            SVGAImageView svga_audio_play = currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView iv_audio = currentHolder.getView(R.id.iv_audio);
            if (null != svga_audio_play){
                svga_audio_play.stopAnimation(true);
                svga_audio_play.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (null!= iv_audio){
                iv_audio.setSelected(false);
            }
        }
    }

    /**
     * Returns false when there is no player as well as when it is idle.
     */
    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }


    /**
     * Each tap starts a new load with a new callback tied to the tapped holder. When it completes,
     * playback is bound to that row's views.
     */
    public final void downloadAudio(String audioUrl, AudioPlayer audioPlayer, recycler.BaseViewHolder holder) {
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(this, holder, audioPlayer));
    }
}
