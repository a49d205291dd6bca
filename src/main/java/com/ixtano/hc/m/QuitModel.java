/*
 * Immutable image and link pair fixed by its constructor, with no accessors.
 */
package com.ixtano.hc.m;

/**
 * 退出弹框的图片和链接 (quit_config)
 */
public class QuitModel {
    private String image;
    private String url;

    public QuitModel(String image, String url) {
        this.image = image;
        this.url = url;
    }
}
