/*
 * Lists the presenter's feedback types as text chips and stores the clicked one as the presenter's
 * selected type, which is drawn in the selected state.
 */
package app.feedback2;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.FeedBackType;

import k.i.w.i.m.feedback_auth.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class FeedbackOptionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public FeedbackPresenter presenter;

    public FeedbackOptionAdapter(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_option_auth;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        FeedBackType type = presenter.getType(position);
        AnsenTextView tv_position = (AnsenTextView) holder.getView(R.id.tv_content);
        tv_position.setText(type.getContent());
        // Types are compared by reference, so the chosen type must be the same object that the
        // type list holds.
        tv_position.setSelected(type == presenter.getSelectedType());
        holder.setItemClickListener(typeClickListener, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getTypeList().size();
    }

    public View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int)view.getTag(view.getId());
            FeedBackType type = presenter.getType(position);
            // Clicking the type that is already chosen changes nothing. Any other click redraws
            // the whole list so the old choice loses its selected state.
            if(type == presenter.getSelectedType()){
                return;
            }
            presenter.setSelectedType(type);
            notifyDataSetChanged();
        }
    };

}
