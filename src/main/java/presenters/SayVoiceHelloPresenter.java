/*
 * Holds the quick replies fetched from the chat API and the target user. refresh replaces the list
 * on a successful answer and switches the view to voice mode when no reply came back. sendReply
 * sends the given reply's id as a hello to the target user and reports the free chat count the
 * backend returns. setUser must come before sendReply, which reads the user's id. selectReply only
 * records a choice for the screen.
 */
package presenters;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import contracts.UserApi;
import mvp.BaseView;

/**
 * Loads the signed-in user's quick replies and sends the one picked to the user as a hello,
 * which takes one of the free chat cards.
 */
public class SayVoiceHelloPresenter extends BasePresenter {
    private final UserApi view;
    private final List<QuickReply> replies = new ArrayList<>();
    private QuickReply selected;
    private User user;

    public SayVoiceHelloPresenter(UserApi view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getQuickReplyCount() {
        return replies.size();
    }

    /** The reply at position, or null past the end. */
    public QuickReply getQuickReply(int position) {
        // With three replies, position 3 gives null instead of throwing.
        return position < replies.size() ? replies.get(position) : null;
    }

    public QuickReply getSelectedReply() {
        return selected;
    }

    public void selectReply(QuickReply reply) {
        selected = reply;
    }

    public void refresh() {
        ApiFactory.getChatApi().getQuickReplies(new RequestDataCallback<QuickReplyListP>() {
            @Override
            public void dataCallback(QuickReplyListP result) {
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    // The list is cleared only after a checked, successful answer, so a failed
                    // refresh keeps the replies shown before; a null reply list leaves it empty.
                    replies.clear();
                    if (result.getQuick_replies() != null) {
                        replies.addAll(result.getQuick_replies());
                    }
                    view.setVoiceMode(replies.isEmpty());
                }
            }
        });
    }

    public void sendReply(QuickReply reply) {
        ApiFactory.getChatApi().sayHello(user.getId(), reply.getId(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, false)) {
                    if (result.isSuccess()) {
                        view.onVoiceItemSelected(result.getFree_chat_num());
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
