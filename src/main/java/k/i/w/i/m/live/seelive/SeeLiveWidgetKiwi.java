package k.i.w.i.m.live.seelive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;
import com.torviren.livemessage.messageview.view.LiveChatRecycleView;

import java.util.List;

import PresenterContract.Presenter;
import finishlive.FamilyChatView;
import k.i.w.i.m.live.R;
import k.i.w.i.m.live.live.LiveRoomWidgetKiwi;

/**
 * The viewer's live room: the room's title and its anchor, with a follow button and a button to
 * leave; the room's chat, with a box to send to it; and the PK overlay while the room fights
 * another. The room's picture needs the RTC engine; without it the viewer is told so.
 */
public class SeeLiveWidgetKiwi extends LiveRoomWidgetKiwi implements FamilyChatView {
    private SeeLiveRoomPresenter presenter;
    private EditText chatEdit;
    private TextView followView;
    public LiveChatRecycleView chatList;

    public SeeLiveWidgetKiwi(Context context) {
        super(context);
    }

    public SeeLiveWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeLiveWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SeeLiveRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_see_live);
        initPkView(R.id.pk_view);
        chatEdit = findViewById(R.id.et_room_chat);
        followView = findViewById(R.id.tv_follow);
        chatList = findViewById(R.id.rv_room_chat);
        chatList.messageAdapter.setItemCallback(chat -> presenter.getRouter().toUserDetail(chat.getUser_id()));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_send_room_chat, v -> {
            String content = chatEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                presenter.sendChat(content);
            }
        });
        setViewOnClick(R.id.tv_follow, v -> presenter.followAnchor());
        setViewOnClick(R.id.iv_close_live, v -> exitLive());
    }

    /** Watches the first of the rooms (none: the screen closes). */
    public void enterRoom(LiveRoomP rooms) {
        if (rooms == null || rooms.getRooms() == null || rooms.getRooms().isEmpty()) {
            finish();
            return;
        }
        chatList.messageAdapter.clearData();
        chatList.clearCacheList();
        pkView.release();
        Room room = rooms.getRooms().get(0);
        setText(R.id.tv_live_title, room.getName());
        presenter.enterRoom(room);
    }

    /** In the room; without the channel no picture comes. */
    public void onRoomEntered(boolean joined) {
        if (!joined) {
            showToast(R.string.live_video_unavailable);
        }
    }

    @Override
    public void showRoom(Room room) {
        setText(R.id.tv_nickname, room.getNickname());
        setFollowed(room.isFollowing());
    }

    @Override
    public void setFollowed(boolean value) {
        followView.setSelected(value);
        followView.setText(value ? R.string.see_live_followed : R.string.see_live_follow);
    }

    @Override
    public void onChats(List<RoomChat> chats) {
        chatList.appendMessages(chats);
    }

    @Override
    public void onRoomEnded() {
        presenter.onRoomEnded();
    }

    public void onChatSent() {
        chatEdit.setText("");
    }

    /** Leaves the room and closes the screen. */
    public void exitLive() {
        presenter.leave();
        finish();
    }

    @Override
    public void onResume() {
        presenter.setResumed(true);
    }

    @Override
    public void onPause() {
        presenter.setResumed(false);
    }

    @Override
    public void onDestroy() {
        presenter.leave();
        super.onDestroy();
    }
}
