package accostview;

import mvp.BaseView;

/**
 * The accost guide popup, as its presenter sees it.
 */
public interface AccostGuideView extends BaseView {
}
