/*
 * Loads topic-square entries and the dynamic list for a TopicSquareView and keeps the topics in
 * memory. loadTopics replaces the stored list and reports whether it is empty. loadDynamics shows
 * a progress indicator and passes any non-null result straight to the view without storing it.
 */
package app.dynamic.list;

import PresenterContract.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.TopicSquareP;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.dynamiclist.R;

import app.api.ApiFactory;
import app.api.RemoteApi;
import mvp.BaseView;

public class TopicSquarePresenter extends BasePresenter {
	private TopicSquareView view;
	private RemoteApi api;

	/**
	 * Filled only by loadTopics; getTopics returns this same list, not a copy.
	 */
	private List<TopicSquare> topics;


	public TopicSquarePresenter(TopicSquareView view) {
		this.view = view;
		this.topics = new ArrayList<>();
		this.api = ApiFactory.getRemoteApi();
	}

	@Override
	public BaseView getView() {
		return view;
	}

	public List<TopicSquare> getTopics() {
		return topics;
	}

	public TopicSquare getTopic(int index) {
		// Returns null before any topics have loaded; otherwise index must lie within the list.
		if (topics.isEmpty()) {
			return null;
		}
		return topics.get(index);
	}

	public void loadTopics() {
		api.getTopicSquare("dynamic_top",
				new RequestDataCallback<TopicSquareP>() {

					@Override
					public void dataCallback(TopicSquareP result) {
						// Loading is finished before validation, so the indicator stops even when
						// the result is rejected.
						view.requestDataFinish();
						if (!TopicSquarePresenter.this.checkCallbackData(result, false)) {
							return;
						}
						if (result.isSuccess()) {
							// A null or empty answer keeps the previously loaded topics, so the
							// empty state reflects the last non-empty load.
							if (result.getTalks() != null && result.getTalks().size() > 0) {
								topics.clear();
								topics.addAll(result.getTalks());
							}
							view.setEmptyState(topics.isEmpty());
						} else {
							view.showToast(result.getError_reason());
						}
					}
				});
	}

	public void loadDynamics() {
		view.showProgress(R.string.loading, true, false);

		ApiFactory.getUserApi().getDynamicList(
				new RequestDataCallback<DynamicListP>() {
					@Override
					public void dataCallback(DynamicListP result) {
						super.dataCallback(result);
						// Loading finishes on any answer; only a non-null result updates the list.
						view.requestDataFinish();
						if (result != null) {
							view.showDynamicList(result);
						}
					}
				});
	}

}
