package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.CoreActivity;

import redpacket.GiftRainListeners;
import redpacket.GiftRainOverlay;

/**
 * The red-packet rain (the router's toRedPacketRain, with the InterAction that announced it as
 * its form): a round of the rain over this screen; when the round ends or the rain is closed the
 * screen goes.
 */
public class KiwiRedpacketRainActivity extends CoreActivity implements GiftRainOverlay.Callback {
    public GiftRainOverlay rain;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        rain = new GiftRainOverlay(this);
        GiftRainListeners.bindCallback(this);
        rain.start2(rain.countdownSeconds, this);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onCatch() {
    }

    @Override
    public void onDismiss() {
        GiftRainListeners.unbindCallback(this);
        finish();
    }
}
