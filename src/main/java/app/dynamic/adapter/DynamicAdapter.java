/*
 * Binds the main feed of dynamics held by the presenter: a user header, text with an optional
 * topic link, and either a video preview or an audio chip plus an image grid. Taps are routed back
 * to the presenter for liking, accosting, deleting, commenting and navigation. A delete first asks
 * for confirmation. Audio clips are downloaded and then played through one shared AudioPlayer.
 * currentHolder and playingPosition remember the row that last started playback, so its indicator
 * can be reset and playback stopped when that row attaches or detaches.
 */
package app.dynamic.adapter;

import audio.AudioPlayer;

import PresenterContract.ImageLoader;

import html.HtmlTextBuilder;

import format.DurationFormatter;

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
import com.app.views.HtmlSpanView;
import com.cody.view.SpanTextView;

import app.dynamic.list.AlbumAdapter;
import app.forms.AlbumQueryForm;

import audio.AudioManager;

import download.DownloadCallback;

import listener.ClickListener;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import transfer.DownloadResult;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.dynamiclist.R;

/**
 * 动态列表的主要适配器
 */
public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public Context context;
    public DynamicDetailPresenter provider;
    public ImageLoader imageLoader;
    public AudioPlayer audioPlayer;
    /**
     * Holder whose audio indicator was last started; consulted by resetAudioPlayback before a new
     * clip plays.
     */
    public BaseViewHolder currentHolder;
    /**
     * Stays -1 until a clip first starts; afterwards holds the adapter position of the row that
     * started it.
     */
    public int playingPosition = -1;
    public DynamicAdapter(Context context, DynamicDetailPresenter provider) {
        this.context = context;
        this.provider = provider;
        this.imageLoader = new ImageLoader(-1);
        this.audioPlayer = new AudioPlayer();
    }

    /**
     * Restores only the previous row's indicator: it stops the SVGA animation, shows the
     * placeholder and deselects the icon. The player itself is left alone. Null views are skipped.
     */
    public void resetAudioPlayback() {
        if (currentHolder != null) {
            SVGAImageView svgaAudioPlay = (SVGAImageView) currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView ivAudio = (AnsenImageView) currentHolder.getView(R.id.iv_audio);
            if (svgaAudioPlay != null) {
                svgaAudioPlay.stopAnimation(true);
                svgaAudioPlay.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ivAudio != null) {
                ivAudio.setSelected(false);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach and detach share the same check, so a row at the playing position stops the clip
        // either way.
        stopIfPlaying(holder);
    }

    /**
     * When the row at the playing position leaves the window while audio is still playing,
     * playback is stopped and the player reset.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        stopIfPlaying(holder);
    }

    private void stopIfPlaying(BaseViewHolder holder) {
        // Example: with playingPosition 3, only the holder now at position 3 stops and resets the
        // player, and only while it is playing. Other rows are ignored.
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
        }
    }

    public final void downloadAudio(String url, AudioPlayer player, BaseViewHolder holder) {
        DownloadUtil.load(url, new DownloadCallback() {
            @Override
            public void onComplete(String path, DownloadResult result) {
                // An empty path means nothing was saved, so no indicator changes and nothing
                // plays.
                if (!TextUtils.isEmpty(path)) {
                    SVGAImageView svgaAudioPlay = (SVGAImageView) holder.getView(R.id.svga_audio_play);
                    AnsenImageView ivAudio = (AnsenImageView) holder.getView(R.id.iv_audio);
                    // Posting to the view runs the UI work on the main thread, whatever thread
                    // delivered the callback.
                    svgaAudioPlay.post(new Runnable() {
                        @Override
                        public void run() {
                            // Must run before currentHolder is overwritten, because it reads
                            // currentHolder to clear the previous row.
                            resetAudioPlayback();
                            currentHolder = holder;
                            // Read after the download finishes, so it reflects where the row sits
                            // now rather than at tap time.
                            playingPosition = holder.getAdapterPosition();
                            player.play(context, "file://" + path, svgaAudioPlay, ivAudio, "dynamic_audio_play.svga");
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置item事件监听
     */
    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder serves all eight views and tells them apart by view id.
        DynamicItemClickListener listener = new DynamicItemClickListener(holder);
        holder.setOnClickListener(R.id.rl_like, listener);
        holder.setOnClickListener(R.id.view_video_cover, listener);
        holder.setOnClickListener(R.id.rl_accost, listener);
        holder.setOnClickListener(R.id.iv_avatar, listener);
        holder.setOnClickListener(R.id.tv_audio_container, listener);
        holder.setOnClickListener(R.id.iv_dynamic_more, listener);
        holder.setOnClickListener(R.id.tv_delete, listener);
        holder.setOnClickListener(R.id.tv_watch, listener);
        // The long press copies the content of the dynamic in this row, read from the view's tag.
        holder.setOnLongClickListener(R.id.tv_content, this.contentLongClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_all_kiwi;
    }

    /**
     * Always returns true, so the press is consumed even when the tag is not a Dynamic and nothing
     * is copied.
     */
    public View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v.getTag() instanceof Dynamic) {
                provider.copyText(((Dynamic) v.getTag()).getContent());
            }
            return true;
        }
    };

    /**
     * Opens the album only when albumPos indexes into the dynamic's file_urls. For example, with 3
     * file URLs an albumPos of 3 fails 3 <= 2 and nothing happens. A null array also does nothing.
     * The selected dynamic is recorded before routing.
     */
    private void sendImageClickEvent(int pos, Dynamic dynamic, User user, int albumPos) {
        String[] tags = provider.getDynamic(pos).getFile_urls();
        if (tags != null && albumPos <= tags.length - 1) {
            provider.setSelectedDynamic(dynamic);
            AlbumQueryForm albumQueryForm = new AlbumQueryForm(
                    user.getId(),
                    dynamic.getId(),
                    "from_dynamic",
                    dynamic.isIs_like(),
                    pos,
                    dynamic.getLike_num(),
                    albumPos,
                    tags);
            provider.getRouter().openAlbum(albumQueryForm);
        }
    }

    /**
     * Viewholder 绑定数据
     */
    @Override
    public void onBindItem(BaseViewHolder holder, int pos) {
        Dynamic dynamic = provider.getDynamic(pos);
        // Rows without a dynamic or a user are left without new data.
        if (dynamic == null) {
            return;
        }
        User user = provider.getDynamic(pos).getUser();
        if (user == null) {
            return;
        }
        // On the viewer's own dynamic, accost is hidden and delete is shown. On anyone else's
        // dynamic it is the reverse.
        holder.setVisibility(R.id.rl_accost, dynamic.getUser().getId() == provider.getLoginUser().getId() ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.tv_delete, dynamic.getUser().getId() == provider.getLoginUser().getId() ? View.VISIBLE : View.GONE);

        ((FrameAvatarView) holder.getView(R.id.iv_avatar)).loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());
        holder.setVisibility(R.id.iv_news_user, user.shouldShowNewUserTag(provider.getLoginUser().getId())? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        ((AnsenTextView) holder.getView(R.id.tv_age)).setSelected(dynamic.getUser().isMan());
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        holder.setText(R.id.tv_watch, dynamic.getComment_num() + "");
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());

        // The divider between time and location appears only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));

        HtmlSpanView spanView = (HtmlSpanView) holder.getView(R.id.tv_content);
        // The content view is hidden only when there is neither text nor a topic name.
        if (TextUtils.isEmpty(dynamic.getContent())
                && (dynamic.getTalk() == null || TextUtils.isEmpty(dynamic.getTalk().getName()))) {
            holder.setVisibility(R.id.tv_content, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
        }
        // The topic link comes first, then the text. Its URL is the marker that topicClickListener
        // matches on.
        HtmlTextBuilder builder = new HtmlTextBuilder();
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            builder.appendLink("app://topic/list", dynamic.getTalk().getName(), "#AC77FC");
        }
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            builder.appendText(dynamic.getContent(), "#333333", DisplayHelper.sp2Px(15.0F));
        }
        spanView.setCallback(topicClickListener);
        spanView.setHtmlText(builder.toString());
        // The tag lets the shared long-click and span-click listeners recover this row's dynamic.
        spanView.setTag(dynamic);

        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibility(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
        }
        // bindVideo sets the visibilities for video rows, and bindImages returns early for them,
        // so each row type is configured once.
        bindVideo(holder, pos, dynamic);
        bindImages(holder, pos, dynamic);
        holder.position = pos;

        holder.itemView.setTag(holder);
    }

    /**
     * Opens the topic only for the topic-link URL, and only when the dynamic's topic reports it
     * can be clicked.
     */
    public SpanTextView.OnSpanClickListener topicClickListener = new SpanTextView.OnSpanClickListener() {
        @Override
        public void onSpanClick(View view, String url) {
            if (view.getTag() instanceof Dynamic) {
                Dynamic dynamic = (Dynamic)view.getTag();
                if (TextUtils.equals("app://topic/list", url)
                        && dynamic.getTalk() != null
                        &&dynamic.getTalk().isCan_click()) {
                    provider.getRouter().openTopic(dynamic.getTalk());
                }
            }
        }
    };

    /**
     * Video rows hide the audio chip and image grid, and size the player container, prepare view
     * and cover identically so they overlap exactly.
     */
    public final void bindVideo(BaseViewHolder holder, int pos, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
            holder.setVisibility(R.id.rv_image, View.GONE);
            holder.setVisibility(R.id.player_container, View.VISIBLE);
            holder.setVisibility(R.id.view_video_cover, View.VISIBLE);

            // Multiplying before dividing keeps precision. On a 1080 px wide screen, 1080*296/375
            // = 852 and 1080*221/375 = 636, each minus dp2px(15).
            int width = DisplayHelper.getWidthPixels() * 296 / 375 - DisplayHelper.dp2px(15);
            int height = DisplayHelper.getWidthPixels() * 221 / 375 - DisplayHelper.dp2px(15);

            RelativeLayout rlPlayerContainer = (RelativeLayout) holder.getView(R.id.player_container);
            ViewGroup.LayoutParams layoutParams = rlPlayerContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            rlPlayerContainer.setLayoutParams(layoutParams);

            PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);
            ViewGroup.LayoutParams param = prepareView.getLayoutParams();
            param.width = width;
            param.height = height;
            prepareView.setLayoutParams(param);

            View cover = holder.getView(R.id.view_video_cover);
            ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
            coverLayoutParams.width = width;
            coverLayoutParams.height = height;
            cover.setLayoutParams(coverLayoutParams);

            // The video preview image goes into the prepare view's thumbnail, with a default image
            // as placeholder.
            imageLoader.displayImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
        } else {
            // Audio chip and image grid visibility for non-video rows is left to bindImages.
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
        }
    }

    public final void bindImages(BaseViewHolder holder, int pos, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        User user = dynamic.getUser();
        // The chip needs both a URL and a duration. The duration goes through Integer.parseInt, so
        // it must be a plain integer string or parsing throws.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        }

        String[] urls = dynamic.getPreview_urls();
        // A null array hides the grid. An empty array keeps it visible with no items and a linear
        // layout.
        if (urls == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
            return;
        } else {
            holder.setVisibility(R.id.rv_image, View.VISIBLE);
        }

        RecyclerView rvImage = (RecyclerView) holder.getView(R.id.rv_image);
        final List<Album> list = new ArrayList<>();
        for (int i=0; i < urls.length; i++) {
            String url = urls[i];
            // Caps the shown tiles: 5 URLs show 4, 6 or more show 6, and fewer than 5 show all.
            if (urls.length == 5 && i >= 4) {
                break;
            }
            if (urls.length >= 6 && i >= 6) {
                break;
            }
            list.add(new Album(url));
        }
        // Zero or one image gets a plain linear list instead of the grid.
        if (urls.length <= 1) {
            rvImage.setLayoutManager(new LinearLayoutManager(context));
        } else {
            // The 6-column grid is laid out by urls.length, not list size. 2 URLs give spans (3,
            // 3) each. 3 URLs give (4, 4) first, then (2, 2). 4 or 5 URLs give (6, 4) first, then
            // (2, 2). 6 or more give (4, 4) first, then (2, 2).
            SpannedGridLayoutManagerK layoutManager = new SpannedGridLayoutManagerK(6, 1.0F);
            layoutManager.setSpanLookup(new SpannedGridLayoutManagerK.GridSpanLookup() {
                @Override
                public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int i) {
                    if (urls.length == 2) {
                        return new SpannedGridLayoutManagerK.SpanInfo(3, 3);
                    }
                    if (urls.length == 3) {
                        if (i == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                        }
                        return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                    }
                    if (urls.length == 4 || urls.length == 5) {
                        if (i == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(6, 4);
                        }
                        return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                    }
                    if (i == 0) {
                        return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                    }
                    return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                }
            });
            rvImage.setLayoutManager(layoutManager);
        }
        // Keeps the inner grid from scrolling on its own inside the feed.
        rvImage.setNestedScrollingEnabled(false);
        AlbumAdapter adapter = new AlbumAdapter(list);
        // The album adapter gets the full URL array even when the tile list was capped.
        adapter.setTags(urls);
        rvImage.setAdapter(adapter);
        // The callback captures the bind-time position and dynamic, not the position at tap time.
        adapter.setOnAlbumClickListener(albumPos -> {
            sendImageClickEvent(pos, dynamic, user, albumPos);
        });
    }

    @Override
    public int getItemCount() {
        return provider.getDynamics().size();
    }


    /**
     * onNormalClick handles like, video, accost, avatar, comment and delete taps. onClick, after
     * super.onClick, handles the audio chip.
     */
    public class DynamicItemClickListener extends ClickListener {
        public BaseViewHolder holder;

        public DynamicItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // The position is read at tap time. A position with no dynamic, for example during
            // removal, is ignored.
            int pos = this.holder.getAdapterPosition();
            Dynamic clicked = provider.getDynamic(pos);
            if (clicked == null) {
                return;
            }
            final User user = clicked.getUser();
            if (id == R.id.rl_like) {
                provider.likeDynamic(pos);
            } else if (id == R.id.view_video_cover) {
                provider.getRouter().openVideo(clicked.getVideoForm());
            } else if (id == R.id.rl_accost) {
                provider.accost(pos);
            } else if (id == R.id.iv_avatar) {
                provider.getRouter().toUserDetail(user.getId());
            } else if (id == R.id.tv_watch) {
                // Passes -1 rather than a row position.
                provider.startComment(-1);
            } else if (id == R.id.tv_delete) {
                // The dialog captures the tapped dynamic, so confirming deletes that dynamic's id
                // even if rows shift while the dialog is open.
                new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.TextInputCallback() {
                    @Override
                    public void onConfirm(String content, String ext) {
                        provider.deleteDynamic(clicked.getId());
                    }

                    @Override
                    public void onClose(String message) {
                    }

                    @Override
                    public void onCancel(String hint) {
                        DialogHelper.onCancel(this, hint);
                    }
                }).show();
            }
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            int id = view.getId();
            int pos = this.holder.getAdapterPosition();
            Dynamic dynamic = provider.getDynamic(pos);
            if (dynamic == null) {
                return;
            }
            if (id == R.id.tv_audio_container) {
                // A tap is ignored while AudioManager reports busy. Otherwise each tap downloads
                // the clip again before playing it.
                if (AudioManager.getInstance().isBusy()) {
                    return;
                }
                downloadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            }
        }
    }
}
