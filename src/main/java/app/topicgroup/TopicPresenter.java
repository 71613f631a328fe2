/*
 * Loads topics and tabs through ChatApi and keeps them in two lists that QuickTopicAdapter reads
 * by reference. loadInitialData fetches with an empty category and page 0, appending topics and
 * replacing tabs. loadTopics clears the topics, refetches for the current category and keyword,
 * then reports whether the result is empty. setCategory and setKeyword only store values, so they
 * must be called before a load to affect it.
 */
package app.topicgroup;

import PresenterContract.BasePresenter;
import mvp.BaseView;

import app.api.ApiFactory;
import app.api.ChatApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.TopicTab;

import java.util.ArrayList;
import java.util.List;

public class TopicPresenter extends BasePresenter {

    public TopicListView view;
    public ChatApi repository;
    public String category;
    public List<Topic> topics;
    public List<TopicTab> tabs;
    public String keyword;
    /**
     * Incremented on each loadTopics call so only the latest request's response is applied.
     */
    private int topicsRequestId;

    public TopicPresenter(TopicListView view) {
        this.view = view;
        repository = ApiFactory.getChatApi();
        topics = new ArrayList<>();
        tabs = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<TopicTab> getTabs() {
        return tabs;
    }

    public void loadInitialData() {
        repository.getTopics("", keyword, 0, new RequestDataCallback<TopicListP>() {
            @Override
            public void dataCallback(TopicListP response) {
                view.hideProgress();
                if (checkCallbackData(response, false)) {
                    if (response.isSuccess()) {
                        if (response.getTopics() != null) {
                            topics.addAll(response.getTopics());
                        }
                        // Clearing before adding makes tabs match the latest response instead of
                        // accumulating.
                        tabs.clear();
                        tabs.addAll(response.getTab());
                        view.showTabs(tabs);
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void loadTopics(int pageIndex) {
        // Topics are emptied when the request is made, so getTopic and the adapter see an empty
        // list until the response arrives.
        topics.clear();
        final int requestId = ++topicsRequestId;
        repository.getTopics(category, keyword, pageIndex, new RequestDataCallback<TopicListP>() {
            @Override
            public void dataCallback(TopicListP response) {
                // Example: loadTopics(0) takes id 1 and loadTopics(1) takes id 2; when id 1's
                // response arrives later, 1 != 2 and it is dropped.
                if (requestId != topicsRequestId) return;
                if (checkCallbackData(response, false)) {
                    if (response.isSuccess()) {
                        if (response.getTopics() != null) {
                            topics.addAll(response.getTopics());
                        }
                        view.showEmptyState(topics.isEmpty());
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Topic getTopic(int position) {
        // Positions at or past the list size return null, which the adapter skips.
        if (position >= topics.size()) return null;
        return topics.get(position);
    }

    public void onTopicClick(int position) {
        view.onTopicClicked(position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
