/*
 * enterRoom must succeed before openManage. It keeps the family, and on a successful backend
 * answer stores the room here and in LantaRenManager, switches SurfaceManager into room mode and
 * tells the view. It then creates the RTC engine and joins the room's channel. leaveRoom undoes
 * this in reverse: it frees the engine first, then leaves on the backend and clears the shared
 * room.
 */
package com.module.voiceroom;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.User;

import com.app.model.ShareB;
import com.module.lantaren.ShareImageCallback;

import PresenterContract.BasePresenter;
import PresenterContract.ImageLoader;
import app.api.ApiFactory;
import lantaren.LantaRenManager;
import surface.SurfaceManager;
import io.agora.rtc.RtcEngine;
import k.i.w.i.m.assemble.R;
import mvp.BaseView;
import weixin.WeixinLoginHelper;

/**
 * The family voice room: enters it on the backend and joins its voice channel on the RTC engine
 * (a channel the engine can't carry is reported to the user), opens its management, and leaves it.
 */
public class LantaRenPresenter extends BasePresenter {
    private final LantaRenView view;
    private FamilyVoiceRoomP room;
    private Family family;
    private RtcEngine engine;

    public LantaRenPresenter(LantaRenView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public FamilyVoiceRoomP getRoom() {
        return room;
    }

    public void enterRoom(Family family) {
        this.family = family;
        ApiFactory.getLantaRenApi().enterRoom(family.getId(), new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP result) {
                // An answer checkCallbackData rejects ends the entry without setting the room.
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                room = result;
                LantaRenManager.getInstance().setRoom(result);
                SurfaceManager.getInstance().enterRoom(3, false);
                view.onRoomEntered(result);
                // The engine is created only after the view has the room, so a failed join still
                // leaves the user in the room, with a toast.
                engine = RtcEngine.create(getAppContext(), getAppContext().getString(R.string.rtc_app_id));
                // The channel name is "voice_room_" plus the room id; for example, room 42 joins
                // "voice_room_42". A return other than 0 counts as failure.
                if (engine.joinChannel(null, "voice_room_" + result.getId(), "lantaren", getCurrentUser().getId()) != 0) {
                    view.showToast(R.string.lantaren_voice_unavailable);
                }
            }
        });
    }

    /** The elders and muted users of the room, for its managers. */
    public void openManage() {
        // Dereferences room without a check, so a successful enterRoom must come first. The family
        // sent to the manage screen carries the room id, wrapped in a user.
        family.setVoice_room_id(room.getId());
        User user = new User();
        user.setFamily(family);
        getRouter().toLantaRenManage(user);
    }

    /** Shares the room's picture through WeChat, to a chat or, with timeline, to the moments. */
    public void shareRoom(LantaRenWidget widget, boolean timeline) {
        if (room == null) {
            return;
        }
        // The share bitmap is loaded first; ShareImageCallback then does the sharing with it.
        ShareB share = new ShareB(room.getName(), getAppContext().getString(R.string.lantaren_share_description), room.getShare_image_url());
        new ImageLoader().loadBitmap(share.getImage_url(), new ShareImageCallback(widget, share, WeixinLoginHelper.getInstance(getAppContext()), timeline));
    }

    public void leaveRoom() {
        // The engine is released first and whether or not a room exists, so the voice channel is
        // left even when entry never succeeded.
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        // With no room entered, the view is told at once with null and no backend call is made.
        if (room == null) {
            view.onRoomLeft(null);
            return;
        }
        ApiFactory.getLantaRenApi().leaveRoom(room.getId(), new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP result) {
                // Shared room state is cleared whatever the answer; the view gets the answer only
                // on success, otherwise null.
                LantaRenManager.getInstance().setRoom(null);
                SurfaceManager.getInstance().leaveRoom();
                view.onRoomLeft(result != null && result.isSuccess() ? result : null);
            }
        });
    }
}
