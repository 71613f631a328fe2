/*
 * Loads pages of feed notices into one growing list that the adapter reads by position, and posts
 * replies to a chosen comment. refreshNotices and loadMoreNotices share listCallback and the
 * noticeList object, which goes back to the API as the paging state. selectComment has to run
 * before sendComment, which does nothing while no comment is selected. markFeedRead opens the feed
 * detail only after its detail request succeeds.
 */
package app.dynamic.notice;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.RemoteApi;

public class DynamicNoticePresenter extends PresenterContract.BasePresenter {

    public DynamicNoticeView view;
    public DynamicListP noticeList;
    public List<DynamicComment> comments;
    public DynamicComment selectedComment;
    public RemoteApi dataService;

    public RequestDataCallback<DynamicListP> listCallback = new RequestDataCallback<DynamicListP>() {

        @Override
        public void dataCallback(DynamicListP p) {
            view.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // refreshNotices sets the notices to null, so the first successful response
                    // after a refresh clears the old rows, while a load-more response is appended
                    // to them.
                    if (noticeList.getNotices() == null) comments.clear();
                    // The response replaces noticeList, so the next load-more call sends this
                    // page's paging state.
                    noticeList = p;
                    if (p.getNotices() != null) comments.addAll(p.getNotices());
                    // The empty state is decided from the whole list, not just this page.
                    view.showEmpty(comments.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };

    public DynamicNoticePresenter(DynamicNoticeView view) {
        this.view = view;
        noticeList = new DynamicListP();
        comments = new ArrayList<DynamicComment>();
        this.dataService = ApiFactory.getRemoteApi();
    }

    public DynamicListP getNoticeList() {
        return noticeList;
    }

    @Override
    public mvp.BaseView getView() {
        return view;
    }

    public DynamicComment getCommentAt(int position) {
        try {
            // Out-of-range positions raise an exception from the list, and this method turns that
            // into null for callers.
            return comments.get(position);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 发布评论
     */
    public void sendComment(final String content) {
        if (selectedComment == null) return;
        view.showProgress();
        // The comment id, the commented user's id and the current user's id are sent as strings by
        // concatenating with an empty string.
        dataService.postComment(selectedComment.getFeed_id(), content,
                selectedComment.getId() + "", selectedComment.getUser_id() + "", getCurrentUser().getId() + "",
                new RequestDataCallback<DynamicComment>() {
                    @Override
                    public void dataCallback(DynamicComment comment) {
                        view.requestDataFinish();
                        if (checkCallbackData(comment, true)) {
                            if (comment.isSuccess()) {
                                view.onCommentPosted();
                            }
                            view.showToast(comment.getError_reason());
                        }
                    }
                });
    }

    /**
     * 选择被回复的评论 发起回复提问
     */
    public void selectComment(int position) {
        // The selection may be null when the position is out of range, in which case a later
        // sendComment does nothing.
        selectedComment = getCommentAt(position);
        view.showReplyBox();
    }

    public DynamicComment getSelectedComment() {
        return selectedComment;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    /**
     * 刷新
     */
    public void refreshNotices() {
        // Clearing the notices before the request is what makes listCallback drop the existing
        // rows.
        noticeList.setNotices(null);
        view.showProgress();
        this.dataService.loadDynamics(noticeList, listCallback);
    }

    /**
     * 加载更多
     */
    public void loadMoreNotices() {
        view.showProgress();
        // Progress is shown first and then closed at once when there is no further page, so the
        // view always gets a finish call.
        if (noticeList.isLastPaged()) {
            view.requestDataFinish();
        } else {
            this.dataService.loadDynamics(noticeList, listCallback);
        }
    }

    /**
     * 请求动态数据，成功后跳转到动态详情
     */
    public void markFeedRead(final String feedId) {
        // The fixed source label goes with the detail request, and navigation waits for its
        // success.
        dataService.getDynamicDetail(feedId, "feed_notice", new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {
                if (checkCallbackData(dynamic, true)) {
                    if (dynamic.isSuccess()) {
                        getRouter().openDynamicDetail(feedId);
                    } else {
                        view.showToast(dynamic.getError_reason());
                    }
                }
            }
        });
    }


}
