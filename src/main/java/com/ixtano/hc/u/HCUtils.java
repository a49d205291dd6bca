package com.ixtano.hc.u;

// SKELETON: generated placeholder, to be replaced
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.*;
import org.json.*;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import com.android.billingclient.api.*;
import com.appsflyer.*;
import com.appsflyer.attribution.*;
import com.google.android.gms.ads.identifier.*;
import com.google.firebase.analytics.*;
import com.ixtano.hc.a.*;
import com.ixtano.hc.c.*;
import com.ixtano.hc.d.*;
import com.ixtano.hc.i.*;
import com.ixtano.hc.m.*;
import com.ixtano.hc.v.*;
import com.ixtano.tsdk.osdk.*;
import com.ixtano.tsdk.osdk.adapter.*;
import com.ixtano.tsdk.osdk.callback.*;
import com.ixtano.tsdk.osdk.config.*;
import com.ixtano.tsdk.osdk.dialog.*;
import com.ixtano.tsdk.osdk.handler.*;
import com.ixtano.tsdk.osdk.manager.*;
import com.ixtano.tsdk.osdk.model.*;
import com.ixtano.tsdk.osdk.service.*;
import com.ixtano.tsdk.osdk.utils.*;
import com.ixtano.tsdk.osdk.view.*;
import com.ixtano.util.common.*;
import com.ixtano.util.date.*;
import com.ixtano.util.device.*;
import com.ixtano.util.http.*;
import com.ixtano.util.lang.*;
import com.ixtano.util.log.*;
import com.ixtano.util.network.*;
import com.ixtano.util.string.*;
import com.ixtano.util.toast.*;
import com.tencent.bugly.crashreport.*;

public class HCUtils {
    public static void addSendPaySuccessOrderNo(Activity p0, String p1, HashMap<String, String> p2) {}
    public static void cancelProgress() {}
    public static void clickSleep(View p0, long p1) {}
    public static String generateUrl(Activity p0) { return null; }
    public static String getAccesstoken() { return null; }
    public static String getAccountType() { return null; }
    public static Activity getActivity() { return null; }
    public static AnnouncementModel getAnnouncementModel() { return null; }
    public static AntiAddictionModel getAntiAddictionModel() { return null; }
    public static String getAppID() { return null; }
    public static String getAppsFlyerDevKey() { return null; }
    public static String getBuglyAppID() { return null; }
    public static HashMap<String, String> getCommonParams(Activity p0) { return null; }
    public static ConfigModel getConfigModel() { return null; }
    public static String getDevice_id(Activity p0) { return null; }
    public static String getGoogleAdsId() { return null; }
    public static HCCallback getHCCallback() { return null; }
    public static HCInsideCallback getHCInsideCallback() { return null; }
    public static boolean getIsAccountProtocol() { return false; }
    public static boolean getIsPhoneProtocol() { return false; }
    public static String getKid(Activity p0) { return null; }
    public static List<BallMenuModel> getMenuModelList() { return null; }
    public static String getNeedBind() { return null; }
    public static String getNeedIdentity() { return null; }
    public static Long getNotRemindBindPhone(Activity p0, String p1) { return null; }
    public static String getOpenID() { return null; }
    public static String getPlatform() { return null; }
    public static String getRandomAccount() { return null; }
    public static String getRandomPassword() { return null; }
    public static int getSDKType() { return 0; }
    public static HashMap<String, String> getSendPaySuccessOrderNoList(Activity p0) { return null; }
    public static int getSwitchBallLocation() { return 0; }
    public static float getSwitchBallPercent() { return 0; }
    public static UserModel getUserModel() { return null; }
    public static List<UserModel> getUserModelList() { return null; }
    public static void hideBottomUIMenu(Activity p0) {}
    public static boolean isActivate(Activity p0) { return false; }
    public static boolean isARLang(Context p0) { return false; }
    public static boolean isDebug;
    public static boolean isH5() { return false; }
    public static boolean isIsMultiLanguage() { return false; }
    public static boolean isIsQueryWebOrderStatus() { return false; }
    public static boolean isIsStart() { return false; }
    public static boolean isIsUseBugly() { return false; }
    public static boolean isIsUseLine() { return false; }
    public static boolean isLoadGoogleAdsId() { return false; }
    public static boolean isRoleExist(Activity p0, String p1) { return false; }
    public static boolean isUseThirdSDK;
    public static String jointUrl(String p0) { return null; }
    public static void loadConfig(Activity p0, AppModel p1) {}
    public static void loadUserList(Activity p0) {}
    public static void obtainConfig(Activity p0, Handler p1) {}
    public static void openUrl(Activity p0, String p1) {}
    public static void removeNotRemindBindPhone(Activity p0, String p1) {}
    public static void removeSendPaySuccessOrderNo(Activity p0, String p1) {}
    public static void saveUserEntityList(Activity p0) {}
    public static void setActivate(Activity p0) {}
    public static void setAnnouncementModel(AnnouncementModel p0) {}
    public static void setAntiAddictionModel(AntiAddictionModel p0) {}
    public static void setChannel(Activity p0, String p1) {}
    public static void setConfigModel(ConfigModel p0) {}
    public static void setDevice_id(Activity p0, String p1) {}
    public static void setForceIdentity(String p0) {}
    public static void setGoogleAdsId(String p0) {}
    public static void setHCInsideCallback(HCInsideCallback p0) {}
    public static void setIdentityStatus(String p0) {}
    public static void setIsStart(boolean p0) {}
    public static void setLanguageConfig(String p0) {}
    public static void setLoadGoogleAdsId(boolean p0) {}
    public static void setLoginSuccessModel(LoginSuccessModel p0) {}
    public static void setMenuModelList(List<BallMenuModel> p0) {}
    public static void setNeedBind(String p0) {}
    public static void setNeedIdentity(String p0) {}
    public static void setRandomAccount(String p0) {}
    public static void setRandomPassword(String p0) {}
    public static void setRoleExist(Activity p0, String p1) {}
    public static void setUserModel(UserModel p0) {}
    public static void showProgress(Activity p0) {}
    public static void showProgress(Activity p0, boolean p1, long p2) {}
}
