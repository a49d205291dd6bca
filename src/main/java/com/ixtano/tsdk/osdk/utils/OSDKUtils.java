/*
 * Local storage for the SDK. Simple values go into SPUtil under OSDKConfig keys: last login type,
 * guest account and email account. The overseas account list lives in memory and in a file in the
 * app's files directory, and TG packages also keep a copy in SP. loadUserList should run before
 * saveOverseaUserEntityList, because a save writes the whole in-memory list over the file. The
 * repay model and the four developer-entry counters are kept only in memory.
 */
package com.ixtano.tsdk.osdk.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.tsdk.osdk.config.OSDKConfig;
import com.ixtano.tsdk.osdk.handler.OSDKHandler;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.model.ORepayModel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * OSDK的本地存储：最近登录方式、游客账号、邮箱账号、海外账号列表、补单配置、开发者入口计数
 */
public class OSDKUtils {
    /**
     * Volatile, so other threads see the instance only after it is fully built.
     */
    private static volatile OSDKUtils instance = null;
    /**
     * Static handler shared by all callers; it stays null until setOSDKHandler runs.
     */
    private static OSDKHandler mOSDKHandler;

    /**
     * Newest first; getOverseaAccList returns this list itself, so caller changes are written by
     * the next save.
     */
    private final List<UserModel> mOverseaAccList = new ArrayList<>();
    private ORepayModel mRepayModel;
    /**
     * Tap counters kept only in memory; they start at zero in each process.
     */
    private int showMenu1, showMenu2, showMenu3, showMenu4;

    public static OSDKUtils getInstance() {
        if (instance == null) {
            synchronized (OSDKUtils.class) {
                if (instance == null) {
                    instance = new OSDKUtils();
                }
            }
        }
        return instance;
    }

    public static OSDKHandler getOSDKHandler() {
        return mOSDKHandler;
    }

    public static void setOSDKHandler(OSDKHandler handler) {
        mOSDKHandler = handler;
    }

    /**
     * 加载第三方配置（manifest meta-data）
     */
    public void loadThirdConfig(Application application) {
        HCUtils.loadSettings(application);
    }

    /**
     * 本工程不含Firebase Messaging，没有推送token
     */
    public void initFireBaseTokenID() {
        Log.d("HCSDK >>>>", "initFireBaseTokenID: no Firebase Messaging, push token not used");
    }

    //#region 最近一次登录方式，没有时为 ""
    public String getLastTimeLoginAccount() {
        // An empty string means no login type has been saved yet.
        return (String) SPUtil.getInstance().get(OSDKConfig.SP_LAST_TIME_ACC, "");
    }

    public void setLastTimeLoginAccount(String type) {
        SPUtil.getInstance().put(OSDKConfig.SP_LAST_TIME_ACC, type == null ? "" : type);
    }
    //#endregion

    //#region 游客账号，传null清除
    public UserModel getGuestAccount() {
        String json = (String) SPUtil.getInstance().get(OSDKConfig.SP_GUEST_ACC, "");
        // An empty string stands for no guest account, so the result is null; anything else is
        // parsed as a UserModel.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserModel.class);
    }

    public void setGuestAccount(UserModel userModel) {
        // Null is stored as an empty string, which getGuestAccount reads back as null.
        SPUtil.getInstance().put(OSDKConfig.SP_GUEST_ACC, userModel == null ? "" : JSON.toJSONString(userModel));
    }
    //#endregion

