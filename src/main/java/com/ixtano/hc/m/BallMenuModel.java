/*
 * Mutable holder for one floating ball menu entry, kept in LoginSuccessModel's center list; every
 * field has a plain getter and setter with no checks.
 */
package com.ixtano.hc.m;

/**
 * 悬浮球菜单项 (登录返回的 center)
 */
public class BallMenuModel {
    private String menu_name;
    private String icon;
    private String base_url;
    /**
     * is_show and badge are ints, so they read 0 when never set.
     */
    private int is_show;
    private int badge;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
