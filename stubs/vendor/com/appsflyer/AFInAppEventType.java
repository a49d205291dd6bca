// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventType (standard event names).
package com.appsflyer;

public interface AFInAppEventType {
    String COMPLETE_REGISTRATION = "af_complete_registration";
    String LOGIN = "af_login";
    String PURCHASE = "af_purchase";
}
