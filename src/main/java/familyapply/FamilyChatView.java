package familyapply;

/**
 * The join applications list; its selection can be cleared.
 */
public interface FamilyChatView extends familyexit.FamilyChatView {
    void resetSelection();
}
