/*
 * Screen callbacks the presenter uses for empty state, posted comments and the reply box.
 */
package app.dynamic.notice;

import mvp.BaseView;

public interface DynamicNoticeView extends BaseView{

    public void showEmpty(boolean isEmpty);

    public void onCommentPosted();

    public void showReplyBox();
}
