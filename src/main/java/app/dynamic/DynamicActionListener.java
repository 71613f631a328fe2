/*
 * Callbacks a view receives for playback, pause and delete events, on top of the BaseView
 * contract.
 */
package app.dynamic;

import mvp.BaseView;

import com.app.model.protocol.bean.Dynamic;

/**
 * PS: VP通信接口
 */

public interface DynamicActionListener extends BaseView {
    void onPlayingChanged(boolean show ,int position);

    void onDeleteRequested(Dynamic nextDynamic);

    void onPaused();

    void onPlayStateUpdated(boolean s, int currentPosition);
}
