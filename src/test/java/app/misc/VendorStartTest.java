package app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import analyticsapi.FamilyChatView;
import app.agconnect.AGConnectInitializer;
import app.analytics.AnalyticsFacade;
import app.analytics.AnalyticsHolder;
import app.device.ouid.OuidManager;

@RunWith(RobolectricTestRunner.class)
public class VendorStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AppGallery Connect starts over the application context, where the HMS services find it. */
    @Test
    public void huaweiStartsUp() {
        AGConnectInitializer.initialize(context);
        assertSame(context, AGConnectInstance.getInstance().getContext());
    }

    /** Events go nowhere without a service; with one, only collect types 0 and 1 are forwarded, and flush too. */
    @Test
    public void analyticsForwardsTypesZeroAndOne() {
        AnalyticsFacade.reportEvent(0, "open", new LinkedHashMap<>());
        assertFalse(AnalyticsFacade.isReady());

        List<String> seen = new ArrayList<>();
        AnalyticsHolder.getInstance().setService(new FamilyChatView() {
            @Override
            public void reportEvent(int collectType, String eventName, LinkedHashMap<String, String> events) {
                seen.add(collectType + eventName);
            }

            @Override
            public void flush(int maxDataSize) {
                seen.add("flush");
            }

            @Override
            public void initialize(Context context, String appId, String channelId) {
            }
        });
        for (int type = 0; type < 3; type++) {
            AnalyticsFacade.reportEvent(type, "open", new LinkedHashMap<>());
        }
        AnalyticsFacade.flush();

        assertTrue(AnalyticsFacade.isReady());
        assertEquals(List.of("0open", "1open", "flush"), seen);
    }

    /** The OPPO device id needs init first; on a device without the id service it is unsupported and empty. */
    @Test
    public void oppoDeviceId() {
        assertThrows(RuntimeException.class, () -> OuidManager.getOuid(context));
        OuidManager.init(context);
        assertFalse(OuidManager.isInitialized());
        assertEquals("", OuidManager.getOuid(context));
    }
}
