package topicsquare;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TopicSquare;

import java.util.List;

import dynamic.DynamicView;

/**
 * A topic's page: its header and its dynamics.
 */
public interface PkContributionAdapter extends DynamicView {
    void showTopic(TopicSquare topic);

    /**
     * isEmpty shows the empty view; position is the changed row, or -1 / -2 for all rows.
     */
    void dataChanged(boolean isEmpty, int position);

    /**
     * Back to the top of the page, pulling the list to reload.
     */
    void onRefresh();

    @Override
    default void onDataChanged(boolean isEmpty, int position) {
        dataChanged(isEmpty, position);
    }

    @Override
    default void showTabMenus(List<TabMenu> tabMenus) {
    }

    @Override
    default void showLoveStory() {
    }
}
