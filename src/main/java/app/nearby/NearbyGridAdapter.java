/*
 * Shows a two-column grid of users from a NearbyUserPresenter and sends taps back to it. Rows and
 * the row count are read from the presenter, through getUserAt and getUsers. Each view holder gets
 * one NearbyGridClickListener when it is created, and that listener finds the user from the
 * holder's adapter position at the moment of the click. The call button starts a video call, and
 * every other wired view asks the presenter to scroll to that user. The nickname's default colors
 * are stored on the item view when the holder is created, so binding can restore them.
 */
package app.nearby;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.api.ApiFactory;
import PresenterContract.ImageLoader;
import listener.ClickListener;
import textstyle.TextStyler;
import k.i.w.i.m.p2pvideo.R;

//item = item_p2p_nearby_kiwi

public class NearbyGridAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public NearbyUserPresenter presenter;
    public ImageLoader imageLoader;


    public NearbyGridAdapter(NearbyUserPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener reads the position only when clicked, not here, so it stays right after
        // rows move or are rebound.
        NearbyGridClickListener listener = new NearbyGridClickListener(holder);
        holder.setOnClickListener(R.id.iv_call, listener);
        holder.setOnClickListener(R.id.rl_accost, listener);
        holder.setOnClickListener(R.id.tv_audio_container, listener);
        holder.itemView.setOnClickListener(listener);
        TextView nicknameView = (TextView) holder.getView(R.id.tv_nickname);
        // Stores the layout's own nickname colors under the tv_nickname key, so onBindItem can put
        // them back when a recycled row gets a user without a custom color.
        holder.itemView.setTag(R.id.tv_nickname, nicknameView.getTextColors());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_p2p_nearby_kiwi;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUserAt(position);

        if (user == null) {
            return;
        }
        ImageView imageView = holder.getImageView(R.id.iv_avatar);   // 写上高度
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Two columns share the screen width minus 31dp of margins; at 1080px and density 3 this
        // is (1080 - 93) / 2 = 493px in integer math.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(31)) / 2;
        // Keeps a 172:218 width to height ratio, e.g. 493 * 218 / 172 = 624px.
        params.height = params.width * 218 / 172;
        imageView.setLayoutParams(params);
        holder.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.displayImage(user.getAvatar_url(), imageView, BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        if (!TextUtils.isEmpty(user.getVideo_nickname_color())) {
            // The color string must be one Color.parseColor accepts, such as #RRGGBB, or binding
            // throws.
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getVideo_nickname_color()));
        } else {
            ((TextView) holder.getView(R.id.tv_nickname)).setTextColor((ColorStateList) holder.itemView.getTag(R.id.tv_nickname));
        }
        holder.setVisibility(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);    // 认证图标
        // Joins age, the 岁 suffix (only when an age exists), a middle dot and the city: age 25 and
        // city X give "25岁·X", and an empty age gives "·X".
        String info = user.getAge() + (TextUtils.isEmpty(user.getAge()) ? "" : "岁") + "·" + user.getCity_name();
        // A lone dot means both parts were empty; otherwise dots at either end are cut, so "·X"
        // becomes "X" and "25岁·" becomes "25岁".
        info = TextUtils.equals(info, "·") ? "" : trimChar(info, '·');   // 地点
        holder.setText(R.id.tv_user_info, info);
        if (!TextUtils.isEmpty(user.getOnline_status_text())) {
            AnsenTextView textView = (AnsenTextView) holder.getView(R.id.tv_status);
            holder.setVisibility(R.id.tv_status, View.VISIBLE);
            holder.setText(R.id.tv_status, user.getOnline_status_text());
            // TextStyler restyles the label from the numeric online status; the label is hidden
            // completely when the server sends no text.
            TextStyler.applyOnlineStatus(textView, user.getOnline_status(), true);
        } else {
            holder.setText(R.id.tv_status, "");
            holder.setVisibility(R.id.tv_status, View.GONE);
        }
        holder.itemView.setTag(holder);
    }

    /**
     * Strips ch from both ends by cutting one leading and one trailing occurrence on each pass
     * until neither end is ch: "··X·" becomes "·X" on the first pass and "X" on the second.
     */
    public String trimChar(String string, char ch) {
        boolean startWith = false;
        boolean endWith = false;
        while (true) {
            int indexOfChar = string.indexOf(ch) == 0 ? 1 : 0;  // 开头第一个字符
            // The end index drops the last character only when it is ch; otherwise the full length
            // is kept.
            int lastindex = string.lastIndexOf(ch) + 1 == string.length() ? string.lastIndexOf(ch) : string.length();   // 最后一个字符

            string = string.substring(indexOfChar, lastindex);     // 截取中间内容
            startWith = string.indexOf(ch) == 0;  // 是否依旧以该字符开头
            endWith = string.lastIndexOf(ch) + 1 == string.length();
            if (!startWith && !endWith) {
                break;
            }
        }
        return string;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    public class NearbyGridClickListener extends ClickListener {
        public BaseViewHolder holder;

        public NearbyGridClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // A holder not bound to a row gives -1, which getUserAt turns into null, so the click
            // is ignored.
            int position = holder.getAdapterPosition();
            User user = presenter.getUserAt(position);
            if (user == null) {
                return;
            }
            // Only the call button calls; the accost area, the audio container and the whole item
            // all take the scroll branch.
            if (v.getId() == R.id.iv_call) {//呼叫
                ApiFactory.getCallController().callUser(user, "video", "video_dating");
            } else {
                presenter.scrollToUserPosition(position);
            }
        }
    }
}
