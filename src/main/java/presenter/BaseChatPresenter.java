package presenter;

import com.app.model.protocol.bean.FamilyVoiceRoomP;

import java.util.List;

import PresenterContract.BasePresenter;
import mvp.BaseView;
import session.SessionListener;

/**
 * Base of a chat presenter with a voice room beside it: the screen it talks to, the session
 * events it registered for (handed to onDataUpdate), and the voice room the user is in.
 */
public abstract class BaseChatPresenter extends BasePresenter implements SessionListener {
    /** The voice room the user is in, or null. */
    private FamilyVoiceRoomP lantaRen;
    /** An enter request for the voice room is under way. */
    public boolean enteringLantaRen;

    public abstract BaseView getChatView();

    @Override
    public BaseView getView() {
        return getChatView();
    }

    /** Registers for the voice room's session events. */
    public abstract void registerLantaRenListener();

    public FamilyVoiceRoomP getLantaRen() {
        return lantaRen;
    }

    public void setLantaRen(FamilyVoiceRoomP lantaRen) {
        this.lantaRen = lantaRen;
        enteringLantaRen = false;
        if (lantaRen != null) {
            registerLantaRenListener();
        }
    }

    public boolean isInLantaRen() {
        return lantaRen != null && getRoomId() > 0;
    }

    /** The id of the voice room the user is in, 0 when none. */
    public int getRoomId() {
        return lantaRen == null ? 0 : lantaRen.getId();
    }

    /** The session values of a key this presenter registered for. */
    public void onDataUpdate(String key, List data) {
    }

    @Override
    public void onDataChanged(String key, List list) {
        if (list != null && !list.isEmpty()) {
            onDataUpdate(key, list);
        }
    }

    @Override
    public void onConnectionStatus(int state) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** An action of the screen's host. */
    public abstract void onAction(int action);
}
