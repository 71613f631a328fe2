/*
 * Binds the recommended-user list; its row count and data come from the presenter, and each row
 * shows either a profile card or a banner carousel, depending on whether that user carries
 * banners. One shared click listener reads the row position stored on the item view during
 * binding. By view id, it calls setRingResult, onUserClick, or fetches and plays the voice clip.
 * Playback state is shared with AudioDownloadCallback and PlayAudioTask, which record the playing
 * holder and position here. resetPlayingView, stopPlay and detach handling then use that record to
 * restore the row or stop the single AudioPlayer.
 */
package recommend.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.views.FrameAvatarView;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import svga.SvgaCallback;
import audio.AudioPlayer;
import banner.BannerImageAdapter;
import lanvono.recommend.R;
import format.DurationFormatter;
import PresenterContract.ImageLoader;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {


    public ImageLoader imageLoader;
    public RecommendPresenter presenter;
    public AudioPlayer audioPlayer;
    public FragmentActivity activity;

    public RecommendAdapter(FragmentActivity context, RecommendPresenter presenter) {
        this.presenter = presenter;
        this.activity = context;
        imageLoader = new ImageLoader();
        audioPlayer = new AudioPlayer();
    }

    /**
     * The holder is read from the clicked view's tag keyed by its own id, and the position from
     * the tag that onBindItem puts on the item view under R.id.rl_accost. A null user for that
     * position makes the click a no-op.
     */
    public View.OnClickListener itemClickListener = new ClickListener() {

        @Override
        public void onNormalClick(View v) {
            BaseViewHolder vh = (BaseViewHolder) v.getTag(v.getId());
            int vhP = (int) vh.itemView.getTag(R.id.rl_accost);
            User user = presenter.getUser(vhP);
            if (user == null) {
                return;
            }
            if (v.getId() == R.id.rl_accost) {
                presenter.setRingResult(vhP, "recommend");
            } else if (v.getId() == R.id.cl_audio_container) {
                downloadAudio(user.getAudio_url(), audioPlayer, vh);
            } else {
                presenter.onUserClick(vhP);
            }

        }
    };

    /**
     * The download callback later builds a PlayAudioTask, so the clip starts only after the file
     * is local.
     */
    public final void downloadAudio(String url, AudioPlayer mp, BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, mp));
    }




    /**
     * Only the row last recorded by PlayAudioTask is restored: the animation is stopped, the
     * placeholder is shown again and the icon is unselected. playingHolder itself is not cleared.
     */
    public void resetPlayingView() {
        if (playingHolder != null) {
            SVGAImageView svgAudioPlay = playingHolder.getView(R.id.svga_audio_play);
            AnsenImageView ansenImageView = playingHolder.getView(R.id.iv_audio);
            if (svgAudioPlay != null) {
                svgAudioPlay.stopAnimation(true);
                svgAudioPlay.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ansenImageView != null) {
                ansenImageView.setSelected(false);
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When the row recorded as playing leaves the window, any playback still running is
        // stopped and the player released.
        if (holder.getAdapterPosition() == playingPosition) {
            // When isPlaying returns false, nothing is stopped or released here.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
            }
        }
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    /**
     * Unlike stopPlay, this leaves the row's playing animation and selected icon as they are.
     */
    public void pausePlay() {
        audioPlayer.pause();
    }

    public void stopPlay() {
        audioPlayer.stop();
        resetPlayingView();
    }

    /**
     * Set by PlayAudioTask just before playback; -1 means no clip has been played since the
     * adapter was created.
     */
    public BaseViewHolder playingHolder;
    public int playingPosition = -1;


    /**
     * 更新 需要刷新状态
     *
     * @param needRefresh true 为需要刷新， false 不需要刷新
     */
    public void updateNeedRefresh(boolean needRefresh, int position) {
        // The flag set here is consumed by the next onBindItem for this position, which plays the
        // accost animation once; notifyItemChanged triggers that rebind.
        User user = presenter.getUser(position);

        if (null == user) {
            return;
        } else {
            user.setNeedRefresh(needRefresh);
            notifyItemChanged(position);
        }

    }

    @Override
    public int getItemCount() {
        // There are no header rows (getHeaderCount is 0), so adapter positions map directly to
        // presenter user indexes.
        return presenter.getUsers().size();
    }


    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, and getLayoutId passes it straight
        // back. A user with at least one banner gets the banner layout; a null user, or one with a
        // null or empty banner list, gets the profile card.
        User user = presenter.getUser(position);
        int type = R.layout.item_recommend_kiwi;
        if (null != user && null != user.getBanners() && user.getBanners().size() > 0) {
            type = R.layout.layout_banner_view_home;
        }
        return type;
    }

    /**
     * 视图类型即布局资源ID
     */
    @Override
    public int getLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {

        final User user = presenter.getUser(position);
        // A null user returns before any tags or click listeners are set for this row.
        if (null == user) {
            return;
        }

        if (getItemViewType(position) == R.layout.item_recommend_kiwi) {
            holder.itemView.setTag(R.id.iv_avatar, position);
            FrameAvatarView ivAvatar = holder.getView(R.id.iv_avatar);

            ivAvatar.loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");

            holder.setVisible(R.id.iv_news_user, user.isIs_new_user());


            holder.setText(R.id.tv_nickname, user.getNickname());
            AnsenTextView nicknameView = ((AnsenTextView) holder.getView(R.id.tv_nickname));
            // The layout's original colors are cached on the first bind only, so a recycled view
            // can go back to them. For example, after showing a user with "#FF0000" and then one
            // with no color, the second bind restores the cached colors instead of keeping red.
            if (nicknameView.getTag(R.id.tv_nickname) == null) {
                nicknameView.setTag(R.id.tv_nickname, nicknameView.getTextColors());
            }

            if (!TextUtils.isEmpty(user.getNickname_color())) {
                holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
            } else {
                nicknameView.setTextColor((ColorStateList) nicknameView.getTag(R.id.tv_nickname));
            }
            // 标识已认证身份证
            boolean isRealNameVisibleAndAuthIdCard = user.isIs_show_id_card_icon() && user.isAuthIdCard();
            holder.setVisibility(R.id.iv_real_name, isRealNameVisibleAndAuthIdCard ? View.VISIBLE : View.GONE);

            holder.setVisibility(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
            holder.setSelected(R.id.iv_svga_container, user.isIs_ringed());

            // Each non-empty field is appended with " | " only when something already precedes it.
            // With city "Beijing", age "25", empty income, height "170cm" and empty occupation,
            // the result is "Beijing | 25岁 | 170cm"; with only age "25" it is "25岁".
            StringBuilder str = new StringBuilder();
            if (!TextUtils.isEmpty(user.getCity_name())) {
                str.append(user.getCity_name());
            }

            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(user.getAge())) {
                str.append(" | ").append(user.getAge()).append("岁");
            } else {
                str.append(!TextUtils.isEmpty(user.getAge()) ? user.getAge() + "岁" : "");
            }

            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(user.getIncome())) {
                str.append(" | ").append(user.getIncome());
            } else {
                str.append(!TextUtils.isEmpty(user.getIncome()) ? user.getIncome() : "");
            }
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(user.getHeight_text())) {
                str.append(" | ").append(user.getHeight_text());
            } else {
                str.append(!TextUtils.isEmpty(user.getHeight_text()) ? user.getHeight_text() : "");
            }
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(user.getOccupation())) {
                str.append(" | ").append(user.getOccupation());
            } else {
                str.append(!TextUtils.isEmpty(user.getOccupation()) ? user.getOccupation() : "");
            }

            holder.setText(R.id.tv_tags, str);


            SVGAImageView audio = holder.getView(R.id.svga_audio_play);
            // The placeholder is reset on every bind, so a recycled view does not keep another
            // row's playing animation.
            audio.setImageResource(R.mipmap.audio_play_placeholder);

            // Precedence: monologue first, then the voice clip with its formatted duration, then
            // the description; with none of them, both areas are hidden.
            if (!TextUtils.isEmpty(user.getMonologue())) {
                holder.setVisibility(R.id.cl_audio_container, View.GONE);
                holder.setVisibility(R.id.tv_monologue, View.VISIBLE);
                holder.setText(R.id.tv_monologue, user.getMonologue());
            } else if (!TextUtils.isEmpty(user.getAudio_url())) {
                holder.setVisibility(R.id.tv_monologue, View.GONE);
                holder.setVisibility(R.id.cl_audio_container, View.VISIBLE);
                holder.setText(R.id.tv_audio, DurationFormatter.format(user.getAudio_duration()));
            } else if (!TextUtils.isEmpty(user.getDescription())) {
                holder.setVisibility(R.id.cl_audio_container, View.GONE);
                holder.setVisibility(R.id.tv_monologue, View.VISIBLE);
                holder.setText(R.id.tv_monologue, user.getDescription());
            } else {
                holder.setVisibility(R.id.cl_audio_container, View.GONE);
                holder.setVisibility(R.id.tv_monologue, View.GONE);
            }

            if (user.isLiving()) {
                holder.setVisibility(R.id.rl_livestatus_normal, View.VISIBLE);
                // INVISIBLE rather than GONE keeps the accost button's space while the live badge
                // is shown.
                holder.setVisibility(R.id.rl_accost, View.INVISIBLE);
                holder.setImageResource(R.id.iv_livestatus_normal, R.mipmap.icon_livestatus_normal);
            } else {
                holder.setVisibility(R.id.rl_livestatus_normal, View.GONE);
                holder.setVisibility(R.id.rl_accost, View.VISIBLE);
            }

            if (TextUtils.isEmpty(user.getNoble_icon_url())) {
                holder.setVisibility(R.id.iv_noble, View.GONE);
            } else {
                holder.loadImage(R.id.iv_noble, user.getNoble_icon_url());
                holder.setVisibility(R.id.iv_noble, View.VISIBLE);
            }


            SVGAImageView ivTag = holder.getView(R.id.svga_tag);
            AnsenTextView tvNickname = holder.getView(R.id.tv_nickname);
            TagInfo tagInfo = user.getTag();
            // A tag is played as SVGA or loaded as a still image depending on isSvga. The nickname
            // is limited to 3 ems beside a tag and 7 without one.
            if (null != tagInfo) {
                ivTag.setVisibility(View.VISIBLE);
                if (tagInfo.isSvga()) {
                    ivTag.playUrl(tagInfo.getTag_url());
                } else {
                    imageLoader.displayImage(tagInfo.getTag_url(), ivTag);
                }
                tvNickname.setMaxEms(3);
            } else {
                ivTag.setVisibility(View.GONE);
                // Stopping the animation and clearing the drawable keeps a recycled view from
                // showing the previous user's tag.
                ivTag.stopAnimation();
                ivTag.setImageDrawable(null);
                tvNickname.setMaxEms(7);
            }
            tvNickname.setEllipsize(TextUtils.TruncateAt.END);
            tvNickname.setMaxLines(1);
            tvNickname.setSingleLine();
            holder.itemView.setTag(holder);
        } else {
            bindBanner(holder.getView(R.id.banner), user.getBanners());
        }

        // The flag is cleared before the animation starts, so later rebinds of the same position
        // do not replay it. When the single loop finishes, the accost container is marked
        // selected.
        if (user.isNeedRefresh()) {
            user.setNeedRefresh(false);

            SVGAImageView svgAccost = holder.getView(R.id.svga_accost);
            AnsenTextView svgaContainer = holder.getView(R.id.iv_svga_container);

            svgAccost.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    if (!svgaContainer.isSelected()) {
                        svgaContainer.setSelected(true);
                    }
                }

                @Override
                public void onStep(int frame, double percentage) {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onPause() {
                }
            });

            svgAccost.setLoops(1);
            svgAccost.playAsset("svag_dynamic_accost.svga");
        }
        holder.itemView.setTag(holder);
        // The click listener reads this tag to find which user was tapped.
        holder.itemView.setTag(R.id.rl_accost, position);
        // One listener serves the whole item, the accost button and the audio container; it tells
        // them apart by view id.
        holder.setItemClickListener(itemClickListener, holder);
        holder.setClickListener(R.id.rl_accost, itemClickListener, holder);
        holder.setClickListener(R.id.cl_audio_container, itemClickListener, holder);
    }


    /**
     * 绑定Banner数据
     * @param banner 是Banner控件
     * @param list Banner数据集合
     */
    public void bindBanner(com.youth.banner.Banner banner, List<Banner> list) {

        // A missing banner view or an empty list returns without touching the banner's visibility.
        if (banner == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        banner.setVisibility(View.VISIBLE);
        // A new adapter is created on every bind, so the click listener is set on it again each
        // time.
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(list);
        banner.setAdapter(bannerImageAdapter);
        // Ties the banner to the activity's lifecycle, once per banner view.
        if (banner.getTag(R.id.banner) == null) {
            banner.addBannerLifecycleObserver(activity);
            banner.setTag(R.id.banner, Boolean.TRUE);
        }
        banner.setIndicator(new CircleIndicator(activity));

        bannerImageAdapter.setOnBannerListener((OnBannerListener<Banner>) this::onBannerClick);

    }


    /**
     * 处理 Banner 点击
     */
    private void onBannerClick(Banner data, int position) {
        // A null banner item or an empty redirect URL makes the click a no-op.
        if (data != null) {
            String url = data.getRedirect_url();
            if (!TextUtils.isEmpty(url)) {
                presenter.getRouter().openUrl(data.getRedirect_url());
            }
        }
    }


}
