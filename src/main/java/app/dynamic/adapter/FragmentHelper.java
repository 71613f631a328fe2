package app.dynamic.adapter;

/**
 * What a DynamicDetailView does by default on a request's end, an error or an empty answer:
 * nothing more than the view's own progress handling.
 */
public final class FragmentHelper {
    public static void onResult(DynamicDetailView view, boolean success, int position) {
    }

    public static void onError(DynamicDetailView view, String error) {
    }

    public static void onEmpty(DynamicDetailView view) {
    }

    public static void onFinish(DynamicDetailView view, boolean success, int position) {
    }
}
