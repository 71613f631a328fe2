package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;

/**
 * Answers to call invitations.
 */
public interface DialogApi {
    /** Accepts ("accept") or rejects ("reject") the invitation. */
    void respond(String dialogId, String action, RequestDataCallback<AgoraDialog> callback);
}
