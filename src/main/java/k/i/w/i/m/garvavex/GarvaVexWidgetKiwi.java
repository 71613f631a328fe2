/*
 * Shows a list of users as full-screen cards that snap one to a page. The list is restored from
 * the string cached under "user_list_key" and opened at its selected index. When scrolling settles
 * on the last card, the presenter loads more. The card actions go through the presenter's router
 * or finish the screen. The following marker updates the user, the presenter and the card itself.
 */
package k.i.w.i.m.garvavex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;

import PresenterContract.Presenter;
import app.garvavex.GarvaVexAdapter;
import app.garvavex.GarvaVexPresenter;
import app.garvavex.GarvaVexView;

/**
 * Full-screen user cards, one a page, swiped upwards: the list a user tapped in (kept by the
 * router under the preference "user_list_key"), opened at the tapped user, further pages loaded
 * as the last card nears.
 */
public class GarvaVexWidgetKiwi extends BaseWidget implements GarvaVexView {

    private GarvaVexPresenter presenter;
    private GarvaVexAdapter adapter;
    private RecyclerView recyclerView;

    public GarvaVexWidgetKiwi(Context context) {
        super(context);
    }

    public GarvaVexWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GarvaVexPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_garva_vex_kiwi);
        recyclerView = findViewById(R.id.recyclerview);
        // A vertical LinearLayoutManager with PagerSnapHelper makes each swipe stop on exactly one
        // card.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        presenter.restoreFromCache(presenter.getPreferences().getString("user_list_key"));
        adapter = new GarvaVexAdapter(presenter, getContext());
        // With nothing restored, the empty text shows and no adapter or scroll listener is set.
        if (presenter.getUsers().isEmpty()) {
            showEmptyState(true);
            return;
        }
        recyclerView.setAdapter(adapter);
        // The restored list's selected index is the card the user tapped to get here.
        recyclerView.scrollToPosition(presenter.getUserList().getSelectIndex());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                int shown = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                // Only a settled scroll counts. With 10 users, stopping on position 9 gives 9 % 10
                // == 9 and loads more, while position 8 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shown % presenter.getUsers().size() == presenter.getUsers().size() - 1) {
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    public void showEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Starting a call ends this screen.
     */
    @Override
    public void startCall() {
        finish();
    }

    @Override
    public void openPrivateMessage(int position) {
        presenter.getRouter().openChat(presenter.getUser(position).getId());
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProfile(int position) {
        presenter.getRouter().toUserDetail(presenter.getUser(position).getId());
    }

    @Override
    public void markFollowedAt(int position) {
        // The user is marked followed locally first, so the presenter and the redrawn card both
        // see the new state.
        User user = presenter.getUser(position);
        user.setFollowing(true);
        presenter.markFollowed(user);
        adapter.notifyItemChanged(position);
    }
}
