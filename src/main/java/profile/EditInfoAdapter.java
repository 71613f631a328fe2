package profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.EditInfoB;

import PresenterContract.ImageLoader;
import lanvono.editinfo.auth.R;

/**
 * The profile editor's rows: the title and the value (tags joined, the avatar as a picture, the
 * album as its count); a tap goes to the screen.
 */
public class EditInfoAdapter extends RecyclerView.Adapter<EditInfoAdapter.Holder> {
    private final EditInfoPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
        presenter.setOnItemsLoaded(this::notifyDataSetChanged);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editinfo_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EditInfoB item = presenter.itemAt(position);
        holder.title.setText(item.getTitle());
        String content = item.getContent();
        if (item.getType() == 4 && item.getTagData() != null && item.getTagData().getList() != null) {
            content = TextUtils.join(",", item.getTagData().getList());
        } else if (item.getType() == 6) {
            content = presenter.getAlbums().size() + "张";
        }
        holder.avatar.setVisibility(item.getType() == 5 ? View.VISIBLE : View.GONE);
        if (item.getType() == 5) {
            imageLoader.displayImage(content, holder.avatar);
        }
        // The avatar row's note says only that none is set; a set one shows as the picture alone.
        holder.content.setText(TextUtils.isEmpty(content) ? item.getDefaultValue() : item.getType() == 5 ? "" : content);
        holder.itemView.setOnClickListener(v -> presenter.getView().onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    /** The screen goes to the background; the rows play nothing, so nothing is to be stopped. */
    public void onPause() {
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final ImageView avatar;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
