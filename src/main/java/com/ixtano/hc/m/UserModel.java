/*
 * Mutable record of one user, mixing values from the login response such as openid, accesstoken,
 * sign and bind_email_config with local account details. Nothing is checked or derived, so unset
 * Strings and the nested config read null, the int reads 0 and the booleans read false.
 * HCDialogUtils reads getUsername from the current user to key the bind-phone "don't remind"
 * choice.
 */
package com.ixtano.hc.m;

/**
 * 用户信息 (登录返回的 userentity), 本地账号列表也保存它
 * username / password / account_type / guest 等由 SDK 在登录后设置
 */
public class UserModel {
    private String openid;
    private String accesstoken;
    /**
     * sign and times are opaque strings here; nothing in this class checks or recomputes them.
     */
    private String sign;
    private String times;
    /**
     * A text flag, so null means unset; compare it with equals.
     */
    private String is_newuser;
    /**
     * An int that reads 0 when never set, which cannot be told apart from a real 0.
     */
    private int login_day_interval;
    private BindEmailConfig bind_email_config;
    private String username;
    private String password;
    private String phone;
    private String platformEmail;
    private String account_type;
    private String bind_account_type;
    /**
     * bindThirdAccount and guest are primitive booleans, so an unset value reads false.
     */
    private boolean bindThirdAccount;
    private boolean guest;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getIs_newuser() {
        return is_newuser;
    }

    public void setIs_newuser(String is_newuser) {
        this.is_newuser = is_newuser;
    }

    public int getLogin_day_interval() {
        return login_day_interval;
    }

    public void setLogin_day_interval(int login_day_interval) {
        this.login_day_interval = login_day_interval;
    }

    /**
     * Returns the nested config itself, null until set, so callers must check for null before
     * reading need_bind.
     */
    public BindEmailConfig getBind_email_config() {
        return bind_email_config;
    }

    public void setBind_email_config(BindEmailConfig bind_email_config) {
        this.bind_email_config = bind_email_config;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformEmail(String platformEmail) {
        this.platformEmail = platformEmail;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setBind_account_type(String bind_account_type) {
        this.bind_account_type = bind_account_type;
    }

    public void setBindThirdAccount(boolean bindThirdAccount) {
        this.bindThirdAccount = bindThirdAccount;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * 绑定邮箱配置: need_bind 为 1 时提示绑定, default_email 为默认填入的邮箱
     */
    public static class BindEmailConfig {
        /**
         * An int, so a missing value reads 0, which is not the 1 the class comment ties to the
         * bind prompt.
         */
        private int need_bind;
        private String default_email;

        public int getNeed_bind() {
            return need_bind;
        }

        public void setNeed_bind(int need_bind) {
            this.need_bind = need_bind;
        }

        public String getDefault_email() {
            return default_email;
        }

        public void setDefault_email(String default_email) {
            this.default_email = default_email;
        }
    }
}
