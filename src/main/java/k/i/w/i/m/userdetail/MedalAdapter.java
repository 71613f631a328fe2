/*
 * Shows one icon per Medals entry from the list passed in, which is held by reference. A tap hands
 * the tapped Medals object, not its index, to the OnMedalClickListener if one is set.
 */
package k.i.w.i.m.userdetail;

import android.view.View;

import com.app.model.protocol.bean.Medals;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The medals a user wears, one icon each.
 */
public class MedalAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public interface OnMedalClickListener {
        void onMedalClick(Medals medal);
    }

    private final List<Medals> medals;
    private OnMedalClickListener listener;

    public MedalAdapter(List<Medals> medals) {
        this.medals = medals;
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_detail_medal;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The medal is looked up at click time by the holder's position rather than
                    // captured when the holder is made, because one holder is reused for different
                    // rows.
                    listener.onMedalClick(medals.get(holder.position));
                }
            }
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        holder.loadImage(R.id.iv_medal, medals.get(position).getImage_url());
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }
}
