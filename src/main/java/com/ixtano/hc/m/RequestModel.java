/*
 * Describes one queued request; count is the only field with a setter, so everything else stays as
 * constructed. The five-argument constructor delegates to the seven-argument one with isCallBack
 * and isQueryOrder both false, so a plain request neither calls back the game nor queries an
 * order.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * BSDK 请求队列中的一个请求; count 为已失败次数, 决定下次重试的间隔
 */
public class RequestModel {
    private String url;
    private HashMap<String, String> params;
    private String tag;
    /**
     * Fixed at construction; retries raise count through setCount but keep this original
     * timestamp.
     */
    private long timestamp;
    private int count;
    private boolean isCallBack;     // 是否回调游戏
    private boolean isQueryOrder;   // 成功后是否查询订单

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
        this(url, params, tag, timestamp, count, false, false);
    }

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count,
                        boolean isCallBack, boolean isQueryOrder) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
        this.isCallBack = isCallBack;
        this.isQueryOrder = isQueryOrder;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same map the constructor received, not a copy, so a caller editing it changes
     * the queued request too.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isQueryOrder() {
        return isQueryOrder;
    }
}
