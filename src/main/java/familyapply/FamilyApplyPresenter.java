/*
 * Keeps a family's join applications, loaded page by page through the inherited notice paging,
 * with a set of selected application ids that the rows' check marks read. selectAll flips a flag
 * that also selects the applications of each later page as it arrives through onLoaded.
 * handleApply sends every selected id in one request and, on success, has the selection cleared
 * and the list reloaded from page 1.
 */
package familyapply;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FamilyNotice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.ApiFactory;
import familyexit.FamilyExitPresenter;

/**
 * A family's join applications, page by page, with a selection of them that the patriarch agrees
 * to or ignores together.
 */
public class FamilyApplyPresenter extends FamilyExitPresenter {
    private final FamilyChatView view;
    /**
     * Ids rather than positions, so a selection stays with its application when a reload moves the
     * rows.
     */
    private final Set<Integer> selected = new HashSet<>();
    private boolean allSelected;

    public FamilyApplyPresenter(FamilyChatView view) {
        super(view);
        this.view = view;
    }

    public boolean isSelected(int position) {
        return selected.contains(getItem(position).getId());
    }

    public void toggle(int position) {
        int id = getItem(position).getId();
        // remove returns false when the id was absent, so one call flips the row: for id 7 the
        // first call adds it and the second removes it.
        if (!selected.remove(id)) {
            selected.add(id);
        }
    }

    /** Selects every application shown, or, when all were, none. */
    public void selectAll() {
        // The flag, not the set, decides the direction; toggle never changes it.
        allSelected = !allSelected;
        selected.clear();
        if (allSelected) {
            for (FamilyNotice notice : getItems()) {
                selected.add(notice.getId());
            }
        }
        view.onDataChanged(getItems().isEmpty());
    }

    public void resetSelection() {
        allSelected = false;
        selected.clear();
    }

    @Override
    protected void onLoaded() {
        // Runs after a page is appended, so while select-all is on the newly arrived applications
        // are selected too.
        if (allSelected) {
            for (FamilyNotice notice : getItems()) {
                selected.add(notice.getId());
            }
        }
    }

    /** status "1" agrees to the selected applications, "2" ignores them. */
    public void handleApply(String status) {
        List<String> ids = new ArrayList<>();
        // The ids follow the HashSet's order, so {3, 12} may be sent as "3,12" or "12,3".
        for (Integer id : selected) {
            ids.add(String.valueOf(id));
        }
        // With nothing selected no request is made, only a toast.
        if (ids.isEmpty()) {
            view.showToast(com.draviria.family.R.string.family_apply_none_selected);
            return;
        }
        ApiFactory.getFamilyApi().handleApplies(getFamilyId(), TextUtils.join(",", ids), status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result == null) {
                    return;
                }
                // The backend's message is shown on success and on failure alike.
                view.showToast(result.getError_reason());
                if (result.isSuccess()) {
                    // The view clears the selection before refresh loads page 1, which replaces
                    // the items.
                    view.resetSelection();
                    refresh();
                }
            }
        });
    }
}
