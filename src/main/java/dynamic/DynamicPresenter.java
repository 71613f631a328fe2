/*
 * Keeps one feed of dynamics and answers row actions against it. refreshData and loadMoreData ask
 * UserApi for a page at pathOf(feedUrl), and pageCallback checks the answer before showPage
 * appends its feeds. On a first page, showPage also takes the love stories, and it tells the view
 * -2 for a first page or -1 for a later one. Row actions find their Dynamic with
 * getDynamic(position), call RemoteApi and, on success, change the cached Dynamic or User before
 * calling onDataChanged. The shared state is the dynamics list, dynamicListP (the last page,
 * passed back when the next one is asked for) and needRefresh, which onPause sets and refreshData
 * clears.
 */
package dynamic;

import android.text.TextUtils;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LoveStoryListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.LoveStory;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.RemoteApi;
import mvp.BaseView;

/**
 * The dynamics feed: the dynamics of the tab's url (or the page's feed url) page by page, the
 * love stories of the first page, and what a row asks for (like, accost, follow, report, block,
 * delete, detail).
 */
public class DynamicPresenter extends BasePresenter implements LoveStoryProvider {
    /**
     * Receives every result; getView returns it to the base presenter.
     */
    protected final DynamicView view;
    protected final RemoteApi remoteApi = ApiFactory.getRemoteApi();
    /**
     * The rows in page order. getDynamicList and getDynamics return this same list, so callers and
     * subclasses see and change the live rows.
     */
    protected final List<Dynamic> dynamics = new ArrayList<>();
    /**
     * Starts as an empty page, so loadMoreData can call isLastPaged before any page has arrived.
     */
    protected DynamicListP dynamicListP = new DynamicListP();
    /**
     * Starts empty, so getStory and getStoryCount answer null and 0 before any first page brings
     * stories.
     */
    private LoveStoryListP loveStoryList = new LoveStoryListP();
    private String tabUrl;
    private int userId;
    private boolean needRefresh;
    private Dynamic currentDynamic;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    /**
     * The feed becomes the dynamics of this user.
     */
    public void setUserId(int userId) {
        this.userId = userId;
        // This overwrites any tab url, so from now on pathOf asks for this user's feed whatever
        // feedUrl is passed. For example, userId 42 gives "/api/feeds/user?user_id=42".
        this.tabUrl = "/api/feeds/user?user_id=" + userId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The path asked for: the tab's url, or else the page's own feed url.
     */
    protected String pathOf(String feedUrl) {
        // Example: with tabUrl null or "", a feedUrl of "/x" is used as is; with tabUrl set,
        // feedUrl is ignored, even when it is null.
        return TextUtils.isEmpty(tabUrl) ? feedUrl : tabUrl;
    }

    public void refreshData(String feedUrl) {
        // Cleared before the request, so a reload asked for by onPause runs once per pause.
        needRefresh = false;
        // A null page together with pageCallback(true) asks for the first page and replaces the
        // rows once it succeeds.
        ApiFactory.getUserApi().refreshDynamics(pathOf(feedUrl), null, pageCallback(true));
    }

    public void loadMoreData(String feedUrl) {
        // After the last page no request is sent, but the view is still told with -1, as if a page
        // had come.
        if (dynamicListP.isLastPaged()) {
            view.onDataChanged(dynamics.isEmpty(), -1);
            return;
        }
        // The last page received goes with the request, together with the same path.
        ApiFactory.getUserApi().refreshDynamics(pathOf(feedUrl), dynamicListP, pageCallback(false));
    }

    private RequestDataCallback<DynamicListP> pageCallback(final boolean first) {
        return new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP result) {
                // If the check fails, the answer is dropped and neither the rows nor the view
                // change.
                if (!checkCallbackData(result, false)) {
                    return;
                }
                // On a backend error, the rows stay as they were, even for a refresh, because
                // clearing only happens after success.
                if (!result.isSuccess()) {
                    view.requestDataFinish();
                    view.showToast(result.getError_reason());
                    return;
                }
                // Clearing only on a successful first page keeps the old rows visible while a
                // refresh is in flight or fails.
                if (first) {
                    dynamics.clear();
                }
                showPage(result, first);
            }
        };
    }

    /**
     * Shows a first page got before (the dynamics tab keeps the one it loaded with its tabs).
     */
    public void showDynamicList(DynamicListP p) {
        // The given page is treated as a first page: the rows are replaced, its love stories are
        // read, and the view is told -2.
        dynamics.clear();
        showPage(p, true);
    }

    private void showPage(DynamicListP p, boolean first) {
        // Replaced even when the page has no feeds, so the next isLastPaged check reads this page.
        dynamicListP = p;
        if (p.getFeeds() != null) {
            dynamics.addAll(p.getFeeds());
        }
        // Stories are taken only from a first page; a first page without them leaves the earlier
        // list in place.
        if (first && p.getLove_story() != null) {
            loveStoryList = p.getLove_story();
            view.showLoveStory();
        }
        onPageShown(p, first);
        // -2 redraws all rows and restarts autoplay after a first page; -1 redraws all rows after
        // an appended page.
        view.onDataChanged(dynamics.isEmpty(), first ? -2 : -1);
    }

    /**
     * A page of the feed came; pages with more than dynamics show the rest here.
     */
    protected void onPageShown(DynamicListP p, boolean first) {
    }

    public LoveStoryListP getLoveStoryList() {
        return loveStoryList;
    }

    public int getLoveStoryCount() {
        return getStoryCount();
    }

    public DynamicListP getDynamicListP() {
        return dynamicListP;
    }

    /**
     * Whether the feed changed elsewhere (a dynamic published, liked or commented) and reloads
     * when shown again.
     */
    public boolean needRefresh() {
        return needRefresh;
    }

    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    @Override
    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    /**
     * The page is shown again; it reloads through needRefresh.
     */
    public void onResume() {
    }

    /**
     * A dynamic changed on another screen: the feed reloads when it is shown next.
     */
    public void onPause() {
        needRefresh = true;
    }

    @Override
    public Dynamic getDynamic(int position) {
        // Any position outside 0..size-1, such as -1 or size, gives null; every row action below
        // then returns without a request.
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    @Override
    public void setCurrentDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
    }

    public Dynamic getCurrentDynamic() {
        return currentDynamic;
    }

    /**
     * Likes the dynamic, or takes the like back; the backend counts it and the row shows its
     * count.
     */
    @Override
    public void like(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // The like state and count come from the backend's answer, not from a local
                // toggle, so the row shows the server's number.
                dynamic.setIs_like(result.isIs_like());
                dynamic.setLike_num(result.getLike_num());
                // A new like plays the animation, which also redraws the row. Taking a like back
                // only redraws that row.
                if (result.isIs_like()) {
                    view.showLikeAnimation(true, position);
                } else {
                    view.onDataChanged(dynamics.isEmpty(), position);
                }
            }
        };
        // The direction is chosen from the cached state before the request: a liked dynamic sends
        // unlike, any other sends like. The user id goes as a string.
        if (dynamic.isIs_like()) {
            remoteApi.unlikeDynamic(dynamic.getId(), getCurrentUser().getId() + "", callback);
        } else {
            remoteApi.likeDynamic(dynamic.getId(), getCurrentUser().getId() + "", callback);
        }
    }

    /**
     * Greets the poster of the dynamic; the row shows it as accosted.
     */
    @Override
    public void accost(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        // The poster's numeric id is sent as a string.
        remoteApi.checkGreeting(dynamic.getUser().getId() + "", new RequestDataCallback<GreetCheck>() {
            @Override
            public void dataCallback(GreetCheck result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    // The dynamic is marked as accosted only on success; on failure only the
                    // reason is shown.
                    dynamic.setIs_ringed(true);
                    view.showAccostAnimation(true, position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    @Override
    public void showMore(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.showMoreMenu(dynamic);
        }
    }

    @Override
    public void openDetail(int position, boolean withComment) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // Kept so that getCurrentDynamic still returns the opened dynamic after the detail screen
        // starts.
        currentDynamic = dynamic;
        UserForm form = new UserForm();
        form.dynamicid = dynamic.getId();
        // withComment travels as isNeedStartShowSofterInput in the form.
        form.isNeedStartShowSofterInput = withComment;
        getRouter().openDynamicDetail(form);
    }

    @Override
    public LoveStory getStory(int position) {
        List<LoveStory> stories = loveStoryList.getStories();
        // Bounds are checked the same way as in getDynamic; a page whose stories are null gives
        // null for every position.
        return stories == null || position < 0 || position >= stories.size() ? null : stories.get(position);
    }

    @Override
    public int getStoryCount() {
        return loveStoryList.getStories() == null ? 0 : loveStoryList.getStories().size();
    }

    @Override
    public void openUrl(String url) {
        getRouter().openUrl(url);
    }

    public void report(String dynamicId, String userId) {
        report("dynamic", dynamicId, userId);
    }

    /**
     * Reports a dynamic or a comment (kind) by its id, with the user who posted it.
     */
    protected void report(String kind, String id, String userId) {
        // The reason the backend sends is shown whether or not the report succeeded.
        remoteApi.submitReport(userId, kind, id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, false)) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Follows the poster, or stops following; every row of the poster shows the new state.
     */
    public void changeFollow(final User user) {
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    // The new state is the opposite of the user's state when the answer arrives,
                    // taken before user.setFollowing changes it.
                    boolean following = !user.isFollowing();
                    for (Dynamic dynamic : dynamics) {
                        // Every row whose poster has this id is updated, whether or not it holds
                        // the same User object as the argument.
                        if (dynamic.getUser() != null && dynamic.getUser().getId() == user.getId()) {
                            dynamic.getUser().setFollowing(following);
                        }
                    }
                    user.setFollowing(following);
                    view.onDataChanged(dynamics.isEmpty(), -1);
                }
                // The backend's message is shown on success as well as on failure.
                view.showToast(result.getError_reason());
            }
        };
        // The request is chosen from the state before it is sent: a followed user is unfollowed,
        // any other user is followed.
        if (user.isFollowing()) {
            remoteApi.unfollowUser(user.getId() + "", callback);
        } else {
            remoteApi.followUser(user.getId() + "", callback);
        }
    }

    /**
     * Blocks the poster, or lifts the block; a blocked poster's dynamics leave the feed.
     */
    public void changeBlack(final User user) {
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    boolean blacking = !user.isBlacking();
                    user.setBlacking(blacking);
                    // Walking backwards means removing index i never shifts a row that has not
                    // been checked yet. For example, with size 3, removing rows 2 and then 0
                    // leaves row 1 intact.
                    for (int i = dynamics.size() - 1; i >= 0; i--) {
                        User poster = dynamics.get(i).getUser();
                        if (poster != null && poster.getId() == user.getId()) {
                            poster.setBlacking(blacking);
                            // Lifting a block only clears the flag; rows removed earlier come back
                            // only with a reload.
                            if (blacking) {
                                dynamics.remove(i);
                            }
                        }
                    }
                    view.onDataChanged(dynamics.isEmpty(), -1);
                }
                view.showToast(result.getError_reason());
            }
        };
        // A blocked user is sent to updateLevel with the numeric id; any other user is sent to
        // blockUser with the id as a string.
        if (user.isBlacking()) {
            remoteApi.updateLevel(user.getId(), callback);
        } else {
            remoteApi.blockUser(user.getId() + "", callback);
        }
    }

    /**
     * Deletes one's own dynamic; its row goes.
     */
    public void deleteDynamic(final String dynamicId) {
        remoteApi.deleteDynamic(dynamicId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // Only the first row with this id is removed; ids are compared with
                // TextUtils.equals, so a null id matches only null.
                for (int i = 0; i < dynamics.size(); i++) {
                    if (TextUtils.equals(dynamics.get(i).getId(), dynamicId)) {
                        dynamics.remove(i);
                        break;
                    }
                }
                // -1 redraws all rows after the removal.
                view.onDataChanged(dynamics.isEmpty(), -1);
            }
        });
    }
}
