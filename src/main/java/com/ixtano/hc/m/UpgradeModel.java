/*
 * Immutable upgrade notice fixed by the constructor; HCCommonDialogUtils.createUpgradeDialog shows
 * its title and description and opens downloadUrl when download is pressed.
 */
package com.ixtano.hc.m;

/**
 * 升级信息 (app/upgrade), downloadUrl 为空表示无需升级
 */
public class UpgradeModel {
    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
