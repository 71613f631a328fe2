/*
 * Checks how the app's push layer works with two vendor push SDKs: a provider that registers with
 * a PushConfig and reports its id, a dispatcher that moves data messages from a worker thread onto
 * the main thread, and a registrar that reads its credentials from manifest meta-data. Callbacks
 * append to the tokens list, and JUnit builds a new instance for each test, so each test starts
 * with that list empty. Each test drains the main looper before asserting, so results handed to
 * the main thread have arrived.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.push.message.PushMessageDispatcher;
import app.push.oppo.OppoPushProvider;
import app.push.vivo.VivoPushRegistrar;
import push.PushConfig;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application context, passed to every provider, dispatcher and registrar
     * call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> tokens = new ArrayList<>();

    /** OPPO registers with the key of the config; the id the service answers later reaches the callback as the token. */
    @Test
    public void oppoHandsOnTheRegisteredToken() {
        OppoPushProvider provider = new OppoPushProvider();
        provider.loadConfig(context, new PushConfig("key", "secret"));
        provider.registerPush(context, tokens::add);
        // Runs what is queued on the main looper, so the registration result reaches tokens before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry: the SDK's registration id with the "oppo_" prefix, reported once.
        assertEquals(List.of("oppo_" + HeytapPushManager.getRegisterID()), tokens);
    }

    /** OPPO data messages reach their callback on the main thread; other messages are dropped. */
    @Test
    public void oppoDataMessagesRunOnTheMainThread() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        BaseMode other = new BaseMode() {
            @Override
            public int getType() {
                return 4105;
            }
        };
        // The dispatcher is called from a separate thread so that the thread-identity assertion
        // below can tell a direct call from one moved to the main thread.
        Thread sender = new Thread(() -> {
            new PushMessageDispatcher().onDataMessage(context, new DataMessage(), (ctx, message) -> ranOn.add(Thread.currentThread()));
            new PushMessageDispatcher().onDataMessage(context, other, (ctx, message) -> ranOn.add(Thread.currentThread()));
        });
        sender.start();
        // join makes sure both dispatch calls were made before the looper is drained, or a late
        // call could slip past idle().
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Only one callback ran: the DataMessage got through and the BaseMode with the other type
        // did not.
        assertEquals(1, ranOn.size());
        assertSame(Looper.getMainLooper().getThread(), ranOn.get(0));
    }

    /** vivo registers with the manifest's app id and key and hands on its id; without them nothing is registered. */
    @Test
    public void vivoHandsOnTheToken() throws Exception {
        new VivoPushRegistrar().init(context, tokens::add);
        // With no app id or key in the meta-data, init reports no token.
        assertTrue(tokens.isEmpty());

        Bundle metaData = new Bundle();
        metaData.putString("com.vivo.push.app_id", "10001");
        metaData.putString("com.vivo.push.api_key", "vivo-key");
        // Writes the meta-data into the shadow package info, so the registrar built next reads it
        // from the application info.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        new VivoPushRegistrar().init(context, tokens::add);

        // The token is the SDK's registration id with the "vivo_" prefix.
        assertEquals(List.of("vivo_" + PushClient.getInstance(context).getRegId()), tokens);
    }
}
