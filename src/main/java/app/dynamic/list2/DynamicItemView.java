/*
 * Declares view callbacks that report a list item's like state or audio playback state by its list
 * position.
 */
package app.dynamic.list2;

import mvp.BaseView;

public interface DynamicItemView extends BaseView {

    void onLikeStateChanged(boolean isLiked, int position);

    void onAudioStateChanged(boolean isPlaying, int position);
}
