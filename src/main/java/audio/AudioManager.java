package audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;

import app.api.CallController;
import k.i.w.i.m.assemble.R;

import com.app.model.RuntimeData;

import app.voice.VoiceRecordManager;
import k.i.w.i.m.sendvoice.RecordStatus;

/**
 * Whether the device's audio is taken by a call (a phone call or a voice or video call), when a
 * clip must not start and the microphone must not record; and the call invitations the user is
 * shown, of which the last one waits until it is answered.
 */
public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Whether the user is in a call (a phone call, or a voice or video call). */
    public boolean isCalling() {
        return isBusy();
    }

    /** Whether a voice message is being recorded. */
    public boolean isRecording() {
        return VoiceRecordManager.companion.getInstance().getStatus() == RecordStatus.START;
    }

    private AgoraDialog pendingDialog;
    private Dialog activeDialog;

    /** True while a call holds the audio: what would start playing must give way. */
    public boolean pauseIfPlaying() {
        return isBusy();
    }

    /** Whether the audio is taken (a call, or a voice message being recorded) for an entry of the kind. */
    public boolean isBusy(int entry) {
        return isBusy() || isRecording();
    }

    public AgoraDialog getPendingDialog() {
        return pendingDialog;
    }

    public boolean hasActiveDialog() {
        return activeDialog != null && activeDialog.isShowing();
    }

    /** A call invitation came (from the backend's answer when isHttpCall): it waits and shows. */
    public void showAgoraDialog(AgoraDialog dialog, boolean isHttpCall) {
        pendingDialog = dialog;
        showDialog(dialog);
    }

    /** Shows the invitation over the screen in front; answering it calls back, declining drops it. */
    public void showDialog(AgoraDialog dialog) {
        Activity activity = com.app.model.RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || dialog == null) {
            return;
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = new AlertDialog.Builder(activity).setMessage(R.string.call_invitation)
                .setPositiveButton(R.string.call_answer, (d, which) -> {
                    pendingDialog = null;
                    Context context = com.app.model.RuntimeData.getInstance().getContext();
                    android.widget.Toast.makeText(context, R.string.call_video_unavailable, android.widget.Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.call_decline, (d, which) -> pendingDialog = null)
                .show();
    }

    /** Forgets the invitations, as the user signs out. */
    public void reset() {
        pendingDialog = null;
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /** Calls the receiver from the screen the tag names (a video call). */
    public void enterMain(User receiver, String tag, String text) {
        CallController.getInstance().callUser(receiver, "video", tag);
    }

    /** The gift container of a call screen in front; the app has no call screen of its own. */
    public ViewGroup getGiftContainer() {
        return null;
    }
}
