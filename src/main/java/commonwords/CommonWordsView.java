package commonwords;

import mvp.BaseView;

/**
 * The screen that adds a common phrase; it closes once the phrase is saved.
 */
public interface CommonWordsView extends BaseView {
    void closeView();
}
