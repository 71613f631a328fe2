/*
 * Each show clears the list and asks the group API for the ranking of the group given to
 * setGroupId; a successful answer adds one text row per user in the order received. A sequence
 * counter lets only the latest request's answer fill the list, so quick repeated shows don't stack
 * rows.
 */
package com.draviria.groupchat.ranking;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.draviria.groupchat.R;

import app.api.ApiFactory;

/**
 * The group's contribution ranking from the bottom: its members by activity, each row its place
 * and nickname, loaded each time the dialog shows.
 */
public class GroupRankingDialog extends BaseDialog {
    private int groupId;
    /**
     * Incremented on every show; an answer whose captured value no longer matches is dropped.
     */
    private int requestSeq;

    public GroupRankingDialog(Activity activity) {
        super(activity, R.style.base_dialog, Gravity.BOTTOM, -1, -2);
    }

    /**
     * Read on each show, so it must be set before show; until then it is 0.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_group_ranking;
    }

    @Override
    public void show() {
        super.show();
        final LinearLayout list = findViewById(R.id.ll_group_ranking);
        list.removeAllViews();
        final int seq = ++requestSeq;
        ApiFactory.getGroupApi().getGroupRanking(groupId, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                // A stale, failed or empty answer leaves the list empty with no message.
                if (seq != requestSeq || result == null || !result.isSuccess() || result.getUsers() == null) {
                    return;
                }
                for (int i = 0; i < result.getUsers().size(); i++) {
                    User user = result.getUsers().get(i);
                    TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_group_user_menu, list, false);
                    // The place is index plus one; for example, the third user reads "3", two
                    // spaces, then the nickname.
                    row.setText((i + 1) + "  " + user.getNickname());
                    list.addView(row);
                }
            }
        });
    }
}
