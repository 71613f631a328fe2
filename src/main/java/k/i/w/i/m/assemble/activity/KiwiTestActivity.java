/*
 * Scratch screen for trying out widgets. It fills a tab bar with three tabs, logs a recoloured
 * HTML anchor string, and shows a horizontal list of placeholder users that grows by 20 on each
 * load-more. A tap on the text view lays a dimmed guide overlay over the screen. The user list and
 * page counter are shared by the first load, the load-more callback and the adapter, which holds
 * the same list reference.
 */
package k.i.w.i.m.assemble.activity;

import PresenterContract.ImageLoader;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.GuideView;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.assemble.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import listener.ClickListener;
import tab.TabEntity;

public class KiwiTestActivity extends BaseActivity {
    public GuideView guideView;
    public CommonTabLayout tabLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_test);
        super.onCreateContent(savedInstanceState);

        TextView textView = findViewById(R.id.tv_text);

        guideView = findViewById(R.id.guide_view);

        tabLayout = findViewById(com.bravatro.kiwi.R.id.commonTabLayout);

        // A raw list of three TabEntity items labelled "tab0", "tab1" and "tab2".
        ArrayList strings = new ArrayList<>();
        for (int index = 0; index < 3; index++) {
            TabEntity entity = new TabEntity("tab" + index,"tab" + index);
            strings.add(entity);
        }
        tabLayout.setTabData(strings);

        SVGAImageView svgaImageView = findViewById(R.id.svga);

        logAnchorText();
        loadUsers();
    }

    public void logAnchorText(){
        String  str = "<font color='#75FFFE'><a href='app://users/profile?user_id=10000000'>@示例用户</a></font>";
        // The lazy pattern matches each color='...' attribute up to the first closing quote. So
        // color='#75FFFE' becomes color='#999999', and the rest of the anchor is unchanged.
        MLog.d("snn"," str "+ str.replaceAll("color='.+?'", "color='#999999'"));
    }

    /**
     * Shared with TestUserAdapter, which keeps this same list, so items appended here appear after
     * notifyDataSetChanged.
     */
    public List<User> users = new ArrayList<>();
    /**
     * Number of 20-item pages loaded so far; page n covers indices n*20 to n*20+19.
     */
    public int pageIndex = 0;
    public TestUserAdapter adapter;

    public final void loadUsers() {
        // First page: with pageIndex 0 this adds users 0 to 19, named "i-Name 0" to "i-Name 19",
        // and pageIndex becomes 1.
        for (int index = 0 + pageIndex * 20; index < 20 + pageIndex * 20; index++) {
            User user = new User();
            user.setNickname("i-Name " + index);
            users.add(user);
        }
        pageIndex++;
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // With no item animator and a fixed size, the full-list notifyDataSetChanged calls rebind
        // without animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TestUserAdapter(users);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        SmartRefreshHorizontal refreshLayout = findViewById(R.id.smart_refresh_horizontal);
        // Pull-to-refresh is off, so only load-more at the end of the horizontal list adds data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more appends the next 20 users; for example, pageIndex 1 adds "i-20"
                // to "i-39", which use a shorter name prefix than the first page.
                for (int index = 0 + pageIndex * 20; index < 20 + pageIndex * 20; index++) {
                    User user = new User();
                    user.setNickname("i-" + index);
                    users.add(user);
                }
                pageIndex++;
                adapter.notifyDataSetChanged();
                // Ends the load-more state after a 300 ms delay.
                refreshLayout.finishLoadMore(300);
            }
        });

    }

    /**
     * Binds each user's nickname into one item layout. It reads from the list passed to the
     * constructor, so it reflects later appends.
     */
    public class TestUserAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        public List<User> users;

        public TestUserAdapter(List<User> users) {
            new ImageLoader(-1);
            this.users = users;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_test_activity_select_user;
        }

        @Override
        public void onBindItem(BaseViewHolder holder, int position) {
            User user = users.get(position);
            holder.setText(R.id.tv_mic_nickname, user.getNickname());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle("引导图层");
        setLeftPic(R.mipmap.icon_back_black, clickListener);
        setViewOnClick(R.id.tv_text, clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // One listener serves both the back arrow and the text view; the view id picks between
            // finishing and showing the overlay.
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_text) {
                showGuideOverlay();
            }
        }
    };

    public final void showGuideOverlay() {
        // Builds the overlay top to bottom from five rectangles. They are a translucent dark band
        // from 0 to 180 dp, a guide image at the top right, and a clear band from 180 to 295 dp.
        // Below those come a dark band from 295 dp to the guide view's bottom and a centred image
        // 20 dp into that lower band.
        int widthPixels = DisplayHelper.getWidthPixels();
        int guideBottom = guideView.getBottom();

        // 顶部
        int top = DisplayHelper.dp2px(0);
        int left = DisplayHelper.dp2px(0);

        ImageView top1 = new ImageView(this);
        // 0x99000000 is ARGB black with alpha 0x99 (153 of 255), so the band dims what lies under
        // it without hiding it.
        top1.setBackgroundColor(0x99000000);
        guideView.addGuide(new Rect(left, top, left + widthPixels, DisplayHelper.dp2px(180) + top), top1);

        int t = DisplayHelper.dp2px(44);
        // Right-aligns a 300 dp image with a 10 dp margin. If dp2px gives 30 and 900 on a 1080 px
        // wide screen, l = 1080 - 30 - 900 = 150 and the image spans 150 to 1050.
        int l = widthPixels - DisplayHelper.dp2px(10) - DisplayHelper.dp2px(300);

        ImageView center1 = new ImageView(this);
        center1.setImageResource(R.mipmap.icon_video_goddess_guide_kiwi);
        guideView.addGuide(new Rect(l, t, DisplayHelper.dp2px(300) + l, DisplayHelper.dp2px(115) + t), center1);

        top = DisplayHelper.dp2px(180);
        left = DisplayHelper.dp2px(0);

        // This view has no image or background, so the 115 dp band stays undimmed between the two
        // dark bands.
        ImageView center2 = new ImageView(this);
        guideView.addGuide(new Rect(left, top, left + widthPixels, DisplayHelper.dp2px(115) + top), center2);

        top = DisplayHelper.dp2px(295);
        left = DisplayHelper.dp2px(0);

        ImageView bottom1 = new ImageView(this);
        bottom1.setBackgroundColor(0x99000000);
        // Ends at guideBottom, the guide view's bottom edge read when the overlay is built, so the
        // lower band reaches the end of that view.
        guideView.addGuide(new Rect(left, top, left + widthPixels, guideBottom), bottom1);

        t = top + DisplayHelper.dp2px(20);
        // Centres the 100 dp image: with a 1080 px width and 300 px for 100 dp, l = (1080 - 300) /
        // 2 = 390.
        l = (widthPixels - DisplayHelper.dp2px(100)) / 2;

        ImageView bottom2 = new ImageView(this);
        bottom2.setImageResource(R.mipmap.icon_video_goddess_know_guide_kiwi);
        guideView.addGuide(new Rect(l, t, DisplayHelper.dp2px(100) + l, DisplayHelper.dp2px(45) + t), bottom2);
    }
}
