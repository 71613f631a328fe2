/*
 * A RecyclerView adapter over a list of strings kept by reference. Each bind sets a row's text and
 * attaches the one shared click listener, so that listener learns which expression was tapped only
 * from the view it is handed.
 */
package chatadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.R;

import java.util.List;

/**
 * The row of useful expressions above the chat input; each is a text view (id tv_item) whose tap
 * goes to the input's click listener, which sends its text.
 */
public class UsefulExpressionsAdapter extends RecyclerView.Adapter<UsefulExpressionsAdapter.Holder> {
    private final List<String> expressions;
    private final Context context;
    /**
     * One listener serves all rows; it should be set before rows are bound, because a bound row
     * keeps the listener it was given until it is bound again.
     */
    private View.OnClickListener listener;

    public UsefulExpressionsAdapter(List<String> expressions, Context context) {
        this.expressions = expressions;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the constructor's context rather than the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_useful_expressions_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(expressions.get(position));
        // The listener is attached to the text view itself, so the view passed to it is the
        // TextView that holds the expression.
        holder.text.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return expressions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item);
        }
    }
}
