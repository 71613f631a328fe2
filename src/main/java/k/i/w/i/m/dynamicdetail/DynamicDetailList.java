/*
 * Shows one of two lists for a single dynamic post in a RecyclerView: comments, or likes when type
 * differs from mainType. A DynamicDetailPresenter owns the rows and the paging. A host calls bind
 * with the type, the post id and a CommentListener, which sets up the presenter and starts the
 * first load; the view itself is built in onCreateContent. The presenter answers through the
 * DynamicDetailView callbacks, and onDataLoaded refreshes the empty view, the load-more state, the
 * adapter and the count sent to the listener.
 */
package k.i.w.i.m.dynamicdetail;

import app.dynamic.adapter.DynamicDetailPresenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import k.i.w.i.m.dynamiclist.R;

import PresenterContract.BasePresenter;
import app.dynamic.adapter.CommentAdapter;
import app.dynamic.adapter.DynamicDetailView;
import app.dynamic.adapter.FragmentHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DynamicDetailList extends BaseFragment implements DynamicDetailView {

	public RecyclerView recyclerView;
	public CommentAdapter adapter;
	public DynamicDetailPresenter presenter;

	public final static int COMMENT = 1;
	/**
	 * Most branches pick comments or likes by comparing type with this value, so any type other
	 * than COMMENT selects the like list and its pages.
	 */
	public int mainType = COMMENT;
	public int type = COMMENT;
	public CommentListener listener;

	@Override
	public void addViewAction() {
		super.addViewAction();
	}

	@Override
	public BasePresenter getPresenter() {
		if (null == presenter) {
			// Created lazily, so bind, refreshData, addComment and onDynamic can run before the
			// view exists and still find a presenter.
			presenter = new DynamicDetailPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_dynamic_comment_kiwi);
		super.onCreateContent(savedInstanceState);
		setShowAd(false);
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// Only paging is enabled here; each load-more gesture reaches loadMore through onLoadMore,
		// for whichever list type selects.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setEnableLoadMore(true);
		initRecyclerView();
	}

	public void initRecyclerView() {
		DefaultItemAnimator animator = new DefaultItemAnimator();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setItemAnimator(animator);
		WGridLayoutManager layoutManager = new WGridLayoutManager(getContext(), 1);
		recyclerView.setLayoutManager(layoutManager);
		// A list bound before its view was made may have its rows already: they show now.
		if (null != presenter) {
			adapter = new CommentAdapter(getContext(), presenter, type);
			recyclerView.setAdapter(adapter);
		}
	}

	/**通知数量变了**/
	public void notifyCountChanged(){
		// The count uses the post's own counter text (comment_num or like_num) when the post is
		// known and the text is non-empty, and otherwise the page's getNum. For example,
		// comment_num "12" reports 12 even when the page holds 10. Text that is not a number makes
		// Integer.parseInt throw.
		if(null!=listener) {
			int count = 0;
			if (type == mainType) {
				count = (null != presenter.getDynamic() && !TextUtils.isEmpty(presenter.getDynamic().getComment_num())) ?
						Integer.parseInt(presenter.getDynamic().getComment_num()) : presenter.getCommentPage().getNum();
			} else {
				count = (null != presenter.getDynamic() && !TextUtils.isEmpty(presenter.getDynamic().getLike_num())) ?
						Integer.parseInt(presenter.getDynamic().getLike_num()) : presenter.getLikePage().getNum();
			}
			listener.onCountChanged(count, type);
		}
	}

	public void bind(int type, String id, CommentListener listener) {
		// The presenter must exist before the id and type are set, and type must be set before
		// refreshData, which uses it to choose loadComments or loadLikes.
		getPresenter();
		this.type = type;
		this.listener = listener;
		presenter.setDynamicId(id);
		presenter.setType(type);
		refreshData();
	}

	public void refreshData() {
		if (null == presenter) {
			getPresenter();
		}
		if (type == mainType) {
			presenter.loadComments();
		} else {
			presenter.loadLikes();
		}
	}

	@Override
	public void addComment(DynamicComment comment) {
		if (type == mainType) {
			requestDataFinish(presenter.getCommentPage().isLastPaged());
		} else {
			requestDataFinish(presenter.getLikePage().isLastPaged());
		}
		// A row now exists, so the empty placeholder is hidden.
		setVisibility(R.id.rl_empty, false);
		getPresenter();
		presenter.addComment(comment);
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		// Scrolls to the last row of the comment list; with 5 comments it goes to index 4.
		if (presenter.getCommentList().size() > 0 && null != recyclerView) {
			recyclerView.scrollToPosition(presenter.getCommentList().size() - 1);
		}
		notifyCountChanged();
	}

	public interface CommentListener {
		void onCommentSelected(DynamicComment data, int position);

		void onCommentClicked(DynamicComment data, int position);

		void onCountChanged(int count, int type);
	}

	@Override
	public void onItemSelected(int position) {
		// A bad position or a failed cast is swallowed, so a stale position does nothing.
		try {
			if (null != listener) {
				if (type == COMMENT) {
					DynamicComment data = (DynamicComment) presenter.getCommentList().get(position);
					listener.onCommentSelected(data, position);
				} else {
					DynamicComment data2 = (DynamicComment) presenter.getLikeList().get(position);
					listener.onCommentSelected(data2, position);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClicked(int position) {
		if (null != listener) {
			if (type == COMMENT) {
				// Out-of-range positions return without calling the listener.
				if (position < 0 || position >= presenter.getCommentList().size()) {
					return;
				}
				listener.onCommentClicked((DynamicComment) presenter.getCommentList().get(position), position);
			} else {
				if (position < 0 || position >= presenter.getLikeList().size()) {
					return;
				}
				listener.onCommentClicked((DynamicComment) presenter.getLikeList().get(position), position);
			}
		}
	}

	@Override
	public void onResult(boolean isSuccess, int position) {
		// This callback and the next three hand this fragment to FragmentHelper, which reacts to
		// the result.
		FragmentHelper.onResult(DynamicDetailList.this, isSuccess, position);
	}

	@Override
	public void onError(String error) {
		FragmentHelper.onError(DynamicDetailList.this, error);
	}

	@Override
	public void onEmpty() {
		FragmentHelper.onEmpty(DynamicDetailList.this);
	}

	@Override
	public void onFinish(boolean success, int position) {
		FragmentHelper.onFinish(DynamicDetailList.this, success, position);
	}

	@Override
	public void onDynamic(Dynamic data) {
		getPresenter();
		// Storing the post lets later counts read its comment_num and like_num.
		presenter.setDynamic(data);
	}

	public void loadMore() {
		if (type == mainType) {
			presenter.loadMoreComments();
		}else{
			presenter.loadMoreLikes();
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		loadMore();
	}

	@Override
	public void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		if (isVisible) {
			// Only the non-main list reloads each time the fragment becomes visible; the main list
			// reloads through bind or onDataChanged.
			if(type!=mainType){
				refreshData();
			}
		}
	}

	@Override
	public void onDataChanged() {
		refreshData();
		// The count is sent here and again from onDataLoaded when the reload reports back.
		notifyCountChanged();
	}

	@Override
	public void removeComment(int position) {
		// Always works on the comment list, whatever type is. The new count is sent only when the
		// post has comment_num text; there is no page fallback.
		if (position < presenter.getCommentList().size() && position >= 0) {
			presenter.getCommentList().remove(position);
			adapter.notifyItemRemoved(position);
			if(null!=listener){
				if(null!=presenter.getDynamic() && !TextUtils.isEmpty(presenter.getDynamic().getComment_num())){
					listener.onCountChanged(Integer.parseInt(presenter.getDynamic().getComment_num()),type);
				}
			}
		}
	}

	@Override
	public void onDataLoaded(boolean isEmpty, int position) {
		setVisibility(R.id.rl_empty, isEmpty);
		if (type == mainType) {
			requestDataFinish(presenter.getCommentPage().isLastPaged());
		} else {
			requestDataFinish(presenter.getLikePage().isLastPaged());
		}
		// Makes the adapter on first data when initRecyclerView ran before a presenter existed; a
		// null context skips this.
		if (null == adapter && null != getContext()) {
			adapter = new CommentAdapter(getContext(), presenter,type);
			recyclerView.setAdapter(adapter);
		}
		notifyCountChanged();
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}
}
