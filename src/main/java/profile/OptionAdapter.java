package profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lanvono.editinfo.auth.R;

/**
 * A list of options of the profile editor's sub-screens (tags, jobs): each row its text, the
 * chosen ones shown selected, a tap handed to the screen.
 */
public abstract class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {

    protected abstract String textAt(int position);

    protected abstract boolean isChosen(int position);

    protected abstract void onTap(int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(textAt(position));
        holder.name.setSelected(isChosen(position));
        holder.itemView.setOnClickListener(v -> onTap(holder.getBindingAdapterPosition()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
