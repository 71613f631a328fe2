package p2precommend;

import mvp.BaseView;

/**
 * The video-consult recommend grid.
 */
public interface RecommendView extends BaseView {
    /**
     * A page arrived; showEmpty when the grid has no user.
     */
    void onDataLoaded(boolean showEmpty);

    void onItemClick(int position);
}
