package com.ixtano.tsdk.osdk.utils;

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
import com.ixtano.hc.u.*;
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

public class OSDKUtils {
    public UserModel getGuestAccount() { return null; }
    public static OSDKUtils getInstance() { return null; }
    public String getLastTimeLoginAccount() { return null; }
    public static OSDKHandler getOSDKHandler() { return null; }
    public List<UserModel> getOverseaAccList() { return null; }
    public OPlatformKeepAccModel getPlatformAccount() { return null; }
    public ORepayModel getRepayModel() { return null; }
    public int getShowMenu1() { return 0; }
    public int getShowMenu2() { return 0; }
    public int getShowMenu3() { return 0; }
    public int getShowMenu4() { return 0; }
    public void initFireBaseTokenID() {}
    public boolean isNextDayPayReport(int p0) { return false; }
    public boolean isNextDayReport(int p0) { return false; }
    public boolean isTgPackage(Activity p0) { return false; }
    public void loadThirdConfig(Application p0) {}
    public void loadUserList(Activity p0) {}
    public void saveOverseaUserEntityList(Activity p0) {}
    public void setGuestAccount(UserModel p0) {}
    public void setLastTimeLoginAccount(String p0) {}
    public static void setOSDKHandler(OSDKHandler p0) {}
    public void setPlatformAccount(OPlatformKeepAccModel p0) {}
    public void setRepayModel(ORepayModel p0) {}
    public void setShowMenu1(int p0) {}
    public void setShowMenu2(int p0) {}
    public void setShowMenu3(int p0) {}
    public void setShowMenu4(int p0) {}
}
