/*
 * RecyclerView adapter that draws one row per topic held by TopicPresenter and passes row taps
 * back to the presenter. It reads the presenter's list on every bind and count.
 */
package app.topicgroup;

import android.view.View;

import com.app.model.protocol.bean.Topic;
import com.chat.topicgroup.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class QuickTopicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public TopicPresenter presenter;

    public QuickTopicAdapter(TopicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quick_topic;
    }

    @Override
    public void onBindItem(BaseViewHolder helper, int position) {
        Topic topic = presenter.getTopic(position);
        // A position past the end of the list yields null, and the row is left showing whatever it
        // showed before.
        if (topic == null) return;
        helper.setText(R.id.tv_content, topic.getContent());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTopicClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getTopics().size();
    }
}
