/*
 * Shows either the comment list or the like list of one dynamic, chosen once by whether listType
 * equals commentType (1). Row data and counts are read from the presenter on each bind, so the
 * adapter keeps no list of its own. One click listener and one long-click listener are made per
 * holder. They look up the row's position when the event fires and call back into the presenter to
 * open a profile, start a comment or show the comment menu.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;

import java.util.Map;

import k.i.w.i.m.dynamiclist.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * 动态评论/点赞列表的适配器
 */
public class CommentAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Source of comments, likes, the router and every action the listeners trigger.
     */
    public DynamicDetailPresenter provider;
    /**
     * Loaded once in the constructor and handed to each content view on bind, so comment text can
     * render emoticons.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * Fixed value compared against listType: a listType of 1 selects the comment list, and any
     * other value selects the like list.
     */
    public int commentType = 1;
    public int listType = 1;
    /**
     * listType is fixed for the adapter's lifetime, and the layout, bound fields and item count
     * all follow from it.
     */
    public CommentAdapter(Context context, DynamicDetailPresenter provider, int listType) {
        this.provider = provider;
        this.listType = listType;
        this.emoticonMap = EmoticonUtil.getEmoticonMap(context);
    }

    /**
     * 设置item事件监听
     */
    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // Both listeners are created per holder rather than per bind, so they read the adapter
        // position at event time instead of a stale bind-time position.
        CommentLongClickListener longClickListener = new CommentLongClickListener(holder);
        CommentClickListener listener = new CommentClickListener(holder);
        holder.itemView.setOnLongClickListener(longClickListener);
        holder.getView(R.id.tv_content).setOnLongClickListener(longClickListener);
        holder.itemView.setOnClickListener(listener);
        holder.getView(R.id.iv_avatar).setOnClickListener(listener);
        holder.getView(R.id.tv_content).setOnClickListener(listener);
    }

    @Override
    public int getLayoutId() {
        // With listType 2, for example, this picks the like layout, which gets no content or floor
        // binding below.
        if (commentType == listType) {
            return R.layout.item_dynamic_comment_kiwi;
        } else {
            return R.layout.item_dynamic_like_kiwi;
        }
    }

    /**
     * Viewholder 绑定数据
     */
    @Override
    public void onBindItem(BaseViewHolder holder, int pos) {
        DynamicComment comment;
        comment = provider.getComment(pos);
        // Rows whose comment the presenter cannot supply are left without new data.
        if (comment == null) {
            return;
        }
        ((FrameAvatarView) holder.getView(R.id.iv_avatar))
                .loadAvatar(comment.getAvatar_url(), BaseUtil.getDefaultAvatar(comment.getSex()), "");
        holder.setText(R.id.tv_nickname, comment.getNickname());
        holder.setText(R.id.tv_time, comment.getShow_at_text());
        holder.setVisible(R.id.iv_noble, comment.isNoble());
        holder.loadImage(R.id.iv_noble, comment.getNoble_icon_url());
        holder.setVisibility(R.id.iv_auth, comment.isReal_person_status() ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_status, comment.isIs_landlord() ?  View.VISIBLE : View.GONE);

        // Content and floor exist only in comment mode. The floor label is 1-based: the int
        // addition runs before string concatenation, so position 0 becomes "1L".
        if (listType == commentType) {
            HtmlTextView tvContent = (HtmlTextView)holder.getView(R.id.tv_content);
            tvContent.setEmoticonMap(emoticonMap);
            tvContent.setHtmlText(comment.getMessage());
            tvContent.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_floor, pos + 1 + "L");
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same presenter list that the click listener indexes for the
        // current mode.
        if (listType == commentType) {
            return provider.getComments().size();
        } else {
            return provider.getLikes().size();
        }
    }

    /**
     * A tap on the avatar opens that user's profile from the comment or like list. A tap anywhere
     * else on the row or its content starts a reply at the row's position.
     */
    public class CommentClickListener implements View.OnClickListener {
        public BaseViewHolder holder;

        public CommentClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // An out-of-range position, such as RecyclerView.NO_POSITION (-1), throws in get(pos)
            // and is swallowed by the empty catch, so the tap is ignored.
            int pos = this.holder.getAdapterPosition();
            if (v.getId() == R.id.iv_avatar) {
                try {
                    if (listType == commentType) {
                        provider.getRouter().toUserDetail(provider.getComments().get(pos).getUser_id());
                    } else {
                        provider.getRouter().toUserDetail(provider.getLikes().get(pos).getUser_id());
                    }
                } catch (Exception e) {
                }
            } else {
                provider.startComment(pos);
            }
        }
    }

    public class CommentLongClickListener implements View.OnLongClickListener {
        public BaseViewHolder holder;

        public CommentLongClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View view) {
            // The menu is shown only in comment mode. In like mode false is returned, so the long
            // press is not consumed.
            if (listType == commentType) {
                int pos = this.holder.getAdapterPosition();
                provider.showCommentMenu(pos);
                return true;
            }
            return false;
        }
    }
}
