package dynamic;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * A page of the dynamics feed.
 */
public interface DynamicView extends BaseView {
    void showTabMenus(List<TabMenu> tabMenus);

    /**
     * isEmpty shows the empty view; position is the changed row, -1 all rows, -2 all rows and
     * autoplay again.
     */
    void onDataChanged(boolean isEmpty, int position);

    void showLoveStory();

    void showMoreMenu(Dynamic dynamic);

    void showLikeAnimation(boolean isLike, int position);

    void showAccostAnimation(boolean isAccost, int position);
}
