/*
 * Shows the presenter's reply list directly and keeps no copy, so row count and content follow
 * whatever the presenter last loaded. Actions go back through the presenter: its view, cast to
 * FamilyChatView, opens the remark editor or delete confirmation, and sendToChat posts the reply.
 * One AudioPlayer serves all rows, and release stops it.
 */
package quickreplymvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.QuickReply;

import audio.AudioPlayer;
import k.i.w.i.m.quickreply.R;

/**
 * One row per quick voice reply: its remark and length. The length plays it, edit opens the
 * remark editor, delete asks first; a tap on the row sends it into the chat and closes the screen.
 */
public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.Holder> {
    private final Activity activity;
    private final FamilyChatPresenter presenter;
    /**
     * Shared by every row, so a new play goes through the same player that release stops.
     */
    private final AudioPlayer player = new AudioPlayer();

    public QuickReplyAdapter(Activity activity, FamilyChatPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // loadData clears and refills this same list in place, so the count is always read from
        // the presenter.
        return presenter.getReplies().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_reply_kiwi, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QuickReply reply = presenter.getReplies().get(position);
        holder.remark.setText(reply.getRemark());
        // The duration value is formatted into the quick_reply_duration string resource.
        holder.duration.setText(activity.getString(R.string.quick_reply_duration, reply.getDuration()));
        holder.duration.setOnClickListener(v -> player.play(activity, reply.getAudio_url(), false));
        // The cast holds because FamilyChatPresenter.getView returns the FamilyChatView it was
        // built with.
        holder.edit.setOnClickListener(v -> ((FamilyChatView) presenter.getView()).showReplyEditDialog(reply));
        // The position is read at click time, so it stays right after rows shift. The reply id
        // must be a decimal integer string, or parseInt throws NumberFormatException.
        holder.delete.setOnClickListener(v -> ((FamilyChatView) presenter.getView())
                .showDeleteConfirm(holder.getBindingAdapterPosition(), Integer.parseInt(reply.getId())));
        // The reply is posted before the activity finishes, so the chat screen gets CustomBus 3 as
        // this screen closes.
        holder.itemView.setOnClickListener(v -> {
            presenter.sendToChat(reply);
            activity.finish();
        });
    }

    /**
     * Stops whatever the shared player is playing.
     */
    public void release() {
        player.stop();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView remark;
        final TextView duration;
        final View edit;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            remark = itemView.findViewById(R.id.tv_remark);
            duration = itemView.findViewById(R.id.tv_duration);
            edit = itemView.findViewById(R.id.tv_edit);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
