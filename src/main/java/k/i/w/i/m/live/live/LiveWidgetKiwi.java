package k.i.w.i.m.live.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;
import com.torviren.livemessage.views.ChatRecyclerView;

import java.util.List;

import PresenterContract.Presenter;
import k.i.w.i.m.airdropview.AirDropView;
import k.i.w.i.m.live.R;

/**
 * The anchor's live room: before going live the title of the room; on the air its title, an end
 * button, which closes the room, the room's chat and air drop, and the PK overlay while the room
 * fights another.
 */
public class LiveWidgetKiwi extends LiveRoomWidgetKiwi {
    private LivePresenter presenter;
    private EditText titleEdit;
    public ChatRecyclerView chatList;
    public AirDropView airDropView;

    public LiveWidgetKiwi(Context context) {
        super(context);
    }

    public LiveWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LivePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_live);
        titleEdit = findViewById(R.id.et_live_title);
        initPkView(R.id.pk_view);
        chatList = findViewById(R.id.rv_room_chat);
        chatList.setRoomChatViewItemCallback(chat -> presenter.getRouter().toUserDetail(chat.getUser_id()));
        airDropView = findViewById(R.id.airdrop_view);
        airDropView.setScene("room");
        airDropView.setListener(airDropListener);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_start_live, v -> {
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToast(R.string.live_title_hint);
                return;
            }
            presenter.startLive(title);
        });
        setViewOnClick(R.id.iv_close_live, v -> presenter.closeLive());
        airDropView.setOnClickListener(v -> airDropView.handleClick());
    }

    /** On the air; without the channel the room shows no picture. */
    public void onLiveStarted(Room room, boolean joined) {
        findViewById(R.id.ll_prepare).setVisibility(View.GONE);
        findViewById(R.id.ll_on_air).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_live_title)).setText(room.getName());
        if (!joined) {
            showToast(R.string.live_video_unavailable);
        }
    }

    /** The room's air drop as it stands (null: none). */
    public void onAirDrop(AirDropActivities activities) {
        if (activities != null) {
            airDropView.setId(activities.getId());
            airDropView.setActivities(activities);
        }
        airDropView.updateActivities(activities);
    }

    public void onAirDropGift(AirDrop airDrop) {
        airDropView.showGiftResult(airDrop);
    }

    private final AirDropView.AirDropListener airDropListener = new AirDropView.AirDropListener() {
        @Override
        public void onDialogConfirmed() {
        }

        @Override
        public void onAirdropReceived(String scene, String id, String level) {
            presenter.receiveAirDrop(id);
        }

        @Override
        public void onAirdropWaiting(AirDropActivities activities) {
            showToast(R.string.airdrop_waiting);
        }

        /** The countdown is over (or the gift taken): the air drop as it now stands. */
        @Override
        public void onAirdropFinished() {
            presenter.loadAirDrop();
        }
    };

    /** Each round of the room's feed also asks for the air drop. */
    @Override
    public void onPoll() {
        presenter.loadAirDrop();
    }

    /** New messages of the room's chat. */
    @Override
    public void onChats(List<RoomChat> chats) {
        chatList.appendMessages(chats);
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        airDropView.release();
        super.onDestroy();
    }
}
