package occupation;

import mvp.BaseView;

/**
 * The occupation picker screen.
 */
public interface OccupationView extends BaseView {
    /** A sub job was picked. */
    void onOptionSelected(int occupationId);

    void notifyMainJobChanged(int pos);

    void notifySubJobChanged();
}
