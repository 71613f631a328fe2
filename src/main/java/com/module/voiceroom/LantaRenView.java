package com.module.voiceroom;

import com.app.model.protocol.bean.FamilyVoiceRoomP;

import mvp.BaseView;

/**
 * The family voice room screen: told when the room has been entered and when the user left it.
 */
public interface LantaRenView extends BaseView {
    void onRoomEntered(FamilyVoiceRoomP room);

    void onRoomLeft(FamilyVoiceRoomP room);
}
