package familyupdate;

import mvp.BaseView;

/**
 * The family edit screen: told when the backend took the change.
 */
public interface UpdateFamilyView extends BaseView {
    void onUpdateSuccess();
}
