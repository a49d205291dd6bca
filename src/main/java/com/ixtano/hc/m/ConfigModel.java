/*
 * Mutable configuration holder filled through setters, mixing plain text settings with nested
 * models: QuitModel, AdMobModel, AudienceNetworkModel and a WebOrderModel for web order query and
 * report. No method validates or derives anything, so a field that was never set stays null, or 0
 * for statusInterval.
 */
package com.ixtano.hc.m;

/**
 * SDK 配置 (app/config)
 */
public class ConfigModel {
    private String password_url;
    private String agreement_url;
    private String agreement;
    private String pay_url;
    /**
     * Flags here are Strings, not booleans, so compare them with equals; null means the value was
     * never set.
     */
    private String use_randname;
    private String randname_prefix;
    private String broadcast;
    private String heartbeat_url;
    /**
     * The only primitive field: unlike the Strings it cannot be null and reads 0 when unset, so a
     * reader using it as an interval must handle 0 itself; its unit is not stated in this class.
     */
    private int statusInterval;
    private String service_url;
    private String suggest_url;
    private String help_url;
    private String switchThird;
    private String protocol_content;
    private QuitModel quitModel;
    /**
     * AdMobModel and AudienceNetworkModel are empty classes, so these two fields only record
     * whether an instance was set.
     */
    private AdMobModel adMob;
    private AudienceNetworkModel audienceNetworkModel;
    /**
     * Null until set, so readers must check it before using the web order URLs or interval.
     */
    private WebOrderModel query2report_web_order;

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    public int getStatusInterval() {
        return statusInterval;
    }

    public void setStatusInterval(int statusInterval) {
        this.statusInterval = statusInterval;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public String getProtocol_content() {
        return protocol_content;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public void setAdMob(AdMobModel adMob) {
        this.adMob = adMob;
    }

    public void setAudienceNetworkModel(AudienceNetworkModel audienceNetworkModel) {
        this.audienceNetworkModel = audienceNetworkModel;
    }

    public WebOrderModel getQuery2report_web_order() {
        return query2report_web_order;
    }

    public void setQuery2report_web_order(WebOrderModel query2report_web_order) {
        this.query2report_web_order = query2report_web_order;
    }
}
