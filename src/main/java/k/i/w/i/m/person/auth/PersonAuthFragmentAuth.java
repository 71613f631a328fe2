/*
 * Shows the user's profile header (avatar, nickname, uid tag) and a banner carousel, and routes
 * taps on the page's rows to other screens. getPresenter lazily creates the FamilyChatView
 * presenter and the avatar ImageLoader. onFirstLoad, onResume and each return to visibility ask
 * the presenter to load user info and banners, and showUserInfo and showBanners are the callbacks
 * that put that data into views. Those views are looked up in onCreateContent, and addViewAction
 * attaches the shared clickListener to the rows.
 */
package k.i.w.i.m.person.auth;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import screen.ScreenAdapter;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.view.UidTagView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import personauth.FamilyChatView;
import personauth.PkContributionAdapter;

import banner.BannerImageAdapter;

import app.api.ApiFactory;
import app.api.BaseApi;

import listener.ClickListener;

import java.util.List;

public class PersonAuthFragmentAuth extends BaseFragment implements PkContributionAdapter {

    /**
     * This stays null until getPresenter runs; onResume, onBannerClicked and clickListener use it
     * without a null check, so they rely on getPresenter having been called.
     */
    public FamilyChatView presenter;

    // avatar
    public ImageLoader avatarLoader;
    public ImageView avatarView;
    public TextView nicknameView;
    public AnsenRelativeLayout infoLayout;
    public Banner bannerView;
    /**
     * Created from the first non-empty banner list and reused afterwards, so the one-time banner
     * setup in showBanners runs only once.
     */
    public BannerImageAdapter bannerAdapter;


    @Override
    public Presenter getPresenter() {
        // Both objects are created at most once per fragment instance; the loader is given the
        // default circle avatar.
        if (presenter == null) {
            presenter = new FamilyChatView(this);
        }
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader(R.mipmap.icon_circle_avatar_default);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is inflated before the findViewById lookups below, which need its views.
        setContentView(R.layout.fragment_person_auth);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        infoLayout = (AnsenRelativeLayout) findViewById(R.id.rl_info);
        bannerView = (Banner) findViewById(R.id.banner);
        ScreenAdapter.getInstance().adapt(getActivity(), infoLayout);
    }


    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // This makes sure the presenter and the avatar loader exist before the first loads are
        // requested.
        getPresenter();
        showProgress();
        presenter.loadUserInfo();
        presenter.loadBanners();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Data is reloaded only when the fragment becomes visible and the presenter already
        // exists; becoming hidden does nothing.
        if (isVisible) {
            if (presenter != null) {
                presenter.loadUserInfo();
                presenter.loadBanners();
            }
        }
    }


    private void onBannerClicked(com.app.model.protocol.bean.Banner banner, int index) {
        // The banner's redirect URL is opened only when the carousel exists and the URL is
        // non-empty; the position plays no part in the routing.
        if (bannerView != null && banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            presenter.getRouter().openUrl(banner.getRedirect_url());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both loads are requested on every resume, which needs the presenter to exist already.
        presenter.loadUserInfo();
        presenter.loadBanners();
    }

    @Override
    public void showUserInfo(User user) {
        // isAdded skips the update once the fragment is no longer attached, and a null user leaves
        // the header unchanged.
        if (user != null && isAdded()) {
            setText(nicknameView, user.getNickname());
            // Along with the URL, the loader is given a default avatar chosen by the user's sex.
            avatarLoader.displayImage(user.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
            // The tag view is looked up on each call and set to show its tag, allow copying and
            // display this user.
            UidTagView uidTagView = (UidTagView) findViewById(R.id.uid_tag_view);
            uidTagView.setTagVisible(true);
            uidTagView.setCopyable(true);
            uidTagView.setUser(user);
        }
    }


    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners) {
        if (bannerView == null) {
            return;
        }
        // A null or empty list hides the carousel rather than showing an empty one.
        if (banners == null || banners.size() < 1) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // Later lists only replace the adapter's data. The first list also attaches the adapter,
        // the activity lifecycle observer, a circle indicator and the click forwarder, so none of
        // these are added twice.
        if (bannerAdapter != null) {
            bannerAdapter.setDatas(banners);
        } else {
            bannerAdapter = new BannerImageAdapter(banners);
            bannerView.setAdapter(bannerAdapter);
            bannerView.addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> onBannerClicked(data, position));
        }
    }


    /**
     * Dispatches by view id through an if-else chain, so only the first matching branch runs. The
     * avatar and the info row both open the detail page for the presenter's current user id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_avatar || v.getId() == R.id.rl_info) {
                presenter.getRouter().toUserDetail(presenter.getUser().getId());
            } else if (v.getId() == R.id.rl_my_rechage) {
                // The recharge row goes through the router from ApiFactory, not through the
                // presenter's router.
                ApiFactory.getInstance().getRouter().openUrl("url://m/products/diamond");
            } else if (v.getId() == R.id.rl_my_dynamic) {
                presenter.getRouter().toMineDynamic();
            } else if (v.getId() == R.id.rl_audio_service) {
                presenter.getRouter().openAudioService(2);
            } else if (v.getId() == R.id.rl_my_setting) {
                presenter.getRouter().toMySetting();
            } else if (v.getId() == R.id.rl_check_app_version) {
                BaseApi.getInstance().checkVersion(true);
            } else if (v.getId() == R.id.rl_real_person) {
                presenter.openRoute("app://users/my_auth");
            } else if (v.getId() == R.id.ll_marriage) {
                presenter.openRoute("url://m/users/marriage_views");
            } else if (v.getId() == R.id.ll_make_friend) {
                presenter.getRouter().toMakeFenneTix();
            } else if (v.getId() == R.id.rl_real_person) {
                presenter.getRouter().toLivingCertif();
            }
        }
    };

    /**
     * Registers the single clickListener on avatarView directly and on the other rows by their
     * ids.
     */
    @Override
    public void addViewAction() {
        setViewClickListener(avatarView, clickListener);
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.rl_info, clickListener);
        setViewClickListener(R.id.ll_marriage, clickListener);
        setViewClickListener(R.id.ll_make_friend, clickListener);
        setViewClickListener(R.id.rl_my_rechage, clickListener);
        setViewClickListener(R.id.rl_my_dynamic, clickListener);
        setViewClickListener(R.id.rl_audio_service, clickListener);
        setViewClickListener(R.id.rl_my_setting, clickListener);
        setViewClickListener(R.id.rl_check_app_version, clickListener);
        setViewClickListener(R.id.rl_real_person, clickListener);
        setViewClickListener(R.id.rl_hong_niang, clickListener);
    }


}
