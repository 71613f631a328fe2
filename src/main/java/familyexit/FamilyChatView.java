package familyexit;

import mvp.BaseView;

/**
 * A paged list of a family's notices: told when a page has arrived and whether the list is empty.
 */
public interface FamilyChatView extends BaseView {
    void onDataChanged(boolean isEmpty);
}
