package tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lanvono.editinfo.auth.R;

/**
 * The tags to choose from; a picked one shows selected, a tap picks or unpicks it.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {
    private final TagPresenter presenter;

    public TagAdapter(TagPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(presenter.getTags().get(position));
        holder.name.setSelected(presenter.isSelected(position));
        holder.itemView.setOnClickListener(v -> presenter.toggle(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return presenter.getTags().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
