package quickreplymvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.QuickReply;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.ChatApi;
import mvp.BaseView;

/**
 * The signed-in user's quick voice replies: loads them with the rules for new ones (config),
 * saves a changed remark, deletes one, and sends one into the open chat (CustomBus 3, which the
 * chat screen receives).
 */
public class FamilyChatPresenter extends BasePresenter {
    public static final String TYPE_AUDIO = "audio";
    private final FamilyChatView view;
    private final ChatApi api = ApiFactory.getChatApi();
    private final List<QuickReply> replies = new ArrayList<>();
    private QuickReplyListP config;

    public FamilyChatPresenter(FamilyChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The rules for new replies, as the last load gave them.
     */
    public QuickReplyListP getConfig() {
        return config == null ? new QuickReplyListP() : config;
    }

    public List<QuickReply> getReplies() {
        return replies;
    }

    public void loadData() {
        api.getQuickRepliesByType(TYPE_AUDIO, new RequestDataCallback<QuickReplyListP>() {
            @Override
            public void dataCallback(QuickReplyListP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                view.requestDataFinish();
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                config = result;
                replies.clear();
                if (result.getQuick_replies() != null) {
                    replies.addAll(result.getQuick_replies());
                }
                view.onLoadFinish(replies.isEmpty());
            }
        });
    }

    /**
     * A change saved: the screen reloads and tells what was done.
     */
    private final RequestDataCallback<BaseProtocol> savedCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol result) {
            if (!checkCallbackData(result, false)) {
                return;
            }
            if (result.isSuccess()) {
                view.onReplySaved(result.getError_reason());
            } else {
                view.showToast(result.getError_reason());
            }
        }
    };

    /**
     * Saves the new remark of reply id.
     */
    public void sendReply(String id, String remark) {
        api.updateQuickReply(id, remark, savedCallback);
    }

    /**
     * Deletes reply id, the one at position in the list.
     */
    public void deleteReply(int position, int id) {
        api.deleteQuickReply(String.valueOf(id), savedCallback);
    }

    public void sendToChat(QuickReply reply) {
        CustomBus bus = new CustomBus(3);
        bus.setMsg(reply);
        EventBus.getDefault().post(bus);
    }
}
