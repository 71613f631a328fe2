package com.module.voiceroom.dialog.rank;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.BaseUtil;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/** A voice room's contribution rank (its form is the room), the largest contributor first. */
public class VoiceRoomRankActivityDialog extends ListScreenActivity<User> {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.lantaren_rank_title);
        ApiFactory.getLantaRenApi().getRankList(((VoiceRoomBaseP) getParam()).getId(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                }
                showItems(result.getUsers(), R.string.lantaren_rank_empty);
            }
        });
    }

    @Override
    public void bindRow(BaseViewHolder holder, User user, int position) {
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        holder.setText(R.id.tv_desc, getString(R.string.lantaren_rank_row, position + 1, user.getRank_value()));
    }
}
