/*
 * Shows one dynamic's comment list (commentType equal to primaryType, which is 1) or its like list
 * (any other value) in a RecyclerView, fed by a lazily created DynamicCommentPresenter. setup
 * stores the type, listener and dynamic id on the presenter and starts a load. The presenter then
 * calls back through the DynamicCommentView methods, which update the adapter, the empty view and
 * the paging state. Reaching the list end loads the next page through onLoadMore, while
 * pull-to-refresh is off. Count changes go to the CommentActionListener together with the current
 * type.
 */
package z.albert.dynamic_auth_f.detail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.dynamic.adapter.CommentAdapter;
import dynamiccomment.DynamicCommentPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import z.albert.dynamic_auth_f.R;

public class DynamicDetailListFragmentAuth extends BaseFragment
        implements dynamiccomment.DynamicCommentView {

    public RecyclerView recyclerView;
    public CommentAdapter adapter;
    public CommentActionListener listener;
    /**
     * Shared by every callback and also handed to the adapter; getPresenter creates it on first
     * use.
     */
    public DynamicCommentPresenter presenter;

    // 1: 评论列表，其他: 点赞列表
    public int primaryType = 1;
    /**
     * Starts equal to primaryType, so the fragment shows comments until setup gives another type.
     */
    public int commentType = primaryType;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.fragment_dynamic_comment_auth);
        super.onCreateContent(bundle);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only load-more is enabled, so reaching the end of the list calls onLoadMore and a
        // pull-down never refreshes.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        initRecyclerView();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {
            // Only the like list reloads each time the fragment turns visible; the comment list
            // keeps its rows until setup or a refresh loads it again.
            if (commentType != primaryType) {
                loadData();
            }
        }
    }

    @Override
    public PresenterContract.Presenter getPresenter() {
        // Lazy creation lets setup, loadData and the callbacks run in any order and still share
        // one presenter.
        if (presenter == null) {
            presenter = new DynamicCommentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    public void initRecyclerView() {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setItemAnimator(itemAnimator);
        this.recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        // A list set up before its view was made may have its rows already: they show now.
        if (presenter != null) {
            adapter = new CommentAdapter(getContext(), presenter, commentType);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRefreshData() {
        // Reloads the first page of the current type, then reports the count again.
        loadData();
        updateCommentCount();
    }

    @Override
    public void onCommentRemoved(int position) {
        // Positions outside 0 to size-1 are ignored. The count sent afterwards comes from the
        // dynamic's comment_num text, not the list size, and nothing is sent when that text is
        // empty.
        if (position < this.presenter.getCommentList().size() && position >= 0) {
            this.presenter.getCommentList().remove(position);
            this.adapter.notifyItemRemoved(position);
            if (this.listener != null && this.presenter.getDynamic() != null
                    && !TextUtils.isEmpty(this.presenter.getDynamic().getComment_num())) {
                this.listener.onCountChanged(
                        Integer.parseInt(this.presenter.getDynamic().getComment_num()), this.commentType);
            }
        }
    }

    @Override
    public void onCommentAdded(DynamicComment comment) {
        // Ends the pending load with the last-page flag of the list being shown, before the new
        // row is added.
        if (this.commentType == this.primaryType) {
            requestDataFinish(this.presenter.getCommentPage().isLastPaged());
        } else {
            requestDataFinish(this.presenter.getLikePage().isLastPaged());
        }
        setVisibility(R.id.rl_empty, false);
        getPresenter();
        this.presenter.addComment(comment);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // Scrolls to the new last row: with 5 comments, that is position 4.
        if (this.presenter.getCommentList().size() > 0 && this.recyclerView != null) {
            RecyclerView view = this.recyclerView;
            int size = this.presenter.getCommentList().size();
            view.scrollToPosition(size - 1);
        }
        updateCommentCount();
    }

    @Override
    public void onCommentEdit(int position) {
        // Type 1 reads the comment list and any other type reads the like list. Any exception,
        // such as a position past the end of the list, is caught, so the listener is simply not
        // called.
        try {
            if (this.listener != null) {
                if (this.commentType == 1) {
                    this.listener.onCommentEdit((DynamicComment)
                            this.presenter.getCommentList().get(position), position);
                } else {
                    this.listener.onCommentEdit((DynamicComment)
                            this.presenter.getLikeList().get(position), position);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        getPresenter();
        this.presenter.updateDynamic(dynamic);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onCommentSelected(int position) {
        if (listener != null) {
            if (commentType == 1) {
                // Each branch checks the position against its own list before calling the
                // listener.
                if (position < 0 || position >= presenter.getCommentList().size()) return;
                listener.onCommentSelected((DynamicComment) presenter.getCommentList().get(position), position);
                return;
            }
            if (position >= 0 && position < presenter.getLikeList().size()) {
                listener.onCommentSelected((DynamicComment) presenter.getLikeList().get(position), position);
            }
        }
    }

    @Override
    public void onDataLoaded(boolean isEmpty, int count) {
        setVisibility(R.id.rl_empty, isEmpty);
        if (this.commentType == this.primaryType) {
            requestDataFinish(this.presenter.getCommentPage().isLastPaged());
        } else {
            requestDataFinish(this.presenter.getLikePage().isLastPaged());
        }
        // The adapter is made here when initRecyclerView ran before a presenter existed. This
        // needs recyclerView to be set already.
        if (this.adapter == null && getContext() != null) {
            this.adapter = new CommentAdapter(getContext(), this.presenter, this.commentType);
            this.recyclerView.setAdapter(this.adapter);
        }
        updateCommentCount();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        if (this.presenter == null) {
            getPresenter();
        }
        if (commentType == primaryType) {
            presenter.loadComments();
        } else {
            presenter.loadLikes();
        }
    }

    /**
     * Unlike loadData, this does not create the presenter, so setup or getPresenter must have run
     * first.
     */
    public void loadMore() {
        if (commentType == primaryType) {
            presenter.loadMoreComments();
        } else {
            presenter.loadMoreLikes();
        }
    }

    public void setup(int commentType, String dynamicId, CommentActionListener listener) {
        getPresenter();
        this.commentType = commentType;
        this.listener = listener;
        presenter.setDynamicId(dynamicId);
        presenter.setType(commentType);
        // Type and id must reach the presenter before loadData, which picks comments or likes from
        // commentType.
        loadData();
    }

    // 优先取动态中的计数，没有时取分页数据中的总数
    public void updateCommentCount() {
        if (listener != null) {
            int count;
            if (commentType == primaryType) {
                // With comment_num "12" the listener gets 12, however many rows are loaded.
                if (presenter.getDynamic() != null && !TextUtils.isEmpty(presenter.getDynamic().getComment_num())) {
                    count = Integer.parseInt(presenter.getDynamic().getComment_num());
                } else {
                    count = presenter.getCommentPage().getNum();
                }
                listener.onCountChanged(count, commentType);
                return;
            }
            // Likes follow the same rule, using like_num and the like page.
            if (presenter.getDynamic() != null && !TextUtils.isEmpty(presenter.getDynamic().getLike_num())) {
                count = Integer.parseInt(presenter.getDynamic().getLike_num());
            } else {
                count = presenter.getLikePage().getNum();
            }
            listener.onCountChanged(count, commentType);
        }
    }

    /**
     * Implemented by the host. The edit and select calls carry the row and its position in its
     * list; onCountChanged carries the count together with the type it belongs to.
     */
    public interface CommentActionListener {
        void onCommentEdit(DynamicComment comment, int position);
        void onCommentSelected(DynamicComment comment, int position);
        void onCountChanged(int count, int commentType);
    }
}
