package profile;

import mvp.BaseView;

/**
 * The profile editor screen, as its presenter and list see it.
 */
public interface WidgetListener extends BaseView {
    /** The completeness of the profile changed (its text). */
    void onDataUpdated(String str);

    /** A row of the list was tapped. */
    void onItemClick(int position);

    /** The profile was saved: the screen closes and tells the one that opened it. */
    void finishWithResult();
}
