// Stand-in for the AppsFlyer SDK's com.appsflyer.AFInAppEventParameterName (event parameter names).
package com.appsflyer;

public interface AFInAppEventParameterName {
    String CONTENT_ID = "af_content_id";
    String CURRENCY = "af_currency";
    String CUSTOMER_USER_ID = "af_customer_user_id";
    String LEVEL = "af_level";
    String ORDER_ID = "af_order_id";
    String REGSITRATION_METHOD = "af_registration_method";
    String REVENUE = "af_revenue";
    String SUCCESS = "af_success";
}
