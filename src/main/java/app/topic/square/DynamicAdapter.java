/*
 * Binds a list of Dynamic posts, fetched by index from a FamilyApi provider, into rows that all
 * use one layout, and turns taps on those rows into provider or router calls. Each row shows
 * author info and a text body made of up to two clickable links. Below that it shows either a
 * sized video preview, or an optional audio chip plus an image grid. One click listener per view
 * holder reads the position stored on the holder during binding, so binding must run before taps
 * act on the right row. A single AudioPlayer serves all rows, and currentHolder and
 * playingPosition record which row last started playback so its button can be reset and playback
 * stopped when that row detaches.
 */
package app.topic.square;

import PresenterContract.ImageLoader;

import app.dynamic.list.AlbumAdapter;
import app.forms.AlbumQueryForm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.AudioPlayer;

import listener.ClickListener;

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

import download.DownloadCallback;

import format.DurationFormatter;

import html.HtmlTextBuilder;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.topic_square.R;

import audio.AudioManager;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import transfer.DownloadResult;

import topicsquare.FamilyApi;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Source of every row's data and target of every user action; rows are fetched from it by
     * position each time they are needed, and the adapter keeps no list of its own.
     */
    private FamilyApi dataProvider;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Shared by every row; no row gets its own player.
     */
    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the row that last started audio, or -1 before any playback; compared on
     * detach to decide whether to stop the player.
     */
    private int playingPosition = -1;
    /**
     * Holder whose play button was last switched to the playing state; resetAudioPlayButton puts
     * it back before another row takes over.
     */
    private BaseViewHolder currentHolder;

    /**
     * Creates one image loader and one audio player that are kept for the adapter's whole life.
     */
    public DynamicAdapter(Context context, FamilyApi dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.imageLoader = new ImageLoader(-1);
        audioPlayer = new AudioPlayer();
    }

    /**
     * One instance is made per view holder in onViewHolderCreated and shared by all of that
     * holder's clickable views; it dispatches on the clicked view's id.
     */
    public class DynamicClickListener extends ClickListener{
        BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Reads the position written to the holder by onBindItem, so a recycled holder acts on
            // the row it currently shows rather than the one it was created for.
            int adapterPosition = holder.position;
            Dynamic dynamic = dataProvider.getDynamic(adapterPosition);
            // The provider may return null for a position, and the tap is then ignored.
            if (dynamic == null) return;
            User user = dynamic.getUser();
            MLog.d("jdoe", "viewHolder.getAdapterPosition(): " + adapterPosition);
            if (id == R.id.rl_like) {
                dataProvider.like(adapterPosition);
            }else if (id == R.id.view_video_cover){
                dataProvider.getRouter().openVideo(dynamic.getVideoForm());
            }else if (id == R.id.rl_accost) {
                dataProvider.accost(adapterPosition);
            } else if (id == R.id.iv_avatar) {
                dataProvider.getRouter().toUserDetail(user.getId());
            } else if (id == R.id.iv_dynamic_more) {
                dataProvider.showMore(adapterPosition);
            } else if (id == R.id.tv_audio_container){
                // While the audio manager reports busy, tapping the audio chip does nothing, so no
                // download or playback starts.
                if (AudioManager.getInstance().isBusy()){
                    return;
                }
                downloadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete){
                showDeleteDialog(adapterPosition);
            } else if (id == R.id.tv_watch){
                dataProvider.openDetail(adapterPosition, true);
            } else {
                dataProvider.openDetail(adapterPosition,false);
            }
        }
    }


    /**
     * 下载音频文件
     *
     * @param url 下载地址
     */
    private void downloadAudio(String url, AudioPlayer audioPlayer, BaseViewHolder holder) {
        // Fetches the clip through DownloadUtil and plays it from the returned local path; an
        // empty path, whatever the reason, leaves the row unchanged.
        DownloadUtil.load(url, new DownloadCallback() {
            @Override
            public void onComplete(final String filePath, DownloadResult reason) {
                if (!TextUtils.isEmpty(filePath)) {
                    final SVGAImageView svgaView = holder.getView(R.id.svga_audio_play);
                    final AnsenImageView imageView = holder.getView(R.id.iv_audio);
                    // The playback work is posted to the SVGA view so it runs on the main thread,
                    // where view changes must happen.
                    svgaView.post(new Runnable() {
                        @Override
                        public void run() {
                            //恢复播放动画
                            resetAudioPlayButton();
                            // The previous row is reset before currentHolder is replaced; swapping
                            // these steps would reset the new row instead of the old one.
                            currentHolder = holder;
                            // Recorded so onViewDetachedFromWindow can tell when this row leaves
                            // the screen.
                            playingPosition = holder.getAdapterPosition();
                            //执行播放
                            audioPlayer.play(context, "file://" + filePath, svgaView, imageView, "dynamic_audio_play.svga");
                        }
                    });

                }
            }
        });
    }

    /**
     * Stops the SVGA animation, shows the placeholder and deselects the icon of the last playing
     * row; does nothing before any playback, and skips either view if the holder lacks it.
     */
    public void resetAudioPlayButton() {
        if (currentHolder != null) {
            SVGAImageView svgView = currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView imageView = currentHolder.getView(R.id.iv_audio);
            if (svgView != null) {
                svgView.stopAnimation(true);
                svgView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (imageView != null) {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * A single listener shared by all rows; it finds the row's Dynamic through the tag set in
     * onBindItem and acts only on the two link URLs that onBindItem writes.
     */
    public SpanTextView.OnSpanClickListener linkClickListener = new SpanTextView.OnSpanClickListener(){
        @Override
        public void onSpanClick(View view, String url) {
            if (view.getTag() instanceof Dynamic) {
                Dynamic Dynamic = (Dynamic) view.getTag();
                if (TextUtils.equals("app://topic/list", url)) {
                    dataProvider.openTopicList();
                } else if (TextUtils.equals("app://feeds/detail", url)) {
                    dataProvider.getRouter().openDynamicDetail(Dynamic.getId());
                }
            }
        }
    };

    
    /**
     * Wires listeners once per holder, when it is created, rather than on every bind; the root
     * view uses the same listener, so taps outside the named views fall through to the detail
     * action.
     */
    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        final DynamicClickListener listener = new DynamicClickListener(viewHolder);
        viewHolder.setOnClickListener(R.id.rl_like, listener);
        viewHolder.setOnClickListener(R.id.view_video_cover, listener);
        viewHolder.setOnClickListener(R.id.rl_accost, listener);
        viewHolder.setOnClickListener(R.id.iv_avatar, listener);
        viewHolder.setOnClickListener(R.id.tv_audio_container, listener);
        viewHolder.setOnClickListener(R.id.iv_dynamic_more, listener);
        viewHolder.setOnClickListener(R.id.tv_delete, listener);
        viewHolder.setOnClickListener(R.id.tv_watch, listener);
        viewHolder.itemView.setOnClickListener(listener);
    }

    /**
     * Every row uses this one layout, so the video, audio and image areas exist in each row and
     * are switched by visibility during binding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_topic_square_details;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindItem(@NonNull BaseViewHolder holder, final int position) {
        // Binding stops early, leaving the views as they were, when the provider has no Dynamic at
        // this position or it has no user.
        final Dynamic dynamic = dataProvider.getDynamic(position);
        if (dynamic == null)
            return;
        final User user = dataProvider.getDynamic(position).getUser();
        if (user == null) return;

        AnsenTextView tvAge = holder.getView(R.id.tv_age);
        tvAge.setText(dynamic.getUser().getAge());
        tvAge.setSelected(dynamic.getUser().isMan());


        FrameAvatarView ivAvatar = holder.getView(R.id.iv_avatar);
        ivAvatar.loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setText(R.id.tv_watch, dynamic.getComment_num());
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        // The new-user tag depends on the signed-in user's id, so the same author can show it to
        // one viewer and not another.
        holder.setVisibility(R.id.iv_news_user, user.shouldShowNewUserTag(dataProvider.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);

        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibility(R.id.iv_dynamic_more, View.VISIBLE);
        holder.setVisibility(R.id.rl_accost, View.VISIBLE);
        // The real-person badge shows only when that status equals 1.
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.showText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());
        // The divider between location and time shows only when both texts are present.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        // The noble icon is loaded only when its URL is set; otherwise the view is hidden so a
        // recycled row does not keep an earlier icon.
        if (TextUtils.isEmpty(user.getNoble_icon_url())){
            holder.setVisibility(R.id.iv_noble, View.GONE);
        }else {
            holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
        }

        final HtmlSpanView tvContent = holder.getView(R.id.tv_content);
        // The body is hidden only when there is neither content text nor a named topic; either one
        // alone keeps it visible.
        if (TextUtils.isEmpty(dynamic.getContent()) && (dynamic.getTalk() == null || TextUtils.isEmpty(dynamic.getTalk().getName()))){
            holder.setVisibility(R.id.tv_content, View.GONE);
        }else {
            holder.setVisibility(R.id.tv_content, View.VISIBLE);
        }
        HtmlTextBuilder htmlTextBuilder = new HtmlTextBuilder();
        // The topic name, when present, comes before the content; both are links whose URLs
        // linkClickListener matches exactly.
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())){
            htmlTextBuilder.appendLink("app://topic/list", dynamic.getTalk().getName(), "#AC77FC");
        }
        if (!TextUtils.isEmpty(dynamic.getContent())){
            htmlTextBuilder.appendLink("app://feeds/detail", dynamic.getContent(), "#333333");
        }
        tvContent.setCallback(linkClickListener);
        tvContent.setHtmlText(htmlTextBuilder.toString());
        // The tag lets the shared linkClickListener recover this row's Dynamic.
        tvContent.setTag(dynamic);


        // Stores the bound position for DynamicClickListener, which reads it at tap time.
        holder.position = position;
        holder.itemView.setTag(holder);
        // bindVideo handles video rows and bindImages the rest; each returns early for the other
        // kind, and between them every row resets the areas the other kind uses.
        bindVideo(holder, position, dynamic);


        bindImages(holder, position, dynamic);

    }

    /**
     * For video rows, hides the audio chip and image grid and sizes the player container, prepare
     * view and cover to the same box; for other rows it only hides the player and cover.
     */
    private void bindVideo(@NonNull BaseViewHolder holder, final int position, final Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibility(R.id.player_container, View.GONE);
            holder.setVisibility(R.id.view_video_cover, View.GONE);
            return;
        }

        holder.setVisibility(R.id.tv_audio_container, View.GONE);
        holder.setVisibility(R.id.rv_image, View.GONE);

        int containerId = R.id.player_container;
        holder.setVisibility(containerId, View.VISIBLE);
        holder.setVisibility(R.id.view_video_cover, View.VISIBLE);
        // Width is the screen width less 20 dp, and height keeps a 345:258 ratio using integer
        // division; a 1080 px screen where 20 dp is 60 px gives 1020 by 762, since 1020 × 258 /
        // 345 is 762.78.
        int videoWidth = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        int videoHeight = videoWidth * 258 / 345;
        RelativeLayout playContainer = holder.getView(containerId);
        ViewGroup.LayoutParams containerParams = playContainer.getLayoutParams();
        containerParams.width = videoWidth;
        containerParams.height = videoHeight;
        playContainer.setLayoutParams(containerParams);

        PrepareView prepareView = holder.getView(R.id.prepare_view);
        ViewGroup.LayoutParams params = prepareView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        prepareView.setLayoutParams(params);
        View videoCover = holder.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverParams = videoCover.getLayoutParams();
        coverParams.width = videoWidth;
        coverParams.height = videoHeight;
        videoCover.setLayoutParams(coverParams);
        // Loads the preview into the prepare view's thumbnail, falling back to the default mipmap.
        imageLoader.displayImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    /**
     * 绑定音频和图片
     */
    @SuppressLint("WrongConstant")
    private void bindImages(@NonNull BaseViewHolder holder, final int position, final Dynamic dynamic) {
        // Video rows are fully handled by bindVideo, so nothing here runs for them.
        if (dynamic.isVideo()) return;

        final User user = dynamic.getUser();
        // 处理音频
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            // The chip appears only when both the URL and the duration are set; the duration must
            // be an integer string, since parseInt throws otherwise, and is shown through
            // DurationFormatter.
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        }

        final String[] imgPreviews = dynamic.getPreview_urls();
        // A null array hides the grid; an empty array still shows it, with no items.
        if (imgPreviews == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_image, View.VISIBLE);
            final RecyclerView recyclerView = holder.getView(R.id.rv_image);
            List<Album> albums = new ArrayList<>();
            // Limits the tiles: five previews keep only the first four, six or more keep the first
            // six, and one to four keep all of them.
            for (int i = 0; i < imgPreviews.length; i++) {
                String s = imgPreviews[i];
                if (imgPreviews.length == 5 && i >= 4) {
                    break;
                }
                if (imgPreviews.length >= 6 && i >= 6) {
                    break;
                }
                albums.add(new Album(s));
            }
            // The layout is chosen from the full preview count, not the trimmed list, so five
            // previews follow the four-or-five rule while only four tiles exist.
            final int count = imgPreviews.length;
            // Zero or one preview uses a plain vertical list; larger counts use the spanned grid.
            if (count <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                SpannedGridLayoutManagerK gridLayoutManagerK =
                        new SpannedGridLayoutManagerK(6, 1);
                gridLayoutManagerK.setSpanLookup(new SpannedGridLayoutManagerK.GridSpanLookup() {
                    @Override
                    public SpannedGridLayoutManagerK.SpanInfo getSpanInfo(int position) {
                        // Span info by count: two gives every item 3,3; three gives the first item
                        // 4,4 and the rest 2,2; four or five give the first item 6,4 and the rest
                        // 2,2; any other count, six or more here, gives the first item 4,4 and the
                        // rest 2,2.
                        if (count == 2) {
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
                        }
                        if (position == 0) {
                            return new SpannedGridLayoutManagerK.SpanInfo(4, 4);
                        } else {
                            return new SpannedGridLayoutManagerK.SpanInfo(2, 2);
                        }
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManagerK);
            }
            // The inner grid is kept out of the outer list's nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            AlbumAdapter previewAdapter = new AlbumAdapter(albums);
            // The preview adapter gets the full preview array as tags alongside the trimmed album
            // list.
            previewAdapter.setTags(imgPreviews);
            recyclerView.setAdapter(previewAdapter);
            previewAdapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(int i) {
                    // Reads the file URLs again at tap time and ignores taps whose index is past
                    // their end; the captured position and Dynamic then fill the album query, with
                    // the tapped index as the starting image.
                    String[] file_urls = dataProvider.getDynamic(position).getFile_urls();
                    if (file_urls == null || i > file_urls.length - 1) return;
                    // The provider is told which Dynamic is current before the album opens.
                    dataProvider.setCurrentDynamic(dynamic);
                    dataProvider.getRouter().openAlbum(new AlbumQueryForm(user.getId(), dynamic.getId(), "from_dynamic", dynamic.isIs_like(), position, dynamic.getLike_num(), i, file_urls));
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When the row recorded as playing is detached, any playback still running is
        // stopped and released.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
            }
        }
    }

    /**
     * Looks up the Dynamic only when the user confirms, using the position captured when the
     * dialog opened, and deletes it by id; a null result skips the delete.
     */
    private void showDeleteDialog(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic",
                new ConfirmDialog.TextInputCallback() {
                    // Text input is not used by this dialog.
                    @Override
                    public void onInput(String s) {

                    }

                    @Override
                    public void onConfirm(String content, String tag) {
                        Dynamic dynamic = dataProvider.getDynamic(position);
                        if (dynamic == null) return;
                        dataProvider.deleteDynamic(dynamic.getId());
                    }

                    @Override
                    public void onCancel(String tag) {
                        // Cancel handling is passed to DialogHelper together with the dialog tag.
                        DialogHelper.onCancel(this,tag);
                    }
                });
        confirmDialog.show();
    }

    @Override
    public int getItemCount() {
        // The row count is read from the provider's list on each call, so it follows that list as
        // it changes.
        return dataProvider.getDynamics().size();
    }
}
