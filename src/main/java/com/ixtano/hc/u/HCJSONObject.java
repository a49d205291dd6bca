/*
 * A JSONObject whose string getters return "" instead of null or throwing, so optional server
 * fields need no checks.
 */
package com.ixtano.hc.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取值有默认值的 JSONObject
 */
public class HCJSONObject extends JSONObject {

    public HCJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * 没有或为 null 时返回 ""
     */
    public String getStringDef(String key) {
        // isNull is true for both a missing key and an explicit JSON null, so neither reaches
        // optString.
        return isNull(key) ? "" : optString(key);
    }

    /**
     * flagKey 的值等于 expected 时返回 valueKey 的值，否则 ""
     */
    public String getCompareStringDef(String flagKey, String valueKey, String expected) {
        // A missing flag reads as "", so an expected of "" also matches an absent flag.
        return expected.equals(getStringDef(flagKey)) ? getStringDef(valueKey) : "";
    }
}
