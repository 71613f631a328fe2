/*
 * Pages through the families of one list tab: setTabMenu gives the tab whose url each request
 * uses, setCachedData shows a first page that came with the tabs, and loadFirstPage and
 * loadNextPage fetch more. Every page, cached or fetched, goes through show, which keeps it as the
 * latest page, replaces or extends the families and tells the view.
 */
package familyrecommend;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * The families of one list tab, page by page.
 */
public class FamilyRecommendPresenter extends BasePresenter {
    private final RecommendView view;
    private final List<Family> families = new ArrayList<>();
    private TabMenu tabMenu;
    /**
     * The latest page shown; its page number and last-page flag drive loadNextPage.
     */
    private FamilyListP familyListP;

    public FamilyRecommendPresenter(RecommendView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setTabMenu(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    public List<Family> getFamilies() {
        return families;
    }

    public Family getFamily(int position) {
        return families.get(position);
    }

    public FamilyListP getFamilyListP() {
        return familyListP;
    }

    /** Whether a page has arrived. */
    public boolean isLoaded() {
        return familyListP != null;
    }

    /** A first page that came with the tabs. */
    public void setCachedData(FamilyListP cached) {
        show(cached);
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        // With no page yet, or on the last page, no request is made and the view only stops
        // loading.
        if (familyListP == null || familyListP.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        // E.g. after page 3 has arrived, page 4 is asked for.
        load(familyListP.getCurrent_page() + 1);
    }

    private void load(int page) {
        // Without a tab the url is empty.
        String url = tabMenu == null ? "" : tabMenu.getUrl();
        ApiFactory.getFamilyApi().getFamilies(url, "", page, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                // Failed replies are dropped without telling the view.
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    show(result);
                }
            }
        });
    }

    private void show(FamilyListP result) {
        familyListP = result;
        // A page numbered 1 or lower replaces the list; higher pages append.
        if (result.getCurrent_page() <= 1) {
            families.clear();
        }
        if (result.getFamilies() != null) {
            families.addAll(result.getFamilies());
        }
        // Loading stops before the view learns whether the list is empty.
        view.requestDataFinish();
        view.onListLoaded(families.isEmpty());
    }

    public void openFamily(int position) {
        getRouter().openFamily(families.get(position));
    }
}
