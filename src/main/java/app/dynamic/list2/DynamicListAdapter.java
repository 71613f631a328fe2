/*
 * Binds feed posts supplied by DynamicPresenter into one row layout and sends row interactions
 * back to the presenter and its router. The item count and each item come from the presenter,
 * looked up by position at bind time and again at click time. A row shows either a sized video
 * cover, or an optional audio bar plus a preview image grid whose layout depends on the image
 * count. Tapping the audio bar downloads the file. A runnable posted to the row's view then resets
 * the previous row's indicator, records the new playing holder and position, and starts the shared
 * AudioPlayer. Detaching that row while it plays stops and releases the player.
 */
package app.dynamic.list2;

import audio.AudioPlayer;

import html.HtmlTextBuilder;

import format.DurationFormatter;

import PresenterContract.ImageLoader;

import transfer.DownloadResult;

import download.DownloadCallback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.list.AlbumAdapter;
import app.forms.AlbumQueryForm;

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
import com.app.util.MLog;
import com.app.util.SpannedGridLayoutManagerK;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlSpanView;
import com.cody.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.dynamiclist.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import listener.ClickListener;

public class DynamicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public Context context;
    /**
     * Source of the item list and the handler of likes, accosts, deletes, detail opening and
     * routing.
     */
    public DynamicPresenter presenter;
    public ImageLoader imageLoader;
    /**
     * One player shared by every row's audio bar; playback state is tracked through playingHolder
     * and playingPosition.
     */
    public AudioPlayer audioPlayer;
    public BaseViewHolder playingHolder; // 正在播放的holder
    /**
     * Starts at -1 and is set only in PlayAudioRunnable.run, from the holder's adapter position at
     * the moment playback begins.
     */
    public int playingPosition = -1;

    public DynamicListAdapter(Context context, DynamicPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImageLoader(-1);
        audioPlayer = new AudioPlayer();
    }

    /**
     * Every row inflates this single layout; bindVideo and bindImages switch parts of it on or off
     * per item.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_all_kiwi;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClickListener(R.id.rl_like, listener);
        holder.setOnClickListener(R.id.view_video_cover, listener);
        holder.setOnClickListener(R.id.svga_accost, listener);
        holder.setOnClickListener(R.id.iv_avatar, listener);
        holder.setOnClickListener(R.id.tv_audio_container, listener);
        holder.setOnClickListener(R.id.tv_delete, listener);
        holder.setOnClickListener(R.id.tv_watch, listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 正在播放音频的item离开屏幕时，若仍在播放，停止播放
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null
                && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            // Release follows stop, so the player is both stopped and released when its row
            // scrolls away.
            audioPlayer.release();
        }
        MLog.d("zyc", "onViewDetachedFromWindow:adapterPosition-->" + holder.getAdapterPosition());
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int i) {
        Dynamic item = presenter.getDynamic(i);
        // When the presenter has no item at this position, nothing is bound.
        if (item == null) return;
        AnsenTextView tvAge = (AnsenTextView) holder.getView(R.id.tv_age);
        // The age view's selected state is true only for male users.
        tvAge.setSelected(item.getUser().isMan());
        // 加载头像
        FrameAvatarView ivAvatar = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        ivAvatar.loadAvatar(item.getUser().getAvatar_url(),BaseUtil.getDefaultAvatar(item.getUser().getSex()),item.getUser().getAvatar_frame_info());
        // 昵称
        holder.setText(R.id.tv_nickname, item.getUser().getNickname());
        // 年龄
        holder.setText(R.id.tv_age, item.getUser().getAge());
        // 查看评论数
        holder.setText(R.id.tv_watch, item.getComment_num());
        // 动态发布时间
        holder.setText(R.id.tv_time, item.getShow_at_text());
        // 点赞
        holder.setText(R.id.tv_like, item.getLike_num());
        // 删除
        holder.setVisibility(R.id.tv_delete, View.VISIBLE);
        // 贵族图标
        if (TextUtils.isEmpty(item.getUser().getNoble_icon_url())) {
            holder.setVisibility(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            holder.loadImage(R.id.iv_noble, item.getUser().getNoble_icon_url());
        }
        // 是否已经点赞
        holder.setSelected(R.id.iv_like, item.isIs_like());
        // 是否认证
        holder.setVisibility(R.id.iv_auth, item.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        // 位置
        holder.showText(R.id.tv_location, item.getCity_name());
        // The divider between location and time shows only when both the city name and the time
        // text are non-empty; if either is empty it is hidden.
        holder.setVisible(R.id.v_time_line_location, TextUtils.isEmpty(item.getCity_name()) || TextUtils.isEmpty(item.getShow_at_text()) ? false : true);
        // 内容
        HtmlSpanView tvContent = (HtmlSpanView) holder.getView(R.id.tv_content);
        // 话题和内容都为空，不显示
        if (TextUtils.isEmpty(item.getContent()) && (item.getTalk() == null || TextUtils.isEmpty(item.getTalk().getName()))) {
            holder.setVisibility(R.id.tv_content, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
        }
        // 内容
        HtmlTextBuilder textBuilder = new HtmlTextBuilder();
        if (item.getTalk() != null && !TextUtils.isEmpty(item.getTalk().getName())) {
            textBuilder.appendLink("app://topic/list", item.getTalk().getName(), "#AC77FC");
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            textBuilder.appendLink("app://feeds/detail", item.getContent(), "#333333");
        }

        // One listener instance serves every row; the tag set below is how it finds which post was
        // tapped.
        tvContent.setCallback(linkClickListener);
        tvContent.setHtmlText(textBuilder.toString());
        tvContent.setTag(item);

        // For a video item, bindVideo hides the audio bar and image grid and bindImages returns at
        // once, so a row shows either the video or the audio and images, never both.
        bindVideo(holder, i, item);
        bindImages(holder, i, item);

        // holder.position stores the bind-time index, while click handling reads
        // getAdapterPosition at click time instead.
        holder.position = i;
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so getDynamic must answer for every
        // index below this size.
        return presenter.getDynamicList().size();
    }



    /**
     * Ignores views whose tag is not a Dynamic. A topic link opens the topic only when the post
     * has a talk marked clickable. The content link opens the post detail by id. Any other URL
     * does nothing.
     */
    public SpanTextView.OnSpanClickListener linkClickListener = new SpanTextView.OnSpanClickListener() {
        @Override
        public void onSpanClick(View view, String url) {
            if (!(view.getTag() instanceof Dynamic)) {
                return;
            }
            Dynamic tag = (Dynamic) view.getTag();

            if (TextUtils.equals("app://topic/list", url)) { // 话题
                if (tag.getTalk() == null || !tag.getTalk().isCan_click()) {
                    return;
                }
                presenter.getRouter().openTopic(tag.getTalk());
            } else if (TextUtils.equals("app://feeds/detail", url)) { // 内容
                presenter.getRouter().openDynamicDetail(tag.getId());
            }
        }
    };


    public class ItemClickListener extends ClickListener {

        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            int position = holder.getAdapterPosition();
            // If no item exists at the current position, the click does nothing; the user null
            // check below applies only to the avatar branch.
            Dynamic dynamic = presenter.getDynamic(position);
            User user;
            if (dynamic == null) {
                return;
            } else {
                user = dynamic.getUser();
            }

            if (id == R.id.rl_like) { // 点赞
                presenter.like(position);
            } else if (id == R.id.view_video_cover) { // 视频封面，打开视频播放页
                presenter.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.svga_accost) { // 搭讪
                presenter.accost(position);
            } else if (id == R.id.iv_avatar) { // 打开主页
                if (user == null) return;
                presenter.getRouter().toUserDetail(user.getId());
            } else if (id == R.id.tv_audio_container) { // 语音，下载后播放
                // Passes this adapter's shared player, so every row plays through the same
                // AudioPlayer.
                loadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) { // 删除动态
                showDeleteDialog(position);
            } else if (id == R.id.tv_watch) { // 评论
                // The boolean is true only for the comment count view. Any other click, including
                // the row itself, opens the detail with false.
                presenter.openDetail(position, true);
            } else {
                presenter.openDetail(position, false);
            }
        }

    }

    /**
     * The position is captured when the dialog opens, and the item is looked up again on confirm
     * and deleted by its id. If no item is there at confirm time, nothing is deleted.
     */
    public final void showDeleteDialog(int position) {
        ConfirmDialog dialog = new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.TextInputCallback() {
            @Override
            public void onInput(String key) {
            }

            @Override
            public void onConfirm(String input, String key) {
                Dynamic dynamic = presenter.getDynamic(position);
                if (dynamic == null) {
                    return;
                }
                presenter.deleteDynamic(dynamic.getId());
            }

            @Override
            public void onCancel(String key) {
                DialogHelper.onCancel(this, key);
            }
        });
        dialog.show();
    }

    public final void loadAndPlayAudio(String url, AudioPlayer audioPlayer, BaseViewHolder holder) {
        // The download is asynchronous; playback starts only from AudioDownloadCallback once a
        // local path is reported.
        DownloadUtil.load(url, new AudioDownloadCallback(DynamicListAdapter.this, holder, audioPlayer));
    }

    /**
     * Static so it holds the adapter only through an explicit field, together with the tapped
     * holder and the player to use.
     */
    private static class AudioDownloadCallback implements DownloadCallback {

        private final DynamicListAdapter adapter;
        private final AudioPlayer player;
        private final BaseViewHolder holder;

        public AudioDownloadCallback(DynamicListAdapter adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
            this.adapter = adapter;
            this.holder = holder;
            this.player = audioPlayer;
        }

        @Override
        public void onComplete(String absolutePath, DownloadResult result) {
            // An empty path skips playback entirely, and the DownloadResult is not read. Work is
            // posted through the row's SVGA view so that playback and view updates run on that
            // view's UI thread.
            if (!TextUtils.isEmpty(absolutePath)) {
                SVGAImageView view = (SVGAImageView) holder.getView(R.id.svga_audio_play);
                AnsenImageView imageView = (AnsenImageView) holder.getView(R.id.iv_audio);
                view.post(new PlayAudioRunnable(this, absolutePath, view, imageView));
            }
        }

        private static class PlayAudioRunnable implements Runnable {
            private final AudioDownloadCallback callback;
            private final String path;
            private final SVGAImageView svgaView;
            private final AnsenImageView audioView;

            public PlayAudioRunnable(AudioDownloadCallback callback, String path, SVGAImageView view, AnsenImageView imageView) {
                this.callback = callback;
                this.path = path;
                svgaView = view;
                audioView = imageView;
            }

            @Override
            public void run() {
                // The previous row's indicator must be reset before playingHolder is overwritten;
                // in the reverse order the reset would hit the new row instead.
                callback.adapter.resetPlayingIndicator();
                callback.adapter.playingHolder = callback.holder;
                // Kept for onViewDetachedFromWindow, which stops audio when this position
                // leaves the screen.
                callback.adapter.playingPosition = callback.holder.getAdapterPosition();
                MLog.d("zyc", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.playingPosition);
                callback.player.play(callback.adapter.context, "file://" + path, svgaView, audioView, "dynamic_audio_play.svga");
            }
        }
    }

    public boolean isAudioPlaying() {
        // False both when no player exists and when the player is idle.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public final void bindImages(BaseViewHolder holder, int i, Dynamic item) {
        // Video items are fully handled by bindVideo.
        if (item.isVideo()) {
            return;
        }
        User user = item.getUser();
        // The audio bar needs both a URL and a duration. The duration string must be a decimal
        // integer, since Integer.parseInt throws NumberFormatException otherwise.
        if (TextUtils.isEmpty(item.getAudio_url()) || TextUtils.isEmpty(item.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(item.getDuration())));
        }
        String[] urls = item.getPreview_urls();
        // Only a null array hides the grid; an empty array shows an empty list under a
        // LinearLayoutManager.
        if (urls == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_image, View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_image);
            List<Album> datas = new ArrayList<>();
            for (int j = 0; j < urls.length; j++) {
                String url = urls[j];
                // Caps the shown images: exactly 5 URLs show the first 4, and 6 or more show the
                // first 6. For example, 7 URLs give 6 cells, and 1 to 4 URLs are all shown.
                if (urls.length == 5 && j >= 4) {
                    break;
                }
                if (urls.length >= 6 && j >= 6) {
                    break;
                }
                datas.add(new Album(url));
            }
            // 设置布局管理器
            if (urls.length <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                SpannedGridLayoutManagerK layoutManager = new SpannedGridLayoutManagerK(6, 1.0F);
                layoutManager.setSpanLookup(new SpannedGridLayoutManagerK.GridSpanLookup() {
                    @Override
                    public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int position) {
                        if (urls.length == 2) {
                            SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(3, 3);
                            return spanInfo;
                        }
                        if (urls.length == 3) {
                            if (position == 0) {
                                SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                                return spanInfo;
                            }
                        }
                        if (urls.length == 4 || urls.length == 5) {
                            if (position == 0) {
                                SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(6, 4);
                                return spanInfo;
                            }else {
                                SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                                return spanInfo;
                            }
                        }else {
                            if (position == 0) {
                                SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                                return spanInfo;
                            }
                        }

                        SpannedGridLayoutManagerK.SpanInfo spanInfo = new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                        return spanInfo;
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
            }
            // Keeps the inner grid from taking part in nested scrolling, so scroll gestures stay
            // with the outer feed list.
            recyclerView.setNestedScrollingEnabled(false);
            AlbumAdapter albumAdapter = new AlbumAdapter(datas);
            // The tags get the full URL array, while datas may have been cut to 4 or 6 entries.
            albumAdapter.setTags(urls);
            recyclerView.setAdapter(albumAdapter);
            // recyclerView的回调
            albumAdapter.setOnAlbumClickListener(currentImagePosition -> {
                onPreviewImageClick(i, item, user, currentImagePosition);
            });
        }
    }

    private void onPreviewImageClick(int i, Dynamic dynamic, User user, int currentImagePosition) {
        // Reads file_urls rather than preview_urls, fetched again from the presenter at the
        // bind-time index.
        String[] feedImgs = presenter.getDynamic(i).getFile_urls();
        // Returns when there are no file URLs or the tapped index is past the end; e.g. 3 files
        // and tapped index 3 returns.
        if (feedImgs == null || currentImagePosition > feedImgs.length - 1) return;

        // The current post is stored on the presenter before the album opens.
        presenter.setCurrentDynamic(dynamic);

        AlbumQueryForm form = new AlbumQueryForm(user.getId()
                , dynamic.getId()
                , "from_dynamic"
                , dynamic.isIs_like()
                , i
                , dynamic.getLike_num(), currentImagePosition, feedImgs);
        presenter.getRouter().openAlbum(form);
    }

    public final void bindVideo(BaseViewHolder holder, int i, Dynamic item) {
        if (!item.isVideo()) {
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
            holder.setVisibility(R.id.rv_image, View.GONE);
            holder.setVisibility(R.id.player_container, View.VISIBLE);
            holder.setVisibility(R.id.view_video_cover, View.VISIBLE);
            // 调整视频播放布局宽高
            int width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
            int height = width * 258 / 345;
            // The same width and height go to the container, the prepare view and the clickable
            // cover, so all three line up.
            RelativeLayout container = (RelativeLayout) holder.getView(R.id.player_container);
            ViewGroup.LayoutParams containerLp = container.getLayoutParams();
            containerLp.width = width;
            containerLp.height = height;
            container.setLayoutParams(containerLp);

            PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);
            ViewGroup.LayoutParams prepareLp = prepareView.getLayoutParams();
            prepareLp.width = width;
            prepareLp.height = height;
            prepareView.setLayoutParams(prepareLp);

            View videoCover = holder.getView(R.id.view_video_cover);
            ViewGroup.LayoutParams videoCoverLp = videoCover.getLayoutParams();
            videoCoverLp.width = width;
            videoCoverLp.height = height;
            videoCover.setLayoutParams(videoCoverLp);
            String url = item.getVideoPreviewUrl();
            // Loads the preview frame into the prepare view's thumbnail, with a default icon while
            // loading or on failure.
            imageLoader.displayImage(url, prepareView.getThumbView(), R.mipmap.icon_home_default);
        }
    }

    /**
     * Clears the playing indicator on the last recorded row. It does nothing before any playback,
     * and it checks each view for null before touching it.
     */
    public void resetPlayingIndicator() {
        if (playingHolder != null) {
            SVGAImageView view = (SVGAImageView) playingHolder.getView(R.id.svga_audio_play);
            ImageView iv = (ImageView) playingHolder.getView(R.id.iv_audio);
            if (view != null) {
                view.stopAnimation(true);
                view.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iv != null) {
                iv.setSelected(false);
            }
        }
    }

    /**
     * These do nothing when no player exists.
     */
    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            // Stops without releasing the player or resetting the row indicator, unlike the detach
            // path, which also releases.
            audioPlayer.stop();
        }
    }
}
