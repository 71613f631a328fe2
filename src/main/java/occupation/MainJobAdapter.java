package occupation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lanvono.editinfo.auth.R;

/**
 * The main jobs; the chosen one shows selected and its sub jobs are listed beside.
 */
public class MainJobAdapter extends RecyclerView.Adapter<MainJobAdapter.Holder> {
    private final FamilyChatView presenter;

    public MainJobAdapter(FamilyChatView presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(presenter.getMainJobs().get(position).getName());
        holder.name.setSelected(position == presenter.getMainPosition());
        holder.itemView.setOnClickListener(v -> presenter.selectMainJob(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return presenter.getMainJobs().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
