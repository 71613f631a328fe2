package familyrecommend;

import mvp.BaseView;

/**
 * A page of the family list: told when a page has arrived, and whether the list is empty.
 */
public interface RecommendView extends BaseView {
    void onListLoaded(boolean isEmpty);
}
