package memberlist;

import mvp.BaseView;

/**
 * A family member list: told when a page or one member changed, when a member is tapped, and when
 * the patriarch role has been handed over.
 */
public interface FamilyChatView extends BaseView {
    /** position -1: the whole list changed; isClear: the list is empty. */
    void onDataLoaded(int position, boolean isClear);

    void onMemberClick(int position);

    void onPatriarchTransferred();
}
