package app.dynamic.list2;

import dynamic.DynamicView;

/**
 * The signed-in user's own dynamics (the "my dynamics" page), each of which can be deleted.
 */
public class DynamicPresenter extends dynamic.DynamicPresenter {

    public DynamicPresenter(DynamicView view) {
        super(view);
        setUserId(getCurrentUser().getId());
    }
}
