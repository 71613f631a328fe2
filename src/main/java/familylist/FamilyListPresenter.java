package familylist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Loads the family home page: the banners of a position, the list tabs and the user's own
 * family; searches families by name and opens the create form for a user who has none.
 */
public class FamilyListPresenter extends BasePresenter {
    private final FamilyChatView view;
    private Family selectedFamily;

    public FamilyListPresenter(FamilyChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The user's own family, once loaded. */
    public Family getSelectedFamily() {
        return selectedFamily;
    }

    public void loadBanners(final String posCode) {
        ApiFactory.getNoticeApi().getBanners(posCode, new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                view.onBannersLoaded(result != null && result.isSuccess() ? result.getBanners() : null, posCode);
            }
        });
    }

    /** The list tabs (with the first page of the selected one) and the user's family. */
    public void loadFamily() {
        ApiFactory.getFamilyApi().getFamilyList(new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    view.onTabsLoaded(result);
                }
            }
        });
        refresh();
    }

    /** Loads the user's family again: its card, or the offer to create one. */
    public void refresh() {
        ApiFactory.getFamilyApi().getMyFamily(new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                view.requestDataFinish();
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    selectedFamily = result;
                    view.onFamilyLoaded(result);
                } else {
                    selectedFamily = null;
                    view.showCreateFamily();
                }
            }
        });
    }

    /** Opens the first family whose name holds the keyword. */
    public void search(String keyword) {
        ApiFactory.getFamilyApi().getFamilies("", keyword, 1, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (result.getFamilies() == null || result.getFamilies().isEmpty()) {
                    view.showToast(com.draviria.family.R.string.family_search_none);
                } else {
                    getRouter().openFamily(result.getFamilies().get(0));
                }
            }
        });
    }

    /** The create form, which founds the family from what the user types. */
    public void createFamily() {
        getRouter().openFamilyCreate("");
    }
}
