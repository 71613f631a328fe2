/*
 * Static entry points send analytics events, flushes and initialization to a service that is
 * fetched lazily from the AnalyticsHolder singleton and cached in a static field. Reports and
 * flushes go through only when a service exists and ConfigProvider says it is enabled.
 */
package app.analytics;

import analyticsapi.FamilyChatView;

import config.ConfigProvider;

import android.content.Context;

import java.util.LinkedHashMap;

import logging.Logger;

public abstract class AnalyticsFacade {
    public static FamilyChatView cachedService;
    private static final int DEFAULT_REQUEST_MAX_DATA_SIZE = -1;

    /**
     * Checks the holder directly, so it can be true before getService has filled the cache.
     */
    public static boolean isReady(){
        return AnalyticsHolder.getInstance().hasService();
    }
    public static void reportEvent(int collectType,
                                   String eventName,
                                   LinkedHashMap<String,String> events){
        if(null != getService() && ConfigProvider.getInstance().isEnabled()){
            // Only types 0 and 1 are forwarded; any other type is logged and dropped.
            if(1 == collectType || 0 == collectType){
                // Safe to use the field here because the getService call in the condition has just
                // filled it.
                cachedService.reportEvent(collectType, eventName, events);
            }else{
                Logger.warn("hmsSdk", "Data type no longer collects range." +
                        "type: " + collectType);
            }
        }
    }

    public static void flush(){
        if(null != getService() && ConfigProvider.getInstance().isEnabled()){
            cachedService.flush(DEFAULT_REQUEST_MAX_DATA_SIZE);
        }
    }

    @Deprecated
    public static void initialize(
            final Context context,
            final String appId,
            final String channelId) {
        if(null != getService()){
            cachedService.initialize(context, appId, channelId);
        }
    }

    /**
     * Synchronized so that concurrent callers see one cached value. A null result is not cached,
     * so the holder is asked again on the next call.
     */
    synchronized public static FamilyChatView getService(){
        if(null == cachedService){
            cachedService = AnalyticsHolder.getInstance().getService();
        }
        return cachedService;
    }
}
