/*
 * Adapts the shared dynamic feed presenter to a page that listens through a DynamicActionListener.
 * The constructor gives the superclass a view whose callbacks forward to the listener: list
 * changes, menu taps, like and accost results, toasts, progress and load completion all reach the
 * page, and tab menus and the love story are dropped. Refreshing, paging and syncing use the
 * superclass's loaders with a null argument, and accosting calls the backend directly.
 */
package app.dynamic;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import dynamic.DynamicPresenter;
import dynamic.DynamicView;

/**
 * One user's dynamics on the Kiwi profile's dynamics page: the feed of that user, told to the page
 * through its {@link DynamicActionListener}.
 */
public class DynamicController extends DynamicPresenter {

    public DynamicController(final DynamicActionListener listener) {
        super(new DynamicView() {
            @Override
            public void showTabMenus(List<TabMenu> tabMenus) {
            }

            // onPlayStateUpdated also receives accost results, which always pass false for
            // isEmpty.
            @Override
            public void onDataChanged(boolean isEmpty, int position) {
                listener.onPlayStateUpdated(isEmpty, position);
            }

            @Override
            public void showLoveStory() {
            }

            // A row's more menu is forwarded as a delete request for that dynamic.
            @Override
            public void showMoreMenu(Dynamic dynamic) {
                listener.onDeleteRequested(dynamic);
            }

            // Like results go to onPlayingChanged with the like flag and the row position.
            @Override
            public void showLikeAnimation(boolean isLike, int position) {
                listener.onPlayingChanged(isLike, position);
            }

            @Override
            public void showAccostAnimation(boolean isAccost, int position) {
                listener.onPlayStateUpdated(false, position);
            }

            @Override
            public void showToast(int resId) {
                listener.showToast(resId);
            }

            @Override
            public void showToast(String msg) {
                listener.showToast(msg);
            }

            @Override
            public void showProgress() {
                listener.showProgress();
            }

            @Override
            public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
                listener.showProgress(resId, cancelable, isShowCancel);
            }

            @Override
            public void hideProgress() {
                listener.hideProgress();
            }

            @Override
            public void requestDataFinish() {
                listener.requestDataFinish();
            }
        });
    }

    /**
     * Passes null to the superclass's refreshData; loadMoreData below does the same for paging.
     */
    public void refreshData() {
        refreshData(null);
    }

    public void loadMoreData() {
        loadMoreData(null);
    }

    public DynamicListP getListData() {
        return getDynamicListP();
    }

    /**
     * A dynamic changed on another screen: the list reloads.
     */
    public void syncData() {
        refreshData();
    }

    /**
     * Accosts the page's user from the bottom bar; the backend's answer is shown.
     */
    public void accost() {
        // The ring carries the source tag "user_dynamic" and the page user's id. When
        // checkCallbackData accepts the answer, its error_reason is shown as a toast, with no
        // separate check of whether the answer reports success.
        remoteApi.ring("user_dynamic", getUserId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring result) {
                if (checkCallbackData(result, true)) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
