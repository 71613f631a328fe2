package familylist;

import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;

import java.util.List;

import mvp.BaseView;

/**
 * The family home page: its banners, the list tabs, the user's own family card or the offer to
 * create one.
 */
public interface FamilyChatView extends BaseView {
    void onBannersLoaded(List<Banner> banners, String posCode);

    void onTabsLoaded(FamilyListP familyListP);

    /** The user's family, or null when it could not be loaded. */
    void onFamilyLoaded(Family family);

    /** The user has no family. */
    void showCreateFamily();

    void refreshLantaRenStatus();
}
