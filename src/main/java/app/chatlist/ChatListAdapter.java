package app.chatlist;

import PresenterContract.ImageLoader;
import banner.BannerImageAdapter;
import link.LinkItem;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Menu;
import com.draviria.chatlist.R;
import com.module.chat_auth.ChatListPresenter;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * One row per entry in the presenter's menu list. An entry with a non-null banner becomes a banner
 * row, and any other entry becomes a chat row.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these two values, and onCreateViewHolder returns a null holder
     * for any other value.
     */
    public int TYPE_BANNER = 0;
    public int TYPE_MENU = 1;
    public FragmentActivity activity;
    public ChatListPresenter listener;
    public ImageLoader imageLoader;

    public ChatListAdapter(FragmentActivity activity, ChatListPresenter listener) {
        // Created but never registered anywhere.
        new LinkItem.Listener() {
            @Override
            public void onLink(LinkItem item) {
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ChatListAdapter.this.listener.getRouter().openUrl(url);
                }
            }
        };
        this.listener = listener;
        this.activity = activity;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getItemCount() {
        // A null menu list counts as zero rows.
        return listener.getMenuList() == null ? 0 : listener.getMenuList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_BANNER) {
            View banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_view, parent, false);
            viewHolder = new BannerHolder(banner);
        } else if (viewType == TYPE_MENU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list_one, parent, false);
            viewHolder = new ChatItemHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            // Banner rows use only the entry's banner list. A null or empty list leaves the view
            // as inflated.
            setupBanner(((BannerHolder) holder).banner2, listener.getMenuList().get(position).getBanner());
        }
        if (holder instanceof ChatItemHolder) {
            final ChatItemHolder item = (ChatItemHolder) holder;
            // Copied so the click listener can capture it. Clicks report the position from the
            // last bind, not the row's current index.
            final int position2 = position;
            Menu menu = listener.getMenuList().get(position2);
            if (menu == null) {
                return;
            }
            if (!TextUtils.isEmpty(menu.getTitle())) {
                // Title and subtitle are rendered as HTML. An empty value hides the view instead.
                item.title.setText(Html.fromHtml(menu.getTitle()));
                item.title.setVisibility(View.VISIBLE);
            } else {
                item.title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(menu.getSub_title())) {
                item.content.setText(Html.fromHtml(menu.getSub_title()));
                item.content.setVisibility(View.VISIBLE);
            } else {
                item.content.setVisibility(View.GONE);
            }
            // Visitor, group and family are checked in that order. A menu that is none of these
            // resets nothing, so the recycled holder keeps the visibilities and image from its
            // previous row.
            if (menu.isVisitor()) {
                item.avatarFrame.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the hidden view keeps its space and the layout
                // does not shift between row kinds.
                item.icon.setVisibility(View.INVISIBLE);
                item.heartIcon.setVisibility(View.VISIBLE);
                item.warningTip.setVisibility(menu.isWarning_status() ? View.VISIBLE : View.GONE);
                imageLoader.displayImage(menu.getIcon(), item.avatar, R.mipmap.icon_default_avatar_woman);
            } else if (menu.isGroup()) {
                item.icon.setVisibility(View.VISIBLE);
                item.avatarFrame.setVisibility(View.INVISIBLE);
                item.heartIcon.setVisibility(View.INVISIBLE);
                item.warningTip.setVisibility(View.GONE);
                imageLoader.displayImage(menu.getIcon(), item.icon, R.mipmap.icon_grpup_chat);
            } else if (menu.isFamily()) {
                item.icon.setVisibility(View.VISIBLE);
                item.avatarFrame.setVisibility(View.INVISIBLE);
                item.heartIcon.setVisibility(View.INVISIBLE);
                item.warningTip.setVisibility(View.GONE);
                imageLoader.displayImage(menu.getIcon(), item.icon, R.mipmap.icon_family_chat_default);
            }
            // Unread badge: 0 or less hides it, 1 to 99 shows the number, and 100 or more shows
            // "99+" (150 shows "99+").
            if (menu.getTip_num() <= 0) {
                item.unreadCount.setVisibility(View.GONE);
            } else if (menu.getTip_num() > 99) {
                item.unreadCount.setText("99+");
                item.unreadCount.setVisibility(View.VISIBLE);
            } else {
                item.unreadCount.setText(String.valueOf(menu.getTip_num()));
                item.unreadCount.setVisibility(View.VISIBLE);
            }
            item.itemView.setOnClickListener(new listener.ClickListener() {
                @Override
                public void onNormalClick(View view) {
                    // Passes the captured bind-time position to the presenter.
                    listener.updateUnreadCount(position2);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Menu menu = listener.getMenuList().get(position);
        if (menu.getBanner() != null) {
            return TYPE_BANNER;
        } else {
            return TYPE_MENU;
        }
    }

    /**
     * Called on every bind of a banner row, and each call builds a new ChatBannerAdapter. It
     * returns early, without changing visibility, for a null view or a null or empty list.
     */
    public void setupBanner(com.youth.banner.Banner banner, List<Banner> list) {
        if (banner == null || list == null || list.size() == 0) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        BannerAdapter adapter = new BannerImageAdapter(list);
        banner.setAdapter(adapter);
        if (banner.getTag(R.id.banner) == null) {
            banner.addBannerLifecycleObserver(activity);
            banner.setTag(R.id.banner, Boolean.TRUE);
        }
        banner.setIndicator(new CircleIndicator(activity));
        // Clicks open the item's redirect url through the presenter's navigator. A null item or
        // empty url does nothing.
        adapter.setOnBannerListener((OnBannerListener<Banner>) (BannerItem, position) -> onBannerClick(BannerItem, position));
    }

    private void onBannerClick(Banner banner, int position) {
        if (banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            listener.getRouter().openUrl(banner.getRedirect_url());
        }
    }

    /**
     * Views are looked up once per holder. Binding expects every id to exist in
     * item_chat_list_one.
     */
    public class ChatItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;
        public TextView unreadCount;
        public TextView warningTip;
        public ImageView avatar;
        public View avatarFrame;
        public ImageView heartIcon;
        public ImageView icon;

        public ChatItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_avatar);
            content = itemView.findViewById(R.id.tv_content);
            unreadCount = itemView.findViewById(R.id.tv_unread_count);
            avatarFrame = itemView.findViewById(R.id.fl_avatar);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            icon = itemView.findViewById(R.id.iv_icon);
            warningTip = itemView.findViewById(R.id.tv_waring_tip);
        }
    }

    /**
     * banner2 is the view with id banner in layout_banner_view.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public com.youth.banner.Banner banner2;

        public BannerHolder(View item) {
            super(item);
            banner2 = item.findViewById(R.id.banner);
        }
    }
}
