package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * 游戏初始化时传入 (HC.init); 渠道 SDK 在 init 里补充 hosts 和模块代码
 */
public class AppModel {
    private HashMap<String, String> hosts = new HashMap<>();
    private String sdkModuleCode;

    public HashMap<String, String> getHosts() {
        return hosts;
    }

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }
}
