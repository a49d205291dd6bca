/*
 * Plain holder for one announcement, which LoginSuccessModel carries as notification; every field
 * has a getter and setter and nothing is checked, so rules on type or can_close fall to the
 * reader.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 登录后的公告 (notification): type 为 txt / img / html, can_close 为 "1" 时可关闭
 */
public class AnnouncementModel implements Serializable {
    /**
     * Serializable, so an instance can go into an Intent or Bundle; every field is a String or
     * int, and a new field must stay serializable to keep that working.
     */
    private String type;
    private String title;
    private String content;
    private String image;
    private int width;
    private int height;
    /**
     * Left as text, so an unset value is null; "1".equals(can_close) stays false for null and
     * never throws.
     */
    private String can_close;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
