/*
 * Binds each feed post from a presenter-owned list into a card with the author, the text, and a
 * media section. That section is either a resized video cover, or an audio clip plus a
 * preview-image grid. onBindItem fills the shared fields and then calls bindVideo and bindAudio to
 * choose the media section. Click handling is wired once per holder and reads the position stored
 * on that holder when the click happens, so it follows rebinding. Audio plays through one
 * AudioPlayer shared by all rows, while currentHolder and playingPosition record which row's play
 * visuals and position are live.
 */
package dynamic;

import PresenterContract.ImageLoader;

import audio.AudioPlayer;

import format.DurationFormatter;

import html.HtmlTextBuilder;

import transfer.DownloadResult;

import app.dynamic.list.AlbumAdapter;

import app.forms.AlbumQueryForm;

import audio.AudioManager;

import download.DownloadCallback;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import listener.ClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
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

/**
 * 动态列表
 *
 */

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Source of posts, the current user, the router and all actions; the adapter keeps no list of
     * its own, so item count and every lookup go through it.
     */
    private LoveStoryProvider presenter;
    private ImageLoader coverLoader;
    /**
     * Holder whose play animation and audio icon were last started; resetAudioState clears these
     * before another row takes over.
     */
    private BaseViewHolder currentHolder;
    /**
     * One player shared by every row, so starting a clip in one row replaces whatever another row
     * was playing.
     */
    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the row that last started playback; -1 until the first play.
     */
    private int playingPosition = -1;

    public DynamicAdapter(Context context, LoveStoryProvider presenter) {
        super();
        this.context = context;
        this.presenter = presenter;
        this.coverLoader = new ImageLoader(-1);
        this.audioPlayer = new AudioPlayer();

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_all_kiwi;
    }

    /**
     * Nothing is bound when the post at this position or its author is null.
     */
    @Override
    public void onBindItem(BaseViewHolder holder, final int position) {
        Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null) {
            return;
        }
        final User user = presenter.getDynamic(position).getUser();
        if (user == null) {
            return;
        }
        AnsenTextView tv_age = holder.getView(R.id.tv_age);
        tv_age.setText(dynamic.getUser().getAge());
        tv_age.setSelected(dynamic.getUser().isMan());
        FrameAvatarView iv_avatar = holder.getView(R.id.iv_avatar);
        iv_avatar.loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setText(R.id.tv_watch, dynamic.getComment_num());
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        // The new-user tag is decided by the author's own check against the current user's id.
        holder.setVisibility(R.id.iv_news_user, user.shouldShowNewUserTag(presenter.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibility(R.id.iv_dynamic_more, View.VISIBLE);
        holder.setVisibility(R.id.rl_accost, View.VISIBLE);
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.showText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());
        // The divider between time and location shows only when both the city and the time text
        // are non-empty.
        holder.setVisible(R.id.v_time_line_location, TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text()) ? false : true);
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibility(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
        }
        HtmlSpanView htmlSpanView = holder.getView(R.id.tv_content);
        // The content view shows when there is body text or a named topic, and is hidden
        // otherwise.
        if (!TextUtils.isEmpty(dynamic.getContent()) || (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName()))) {
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_content, View.GONE);
        }
        HtmlTextBuilder htmlTextBuilder = new HtmlTextBuilder();
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            htmlTextBuilder.appendLink("app://topic/list", dynamic.getTalk().getName(), "#AC77FC");
        }
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            htmlTextBuilder.appendLink("app://feeds/detail", dynamic.getContent(), "#333333");
        }
        // The shared span listener finds the post through the view's tag, so the tag set below
        // must be the Dynamic itself.
        htmlSpanView.setCallback(spanClickListener);
        htmlSpanView.setHtmlText(htmlTextBuilder.toString());
        htmlSpanView.setTag(dynamic);

        // Stored on the holder so ItemClickListener, created once per holder, reads the position
        // current at click time.
        holder.position = position;
        holder.itemView.setTag(holder);

        // Order matters: bindVideo hides the audio and image views for video posts, and bindAudio
        // returns at once for those, so that hiding stands.
        bindVideo(holder, position, dynamic);
        bindAudio(holder, position, dynamic);
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's list directly; changes there reach the view only after this
        // adapter is notified.
        return presenter.getDynamics().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When the holder at the playing position leaves the window while audio is playing, the
        // player is stopped and reset.
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
        }
    }

    /**
     * One listener per holder covers the like, video cover, greeting, avatar, audio, more and
     * comment-count views, plus the whole row.
     */
    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClickListener(R.id.rl_like, listener);
        holder.setOnClickListener(R.id.view_video_cover, listener);
        holder.setOnClickListener(R.id.rl_accost, listener);
        holder.setOnClickListener(R.id.iv_avatar, listener);
        holder.setOnClickListener(R.id.tv_audio_container, listener);
        holder.setOnClickListener(R.id.iv_dynamic_more, listener);
        holder.setOnClickListener(R.id.tv_watch, listener);

        holder.itemView.setOnClickListener(listener);
    }

    /**
     * For non-video posts only the player and its cover are hidden; the audio and image views are
     * left for bindAudio.
     */
    private void bindVideo(BaseViewHolder holder, final int position, final Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
            return;
        }
        holder.setVisibility(R.id.tv_audio_container, View.GONE);
        holder.setVisibility(R.id.rv_image, View.GONE);
        holder.setVisibility(R.id.player_container, View.VISIBLE);
        holder.setVisibility(R.id.view_video_cover, View.VISIBLE);

        // Width is the screen width minus 20dp, and height keeps a 345:258 ratio. For example,
        // 1035px gives 1035 * 258 / 345 = 774px, with integer division dropping any fraction.
        int videoWidth = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        int videoHeight = videoWidth * 258 / 345;

        // The container, the player view and the click cover get the same size so the three stay
        // aligned.
        RelativeLayout relativeLayout = holder.getView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        relativeLayout.setLayoutParams(layoutParams);

        PrepareView prepareView = holder.getView(R.id.prepare_view);
        ViewGroup.LayoutParams videoViewLayoutParams = prepareView.getLayoutParams();
        videoViewLayoutParams.width = videoWidth;
        videoViewLayoutParams.height = videoHeight;
        prepareView.setLayoutParams(videoViewLayoutParams);

        View videoCoverView = holder.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverViewLayoutParams = videoCoverView.getLayoutParams();
        coverViewLayoutParams.width = videoWidth;
        coverViewLayoutParams.height = videoHeight;
        videoCoverView.setLayoutParams(coverViewLayoutParams);

        // The preview image is loaded into the player's thumbnail view.
        coverLoader.displayImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    /**
     * Handles non-video posts. The audio row shows only when both an audio URL and a duration are
     * present, and the image grid shows whenever preview URLs exist.
     */
    private void bindAudio(BaseViewHolder holder, final int position, final Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }
        final User user = dynamic.getUser();

        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);

            // The duration string is parsed as an integer before formatting.
            int duration = Integer.parseInt(dynamic.getDuration());
            String audioDuration = DurationFormatter.format(duration);
            holder.setText(R.id.tv_audio, audioDuration);
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        }

        String[] images = dynamic.getPreview_urls();
        // Only null hides the grid; an empty array still shows it, with no albums and a linear
        // layout.
        if (images == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_image, View.VISIBLE);
            RecyclerView rv_image = holder.getView(R.id.rv_image);
            List<Album> albums = new ArrayList<>();
            int index = 0;
            for (String imageUrl : images) {
                // Caps the grid: exactly 5 images keep the first 4, 6 or more keep the first 6,
                // and fewer than 5 keep all. For example, 9 URLs give 6 albums.
                if ((images.length == 5 && index >= 4) || (images.length >= 6 && index >= 6)) {
                    break;
                }
                albums.add(new Album(imageUrl));
                index++;
            }
            // count is the full array length, not the album count. So 9 URLs take the last span
            // branch, and 5 URLs take the 4-or-5 branch although only 4 albums are shown.
            final int count = images.length;
            // Zero or one image uses a plain linear list instead of the spanned grid.
            if (count <= 1) {
                rv_image.setLayoutManager(new LinearLayoutManager(context));
            } else {
                // Span info chosen per count: 2 gives every cell (3, 3); 3 and 6 or more give the
                // first cell (4, 4) and the rest (2, 2); 4 or 5 give the first (6, 4) and the rest
                // (2, 2).
                SpannedGridLayoutManagerK layoutManager = new SpannedGridLayoutManagerK(6, 1f);
                layoutManager.setSpanLookup(new SpannedGridLayoutManagerK.GridSpanLookup() {
                    @Override
                    public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int position) {
                        if (count == 2) {
                            //两列
                            return new SpannedGridLayoutManagerK.SpanInfo(3, 3);
                        } else if (count == 3) {
                            if (position == 0) {
                                return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                            } else {
                                return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                            }
                        } else if (count == 4 || count == 5) {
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
                rv_image.setLayoutManager(layoutManager);
            }
            // Nested scrolling is turned off so the inner grid does not take scroll gestures from
            // the outer list.
            rv_image.setNestedScrollingEnabled(false);
            AlbumAdapter albumAdapter = new AlbumAdapter(albums);
            albumAdapter.setTags(images);
            rv_image.setAdapter(albumAdapter);

            albumAdapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(int albumPosition) {
                    // File URLs are read fresh from the presenter at the position captured at bind
                    // time. A tap past their end returns; for example, albumPosition 3 with three
                    // URLs fails because 3 > 2.
                    final String[] fileUrls = presenter.getDynamic(position).getFile_urls();
                    if (fileUrls == null || albumPosition > fileUrls.length - 1) {
                        return;
                    }
                    // The tapped post becomes the presenter's current post before the album opens.
                    presenter.setCurrentDynamic(dynamic);
                    presenter.getRouter().openAlbum(
                            new AlbumQueryForm(user.getId(), dynamic.getId(),
                                    "from_dynamic", dynamic.isIs_like(),
                                    position, dynamic.getLike_num(), albumPosition, fileUrls));
                }
            });
        }
    }

    /**
     * Downloads the clip and then plays the local file; nothing happens when the download reports
     * an empty path.
     */
    private void loadAudio(String audioUrl, final AudioPlayer audioPlayer, final BaseViewHolder holder) {
        DownloadUtil.load(audioUrl, new DownloadCallback() {
            @Override
            public void onComplete(String path, DownloadResult result) {
                if (!TextUtils.isEmpty(path)) {
                    final SVGAImageView playView = holder.getView(R.id.svga_audio_play);
                    final AnsenImageView audioView = holder.getView(R.id.iv_audio);
                    // post queues the block on the UI thread, where the views and the shared
                    // playback fields are changed.
                    playView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reset runs before currentHolder is replaced so the previous row's
                            // animation is stopped; swapping these lines would leave that row
                            // animating.
                            resetAudioState();
                            currentHolder = holder;
                            // Recorded so onViewDetachedFromWindow can stop playback when the view
                            // at this adapter position leaves the window.
                            playingPosition = holder.getAdapterPosition();
                            audioPlayer.play(context, "file://" + path, playView, audioView, "dynamic_audio_play.svga");
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the last playing row's animation, restores its placeholder image and unselects its
     * audio icon; does nothing before any playback has started.
     */
    public void resetAudioState() {
        if (currentHolder != null) {
            final SVGAImageView audioPlayImageView = currentHolder.getView(R.id.svga_audio_play);
            final ImageView audioImageView = (AnsenImageView) currentHolder.getView(R.id.iv_audio);
            if (audioPlayImageView != null) {
                audioPlayImageView.stopAnimation(true);
                audioPlayImageView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioImageView != null) {
                audioImageView.setSelected(false);
            }
        }
    }

    /**
     * Stops playback only; unlike the detach path it does not reset the player, and it leaves row
     * visuals as they are.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Calls stop only, exactly as stopAudio does.
     */
    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 判断语音播放中
     */
    public boolean isAudioPlaying() {
        // False when no player exists.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Dispatches clicks by view id to presenter actions or router routes; returns early when the
     * post at the holder's current position is null.
     */
    private class ItemClickListener extends ClickListener {

        BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            int position = holder.position;
            Dynamic dynamic = presenter.getDynamic(position);
            if (dynamic == null) {
                return;
            }
            User user = dynamic.getUser();
            MLog.d("dev", "viewHolder.getAdapterPosition(): " + position);
            if (id == R.id.rl_like) {
                //动态点赞
                presenter.like(position);
            } else if (id == R.id.view_video_cover) {
                //播放视频
                presenter.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                //发起搭讪
                presenter.accost(position);
            } else if (id == R.id.iv_avatar) {
                //打开动态人用户主页
                presenter.getRouter().toUserDetail(user.getId());
            } else if (id == R.id.iv_dynamic_more) {
                //更多操作
                presenter.showMore(position);
            } else if (id == R.id.tv_audio_container) {
                // An audio tap is ignored while AudioManager reports busy; otherwise the clip is
                // downloaded and played through loadAudio.
                if (AudioManager.getInstance().isBusy()) {
                    return;
                }
                //播放语音
                loadAudio(dynamic.getAudio_url(), audioPlayer, holder);

            } else if (id == R.id.tv_watch) {
                //查看动态详情
                presenter.openDetail(position, true);

            } else {//其他区域都跳转到对应动态的详情页
                // Any other id, including the row itself, opens detail with false, while the
                // comment count opens it with true.
                presenter.openDetail(position, false);
            }

        }
    }

    /**
     * One listener is shared by every row; it reads the post from the clicked view's tag and
     * matches the two link schemes built in onBindItem. Views without a Dynamic tag are ignored,
     * and topic links open only when the topic allows clicking.
     */
    private SpanTextView.OnSpanClickListener spanClickListener = new SpanTextView.OnSpanClickListener() {
        @Override
        public void onSpanClick(View text, String url) {
            if (text.getTag() instanceof Dynamic) {
                Dynamic tag = (Dynamic) text.getTag();
                if (TextUtils.equals("app://topic/list", url)) {
                    if (tag.getTalk() != null && tag.getTalk().isCan_click()) {
                        presenter.getRouter().openTopic(tag.getTalk());
                    }
                } else if (TextUtils.equals("app://feeds/detail", url)) {
                    presenter.getRouter().openDynamicDetail(tag.getId());
                }
            }
        }

    };
}
