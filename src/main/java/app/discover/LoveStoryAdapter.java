/*
 * Shows love story previews as cards sized by how many stories the host has, and opens a story's
 * click_url when its card is tapped. With more than four stories the adapter reports
 * Integer.MAX_VALUE items and maps each position back with position % count, so the list scrolls
 * without end.
 */
package app.discover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LoveStory;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

import dynamic.LoveStoryProvider;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import listener.ClickListener;

public class LoveStoryAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public LoveStoryProvider host;

    public LoveStoryAdapter(LoveStoryProvider host) {
        this.host = host;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auto_recycleview;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {

            // The position is read from the tag stored under the tapped view's own id, which is
            // the key this handler expects setItemClickListener to use.
            int position = (int) v.getTag(v.getId());
            LoveStory p = host.getStory(position % host.getStoryCount());
            if (p != null) {
                if (!TextUtils.isEmpty(p.getClick_url())) {
                    host.openUrl(p.getClick_url());
                }
            }
        }
    };

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        if (host.getStoryCount() <= 0) {
            return;
        }

        View container = holder.getView(R.id.cl_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Four cards share the screen width less 24 dp of margin when there are more than three
        // stories; otherwise three cards share it. On a 1080 px screen at density 3, four cards
        // give (1080 − 72) / 4 = 252 px wide and 252 × 57 / 83 = 173 px tall. Three cards give 336
        // px wide and 336 × 32 / 55 = 195 px tall.
        if (host.getStoryCount() > 3) {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(12 * 2)) / 4;
            layoutParams.height = layoutParams.width * 57 / 83;
        } else {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(12 * 2)) / 3;
            layoutParams.height = layoutParams.width * 32 / 55;
        }
        container.setLayoutParams(layoutParams);

        LoveStory story = host.getStory(position % host.getStoryCount());
        if (story != null) {
            holder.loadImage(R.id.iv_img, story.getPreview_url());
        }

        holder.setItemClickListener(clickListener, position);
    }

    @Override
    public int getItemCount() {
        if (host.getStoryCount() > 4) {
            return Integer.MAX_VALUE;
        } else {
            return host.getStoryCount();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.getWidth();
    }
}
