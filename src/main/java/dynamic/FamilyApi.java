package dynamic;

import z.albert.dynamic_auth_f.widget.DynamicWidgetAuth;

/**
 * What the user dynamics page does on its list's events.
 */
public class FamilyApi {

    public static void onRequestComplete(DynamicWidgetAuth widget) {
        widget.requestDataFinish();
    }

    public static void openDynamicDetail(DynamicWidgetAuth widget, boolean scrollToComment, int position) {
        widget.presenter.openDetail(position, scrollToComment);
    }
}
