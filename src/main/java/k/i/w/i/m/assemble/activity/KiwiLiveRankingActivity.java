/*
 * Shows a ranking list driven by RankingPresenter, which holds the category, the period and the
 * users; the activity is the presenter's RankingView. onCreateContent sets up the presenter, the
 * list, load-more and the period tabs, and onAfterCreate makes the first request. setEmpty fills
 * the three podium places from the first users and redraws the list, requestDataFinish ends the
 * load-more indicator, and showUserDetail opens a user. Podium taps go through the presenter's
 * onUserClicked.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.live.ranking.RankingAdapter;
import app.live.ranking.RankingPresenter;
import app.live.ranking.RankingView;
import k.i.w.i.m.assemble.R;

/**
 * The live ranking of a category (param, "contribution" when none): day, week or all time, the
 * first three on the podium above the list, the rest page by page; a tap opens the user.
 */
public class KiwiLiveRankingActivity extends BaseActivity implements RankingView {
    private static final int[] PODIUM = {R.id.tv_first, R.id.tv_second, R.id.tv_third};
    public RankingPresenter presenter;
    public RecyclerView rankingList;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_live_ranking);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.live_ranking_title));
        setLeftPic(R.mipmap.icon_back_gray, v -> finish());
        presenter = new RankingPresenter(this);
        presenter.setCategory(getParamStr() == null || getParamStr().isEmpty() ? "contribution" : getParamStr());
        presenter.setPeriod(RankingPresenter.PERIOD_DAY);
        rankingList = findViewById(R.id.recyclerview);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the presenter, so it reads the same users the podium does.
        rankingList.setAdapter(new RankingAdapter(presenter));
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; more pages come from load-more, and a full reload comes only
        // from a period tap.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadNextPage());
        String[] periods = {RankingPresenter.PERIOD_DAY, RankingPresenter.PERIOD_WEEK, RankingPresenter.PERIOD_TOTAL};
        int[] tabs = {R.id.tv_day, R.id.tv_week, R.id.tv_total};
        for (int i = 0; i < tabs.length; i++) {
            // The period and the tab are copied to finals on each pass, so every click listener
            // keeps its own tab's values.
            final String period = periods[i];
            final int tab = tabs[i];
            findViewById(tab).setOnClickListener(v -> {
                // Only the tapped tab is marked selected; every other tab is cleared.
                for (int other : tabs) {
                    findViewById(other).setSelected(other == tab);
                }
                presenter.setPeriod(period);
                presenter.refresh();
            });
        }
        // Day is marked selected to match the period set above, before any tap.
        findViewById(R.id.tv_day).setSelected(true);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.refresh();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the load-more indicator that the refresh layout started.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        for (int i = 0; i < PODIUM.length; i++) {
            TextView place = findViewById(PODIUM[i]);
            // With fewer than three users, the missing places get empty text and no click
            // listener; for example, two users leave the third place blank and untappable.
            User user = i < presenter.getUsers().size() ? presenter.getUsers().get(i) : null;
            place.setText(user == null ? "" : user.getNickname() + "\n" + getString(R.string.live_ranking_contribution, user.getRank_value()));
            place.setOnClickListener(user == null ? null : v -> presenter.onUserClicked(user));
        }
        // Notifying the adapter redraws the list from the presenter's current users.
        rankingList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showUserDetail(User user) {
        presenter.getRouter().toUserDetail(user.getId());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
