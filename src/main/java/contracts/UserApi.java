package contracts;

import mvp.BaseView;

/**
 * The say-hello dialog, as its presenter sees it.
 */
public interface UserApi extends BaseView {

    /** The hello went out; count is the free chat cards the signed-in user has left. */
    void onVoiceItemSelected(int count);

    /** With no written replies to pick, the dialog offers recording a voice hello instead. */
    void setVoiceMode(boolean voiceMode);
}
