package com.ixtano.tsdk.osdk.view;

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
import com.ixtano.tsdk.osdk.utils.*;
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

public class AuthCodeView {
    public Bitmap createBitmap() { return null; }
    public String getCode() { return null; }
    public static AuthCodeView getInstance() { return null; }
}
