/*
 * Screen callbacks TopicPresenter drives: tab display, empty-list state and forwarding a tapped
 * topic position.
 */
package app.topicgroup;

import mvp.BaseView;

import com.app.model.protocol.bean.TopicTab;

import java.util.List;

public interface TopicListView extends BaseView {
    void showTabs(final List<TopicTab> tabs);

    void showEmptyState(final boolean empty);

    void onTopicClicked(final int position);
}
