package aboutpage;

import mvp.BaseView;

/**
 * The about screen.
 */
public interface AboutMeView extends BaseView {
}
