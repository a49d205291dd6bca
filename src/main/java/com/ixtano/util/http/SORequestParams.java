/*
 * Holds a request URL and its form fields, and turns the fields into the URL-encoded body that
 * SOHttpConnection sends.
 */
package com.ixtano.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求地址和表单参数
 */
public class SORequestParams {
    private final String url;
    /**
     * The map is stored as given, so changes the caller makes later appear in getParamsStr.
     */
    private final HashMap<String, String> params;

    public SORequestParams(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 参数串 k1=v1&k2=v2 (UTF-8 URL 编码, null 值为空)
     */
    public String getParamsStr() {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow HashMap iteration order, which is unspecified. For example, {name: "a
            // b", id: null} gives "name=a+b" and "id=" in some order, since URLEncoder turns a
            // space into "+".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this wrapper does not fire for the charset used
            // here.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
