package lantaren;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FamilyVoiceRoomP;

import app.api.ApiFactory;

/**
 * The family voice room the signed-in user is in, as the room screen enters it, so that other
 * screens (a live room, signing out) can leave it first.
 */
public class LantaRenManager {
    private static final LantaRenManager instance = new LantaRenManager();
    private FamilyVoiceRoomP room;

    public static LantaRenManager getInstance() {
        return instance;
    }

    /** The room screen entered room (null: it left). */
    public void setRoom(FamilyVoiceRoomP room) {
        this.room = room;
    }

    public boolean isInRoom() {
        return room != null;
    }

    /** Leaves the room at the backend. */
    public void exitRoom() {
        if (room != null) {
            ApiFactory.getLantaRenApi().leaveRoom(room.getId(), new RequestDataCallback<FamilyVoiceRoomP>() {
            });
            room = null;
        }
    }

    /** Stops the user's part in the room: the user leaves it. */
    public void stop() {
        exitRoom();
    }

    /** Forgets the room, whether or not it was left. */
    public void release() {
        room = null;
    }

    /** A fresh start for the next room: nothing of the last one is kept. */
    public void resetEngine() {
        release();
    }
}
