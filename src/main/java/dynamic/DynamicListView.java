package dynamic;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * The page of one user's dynamics, told of its feed by a {@link FamilyChatView}.
 */
public interface DynamicListView extends DynamicView {
    void onRequestComplete();

    void onTabMenus(List<TabMenu> tabMenus);

    void onDynamicUpdated(Dynamic item);

    void openDynamicDetail(boolean scrollToComment, int position);

    /**
     * A row's like or accost was taken by the backend.
     */
    void updateItem(boolean show, int position);

    /**
     * isEmpty shows the empty view; a negative position redraws all rows.
     */
    void refreshView(boolean isEmpty, int position);

    @Override
    default void showTabMenus(List<TabMenu> tabMenus) {
        onTabMenus(tabMenus);
    }

    @Override
    default void onDataChanged(boolean isEmpty, int position) {
        refreshView(isEmpty, position);
    }

    @Override
    default void showLoveStory() {
    }

    @Override
    default void showMoreMenu(Dynamic dynamic) {
    }

    @Override
    default void showLikeAnimation(boolean isLike, int position) {
        updateItem(isLike, position);
        refreshView(false, position);
    }

    @Override
    default void showAccostAnimation(boolean isAccost, int position) {
        updateItem(isAccost, position);
        refreshView(false, position);
    }
}
