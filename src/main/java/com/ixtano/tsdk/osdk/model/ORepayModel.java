/*
 * Serializable holder for an integer flag named is_open and a URL string, each with a plain getter
 * and setter and no checks on either value.
 */
package com.ixtano.tsdk.osdk.model;

import java.io.Serializable;

public class ORepayModel implements Serializable {
    private int is_open;
    private String open_url;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }
}