    //#region 邮箱账号（自动登录）
    public OPlatformKeepAccModel getPlatformAccount() {
        String json = (String) SPUtil.getInstance().get(OSDKConfig.SP_ACCOUNT, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        OPlatformKeepAccModel model = JSON.parseObject(json, OPlatformKeepAccModel.class);
        // The flag comes from its own key and replaces the value in the JSON; it is true when
        // never saved.
        model.setKeepPaw((boolean) SPUtil.getInstance().get(OSDKConfig.SP_EMAIL_KEEP_PAW, true));
        return model;
    }

    public void setPlatformAccount(OPlatformKeepAccModel model) {
        // The model must not be null, because isKeepPaw is called on it right after it is
        // serialized.
        SPUtil.getInstance().put(OSDKConfig.SP_ACCOUNT, JSON.toJSONString(model));
        SPUtil.getInstance().put(OSDKConfig.SP_EMAIL_KEEP_PAW, model.isKeepPaw());
    }
    //#endregion

    //#region 海外账号列表，最近登录的在最前
    public boolean isTgPackage(Activity activity) {
        // 包名中含有 "tg" 一段的为TG包，例如 com.game.tg
        return Arrays.asList(activity.getPackageName().split("\\.")).contains("tg");
    }

    private File getAccFile(Activity activity) {
        // TG packages use their own file name; for example com.tgame.app has no "tg" segment and
        // uses the normal file.
        return new File(activity.getFilesDir(), isTgPackage(activity) ? OSDKConfig.SDK_TG_OVERSEA_FILE_NAME : OSDKConfig.SDK_OVERSEA_FILE_NAME);
    }

    public void loadUserList(Activity activity) {
        String json = "";
        File file = getAccFile(activity);
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // The whole file is read in one buffer sized from the file length.
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                json = new String(data, "UTF-8");
            } catch (Exception e) {
                Log.e("HCSDK >>>>", "loadUserList Exception: " + e.getMessage());
            }
        }
        // TG包的账号同时存在SP中，文件丢失时从SP恢复
        if (TextUtils.isEmpty(json) && isTgPackage(activity)) {
            json = (String) SPUtil.getInstance().get(OSDKConfig.SP_TG_ACCOUNT, "");
        }
        // The list is cleared before parsing, so calling this again does not duplicate entries.
        mOverseaAccList.clear();
        if (!TextUtils.isEmpty(json)) {
            mOverseaAccList.addAll(JSON.parseArray(json, UserModel.class));
        }
        Log.d("HCSDK >>>>", "loadUserList size: " + mOverseaAccList.size());
    }

    /**
     * 把当前登录的账号存入列表（同一openid只保留一条）
     */
    public void saveOverseaUserEntityList(Activity activity) {
        UserModel userModel = HCUtils.getUserModel();
        if (userModel == null) {
            return;
        }
        // Removes every entry with the same openid, then puts the current user first; for example
        // [A, B, C] with B logged in becomes [B, A, C].
        Iterator<UserModel> iterator = mOverseaAccList.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getOpenid(), userModel.getOpenid())) {
                iterator.remove();
            }
        }
        mOverseaAccList.add(0, userModel);
        String json = JSON.toJSONString(mOverseaAccList);
        // Overwrites the file with the whole list; a write error is only logged, and the list in
        // memory stays updated.
        try (FileOutputStream out = new FileOutputStream(getAccFile(activity))) {
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "saveOverseaUserEntityList Exception: " + e.getMessage());
        }
        if (isTgPackage(activity)) {
            // The same JSON is also kept in SP so loadUserList can restore it if the file is
            // missing.
            SPUtil.getInstance().put(OSDKConfig.SP_TG_ACCOUNT, json);
        }
    }

    public List<UserModel> getOverseaAccList() {
        return mOverseaAccList;
    }
    //#endregion

    //#region 补单配置（每次登录重新获取）
    public ORepayModel getRepayModel() {
        // Null until setRepayModel runs.
        return mRepayModel;
    }

    public void setRepayModel(ORepayModel repayModel) {
        this.mRepayModel = repayModel;
    }
    //#endregion

    /**
     * 次日登录上报：登录间隔为一天
     */
    public boolean isNextDayReport(int loginDayInterval) {
        // True only for an interval of exactly 1; 0 or 2 give false.
        return loginDayInterval == 1;
    }

    /**
     * 次日支付上报：登录间隔为一天
     */
    public boolean isNextDayPayReport(int loginGameDay) {
        // True only when the day value is exactly 1.
        return loginGameDay == 1;
    }

    //#region 开发者入口四个角的点击次数
    public int getShowMenu1() {
        // The four counters are independent, and setters store any value without a range check.
        return showMenu1;
    }

    public void setShowMenu1(int showMenu1) {
        this.showMenu1 = showMenu1;
    }

    public int getShowMenu2() {
        return showMenu2;
    }

    public void setShowMenu2(int showMenu2) {
        this.showMenu2 = showMenu2;
    }

    public int getShowMenu3() {
        return showMenu3;
    }

    public void setShowMenu3(int showMenu3) {
        this.showMenu3 = showMenu3;
    }

    public int getShowMenu4() {
        return showMenu4;
    }

    public void setShowMenu4(int showMenu4) {
        this.showMenu4 = showMenu4;
    }
    //#endregion
}
