package com.ixtano.hc.i;

import android.app.Activity;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.HCUtils;

/**
 * 游戏调用的入口: HC.init(...) 后用 HC.getInstance() 调用渠道 SDK
 */
public class HC {
    private static ISDK instance;

    /**
     * 渠道 SDK (HCConfigInfo.OSDK 指定的类, 由它的 getInstance() 创建)
     */
    public static ISDK getInstance() {
        if (instance == null) {
            synchronized (HC.class) {
                if (instance == null) {
                    try {
                        instance = (ISDK) Class.forName(HCConfigInfo.OSDK).getMethod("getInstance").invoke(null);
                    } catch (Exception e) {
                        throw new IllegalStateException("HCSDK >>>> cannot create " + HCConfigInfo.OSDK, e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 保存游戏的回调, 再初始化渠道 SDK
     */
    public static void init(Activity activity, AppModel appModel, HCCallback callback) {
        HCUtils.setHCCallback(callback);
        getInstance().init(activity, appModel);
    }
}
