/*
 * A RecyclerView adapter over its own list of EmoticonImage. setData replaces the whole list and
 * redraws every row. Each row loads its image's file url through one shared ImageLoader, and a tap
 * passes that row's image to the OnImageClickListener if one is set. setKeyword only stores the
 * keyword.
 */
package chatadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.EmoticonImage;
import com.braletia.chatinput.R;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.ImageLoader;

/**
 * The row of emoticon pictures the server offers for a keyword typed in the chat input; a tap
 * picks one.
 */
public class FamilyApi extends RecyclerView.Adapter<FamilyApi.Holder> {
    /**
     * This is its own copy, so later changes to the list given to setData do not show here until
     * setData is called again.
     */
    private final List<EmoticonImage> images = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader();
    private OnImageClickListener callback;
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setData(List<EmoticonImage> list) {
        // Clearing first makes setData a full replacement: an empty list leaves no rows, and a
        // null list throws from addAll after the old rows are already gone.
        images.clear();
        images.addAll(list);
        notifyDataSetChanged();
    }

    public void setCallback(OnImageClickListener callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_emoticon_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final EmoticonImage image = images.get(position);
        imageLoader.displayImage(image.getFile_url(), holder.image);
        // The image is captured at each bind, so a recycled holder's listener is replaced and
        // reports the image now shown in that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is read at tap time, so setCallback may be called before or after
                // setData.
                if (callback != null) {
                    callback.onImageClick(image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // Looked up once for each holder and reused on every bind.
            image = itemView.findViewById(R.id.iv_emoticon_image);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(EmoticonImage emoticonImage);
    }
}
