/*
 * Lists the presenter's feedback types as selectable text rows and highlights the one the
 * presenter holds as selected. Tapping another row makes it the selection and redraws every row.
 */
package app.feedback;

import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.FeedBackType;

import k.i.w.i.m.feedback.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public class FeedbackOptionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {


    public FeedbackPresenter presenter;

    public FeedbackOptionAdapter(FeedbackPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_option_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        FeedBackType type = presenter.getType(position);
        AnsenTextView tvContent = (AnsenTextView) holder.getView(R.id.tv_content);
        tvContent.setText(type.getContent());
        // Selection is matched by reference, so the selected object must be one taken from the
        // presenter's type list.
        tvContent.setSelected(type == presenter.getSelectedType());
        holder.setItemClickListener(clickListener, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getTypes().size();
    }
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(v.getId());
            FeedBackType type = presenter.getType(position);
            // Tapping the selected row does nothing, so a selection can be changed here but not
            // cleared.
            if(type == presenter.getSelectedType())
                return;
            presenter.setSelectedType(type);
            notifyDataSetChanged();
        }
    };
}
