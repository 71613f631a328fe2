package ad;

import com.app.model.protocol.bean.Fish;

import java.util.List;

/**
 * A page that shows the ads the ad presenter fetched for it.
 */
public interface AdListener {
    void onAdBanner(List<Fish> fishList);

    void onAdDialog(Fish fish);

    void onAdFloat(Fish fish);
}
