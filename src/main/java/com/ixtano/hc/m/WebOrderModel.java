/*
 * Mutable holder for the two web order URLs and the query interval; nothing is checked, so unset
 * URLs read null and an unset interval reads 0.
 */
package com.ixtano.hc.m;

/**
 * 网页订单查询和上报的配置 (query2report_web_order), query_interval 单位为秒
 */
public class WebOrderModel {
    private String query_url;
    private String report_url;
    /**
     * Seconds as a long: multiply by 1000 for millisecond APIs, so 30 becomes 30000.
     */
    private long query_interval;

    public String getQuery_url() {
        return query_url;
    }

    public void setQuery_url(String query_url) {
        this.query_url = query_url;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public long getQuery_interval() {
        return query_interval;
    }

    public void setQuery_interval(long query_interval) {
        this.query_interval = query_interval;
    }
}
