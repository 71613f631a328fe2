/*
 * Binds a feed of posts held by a DynamicController into list rows. Each row shows author info, a
 * text block of topic and content links, and then either a sized video preview or an audio chip
 * with an image grid. Taps on row views are routed by view id to the controller and its router.
 * Audio is downloaded on each tap and played through one shared AudioPlayer. playingHolder and
 * playingPosition name the row whose play animation is active, so the next play can reset it and
 * detaching that row can stop playback.
 */
package app.dynamic;

import app.forms.AlbumQueryForm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import audio.AudioPlayer;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.dynamic.list.AlbumAdapter;
import format.DurationFormatter;
import html.HtmlTextBuilder;
import PresenterContract.ImageLoader;
import listener.ClickListener;
import audio.AudioManager;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.dynamiclist.R;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public Context context;
    public ImageLoader imageLoader;
    public DynamicController dataProvider;
    /**
     * -1 means no row has started playing. AudioPlayRunnable sets it through setPlayingPosition,
     * and onViewDetachedFromWindow compares against it.
     */
    public int playingPosition = -1;
    public AudioPlayer audioPlayer;
    /**
     * This row's svga and icon views show the playing state, and resetPlayingView restores them
     * before another row takes over.
     */
    public BaseViewHolder playingHolder;
    public DynamicAdapter(Context context, DynamicController dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.imageLoader = new ImageLoader(-1);
        this.audioPlayer = new AudioPlayer();
    }

    /**
     * Static accessors let AudioPlayRunnable and other classes read or write adapter state. Each
     * setter returns the value it stored.
     */
    public static Context getContext(DynamicAdapter adapter) {
        return adapter.context;
    }

    public static int setPlayingPosition(DynamicAdapter adapter, int position) {
        adapter.playingPosition = position;
        return position;
    }

    public static AudioPlayer getAudioPlayer(DynamicAdapter adapter) {
        return adapter.audioPlayer;
    }

    public static DynamicController getDataProvider(DynamicAdapter adapter) {
        return adapter.dataProvider;
    }

    public static BaseViewHolder setPlayingHolder(DynamicAdapter adapter, BaseViewHolder holder) {
        adapter.playingHolder = holder;
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the holder at playingPosition is affected. When it detaches during playback, the
        // player is paused and then reset.
        if (holder.getAdapterPosition() != playingPosition) return;
        // Pause comes before reset, and a player that is not currently playing is left untouched.
        if (null != audioPlayer && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPlayer.reset();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_all_kiwi;
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the controller's list on each call.
        return dataProvider.getDynamics().size();
    }
    /**
     * Handles taps on the links built in onBindItem. The view tag holds the bound Dynamic, the
     * topic URL opens the topic only when its talk allows clicks, and the detail URL opens the
     * post by id.
     */
    public SpanTextView.OnSpanClickListener spanClickListener = new SpanTextView.OnSpanClickListener() {
        @Override
        public void onSpanClick(View view, String url) {
            if (view.getTag() instanceof Dynamic) {
                Dynamic dynamic = (Dynamic) view.getTag();
                if (TextUtils.equals("app://topic/list", url)) {
                    if (null != dynamic.getTalk() && dynamic.getTalk().isCan_click()) {
                        dataProvider.getRouter().openTopic(dynamic.getTalk());
                    }
                } else if (TextUtils.equals("app://feeds/detail", url)) {
                    dataProvider.getRouter().openDynamicDetail(dynamic.getId());
                }
            }
        }
    };
    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder, created once. It reads holder.position at click time, so it
        // follows whatever item the holder was last bound to.
        DynamicItemClickListener clickAdapter = new DynamicItemClickListener(holder);
        holder.setOnClickListener(R.id.rl_like, clickAdapter);
        holder.setOnClickListener(R.id.view_video_cover, clickAdapter);
        holder.setOnClickListener(R.id.iv_avatar, clickAdapter);
        holder.setOnClickListener(R.id.tv_audio_container, clickAdapter);
        holder.setOnClickListener(R.id.iv_dynamic_more, clickAdapter);
        holder.setOnClickListener(R.id.tv_watch, clickAdapter);
        holder.setOnClickListener(R.id.tv_content, clickAdapter);
        holder.itemView.setOnClickListener(clickAdapter);
    }
    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        Dynamic dynamic = dataProvider.getDynamic(position);
        // A missing post or author ends binding early, so the row's views keep whatever they
        // showed before.
        if (dynamic == null) {
            return;
        }
        User user = dataProvider.getDynamic(position).getUser();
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
        // The new-user tag depends on the current user's id as well as on the author.
        holder.setVisibility(R.id.iv_news_user, user.shouldShowNewUserTag(dataProvider.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibility(R.id.iv_dynamic_more, View.VISIBLE);
        holder.setVisibility(R.id.rl_accost, View.GONE);
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.showText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());
        // The separator between location and time shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !(TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text())));

        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibility(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
        }

        HtmlSpanView tvContent = holder.getView(R.id.tv_content);
        // The content view shows when either the post text or the topic name exists, the same two
        // conditions that add links below.
        if (!TextUtils.isEmpty(dynamic.getContent()) || (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName()))) {
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_content, View.GONE);
        }
        // The topic link goes first in purple, then the content in dark grey. Both URLs are the
        // ones spanClickListener matches.
        HtmlTextBuilder htmlBuilder = new HtmlTextBuilder();
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            htmlBuilder.appendLink("app://topic/list", dynamic.getTalk().getName(), "#AC77FC");
        }
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            htmlBuilder.appendLink("app://feeds/detail", dynamic.getContent(), "#333333");
        }
        tvContent.setCallback(spanClickListener);
        tvContent.setHtmlText(htmlBuilder.toString());
        // The tag lets spanClickListener find the post, and holder.position is what
        // DynamicItemClickListener reads on click.
        tvContent.setTag(dynamic);
        holder.position = position;
        holder.itemView.setTag(holder);

        // For a video post, bindVideo hides the audio chip and image grid and bindAudioAndImages
        // returns at once. For other posts, bindVideo hides only the video views, so each media
        // kind is shown by a single method.
        bindVideo(holder, position, dynamic);
        bindAudioAndImages(holder, position, dynamic);
    }
    public class DynamicItemClickListener extends ClickListener {
        public BaseViewHolder holder;
        public DynamicItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // The position comes from the holder's last bind, not from getAdapterPosition, and a
            // post no longer found ends the click.
            int position = holder.position;
            Dynamic dynamic = dataProvider.getDynamic(position);
            if (dynamic == null) return;
            User user = dynamic.getUser();
            MLog.d("dynamic", "viewHolder.getAdapterPosition(): " + position);
            if (id == R.id.rl_like) {
                dataProvider.like(position);
            } else if (id == R.id.view_video_cover) {
                dataProvider.getRouter().openVideo(dynamic.getVideoForm());
            } else if(id == R.id.iv_avatar) {
                dataProvider.getRouter().toUserDetail(user.getId());
            } else if(id == R.id.iv_dynamic_more) {
                dataProvider.showMore(position);
            }
            else if (id == R.id.tv_audio_container) {
                // A busy global AudioManager blocks a new play. Otherwise the file is downloaded
                // and then played via AudioLoadCallback and AudioPlayRunnable.
                if (AudioManager.getInstance().isBusy()) return;
                playAudio(DynamicAdapter.this, dynamic.getAudio_url(), audioPlayer, holder);
            }
            else if (id == R.id.tv_watch) {
                dataProvider.openDetail(position, true);
            } else {
                dataProvider.openDetail(position, false);
            }
        }
    }
    public final void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
            holder.setVisibility(R.id.rv_image, View.GONE);
            holder.setVisibility(R.id.player_container, View.VISIBLE);
            holder.setVisibility(R.id.view_video_cover, View.VISIBLE);
            // The video area is the screen width minus 20dp, with height at a 345:258 ratio using
            // integer division. For example, a width of 1060 gives 1060*258/345 = 792.
            int width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
            int height = width * 258 / 345;
            RelativeLayout playContainer = holder.getView(R.id.player_container);
            ViewGroup.LayoutParams playerParams = playContainer.getLayoutParams();
            // The container, player and cover all get the same width and height, so the three stay
            // the same size.
            playerParams.width = width;
            playerParams.height = height;
            playContainer.setLayoutParams(playerParams);

            PrepareView videoPlayer = holder.getView(R.id.prepare_view);

            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.width = width;
            params.height = height;
            videoPlayer.setLayoutParams(params);

            View videoCover = holder.getView(R.id.view_video_cover);
            ViewGroup.LayoutParams coverParams = videoCover.getLayoutParams();
            coverParams.width = width;
            coverParams.height = height;
            videoCover.setLayoutParams(coverParams);
            imageLoader.displayImage(dynamic.getVideoPreviewUrl(), videoPlayer.getThumbView(), R.mipmap.icon_home_default);
        }
    }
    public final void bindAudioAndImages(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) return;
        User user = dynamic.getUser();

        // The chip needs both a URL and a duration, and the duration string is parsed as an int
        // before formatting.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        }

        String[] previewUrls = dynamic.getPreview_urls();
        // A null array hides the grid. An empty array keeps it visible with no items and a linear
        // layout.
        if (previewUrls == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_image, View.VISIBLE);
        }

        if (previewUrls == null) {
            return;
        }

        RecyclerView rvImages = holder.getView(R.id.rv_image);
        List<Album> albums = new ArrayList<>();
        for (int i = 0; i < previewUrls.length; i++) {
            String url = previewUrls[i];
            // Five URLs show only four images, six or more are capped at six, and fewer than five
            // show all. For example, 8 URLs give 6 albums.
            if (previewUrls.length == 5 && i >= 4) {
                break;
            } else if (previewUrls.length >= 6 && i >= 6) {
                break;
            }
            albums.add(new Album(url));
        }

        final int spanCount = 6;
        // The span choice uses the URL count, not albums.size(). So 5 URLs yield 4 albums but take
        // the four-or-five branch, and 9 URLs take the last branch.
        final int previewCount = previewUrls.length;
        // Zero or one image uses a plain vertical list instead of the span grid.
        if (previewUrls.length<=1) {
            rvImages.setLayoutManager(new LinearLayoutManager(context));
        } else {
            SpannedGridLayoutManagerK spannedLayoutManager = new SpannedGridLayoutManagerK(spanCount, 1f);
            // the first image gets a larger cell, the rest share the remaining grid
            spannedLayoutManager.setSpanLookup(new SpannedGridLayoutManagerK.GridSpanLookup() {
                @Override
                public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int position) {
                    // On the 6-span grid, two images get (3, 3) each. Three give the first (4, 4)
                    // and the rest (2, 2). Four or five give the first (6, 4) and the rest (2, 2).
                    // Six or more give the first (4, 4) and the rest (2, 2).
                    if(previewCount == 2) {
                        return new SpannedGridLayoutManagerK.SpanInfo(spanCount / 2, spanCount / 2);
                    }
                    else if(previewCount == 3) {
                        if(position == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                        }
                        else {
                            return new SpannedGridLayoutManagerK.SpanInfo(spanCount / 3, spanCount / 3);
                        }
                    }
                    else if(previewCount == 4 || previewCount == 5) {
                        if (position == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(spanCount, 4);
                        } else {
                            return new SpannedGridLayoutManagerK.SpanInfo(spanCount / 3, spanCount / 3);
                        }
                    } else {
                        if(position == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                        }
                        else {
                            return new SpannedGridLayoutManagerK.SpanInfo(spanCount / 3, spanCount / 3);
                        }
                    }
                }
            });
            rvImages.setLayoutManager(spannedLayoutManager);
        }
        rvImages.setNestedScrollingEnabled(false);
        AlbumAdapter albumAdapter = new AlbumAdapter(albums);
        // The tags receive the full URL array, including entries past the display cap.
        albumAdapter.setTags(previewUrls);
        rvImages.setAdapter(albumAdapter);
        albumAdapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int index) {
                // The file URLs are re-read for the position captured at bind time, and an index
                // past their end is ignored. The form carries the whole file list plus the tapped
                // index, and the current dynamic is set before the router opens the album.
                String[] file_urls = dataProvider.getDynamic(position).getFile_urls();
                if (file_urls == null || index > file_urls.length - 1) return;
                dataProvider.setCurrentDynamic(dynamic);
                AlbumQueryForm form = new AlbumQueryForm(user.getId(), dynamic.getId(), "from_dynamic", dynamic.isIs_like(), position, dynamic.getLike_num(), index, file_urls);
                dataProvider.getRouter().openAlbum(form);
            }
        });
    }
    /**
     * Only pauses. The player is not reset, and playingHolder's views keep their playing look.
     */
    public void stopAudio() {
        if (null != audioPlayer) {
            audioPlayer.pause();
        }
    }

    public void pauseAudio(){
        if (null != audioPlayer) {
            audioPlayer.pause();
        }
    }

    /**
     * Static entry used by the click listener, passing the adapter explicitly.
     */
    public static void playAudio(DynamicAdapter adapter, String url, AudioPlayer player, BaseViewHolder holder) {
        adapter.loadAudio(url, player, holder);
    }

    /**
     * Only starts the download. Playback begins later in AudioLoadCallback.onComplete, and only if
     * a path was returned.
     */
    public final void loadAudio(String url, final AudioPlayer player, final BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioLoadCallback(this, holder, player));
    }

    public boolean isAudioPlaying() {
        return null != audioPlayer && audioPlayer.isPlaying();
    }

    /**
     * Restores the previous row's idle look: the animation is stopped, the placeholder image is
     * set and the icon is unselected. playingHolder itself is not cleared here, because
     * AudioPlayRunnable replaces it right after.
     */
    public void resetPlayingView() {
        if (playingHolder != null) {
            SVGAImageView svgaImageView = playingHolder.getView(R.id.svga_audio_play);
            AnsenImageView ivAudio = playingHolder.getView(R.id.iv_audio);
            if (svgaImageView != null) {
                svgaImageView.stopAnimation(true);
                svgaImageView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ivAudio != null) ivAudio.setSelected(false);
        }
    }

}
