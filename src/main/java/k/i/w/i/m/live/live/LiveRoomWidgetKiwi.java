package k.i.w.i.m.live.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.User;

import event.LiveEvent;
import k.i.w.i.m.live.views.SeeLivePKViewKiwi;

/**
 * What the anchor's room and the viewer's room show alike: what the room's feed brings, among it
 * the PK overlay while the room fights another, with both sides' contributors; a tap on the other
 * side or on a contributor opens that user.
 */
public abstract class LiveRoomWidgetKiwi extends BaseWidget implements SeeLivePKViewKiwi.PkCallback, RoomFeed.Listener {
    public SeeLivePKViewKiwi pkView;
    private LiveFight fight;

    public LiveRoomWidgetKiwi(Context context) {
        super(context);
    }

    public LiveRoomWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The PK overlay of the layout loaded. */
    protected void initPkView(int id) {
        pkView = findViewById(id);
        pkView.setCallBack(this);
    }

    /** The PK's event: the overlay shows it, with both sides' contributors. */
    @Override
    public void onFight(int what, LiveFight fight) {
        this.fight = fight;
        pkView.onMessage(what, fight);
        if (what == LiveEvent.UPDATE) {
            pkView.updateScore(fight);
        }
        if (what != LiveEvent.CLEAR) {
            pkView.setRankList(fight.getRanks(), true);
            pkView.setRankList(fight.getOther_ranks(), false);
        }
    }

    @Override
    public void onDestroy() {
        pkView.release();
        super.onDestroy();
    }

    @Override
    public void onSurfaceRemoved(SurfaceView surfaceView) {
    }

    /** The other anchor's picture goes to the other side. */
    @Override
    public void onPkStart(LiveFight live) {
        pkView.setSurfaceView(live.getOther_user_id(), live.getOther_user_id());
    }

    @Override
    public void onMuteChanged(boolean mute) {
        pkView.setMuted(mute);
    }

    @Override
    public void onMicChanged(boolean mute) {
    }

    @Override
    public void onOtherCoverClick() {
        if (fight != null) {
            getPresenter().getRouter().toUserDetail(fight.getOther_user_id());
        }
    }

    /** A contributor on either side opens his page. */
    @Override
    public void onUserClick(User user) {
        getPresenter().getRouter().toUserDetail(user.getId());
    }
}
