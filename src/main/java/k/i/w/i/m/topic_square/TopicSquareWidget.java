/*
 * Shows the backend's topics as cards in a two-column grid. The presenter is created lazily and
 * loads the topics once in onAfterCreate. The adapter draws from that presenter, and setEmptyState
 * shows or hides the empty view and redraws the list. showDynamicList is left empty here.
 */
package k.i.w.i.m.topic_square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.DynamicListP;
import com.app.views.WGridLayoutManager;

import PresenterContract.Presenter;
import app.discover.TopicSquareAdapter;
import app.dynamic.list.TopicSquarePresenter;
import app.dynamic.list.TopicSquareView;

/**
 * The topic square: the backend's topics as cards; a card opens its link or the topic.
 */
public class TopicSquareWidget extends BaseWidget implements TopicSquareView {
    private TopicSquarePresenter presenter;
    private TopicSquareAdapter adapter;

    public TopicSquareWidget(Context context) {
        super(context);
    }

    public TopicSquareWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicSquarePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_topic_square_list);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 2));
        // Uses the presenter field, which is set only in getPresenter, so that call must come
        // before onCreateContent.
        adapter = new TopicSquareAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        // The topics load once per creation; this widget has no pull-to-refresh or paging.
        presenter.loadTopics();
    }

    @Override
    public void setEmptyState(boolean empty) {
        // Called after each load. It toggles the empty view and redraws the list in both cases, so
        // stale cards are cleared when the result is empty.
        setVisibility(R.id.rl_empty, empty ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDynamicList(DynamicListP dynamicsP) {
    }
}
