/*
 * What a dynamics list adapter's rows read and do: dynamics by position or as a whole list, the
 * signed-in user, the event router, and liking, accosting, deleting and opening a dynamic's
 * detail.
 */
package app.dynamic;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.handler.BaseEventHandler;

/**
 * The dynamics a {@link DynamicAdapter2} shows, and what its rows ask for.
 */
public interface DynamicDataSource {
    Dynamic getDynamic(int position);

    List<Dynamic> getDynamicList();

    User getCurrentUser();

    void setCurrentDynamic(Dynamic dynamic);

    BaseEventHandler getRouter();

    void likeDynamic(int position);

    void accost(int position);

    void deleteDynamic(String dynamicId, int position);

    void openDynamicDetail(int position, boolean withComment);
}
