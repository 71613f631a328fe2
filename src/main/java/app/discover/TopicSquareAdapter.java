/*
 * Binds topic squares from TopicSquarePresenter into fixed-height cards with a two-color gradient,
 * an optional background image, a title and a subtitle. A tap on a card goes to the topic's URL or
 * to its topic page. onBindItem stores the bound TopicSquare as a tag on the row, and
 * TopicClickListener reads that tag back at click time instead of looking the topic up by
 * position.
 */
package app.discover;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.braletia.shape.AnsenConstraintLayout;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.DisplayHelper;

import k.i.w.i.m.dynamiclist.R;

import app.dynamic.list.TopicSquarePresenter;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import listener.ClickListener;

public class TopicSquareAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public TopicSquarePresenter host;

    public TopicSquareAdapter(TopicSquarePresenter host) {
        this.host = host;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);

        holder.itemView.setOnClickListener(new TopicClickListener(holder));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_square;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {

        TopicSquare item = host.getTopic(position);
        if (item == null) {
            return;
        }

        AnsenConstraintLayout clContainer = (AnsenConstraintLayout) holder.getView(R.id.cl_container);

        ViewGroup.LayoutParams lp = clContainer.getLayoutParams();
        // With more than two topics, each card is half of the screen width less 60 dp; otherwise
        // it is half of the width less 10 dp. At 1080 px and density 3 that is (1080 − 180) / 2 =
        // 450 px or (1080 − 30) / 2 = 525 px. Height is always 64 dp, which is 192 px.
        if (host.getTopics().size() > 2) {
            lp.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 2;
        } else {
            lp.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(10) * 1) / 2;
        }
        lp.height = DisplayHelper.dp2px(64);
        clContainer.setLayoutParams(lp);
        // Colors are parsed only when given, otherwise cleared; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(item.getStart_bg_color())) {
            clContainer.setStartColor(Color.parseColor(item.getStart_bg_color()));
        } else {
            clContainer.setStartColor(Color.TRANSPARENT);
        }
        if (!TextUtils.isEmpty(item.getEnd_bg_color())) {
            clContainer.setEndColor(Color.parseColor(item.getEnd_bg_color()));
        } else {
            clContainer.setEndColor(Color.TRANSPARENT);
        }
        // resetBackground runs once, after both gradient colors have been set.
        clContainer.resetBackground();

        // 有url用url,没有则用image
        if (!TextUtils.isEmpty(item.getBg_url())) {
            holder.setVisibility(R.id.iv_bg, View.VISIBLE);
            holder.loadImage(R.id.iv_bg, item.getBg_url());
        } else if (!TextUtils.isEmpty(item.getBg_image())) {
            holder.setVisibility(R.id.iv_bg, View.VISIBLE);
            holder.loadImage(R.id.iv_bg, item.getBg_image());
        } else {
            // Without either source the image view is hidden as GONE. The other branches set it
            // visible again because rows are reused.
            holder.setVisibility(R.id.iv_bg, View.GONE);
        }
        holder.itemView.setTag(R.id.iv_bg, item);

        holder.setText(R.id.tv_title, item.getName());
        // sub_title有则用它做副标题，没有则根据参与人数
        if (!TextUtils.isEmpty(item.getSub_title())) {
            holder.setText(R.id.tv_descriptions, item.getSub_title());
        } else {
            holder.setText(R.id.tv_descriptions, item.getUser_amount() + "人参与中");
        }
    }

    @Override
    public int getItemCount() {
        return host.getTopics().size();
    }

    public class TopicClickListener extends ClickListener {

        public BaseViewHolder holder;

        public TopicClickListener(BaseViewHolder holder) {
            super();

            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {

            // The instanceof check ignores taps on a row that has not yet held a topic. A
            // non-empty click_url is opened through the router; otherwise the router opens the
            // topic itself.
            if (holder.itemView.getTag(R.id.iv_bg) instanceof TopicSquare) {
                TopicSquare square = (TopicSquare) holder.itemView.getTag(R.id.iv_bg);
                if (!TextUtils.isEmpty(square.getClick_url())) {
                    host.getRouter().openUrl(square.getClick_url());
                } else {
                    host.getRouter().openTopic(square);
                }
            }
        }
    }
}
