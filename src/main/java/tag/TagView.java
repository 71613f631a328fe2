package tag;

import mvp.BaseView;

/**
 * The tag picker screen.
 */
public interface TagView extends BaseView {
    /** The tag at pos was picked or unpicked. */
    void notifyTagChanged(int pos);
}
