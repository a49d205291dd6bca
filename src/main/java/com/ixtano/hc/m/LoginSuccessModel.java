/*
 * Mutable holder for everything a successful login or registration returns: the user as a
 * UserModel, the device id, identity and phone-binding flags, an optional announcement and the
 * floating ball menu list. All flags are Strings and nothing is parsed or checked here, so an
 * absent value reads as null, and an absent center is null rather than an empty list.
 */
package com.ixtano.hc.m;

import java.util.List;

/**
 * 登录 / 注册成功返回的数据
 */
public class LoginSuccessModel {
    private UserModel userentity;
    private String device_id;
    // 登录附带的实名、绑定手机、公告和悬浮球菜单
    private String need_identity;
    /**
     * A text flag; the identity dialog in HCDialogUtils hides its skip button only when the force
     * flag it reads equals "1", and null never matches.
     */
    private String force_identity;
    private String needbind;
    private String identity_status;
    private AnnouncementModel notification;
    /**
     * Null, not empty, when never set; callers that iterate it must check for null first.
     */
    private List<BallMenuModel> center;

    public UserModel getUserentity() {
        return userentity;
    }

    public void setUserentity(UserModel userentity) {
        this.userentity = userentity;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getNeed_identity() {
        return need_identity;
    }

    public void setNeed_identity(String need_identity) {
        this.need_identity = need_identity;
    }

    public String getForce_identity() {
        return force_identity;
    }

    public void setForce_identity(String force_identity) {
        this.force_identity = force_identity;
    }

    public String getNeedbind() {
        return needbind;
    }

    public void setNeedbind(String needbind) {
        this.needbind = needbind;
    }

    public String getIdentity_status() {
        return identity_status;
    }

    public void setIdentity_status(String identity_status) {
        this.identity_status = identity_status;
    }

    public AnnouncementModel getNotification() {
        return notification;
    }

    public void setNotification(AnnouncementModel notification) {
        this.notification = notification;
    }

    public List<BallMenuModel> getCenter() {
        return center;
    }

    public void setCenter(List<BallMenuModel> center) {
        this.center = center;
    }
}
