/*
 * Binds the nearby user feed, where each user is shown either as a profile row or, when the user
 * carries banners, as a banner carousel row. Rows and the count come from NearbyPresenter. Taps on
 * a row, its accost button or its voice clip go back to the presenter through one shared listener,
 * which finds the row by tags set during binding. Voice clips are downloaded first and then played
 * by a single AudioPlayer. The adapter remembers which holder and position are playing, so it can
 * reset that row's animation when another clip starts or playback stops. A per-user refresh flag,
 * set through setNeedRefresh, makes the next bind play the accost animation once.
 */
package app.nearby;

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
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import svga.SvgaCallback;
import audio.AudioPlayer;
import banner.BannerImageAdapter;
import PresenterContract.ImageLoader;
import download.DownloadCallback;
import listener.ClickListener;
import transfer.DownloadResult;
import format.DurationFormatter;
import k.i.w.i.m.nearby.R;

public class NearbyUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public NearbyPresenter presenter;
    public FragmentActivity activity;
    public ImageLoader imageLoader;
    /**
     * Adapter position of the row whose clip was last started, or -1 before any clip;
     * onViewDetachedFromWindow compares against it.
     */
    public int playingPosition = -1;
    /**
     * Holder whose play animation resetPlayingAudio clears before another clip starts.
     */
    public BaseViewHolder playingHolder;
    public AudioPlayer audioPlayer;
    /**
     * Shared by every row. It needs the holder stored under the clicked view's id and the position
     * tag that onBindItem writes under rl_accost, so it works only on views wired at the end of
     * onBindItem.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            BaseViewHolder holder = ((BaseViewHolder) v.getTag(v.getId()));
            int position = (int) holder.itemView.getTag(R.id.rl_accost);
            User user = presenter.getUser(position);
            if (user == null) {
                return;
            }
            if (v.getId() == R.id.rl_accost) {//搭讪
                // Accost goes to presenter.setRingResult for this position with the fixed "near"
                // argument.
                presenter.setRingResult(position, "near");
            } else if (v.getId() == R.id.cl_audio_container) {//播放声音
                playAudio(user.getAudio_url(), audioPlayer, holder);
            } else {
                // Any other wired view, including the whole item, opens the user through the
                // presenter.
                presenter.onUserClick(position);
            }
        }
    };

    public NearbyUserAdapter(FragmentActivity activity, NearbyPresenter presenter) {
        this.presenter = presenter;
        this.activity = activity;
        imageLoader = new ImageLoader();
        audioPlayer = new AudioPlayer();
    }

    //播放语音
    public final void playAudio(String audioUrl, AudioPlayer audioPlayer, BaseViewHolder holder) {
        // The clip is downloaded first, and nothing plays if the download gives no file path. The
        // switch runs in a post on the play view, after the download callback; it stops the
        // previous row's animation before this holder becomes the playing one.
        DownloadUtil.load(audioUrl, new DownloadCallback() {
            @Override
            public void onComplete(String filePath, DownloadResult result) {
                if (!TextUtils.isEmpty(filePath)) {
                    SVGAImageView playView = ((SVGAImageView) holder.getView(R.id.svga_audio_play));
                    AnsenImageView audioView = ((AnsenImageView) holder.getView(R.id.iv_audio));
                    playView.post(new Runnable() {
                        @Override
                        public void run() {
                            resetPlayingAudio();
                            playingHolder = holder;
                            // The position is taken when playback starts, not when the row was
                            // tapped, so it reflects the holder's binding at that moment.
                            playingPosition = holder.getAdapterPosition();
                            // Plays the local file and passes both row views and the named SVGA
                            // asset to the player.
                            audioPlayer.play(playView.getContext(), "file://" + filePath, playView, audioView, "dynamic_audio_play.svga");
                        }
                    });
                }
            }
        });
    }

    private void onBannerClick(Banner banner, int position) {
        // Banners without a redirect url do nothing when tapped.
        if (banner == null || TextUtils.isEmpty(banner.getRedirect_url())) {
            return;
        }
        presenter.getRouter().openUrl(banner.getRedirect_url());
    }


    /**
     * Returns the last playing row to idle: stops its animation, shows the placeholder frame and
     * deselects the audio icon. The null checks cover layouts that lack these views.
     */
    public void resetPlayingAudio() {
        if (playingHolder != null) {
            SVGAImageView playView = ((SVGAImageView) playingHolder.getView(R.id.svga_audio_play));
            AnsenImageView audioView = ((AnsenImageView) playingHolder.getView(R.id.iv_audio));
            if (playView != null) {
                playView.stopAnimation(true);
                playView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioView != null) {
                audioView.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Banner users count as rows too, so the count is every user in the presenter's list.
        return presenter.getUsers().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout id. A user with a non-empty banner list becomes a banner row;
        // anything else, including a null for an out-of-range position, becomes a profile row.
        User user = presenter.getUser(position);
        if (user == null) {
            return R.layout.item_nearby;
        }
        if (user.getBanners() != null && user.getBanners().size() > 0) {
            return R.layout.layout_banner_view_home;
        }
        return R.layout.item_nearby;
    }

    @Override
    public void onBindItem(final BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        if (getItemViewType(position) == R.layout.item_nearby) {
            holder.itemView.setTag(R.id.iv_avatar, position);
            ((FrameAvatarView) holder.getView(R.id.iv_avatar)).loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");
            holder.setVisible(R.id.iv_news_user, user.isIs_new_user());
            holder.setText(R.id.tv_nickname, user.getNickname());
            AnsenTextView nicknameView = ((AnsenTextView) holder.getView(R.id.tv_nickname));
            // Captures the layout's default nickname colors only on the first bind of this view.
            // Later binds can then restore them after a custom color was applied to a recycled
            // row.
            if (nicknameView.getTag(R.id.tv_nickname) == null) {
                nicknameView.setTag(R.id.tv_nickname, nicknameView.getTextColors());
            }
            if (!TextUtils.isEmpty(user.getNickname_color())) {
                // The color string must parse with Color.parseColor, or binding throws.
                holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
            } else {
                nicknameView.setTextColor((ColorStateList) nicknameView.getTag(R.id.tv_nickname));
            }
            // The ID card badge needs both the show flag and a verified ID card.
            holder.setVisibility(R.id.iv_real_name, user.isIs_show_id_card_icon() && user.isAuthIdCard() ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
            // The accost label's selected state follows whether this user is already rung.
            holder.setSelected(R.id.iv_svga_container, user.isIs_ringed());
            // Joins city, age with 岁, income, height and occupation, skipping empty values and
            // putting " | " only between present ones. City X, age 25, no income, height 170cm and
            // no occupation give "X | 25岁 | 170cm"; with no city the text starts at "25岁".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(user.getCity_name())) {
                sb.append(user.getCity_name());    // 地点
            }
            if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(user.getAge())) {
                sb.append(" | ");    //拼接
                sb.append(user.getAge());   // 年龄
                sb.append("岁");
            } else {
                sb.append(!TextUtils.isEmpty(user.getAge()) ? user.getAge() + "岁" : "");
            }
            if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(user.getIncome())) {
                sb.append(" | ");   //拼接
                sb.append(user.getIncome()); // 收入
            } else {
                sb.append(!TextUtils.isEmpty(user.getIncome()) ? user.getIncome() : "");
            }
            if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(user.getHeight_text())) {
                sb.append(" | ");   //拼接
                sb.append(user.getHeight_text()); // 身高
            } else {
                sb.append(!TextUtils.isEmpty(user.getHeight_text()) ? user.getHeight_text() : "");
            }
            if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(user.getOccupation())) {
                sb.append(" | ");   //拼接
                sb.append(user.getOccupation()); // 职业
            } else {
                sb.append(!TextUtils.isEmpty(user.getOccupation()) ? user.getOccupation() : "");
            }
            holder.setText(R.id.tv_tags, sb);

            ((SVGAImageView) holder.getView(R.id.svga_audio_play)).setImageResource(R.mipmap.audio_play_placeholder);
            // Text area priority: monologue first, then the voice clip with its formatted
            // duration, then the description, otherwise both are hidden. Before this, the play
            // view is reset to its placeholder on every bind, so a recycled row never keeps
            // another user's playing frame.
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
                // INVISIBLE instead of GONE keeps the accost area's space, so live users do not
                // shift the layout.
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

            SVGAImageView svgaImageView = ((SVGAImageView) holder.getView(R.id.svga_tag));
            AnsenTextView tv_nickname = ((AnsenTextView) holder.getView(R.id.tv_nickname));
            TagInfo tag = user.getTag();
            // A tag badge is either an SVGA animation or a still image in the same view. The
            // nickname is limited to 3 ems next to a badge and to 7 without one.
            if (tag != null) {
                svgaImageView.setVisibility(View.VISIBLE);
                if (tag.isSvga()) {
                    svgaImageView.playUrl(tag.getTag_url());
                } else {
                    imageLoader.displayImage(tag.getTag_url(), svgaImageView);
                }
                tv_nickname.setMaxEms(3);
            } else {
                svgaImageView.setVisibility(View.GONE);
                // Stops and clears the badge, so a recycled row shows nothing from its previous
                // user.
                svgaImageView.stopAnimation();
                svgaImageView.setImageDrawable(null);
                tv_nickname.setMaxEms(7);
            }

            tv_nickname.setEllipsize(TextUtils.TruncateAt.END);
            tv_nickname.setMaxLines(1);
            tv_nickname.setSingleLine();
            holder.itemView.setTag(holder);
        } else {
            com.youth.banner.Banner mBanner = ((com.youth.banner.Banner) holder.getView(R.id.banner));
            bindBanners(mBanner, user.getBanners());
        }
        // One-shot flag. It is cleared before playing, so later rebinds do not replay the accost
        // animation. The animation loops once, and when it finishes it selects the accost label,
        // the same state bound from isIs_ringed above.
        if (user.isNeedRefresh()) {
            user.setNeedRefresh(false);
            SVGAImageView svgaImageView = ((SVGAImageView) holder.getView(R.id.svga_accost));
           final AnsenTextView tv_svga_container = ((AnsenTextView) holder.getView(R.id.iv_svga_container));
            svgaImageView.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    if (!tv_svga_container.isSelected()) {
                        tv_svga_container.setSelected(true);
                    }
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            svgaImageView.setLoops(1);
            svgaImageView.playAsset("svag_dynamic_accost.svga");
        }
        // Done for both row types. The holder and position tags set here are what clickListener
        // reads, so they must be rewritten on every bind to follow recycling.
        holder.itemView.setTag(holder);
        holder.itemView.setTag(R.id.rl_accost, position);
        holder.setItemClickListener(clickListener, holder);
        holder.setClickListener(R.id.rl_accost, clickListener, holder);
        holder.setClickListener(R.id.cl_audio_container, clickListener, holder);
    }

    /**
     * Rebuilds the carousel adapter and indicator on every bind. The lifecycle observer is added
     * only once per Banner view, tracked by a Boolean tag, so rebinding does not register the
     * activity again. A null view or a null or empty list leaves everything untouched.
     */
    public void bindBanners(com.youth.banner.Banner mBanner, List<Banner> banners) {
        if (mBanner == null || banners == null || banners.size() == 0) {
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        BannerAdapter adapter = new BannerImageAdapter(banners);
        mBanner.setAdapter(adapter);
        if (mBanner.getTag(R.id.banner) == null) {
            mBanner.addBannerLifecycleObserver(activity);
            mBanner.setTag(R.id.banner, Boolean.TRUE);
        }
        mBanner.setIndicator(new CircleIndicator(activity));
        adapter.setOnBannerListener((OnBannerListener<Banner>) (data, position) -> {
            onBannerClick(data, position);
        });
    }

    @Override
    public int getLayoutId() {
        // No fixed layout here; each row carries its layout id as its view type.
        return 0;
    }

    @Override
    public int getDataPosition(int position) {
        // Adapter positions map one to one to indexes in the presenter's user list, with no
        // offset.
        return position;
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    public void pausePlay() {
        // Pauses only the player; unlike stopPlay, it leaves the row views as they are.
        audioPlayer.pause();
    }

    public void stopPlay() {
        audioPlayer.stop();
        // Stopping also returns the last playing row's views to idle.
        resetPlayingAudio();
    }

    //更新搭讪
    public void setNeedRefresh(boolean b, int position) {
        // Flags the user and rebinds just that row, so onBindItem plays the accost animation once
        // and clears the flag. Positions outside the list are ignored.
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        user.setNeedRefresh(b);
        notifyItemChanged(position);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When the row that is playing leaves the screen, playback is stopped and the player
        // reset.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.reset();
            }
        }
    }


}
