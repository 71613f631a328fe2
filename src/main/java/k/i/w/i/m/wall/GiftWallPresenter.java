/*
 * Loads one user's gift wall through getGiftList and keeps it in a list that the GiftWallWidget's
 * adapter reads directly. loadWall shows progress and, on a successful answer, replaces the list
 * and calls onWallLoaded. An answer that is not successful shows its error reason and leaves the
 * old list in place.
 */
package k.i.w.i.m.wall;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * A user's gift wall: every gift there is, with how many of each the user was given.
 */
public class GiftWallPresenter extends BasePresenter {
    /** The list of RemoteApi.getGiftList that is the gift wall. */
    public static final String WALL = "wall";

    private final GiftWallWidget view;
    private final List<Gift> gifts = new ArrayList<>();

    public GiftWallPresenter(GiftWallWidget view) {
        this.view = view;
        ApiFactory.init();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void loadWall(String userId) {
        view.showProgress();
        ApiFactory.getRemoteApi().getGiftList(userId, WALL, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP result) {
                // When checkCallbackData rejects the answer, the method returns without touching
                // the list or the view.
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // The list is cleared first so a reload replaces the wall rather than appending to
                // it; a null gift list leaves it empty.
                gifts.clear();
                if (result.getGifts() != null) {
                    gifts.addAll(result.getGifts());
                }
                view.onWallLoaded();
            }
        });
    }
}
