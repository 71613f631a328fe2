package occupation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lanvono.editinfo.auth.R;

/**
 * The sub jobs of the chosen main job; a tap picks one.
 */
public class SubJobAdapter extends RecyclerView.Adapter<SubJobAdapter.Holder> {
    private final FamilyChatView presenter;

    public SubJobAdapter(FamilyChatView presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(presenter.getSubJobs().get(position).getName());
        holder.itemView.setOnClickListener(v -> presenter.getView().onOptionSelected(presenter.getSubJobs().get(holder.getBindingAdapterPosition()).getId()));
    }

    @Override
    public int getItemCount() {
        return presenter.getSubJobs().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
