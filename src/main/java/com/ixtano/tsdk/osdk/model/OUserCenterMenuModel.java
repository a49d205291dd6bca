/*
 * Serializable entry that holds a name, an integer icon value and an event string. The constructor
 * sets all three, and there are getters but no setters.
 */
package com.ixtano.tsdk.osdk.model;

import java.io.Serializable;

public class OUserCenterMenuModel implements Serializable {
    private String name;
    private int icon;
    private String event;

    public OUserCenterMenuModel(String name, int icon,String event) {
        this.name = name;
        this.icon = icon;
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getEvent() {
        return event;
    }
}
