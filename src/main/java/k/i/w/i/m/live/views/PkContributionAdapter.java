/*
 * Lists one side's contributors in a PK, each cell showing the user's picture and rank value. The
 * single state field marks every cell at once: selected on a win, faded to half on a loss, plain
 * on a tie. setData replaces the list and redraws it. A tap on a cell reports the user under it,
 * and which side this adapter is for, to the listener if one is set.
 */
package k.i.w.i.m.live.views;

import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * One side's contributors in a PK: picture and what each gave, the side's result (won, lost,
 * tie) marking the cells; a tap is reported with the side.
 */
public class PkContributionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public static final int STATE_TIE = 0;
    public static final int STATE_WIN = 1;
    public static final int STATE_LOSE = 2;

    /**
     * Public, and not tied to the list: changing it redraws nothing until refresh or setData is
     * called.
     */
    public int state = STATE_TIE;
    private final boolean isMine;
    private final List<User> users = new ArrayList<>();
    private ContributionListener listener;

    public interface ContributionListener {
        void onContributionClick(android.view.View v, User user, boolean isMine);
    }

    public PkContributionAdapter(boolean isMine) {
        this.isMine = isMine;
    }

    public void setListener(ContributionListener listener) {
        this.listener = listener;
    }

    /** The side's contributors; null empties the list. */
    public void setData(List<User> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pk_contribution;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // The listener is read at tap time, so one set after the cells exist still hears taps; the
        // user is taken from users by holder.position when tapped, not when bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContributionClick(v, users.get(holder.position), isMine);
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = users.get(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_contribution, user.getRank_value());
        // Win sets the selected state, whose look comes from the layout; lose sets alpha 0.5; tie
        // sets neither.
        holder.itemView.setSelected(state == STATE_WIN);
        holder.itemView.setAlpha(state == STATE_LOSE ? 0.5f : 1f);
    }
}
