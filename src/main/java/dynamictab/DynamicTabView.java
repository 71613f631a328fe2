package dynamictab;

import com.app.model.protocol.DynamicListP;

import mvp.BaseView;

/**
 * The dynamics tab: its tabs, and the first page of the selected one, came from the backend.
 */
public interface DynamicTabView extends BaseView {
    /**
     * null when the tabs could not be had.
     */
    void onDynamicListLoaded(DynamicListP dynamicList);

    int getCurrentFragmentIndex();
}
