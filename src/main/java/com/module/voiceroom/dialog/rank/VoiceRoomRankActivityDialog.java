/*
 * Lists a voice room's contribution rank. The room id is read from the VoiceRoomBaseP parameter
 * and used to fetch the rank list, and each user is shown with an avatar, a nickname and a line
 * holding the rank number and rank value; an empty text shows when there are none.
 */
package com.module.voiceroom.dialog.rank;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.BaseUtil;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/** A voice room's contribution rank (its form is the room), the largest contributor first. */
public class VoiceRoomRankActivityDialog extends ListScreenActivity<User> {

    public VoiceRoomRankActivityDialog() {
        super(R.string.lantaren_rank_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The parameter has to be a VoiceRoomBaseP, or the cast throws.
        ApiFactory.getLantaRenApi().getRankList(((VoiceRoomBaseP) getParam()).getId(),
                answer(false, result -> showItems(result.getUsers(), R.string.lantaren_rank_empty)));
    }

    @Override
    public void bindRow(BaseViewHolder holder, User user, int position) {
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        // The rank number is position plus one, so the first row reads 1 and the tenth reads 10.
        holder.setText(R.id.tv_desc, getString(R.string.lantaren_rank_row, position + 1, user.getRank_value()));
    }
}
