/*
 * Loads a family's notices of one type through the family API, appending each page to one list
 * that the adapter reads directly. setParams must supply type and family id before refresh asks
 * for page 1; loadMore asks for the page after the last one received. Each arrived page runs the
 * onLoaded hook and then tells the view whether the list is empty.
 */
package familyexit;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyNoticeListP;
import com.app.model.protocol.bean.FamilyNotice;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * A family's notices of one type (its exits, or, in the applications list, its join
 * applications), newest first, page by page.
 */
public class FamilyExitPresenter extends BasePresenter {
    private final FamilyChatView view;
    private final List<FamilyNotice> items = new ArrayList<>();
    /**
     * The last page received; its page number and last-page flag drive loadMore.
     */
    private FamilyNoticeListP pagedList;
    private String type;
    private String familyId;

    public FamilyExitPresenter(FamilyChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setParams(String type, String familyId) {
        this.type = type;
        this.familyId = familyId;
    }

    /** Whether a first page has arrived. */
    public boolean isInitialized() {
        return pagedList != null;
    }

    public List<FamilyNotice> getItems() {
        return items;
    }

    public FamilyNotice getItem(int position) {
        return items.get(position);
    }

    public FamilyNoticeListP getPagedList() {
        return pagedList;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // With no first page yet, or past the last one, no request goes out; the view only stops
        // its loading indicator.
        if (pagedList == null || pagedList.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        // E.g. after page 2 has arrived this asks for page 3.
        load(pagedList.getCurrent_page() + 1);
    }

    private void load(final int page) {
        ApiFactory.getFamilyApi().getFamilyNotices(familyId, type, page, new RequestDataCallback<FamilyNoticeListP>() {
            @Override
            public void dataCallback(FamilyNoticeListP result) {
                // A failed or unsuccessful reply leaves the items and pagedList untouched.
                if (!checkCallbackData(result, false) || !result.isSuccess()) {
                    return;
                }
                pagedList = result;
                // Page 1 replaces the list, so refresh drops the rows of earlier pages; later
                // pages append.
                if (page == 1) {
                    items.clear();
                }
                if (result.getNotices() != null) {
                    items.addAll(result.getNotices());
                }
                // The hook runs before the view is told, so a subclass can update its own state
                // before the rows rebind.
                onLoaded();
                view.onDataChanged(items.isEmpty());
            }
        });
    }

    /** A page has been added to the items. */
    protected void onLoaded() {
    }

    public String getFamilyId() {
        return familyId;
    }
}
