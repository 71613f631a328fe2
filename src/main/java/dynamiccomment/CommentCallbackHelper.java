package dynamiccomment;

/**
 * What a DynamicCommentView does by default with a long press on a row: opens the row's menu.
 */
public final class CommentCallbackHelper {
    public static void onItemSelected(DynamicCommentView view, int position) {
        view.onCommentEdit(position);
    }
}
