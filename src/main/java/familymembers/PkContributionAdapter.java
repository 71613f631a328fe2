package familymembers;

import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * Presenter of the family members screen: decides whether the visitors tab is shown.
 */
public class PkContributionAdapter extends Presenter {
    private final FamilyMembersView view;

    public PkContributionAdapter(FamilyMembersView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The visitors tab is shown to every user. */
    public boolean isShowGuestTab() {
        return true;
    }
}
