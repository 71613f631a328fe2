package banner;

import com.app.model.protocol.bean.Banner;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import PresenterContract.ImageLoader;
import com.app.base.R;

/**
 * Banner carousel of the backend's banners: each page shows the banner's image. New banners are
 * given with setDatas; clicks come with the banner through setOnBannerListener.
 */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<Banner> {
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_banner_default);

    public BannerImageAdapter(List<Banner> banners) {
        super(banners);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Banner banner, int position, int size) {
        imageLoader.displayImage(banner.getImage_url(), holder.imageView);
    }
}
