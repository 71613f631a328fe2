/*
 * Lists the groups the user belongs to. The base ListScreenActivity supplies the list screen.
 * onCreateContent asks the backend for the groups and passes them to showItems along with an
 * empty-list message. bindRow fills each row with icon and name and opens the group's chat on a
 * tap.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.protocol.bean.GroupChat;

import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/** The group chats the user is in; a tap opens the group's chat. */
public class KiwiGroupChatListActivity extends ListScreenActivity<GroupChat> {

    public KiwiGroupChatListActivity() {
        super(R.string.group_chat_list_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        ApiFactory.getGroupApi().getMyGroups(answer(false, result -> showItems(result.getGroups(), R.string.group_chat_list_empty)));
    }

    @Override
    public void bindRow(BaseViewHolder holder, GroupChat chat, int position) {
        holder.loadImage(R.id.iv_avatar, chat.getIcon_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_name, chat.getName());
        holder.itemView.setOnClickListener(v -> BaseApi.getInstance().getRouter().toGroupChat(chat));
    }
}
