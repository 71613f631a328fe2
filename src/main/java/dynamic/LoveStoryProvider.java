package dynamic;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.LoveStory;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.handler.BaseEventHandler;

/**
 * What the feed rows and the love-story strip read from their page: the dynamics, the stories,
 * and the actions a row starts.
 */
public interface LoveStoryProvider {
    Dynamic getDynamic(int position);

    List<Dynamic> getDynamics();

    User getCurrentUser();

    BaseEventHandler getRouter();

    void setCurrentDynamic(Dynamic dynamic);

    void like(int position);

    void accost(int position);

    void showMore(int position);

    /**
     * withComment opens the detail with the comment input.
     */
    void openDetail(int position, boolean withComment);

    LoveStory getStory(int position);

    int getStoryCount();

    void openUrl(String url);
}
