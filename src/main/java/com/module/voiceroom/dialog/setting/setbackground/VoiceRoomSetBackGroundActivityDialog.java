/*
 * Lets the user pick a voice room background. The room id from the FamilyVoiceRoomP parameter is
 * used to fetch the list, and each row shows a picture, a name and an in-use mark. A tap sends the
 * chosen background's id for the room and calls setResult in the answer callback.
 */
package com.module.voiceroom.dialog.setting.setbackground;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomBackground;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/**
 * Chooses a voice room's background (its form is the room) from the backend's list, the one in
 * use marked; a tap saves it for the room and closes.
 */
public class VoiceRoomSetBackGroundActivityDialog extends ListScreenActivity<RoomBackground> {

    /**
     * Kept from onCreateContent because the row click handlers run later and need it.
     */
    private int roomId;

    public VoiceRoomSetBackGroundActivityDialog() {
        super(R.string.lantaren_background_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        roomId = ((FamilyVoiceRoomP) getParam()).getId();
        ApiFactory.getLantaRenApi().getBackgrounds(roomId, answer(false, result -> showItems(result.getBackgrounds(), R.string.lantaren_background_empty)));
    }

    @Override
    public void bindRow(BaseViewHolder holder, RoomBackground background, int position) {
        holder.loadImage(R.id.iv_avatar, background.getImage_url(), R.mipmap.icon_room_bg_default);
        holder.setText(R.id.tv_name, background.getName());
        // Rows not in use get an empty text, so a recycled holder drops the mark left from another
        // row.
        holder.setText(R.id.tv_desc, background.isSelected() ? getString(R.string.lantaren_background_in_use) : "");
        // setResult runs only in the callback of the setBackground request, after the backend
        // answers.
        holder.itemView.setOnClickListener(v -> ApiFactory.getLantaRenApi().setBackground(roomId, background.getId(),
                answer(true, result -> setResult())));
    }
}
