package com.ixtano.hc.m;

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

public class UserModel {
    public String getAccesstoken() { return null; }
    public String getAccount_type() { return null; }
    public BindEmailConfig getBind_email_config() { return null; }
    public String getIs_newuser() { return null; }
    public int getLogin_day_interval() { return 0; }
    public String getOpenid() { return null; }
    public String getPassword() { return null; }
    public String getSign() { return null; }
    public String getTimes() { return null; }
    public String getUsername() { return null; }
    public void setAccount_type(String p0) {}
    public void setBind_account_type(String p0) {}
    public void setBindThirdAccount(boolean p0) {}
    public void setGuest(boolean p0) {}
    public void setPassword(String p0) {}
    public void setPhone(String p0) {}
    public void setPlatformEmail(String p0) {}
    public void setUsername(String p0) {}
    public static class BindEmailConfig {
        public String getDefault_email() { return null; }
        public int getNeed_bind() { return 0; }
        public void setNeed_bind(int p0) {}
    }
}
