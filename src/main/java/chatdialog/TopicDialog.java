/*
 * A bottom dialog that is also the TopicListView of its own TopicPresenter. initViews builds the
 * list with a QuickTopicAdapter fed by the presenter and asks for the first data. The presenter
 * answers through showTabs and showEmptyState, and a tab tap sets its category and loads page 1. A
 * topic tap arrives at onTopicClicked, which reads the text from presenter.getTopics() and
 * dismisses. Every dismiss, that one included, then reaches the listener's onDismiss.
 */
package chatdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.TopicTab;

import java.util.List;

import app.topicgroup.QuickTopicAdapter;
import app.topicgroup.TopicListView;
import app.topicgroup.TopicPresenter;
import k.i.w.i.m.assemble.R;

/**
 * Topics to start a chat with userId: the backend's topics (the same for every user here) in a
 * list under their category tabs; a tap hands the topic's text to the listener and closes the
 * dialog.
 */
public class TopicDialog extends BaseDialog implements TopicListView {

    public interface Listener {
        void onTopicSelected(String content);

        void onDismiss();
    }

    /**
     * Built with this before the constructor body runs; adapter stays null until initViews, and
     * showTabs and showEmptyState rely on it.
     */
    private final TopicPresenter presenter = new TopicPresenter(this);
    private QuickTopicAdapter adapter;
    private Listener listener;

    public TopicDialog(Activity activity, String userId) {
        super(activity, R.style.base_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_topic;
    }

    @Override
    public void initViews() {
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickTopicAdapter(presenter);
        list.setAdapter(adapter);
        // Called only after the adapter exists, so the presenter's answers have something to
        // notify.
        presenter.loadInitialData();
    }

    @Override
    public void setListeners() {
        // The listener is read when the dialog closes, so setListener may come after the dialog is
        // built.
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The categories above the topics (all of them shown first); a tap shows its topics.
     */
    @Override
    public void showTabs(List<TopicTab> tabs) {
        LinearLayout bar = findViewById(R.id.ll_topic_tabs);
        // Cleared first, so a second showTabs replaces the tabs rather than adding to them.
        bar.removeAllViews();
        for (TopicTab tab : tabs) {
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_chat_topic_tab, bar, false);
            view.setText(tab.getName());
            view.setOnClickListener(v -> {
                for (int i = 0; i < bar.getChildCount(); i++) {
                    // Only the tapped tab ends up selected: tapping the third of four tabs selects
                    // index 2 and clears 0, 1 and 3.
                    bar.getChildAt(i).setSelected(bar.getChildAt(i) == v);
                }
                presenter.setCategory(tab.getId());
                // The category is set before the load, so page 1 is fetched for the new tab.
                presenter.loadTopics(1);
            });
            bar.addView(view);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(boolean empty) {
        // The list is redrawn from the presenter's topics whatever the flag says.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicClicked(int position) {
        // For a position no longer among the topics, the bounds check skips the listener, but the
        // dialog still closes.
        if (listener != null && position < presenter.getTopics().size()) {
            listener.onTopicSelected(presenter.getTopics().get(position).getContent());
        }
        dismiss();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress and finish calls leave the dialog as it is.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void requestDataFinish() {
    }
}
