package app.mvp;

import base.BaseView;

/**
 * Marker contract for views; adds nothing beyond BaseView.
 */
public interface BaseContract extends BaseView {
}
