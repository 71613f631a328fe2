/*
 * Lists a group's members from the backend. The group arrives as the screen's parameter, and its
 * id is used to ask for the members. The answer fills the base list screen, with each row showing
 * avatar, nickname and description.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/**
 * A group's members, its owner and admins first with their role; the group is the form.
 */
public class KiwiGroupMembersActivity extends ListScreenActivity<User> {

    public KiwiGroupMembersActivity() {
        super(R.string.group_members_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The parameter must be a non-null GroupChat, since its id is read at once.
        int groupId = ((GroupChat) getParam()).getId();
        ApiFactory.getGroupApi().getGroupMembers(groupId, answer(false, result -> showItems(result.getUsers(), R.string.family_members_empty)));
    }

    @Override
    public void bindRow(BaseViewHolder holder, User user, int position) {
        // The fallback avatar is chosen by the user's sex.
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        holder.setText(R.id.tv_desc, user.getDescription());
    }
}
