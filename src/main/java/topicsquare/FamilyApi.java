package topicsquare;

import com.app.model.protocol.DynamicListP;

import dynamic.DynamicPresenter;

/**
 * A topic's page: the topic and its dynamics, page by page.
 */
public class FamilyApi extends DynamicPresenter {
    private final PkContributionAdapter topicView;

    public FamilyApi(PkContributionAdapter view) {
        super(view);
        this.topicView = view;
    }

    public void refreshDynamics(int topicId) {
        setTabUrl("/api/feeds/topic?talk_id=" + topicId);
        refreshData(null);
    }

    public void loadMoreDynamics(int topicId) {
        setTabUrl("/api/feeds/topic?talk_id=" + topicId);
        loadMoreData(null);
    }

    public DynamicListP getDynamicsResponse() {
        return getDynamicListP();
    }

    /**
     * The topic link of a row on a topic's own page leads to all topics.
     */
    public void openTopicList() {
        getRouter().openTopicSquare();
    }

    @Override
    protected void onPageShown(DynamicListP p, boolean first) {
        if (first && p.getTalk() != null) {
            topicView.showTopic(p.getTalk());
        }
    }
}
