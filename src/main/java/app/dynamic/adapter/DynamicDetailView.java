package app.dynamic.adapter;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import dynamic.DynamicView;

/**
 * The dynamic detail screen (the dynamic and its menus) and its comment and like lists, as
 * DynamicDetailPresenter tells them; each implements what it shows. The feed presenter's row
 * calls (like, accost, delete, more) arrive as the detail's own.
 */
public interface DynamicDetailView extends DynamicView {
    default void showTabMenus(List<TabMenu> tabMenus) {
    }

    /**
     * The dynamic changed; none left means it was deleted and the screen closes.
     */
    default void onDataChanged(boolean isEmpty, int position) {
        if (isEmpty) {
            onCloseRequested();
        } else {
            refreshCommentItem(false, position);
        }
    }

    default void showLoveStory() {
    }

    default void showMoreMenu(Dynamic dynamic) {
        showDynamicMenu(dynamic.getId());
    }

    default void showLikeAnimation(boolean isLike, int position) {
        playLikeAnimation(isLike, position);
    }

    default void showAccostAnimation(boolean isAccost, int position) {
        playAccostAnimation(isAccost, position);
    }

    // The detail screen.

    default void refreshCommentItem(boolean delete, int position) {
    }

    default void onDynamicUpdated(Dynamic dynamic) {
    }

    default void onListRefreshed() {
    }

    default void onCommentSent(DynamicComment comment) {
    }

    default void onCommentDeleted(int position) {
    }

    default void playLikeAnimation(boolean like, int position) {
    }

    default void playAccostAnimation(boolean accost, int position) {
    }

    default void onCommentInputRequested(int position) {
    }

    default void showDynamicMenu(String id) {
    }

    default void onCloseRequested() {
    }

    // The comment and like lists.

    default void onDataLoaded(boolean isEmpty, int position) {
    }

    default void onDynamic(Dynamic dynamic) {
    }

    default void addComment(DynamicComment comment) {
    }

    default void removeComment(int position) {
    }

    default void onItemSelected(int position) {
    }

    default void onItemClicked(int position) {
    }

    default void onDataChanged() {
    }

    default void onResult(boolean success, int position) {
    }

    default void onError(String error) {
    }

    default void onEmpty() {
    }

    default void onFinish(boolean success, int position) {
    }
}
