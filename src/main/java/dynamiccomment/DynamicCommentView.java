package dynamiccomment;

import com.app.model.protocol.bean.DynamicComment;

import app.dynamic.adapter.DynamicDetailView;

/**
 * The Auth dynamic detail screen and its comment and like lists, as DynamicCommentPresenter tells
 * them: the detail presenter's calls arrive under this flavour's names; each implements what it
 * shows.
 */
public interface DynamicCommentView extends DynamicDetailView {
    default void refreshCommentItem(boolean delete, int position) {
        onDataLoaded(false, position);
    }

    default void playLikeAnimation(boolean like, int position) {
        onRequestStateChanged(like, position);
    }

    default void playAccostAnimation(boolean accost, int position) {
        onStateChanged(accost, position);
    }

    default void onCommentSent(DynamicComment comment) {
        onCommentAdded(comment);
    }

    default void onCommentDeleted(int position) {
        onCommentRemoved(position);
    }

    default void onCommentInputRequested(int position) {
        onCommentClick(position);
    }

    default void onCloseRequested() {
        onShowEmpty();
    }

    default void showDynamicMenu(String id) {
        onShowMessage(id);
    }

    default void onListRefreshed() {
        onRefreshData();
    }

    /** A long press on a row: its menu. */
    default void onItemSelected(int position) {
        CommentCallbackHelper.onItemSelected(this, position);
    }

    /** A tap on a row: an answer to it. */
    default void onItemClicked(int position) {
        onCommentSelected(position);
    }

    default void onRequestStateChanged(boolean like, int position) {
    }

    default void onStateChanged(boolean accost, int position) {
    }

    default void onCommentAdded(DynamicComment comment) {
    }

    default void onCommentRemoved(int position) {
    }

    default void onCommentClick(int position) {
    }

    default void onShowEmpty() {
    }

    default void onShowMessage(String msg) {
    }

    default void onRefreshData() {
    }

    default void onCommentEdit(int position) {
    }

    default void onCommentSelected(int position) {
    }
}
