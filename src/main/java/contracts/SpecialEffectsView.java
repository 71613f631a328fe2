package contracts;

import mvp.BaseView;

/**
 * The special effects settings dialog.
 */
public interface SpecialEffectsView extends BaseView {
    /**
     * The effect quality ("dim" or "vivid") was saved (enable) or not.
     */
    void onSpecialEffectChanged(String type, boolean enable);

    /**
     * The effect switch type ("gift_svga_status", "mount_svga_status") was saved or not; enable is
     * the switch state asked for.
     */
    void onSpecialEffectUpdated(String type, boolean isSuccess, boolean enable);
}
