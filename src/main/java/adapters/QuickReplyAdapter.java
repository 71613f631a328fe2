/*
 * Shows the say-hello presenter's quick replies by index and passes the tapped reply to the
 * listener the dialog sets.
 */
package adapters;

import android.content.Context;
import android.view.View;

import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.SayVoiceHelloDialog;

import presenters.SayVoiceHelloPresenter;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The quick replies of the say-hello dialog; tapping one picks it.
 */
public class QuickReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final SayVoiceHelloPresenter presenter;
    private SayVoiceHelloDialog.ReplySelectListener listener;

    public QuickReplyAdapter(Context context, SayVoiceHelloPresenter presenter) {
        // context is not declared here; it is the field inherited from BaseRecyclerAdapter, set
        // from the caller.
        this.context = context;
        this.presenter = presenter;
    }

    public void setReplySelectListener(SayVoiceHelloDialog.ReplySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quick_reply;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        // The listener is set once per holder and reads holder.position only when tapped, not when
        // made, so it follows whatever position the holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, a tap does nothing.
                if (listener != null) {
                    listener.onReplySelected(presenter.getQuickReply(holder.position));
                }
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_content, presenter.getQuickReply(position).getRemark());
    }

    @Override
    public int getItemCount() {
        return presenter.getQuickReplyCount();
    }
}
