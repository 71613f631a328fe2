package audiotagmvp;

import mvp.BaseView;

/**
 * The voice tag screen.
 */
public interface AudioTagView extends BaseView {
    /** The prompts and limits came: show the current prompt. */
    void getOptionSuccess();

    /** The recording was stored. */
    void onSaveSuccess(String tip);
}
