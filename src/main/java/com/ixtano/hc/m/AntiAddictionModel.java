/*
 * Immutable: all three values are fixed once in the constructor, and there are no setters.
 */
package com.ixtano.hc.m;

/**
 * 防沉迷信息 (心跳返回)
 */
public class AntiAddictionModel {
    private String alert_text;
    private int is_quit;
    private String hour;

    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    public String getAlert_text() {
        return alert_text;
    }

    public int getIs_quit() {
        return is_quit;
    }
}
