package familymembers;

import mvp.BaseView;

/**
 * The family members screen, with its members tab and, when shown, its visitors tab.
 */
public interface FamilyMembersView extends BaseView {
}
