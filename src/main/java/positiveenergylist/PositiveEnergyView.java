package positiveenergylist;

import mvp.BaseView;

public interface PositiveEnergyView extends BaseView {

    /**
     * The list changed; isEmpty when it holds no user.
     */
    void onListUpdated(boolean isEmpty);
}
