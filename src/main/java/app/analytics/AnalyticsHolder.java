/*
 * Single shared holder from which AnalyticsFacade reads its service; the service stays null until
 * setService is called.
 */
package app.analytics;

import analyticsapi.FamilyChatView;

public class AnalyticsHolder {
    public static AnalyticsHolder instance = new AnalyticsHolder();
    public FamilyChatView service = null;
    public static AnalyticsHolder getInstance(){
        return instance;
    }
    public void setService(FamilyChatView service){
        this.service = service;
    }

    public FamilyChatView getService() {
        return service;
    }

    public boolean hasService(){
        return null != service;
    }
}
