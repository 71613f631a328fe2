package app.dynamic.adapter;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicCommentListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.DynamicApi;
import dynamic.DynamicPresenter;
import textstyle.TextStyler;

/**
 * One dynamic's detail: for the screen, the dynamic (its row's like, accost, delete and menus come
 * from the feed presenter), sending, deleting and reporting comments; for a list, the comments
 * (type 1) or the likes of the dynamic page by page.
 */
public class DynamicDetailPresenter extends DynamicPresenter {
    private static final String COMMENT_TIP_CLOSED = "dynamic_comment_tip_closed";
    private final DynamicDetailView detailView;
    private final DynamicApi dynamicApi = ApiFactory.getDynamicApi();
    private final List<DynamicComment> comments = new ArrayList<>();
    private final List<DynamicComment> likes = new ArrayList<>();
    private DynamicCommentListP commentPage = new DynamicCommentListP();
    private DynamicCommentListP likePage = new DynamicCommentListP();
    private String dynamicId;
    private int type = 1;
    private Dynamic dynamic;

    public DynamicDetailPresenter(DynamicDetailView view) {
        super(view);
        this.detailView = view;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public Dynamic getItem(int position) {
        return getDynamic(position);
    }

    public User getLoginUser() {
        return getCurrentUser();
    }

    /**
     * Loads the dynamic; one that is gone closes the screen.
     */
    public void loadDetail() {
        remoteApi.getDynamicDetail(dynamicId, "", new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic result) {
                detailView.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    detailView.showToast(result.getError_reason());
                    detailView.onCloseRequested();
                    return;
                }
                dynamic = result;
                dynamics.clear();
                dynamics.add(result);
                detailView.refreshCommentItem(false, -1);
                detailView.onDynamicUpdated(result);
            }
        });
    }

    /**
     * The comments changed: the dynamic is loaded again for its counts.
     */
    public void updateCommentCount() {
        loadDetail();
    }

    /**
     * The feed takes up changes itself: it reloads when shown again.
     */
    public void updateResult() {
    }

    public boolean isShowCommentTip() {
        return !getPreferences().getBoolean(COMMENT_TIP_CLOSED, false);
    }

    public void closeCommentTip() {
        getPreferences().putBoolean(COMMENT_TIP_CLOSED, true);
    }

    public void setSelectedDynamic(Dynamic dynamic) {
        setCurrentDynamic(dynamic);
    }

    public Dynamic getSelectedDynamic() {
        return getCurrentDynamic();
    }

    public void copyText(String text) {
        TextStyler.copy(text);
        detailView.showToast("复制成功");
    }

    public void likeDynamic(int position) {
        like(position);
    }

    /**
     * A tap on the dynamic (position -1) comments on it; a tap on a comment answers it.
     */
    public void startComment(int position) {
        if (position < 0) {
            detailView.onCommentInputRequested(position);
        } else {
            detailView.onItemClicked(position);
        }
    }

    public void showCommentMenu(int position) {
        detailView.onItemSelected(position);
    }

    public void reportDynamic() {
        report(dynamic.getId(), String.valueOf(dynamic.getUser().getId()));
    }

    public void reportComment(DynamicComment comment) {
        report("comment", String.valueOf(comment.getId()), String.valueOf(comment.getUser_id()));
    }

    /**
     * Comments on the dynamic, or answers the comment replyCid of replyUid when both are given.
     */
    public void sendComment(String replyUid, String replyCid, String content) {
        detailView.showProgress();
        remoteApi.postComment(dynamicId, content, replyCid, replyUid, String.valueOf(getCurrentUser().getId()), new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment comment) {
                if (!checkCallbackData(comment, true)) {
                    return;
                }
                if (comment.isSuccess()) {
                    countComments(1);
                    detailView.onCommentSent(comment);
                }
                detailView.showToast(comment.getError_reason());
            }
        });
    }

    public void deleteComment(int commentId, final int position) {
        dynamicApi.deleteComment(String.valueOf(commentId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    countComments(-1);
                    detailView.onCommentDeleted(position);
                } else {
                    detailView.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * The dynamic's comment count, which the lists show, after a comment was sent or deleted.
     */
    private void countComments(int change) {
        if (dynamic != null && !TextUtils.isEmpty(dynamic.getComment_num())) {
            dynamic.setComment_num(String.valueOf(Integer.parseInt(dynamic.getComment_num()) + change));
        }
    }

    // The comment or like list.

    public List<DynamicComment> getCommentList() {
        return comments;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    public List<DynamicComment> getLikeList() {
        return likes;
    }

    public List<DynamicComment> getLikes() {
        return likes;
    }

    /**
     * The row at position of this presenter's list: a comment, or a like in the like list.
     */
    public DynamicComment getComment(int position) {
        List<DynamicComment> list = type == 1 ? comments : likes;
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public DynamicCommentListP getCommentPage() {
        return commentPage;
    }

    public DynamicCommentListP getLikePage() {
        return likePage;
    }

    public void addComment(DynamicComment comment) {
        comments.add(comment);
    }

    public void loadComments() {
        load(1, null);
    }

    public void loadMoreComments() {
        load(1, commentPage);
    }

    public void loadLikes() {
        load(2, null);
    }

    public void loadMoreLikes() {
        load(2, likePage);
    }

    /**
     * The first page of the list (after null), or the page after the one last loaded; past the
     * last page nothing is asked for.
     */
    private void load(final int listType, DynamicCommentListP after) {
        if (after != null && after.isLastPaged()) {
            detailView.onDataLoaded(getComments(listType).isEmpty(), -1);
            return;
        }
        dynamicApi.getComments(dynamicId, listType, after, new RequestDataCallback<DynamicCommentListP>() {
            @Override
            public void dataCallback(DynamicCommentListP page) {
                if (!checkCallbackData(page, true)) {
                    return;
                }
                if (!page.isSuccess()) {
                    detailView.showToast(page.getError_reason());
                    return;
                }
                List<DynamicComment> list = getComments(listType);
                if (after == null) {
                    list.clear();
                }
                if (page.getComments() != null) {
                    list.addAll(page.getComments());
                }
                if (listType == 1) {
                    commentPage = page;
                } else {
                    likePage = page;
                }
                detailView.onDataLoaded(list.isEmpty(), -1);
            }
        });
    }

    private List<DynamicComment> getComments(int listType) {
        return listType == 1 ? comments : likes;
    }
}
