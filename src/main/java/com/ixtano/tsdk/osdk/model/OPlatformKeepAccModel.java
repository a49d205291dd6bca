/*
 * Simple bean for a saved email login: the email, the password and a keep-password flag, stored as
 * JSON by OSDKUtils.
 */
package com.ixtano.tsdk.osdk.model;

/**
 * 邮箱账号（自动登录用）：邮箱、密码、是否记住密码
 */
public class OPlatformKeepAccModel {
    private String email;
    private String paw;
    private boolean keepPaw;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }

    public boolean isKeepPaw() {
        return keepPaw;
    }

    public void setKeepPaw(boolean keepPaw) {
        this.keepPaw = keepPaw;
    }
}
