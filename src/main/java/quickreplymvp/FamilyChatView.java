package quickreplymvp;

import com.app.model.protocol.bean.QuickReply;

import mvp.BaseView;

/**
 * The quick voice replies screen: the list loaded, the remark editor, the delete confirmation
 * and a saved change.
 */
public interface FamilyChatView extends BaseView {
    void onLoadFinish(boolean isEmpty);

    void showReplyEditDialog(QuickReply reply);

    void showDeleteConfirm(int groupId, int id);

    void onReplySaved(String msg);
}
