/*
 * Shows feed notifications of likes and comments as list rows, reading each row from the
 * presenter's comment list by position and sending taps back to the presenter. Binding fills the
 * avatar, nickname, time and badges, shows the comment message only for comment notices, and shows
 * a feed thumbnail when there is an image URL. One shared click listener serves the avatar, the
 * thumbnail and the whole row, and gets the row position back from the tapped view's tag. Avatar
 * taps open the user's profile, thumbnail taps and like rows load the feed and open it, and
 * comment rows select that comment for a reply.
 */
package app.dynamic.notice;

import PresenterContract.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;

import java.util.Map;

import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import z.albert.dynamic_auth_f.R;

public class DynamicCommentAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Emoticon map loaded once in the constructor and handed to every bound message view.
     */
    public Map<String, Emoticon> emoticons;

    public ImageLoader imageLoader;

    public DynamicNoticePresenter presenter;

    public DynamicCommentAdapter(Context context, DynamicNoticePresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
        emoticons = EmoticonUtil.getEmoticonMap(context);
    }

    @Override
    public int getItemCount() {
        // An unset list counts as zero rows rather than failing.
        return presenter.getComments() == null ? 0 : presenter.getComments().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_notify_auth;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // A position outside the list gives null from the presenter, so the row is left unbound.
        DynamicComment comment = presenter.getCommentAt(position);
        if (comment == null) return;
        int tv_nickname = R.id.tv_nickname;
        int tv_time = R.id.tv_time;
        int iv_avatar = R.id.iv_avatar;
        ((FrameAvatarView) holder.getView(iv_avatar)).loadAvatar(comment.getAvatar_url(), BaseUtil.getDefaultAvatar(comment.getSex()), "");
        holder.setText(tv_nickname, comment.getNickname());
        int iv_like = R.id.iv_like;
        // Each visibility is set on every bind, because a recycled row may still carry the
        // previous comment's state.
        holder.setVisibility(iv_like, comment.isLike() ? View.VISIBLE : View.GONE);
        int iv_noble = R.id.iv_noble;
        int tv_content = R.id.tv_content;
        holder.setVisibility(tv_content, comment.isComment() ? View.VISIBLE : View.GONE);
        holder.setVisibility(iv_noble, comment.isNoble() ? View.VISIBLE : View.GONE);
        // The noble icon is loaded only when the badge is shown.
        if (comment.isNoble()) holder.loadImage(iv_noble, comment.getNoble_icon_url());
        if (comment.isComment()) {
            HtmlTextView textView = (HtmlTextView) holder.getView(tv_content);
            // The emoticon map is set before the message is rendered, so the message text can use
            // it.
            textView.setEmoticonMap(emoticons);
            textView.setHtmlText(comment.getMessage());
        }
        holder.setText(tv_time, comment.getShow_at_text());
        holder.setVisibility(R.id.iv_auth, comment.isReal_person_status() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(comment.getImage_url())) {
            imageLoader.displayImage(comment.getImage_url(), holder.getImageView(R.id.iv_dynaimc_img));
            holder.setVisibility(R.id.rl_img, View.VISIBLE);
            // INVISIBLE keeps the play icon's space in the layout for image posts, unlike GONE.
            holder.setVisibility(R.id.iv_play, comment.isVideo() ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.rl_img, View.GONE);
        }
        // Row position is passed with each listener so the click handler can find the comment.
        holder.setClickListener(iv_avatar, clickListener, position);
        holder.setClickListener(R.id.rl_img, clickListener, position);
        holder.setClickListener(R.id.rl_dynamic_comment_auth, clickListener, position);
    }

    /**
     * 点击事件
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            View view = v;
            int postion;
            // A view whose tag under its own id is not an Integer has no row position, so the tap
            // is ignored.
            if (!(view.getTag(view.getId()) instanceof Integer))
                return;
            postion = (int) view.getTag(view.getId());
            int viewId = v.getId();
            DynamicComment dynamicComment = presenter.getCommentAt(postion);
            if (dynamicComment == null)
                return;
            if (viewId == R.id.iv_avatar) {  //头像
                presenter.getRouter().toUserDetail(dynamicComment.getUser_id());
            } else if (viewId == R.id.rl_img) {  // 图片
                presenter.markFeedRead(dynamicComment.getFeed_id());
            } else if (viewId == R.id.rl_dynamic_comment_auth) {
                // A like takes priority: if a notice is both a like and a comment, the tap opens
                // the feed instead of the reply box.
                if (dynamicComment.isLike()) {
                    presenter.markFeedRead(dynamicComment.getFeed_id());
                } else if (dynamicComment.isComment()) {
                    presenter.selectComment(postion);  // 点击评论 回复动态
                }
            }
        }
    };
}
