package analyticsapi;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * The analytics service that AnalyticsFacade reports to (set through AnalyticsHolder).
 */
public interface FamilyChatView {
    void reportEvent(int collectType, String eventName, LinkedHashMap<String, String> events);

    void flush(int maxDataSize);

    void initialize(Context context, String appId, String channelId);
}
