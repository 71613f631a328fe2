/*
 * Shows a family voice room. The Family parameter goes to the presenter to enter the room; when
 * the entered room comes back, the widget fills in its name, its online count and a horizontal row
 * of its members, and shows the manage button only to managers. Taps on manage, leave and the two
 * share buttons go to the presenter, and shareRoom gets true only from the timeline button. When
 * the room is left, the widget opens the end page with the room's duration text and then closes.
 */
package com.module.voiceroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.User;

import PresenterContract.Presenter;
import k.i.w.i.m.assemble.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The family voice room (its parameter is the Family): the room's name, who is in it, management
 * for the family's managers, sharing its picture through WeChat, and leaving, which opens the
 * room's end page.
 */
public class LantaRenWidget extends BaseWidget implements LantaRenView {

    /**
     * Set only inside getPresenter, yet the click handlers and onAfterCreate read this field
     * directly rather than calling getPresenter.
     */
    public LantaRenPresenter presenter;
    public TextView nameText;
    public TextView onlineText;
    public RecyclerView userList;

    public LantaRenWidget(Context context) {
        super(context);
    }

    public LantaRenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LantaRenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LantaRenPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_voice_room);
        nameText = findViewById(R.id.tv_room_name);
        onlineText = findViewById(R.id.tv_online);
        userList = findViewById(R.id.rv_users);
        // The list is horizontal, so members sit side by side in one row.
        userList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_manage, v -> presenter.openManage());
        setViewOnClick(R.id.tv_leave, v -> presenter.leaveRoom());
        setViewOnClick(R.id.tv_share_wechat, v -> presenter.shareRoom(this, false));
        setViewOnClick(R.id.tv_share_timeline, v -> presenter.shareRoom(this, true));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        Object param = getParam();
        // Any parameter that is not a Family, null included, closes the widget without entering a
        // room.
        if (!(param instanceof Family)) {
            finish();
            return;
        }
        presenter.enterRoom((Family) param);
    }

    @Override
    public void onRoomEntered(FamilyVoiceRoomP room) {
        nameText.setText(room.getName());
        // The online figure is the size of the room's user list, put into the lantaren_online
        // string.
        onlineText.setText(getContext().getString(R.string.lantaren_online, room.getUsers().size()));
        setVisibility(R.id.tv_manage, room.isManager());
        // Each bind reads this room's user list, and a later onRoomEntered replaces the whole
        // adapter.
        userList.setAdapter(new BaseRecyclerAdapter<BaseViewHolder>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_voice_room_user;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, int position) {
                User user = room.getUsers().get(position);
                holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
                holder.setText(R.id.tv_nickname, user.getNickname());
            }

            @Override
            public int getItemCount() {
                return room.getUsers().size();
            }
        });
    }

    @Override
    public void onRoomLeft(FamilyVoiceRoomP room) {
        // A null room skips the end page, but the widget still finishes.
        if (room != null) {
            presenter.getRouter().toLantaRenFinish(room.getDuration_text());
        }
        finish();
    }
}
