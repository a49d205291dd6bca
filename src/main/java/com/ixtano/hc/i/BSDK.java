/*
 * Runs the shared side of a game SDK on a host activity: startup, login and follow-up dialogs,
 * payments, role reports, a heartbeat and the floating menu balls. onResume starts an upgrade
 * check whose handler calls nextInit, which activates the device or queries the H5 channel, starts
 * the request-queue and heartbeat threads, and calls the config hook. Activation, role and
 * pay-success reports go onto the static list mRequestModels, and one background loop sends them
 * in order, retrying on a growing schedule. After login, userCallBack queues dialogs that
 * runDialog shows one at a time before loginSuccess notifies both callbacks. Subclasses supply
 * third-party login and pay, the upgrade step, config checks and event reports.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BSDK implements ISDK {
    /**
     * Tags placed on each RequestModel so that sendRequest can pick how to handle the reply. Only
     * the activate and pay-success tags have their response bodies parsed. The other tags are sent
     * and otherwise only matter for the retry rule on non-200 replies.
     */
    private String THREAD_NAME_ACTIVATE = "activate";        // 激活
    private String THREAD_NAME_CREATE_ROLE = "createRole";        // 创建角色
    private String THREAD_NAME_LOGIN_ROLE = "loginRole";        // 进入游戏上报角色
    private String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";        // 角色升级上报
    private String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";            // 支付成功回调接口
    /**
     * A FIFO of pending POSTs shared by every instance. It is synchronized because report methods
     * and callbacks append to it while the single queue thread removes index 0 and re-appends
     * items. Adding a request here is all it takes to have it sent.
     */
    private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<RequestModel>());
    /**
     * Set to true once the upgrade check ends with message 4003. It is reset to false by onResume
     * before init and by updateLanguage.
     */
    protected static boolean isCheckUpdate = false;
    /**
     * The host activity, stored by init. Handlers, both background loops and most report methods
     * read it, so init must run before anything else.
     */
    protected static Activity mActivity;
    /**
     * Host map taken from the AppModel. handlerPaySuccessOrder looks up the "send_pay_success"
     * entry in it to build its URL.
     */
    private static HashMap<String, String> mHosts;
    /**
     * isInitSDK makes nextInit and the upgrade check in onResume run once; updateLanguage clears
     * it so that init work runs again. isStartThread is never cleared, so the two endless loops
     * start only once per process.
     */
    private static boolean isInitSDK = false;
    private static boolean isStartThread = false;
    /**
     * The single SDK floating ball. showSDKBall removes any previous ball before making a new one,
     * and hideSDKBall sets this back to null after detaching it.
     */
    private static MenuBallImageView mBallIV;
    /**
     * Refreshed from HCUtils at the top of every heartbeat loop. Its status interval, in seconds,
     * sets the pause between heartbeats.
     */
    private ConfigModel mConfig;
    /**
     * Number of channel-query attempts made so far. It is reset to 0 when the query finally
     * succeeds or finally gives up, so a later queryChannel gets three fresh tries.
     */
    private int queryChannelCount = 0;
    private RelativeLayout mBallIVRl;
    /**
     * Number of shown menu items that carry a badge. setupMenuItem resets and counts it, each
     * first click on a badged item lowers it, and every change is pushed to mBallIV.
     */
    private static int badgeCount = 0;
    /**
     * Parameters from the last third-party login. sendLoginUID stores and extends this map, and
     * handlerPaySuccessOrder merges it into every pay-success report.
     */
    private static HashMap<String, String> mThirdLoginMaps = new HashMap<>();
    /**
     * Switch-ball position read from HCUtils at init. A negative location or percent makes
     * initShowThirdBall skip creating the ball.
     */
    private int mLocation;
    private float mPercent;
    private static SwitchBall mSwitchBall;


    // 查询渠道 handler
    private Handler queryChannelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 15504 runs another query attempt. 15505 hands the built game URL to the host
            // callback, and 15506 reports failure. The handler comes from the no-argument Handler
            // constructor, so these callbacks run on the looper of the thread that built this
            // object.
            if (msg.what == 15504) {
                queryChannelTask();
            } else if (msg.what == 15505) {
                queryChannelCount = 0;
                getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
            } else if (msg.what == 15506) {
                queryChannelCount = 0;
                getCallback().queryH5Failure();
            }
        }
    };
    /**
     * Order number from the latest third-party pay response. handlerPaySuccessOrder asks for a
     * user-facing callback only for the stored order equal to this value.
     */
    protected static String mOutTradeNo;
    /**
     * Set by login. onNewIntent reopens login only when login was requested and no user is logged
     * in yet.
     */
    private static boolean isLogin = false;

    /**
     * Dismisses the ball's popup menu first, then removes the wrapping RelativeLayout from its
     * parent view. If the ball has no parent or grandparent, it returns early and mBallIV keeps
     * its value.
     */
    private static void hideSDKBall() {
        Log.d("HCSDK >>>>", "BSDK hideSDKBall()");
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
            //移除Ball
            RelativeLayout parent = (RelativeLayout) mBallIV.getParent();
            if (parent == null) return;
            ViewGroup viewGroup = (ViewGroup) parent.getParent();
            if (viewGroup == null) return;
            viewGroup.removeView(parent);
            mBallIV = null;
        }
    }

    /**
     * Builds the ball on the UI thread and does nothing when no user is logged in. A full-size
     * RelativeLayout holds a 56dp tip bar aligned to the bottom and the ball itself, and the whole
     * layout is added to the activity's content view.
     */
    private static synchronized void showSDKBall(final Activity activity, final int location) {
        Log.d("HCSDK >>>>", "BSDK showSDKBall()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HCUtils.getUserModel() == null) return;
                if (mBallIV != null) {      //防止再次出现多个悬浮球
                    hideSDKBall();
                }
                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                final RelativeLayout tipRL = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        SODensityUtil.dip2px(activity, 56));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipRL.setBackground(activity.getResources()
                        .getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball")));
                tipRL.setLayoutParams(layoutParams);
                TextView textView = new TextView(activity);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textView.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_move_ball"));
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                textView.setLayoutParams(textLayoutParams);
                tipRL.addView(textView);
                //实例化ball
                mBallIV = new MenuBallImageView(activity, location, new MenuBallImageView.OnBallMoveListener() {
                    @Override
                    public void showTips() {
                        tipRL.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void hideTips() {
                        tipRL.setVisibility(View.GONE);
                    }
                });
                tipRL.setVisibility(View.GONE);
                mBallIV.setClickable(true);
                List<BallMenuModel> menuModels = HCUtils.getMenuModelList();
                // This must run after mBallIV is assigned, because setupMenuItem pushes badge
                // counts to the ball while it builds the buttons.
                RadioGroup mainMenuItemRadioGroup = setupMenuItem(activity, menuModels);
                // Menu width in dp is 38 per shown item plus 69, converted to pixels. For example,
                // 3 shown items give 3*38+69 = 183dp.
                int width = SODensityUtil.dip2px(activity, countShownItems(menuModels) * 38 + 69);
                mBallIV.setMenuLayout(mainMenuItemRadioGroup, width);
                //添加到布局
                relativeLayout.addView(tipRL);
                relativeLayout.addView(mBallIV);
                viewGroup.addView(relativeLayout);
            }
        });
    }

    /**
     * Counts models whose is_show equals 1. setupMenuItem uses the same filter, so the computed
     * width matches the number of buttons it creates.
     */
    private static int countShownItems(List<BallMenuModel> menuModels) {
        int count = 0;
        for (int i = 0; i < menuModels.size(); i++) {
            count += (menuModels.get(i).getIs_show() == 1 ? 1 : 0);
        }
        return count;
    }

    /**
     * Creates a horizontal RadioGroup with one inflated HintRadioButton for each shown model, in
     * list order. Each badged item raises badgeCount and updates the ball's badge.
     */
    private static RadioGroup setupMenuItem(Activity activity, List<BallMenuModel> menuModels) {
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                SODensityUtil.dip2px(activity, 40));
        params.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(params);
        badgeCount = 0; // 新的悬浮球重新计数
        for (int i = 0; i < menuModels.size(); i++) {
            final BallMenuModel ballMenuModel = menuModels.get(i);
            if (ballMenuModel.getIs_show() == 1) {
                final int finalI = i;
                final HintRadioButton button = (HintRadioButton) LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "hc_bubble_item"), null);
                if (ballMenuModel.getBadge() == 1) {
                    button.isShowBadge(true);
                    badgeCount++;
                    mBallIV.isShowBadge(badgeCount);
                }
                // When an icon URL is present, Glide loads it into a hand-written Target. While
                // loading, a bundled placeholder is chosen by the item's index modulo 5, so index
                // 7 uses "hc_icon_bubble_2". A failed load keeps the placeholder, and both
                // drawables get 50x50 pixel bounds.
                if (!TextUtils.isEmpty(ballMenuModel.getIcon())) {
                    Glide.with(activity).load(ballMenuModel.getIcon()).into(new Target<GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            Drawable drawable = activity.getResources().getDrawable(SOCommonUtil.getRes4Mip(activity, "hc_icon_bubble_" + finalI % 5));
                            drawable.setBounds(0, 0, 50, 50);
                            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                resource.setBounds(0, 0, 50, 50);
                                button.setCompoundDrawables(null, resource, null, null);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                        }

                        @Override
                        public void setRequest(Request request) {
                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onDestroy() {
                        }
                    });
                }
                // Items without an icon URL get only their text and click handler; no drawable is
                // set for them here.
                button.setText(ballMenuModel.getMenu_name());
                button.setOnClickListener(MenuItemOnClickListen(activity, ballMenuModel, button));
                button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT));
                radioGroup.addView(button);
            }
        }
        return radioGroup;
    }

    /**
     * The first click on a badged item sets the model's badge to 0 before lowering badgeCount, so
     * later clicks don't lower the count again. Every click then opens the item's base URL through
     * HCUtils.
     */
    private static View.OnClickListener MenuItemOnClickListen(final Activity activity, final BallMenuModel ballMenuModel, final HintRadioButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ballMenuModel.getBadge() == 1) {
                    ballMenuModel.setBadge(0);
                    button.isShowBadge(false);
                    badgeCount--;
                    mBallIV.isShowBadge(badgeCount);
                }
                HCUtils.openUrl(activity, ballMenuModel.getBase_url());
            }
        };
    }

    public BSDK() {
    }

    /**
     * Only stores state and hands the app model to HCUtils.loadConfig. Activation, threads and
     * config checks wait for nextInit, which runs once the upgrade check reports message 4003.
     */
    @Override
    public void init(Activity activity, AppModel appModel) {
        Log.d("HCSDK >>>>", "BSDK init()");
        mActivity = activity;
        mHosts = appModel.getHosts();
        mLocation = HCUtils.getSwitchBallLocation();
        mPercent = HCUtils.getSwitchBallPercent();
        HCUtils.loadConfig(mActivity, appModel);
    }

    /**
     * 升级检查结束后调用本类初始化
     */
    private void nextInit() {
        // 再次执行  则不会在进行初始化
        if (!isInitSDK) {
            // H5 games resolve their channel and game URL through queryChannel. Other games queue
            // a device activation, which the queue thread sends once it runs.
            if (HCUtils.isH5()) {
                queryChannel();
            } else {
                activate(mActivity);
            }
            // 请求队列和心跳只启动一次 (切换语言时会再次执行 nextInit)
            if (!isStartThread) {
                // Both loops run forever. Starting them again on a language change would add a
                // second queue consumer and a second heartbeat, which is what isStartThread
                // prevents.
                runRequestThread(mActivity);
                sendHeartbeat();
                isStartThread = true;
            }
            // The subclass hook runs on every pass through nextInit, including the pass after a
            // language change. isInitSDK is set only after it returns.
            checkConfigData(mActivity);
            isInitSDK = true;
            Log.d("HCSDK >>>>", "BSDK is already init");
        }
    }

    @Override
    public void loadUserInfo(Activity activity) {
        HCUtils.loadUserList(activity);
    }

    @Override
    public void splash(Activity activity) {
    }

    /**
     * 查询渠道
     */
    public void queryChannel() {
        // Posts the first attempt through the handler, so the first try and every retry follow the
        // same path.
        queryChannelHandler.sendEmptyMessage(15504);
    }

    /**
     * 查询渠道
     */
    private void queryChannelTask() {
        // Each attempt raises the counter before it sends. After a failure at count 3, the
        // re-posted 15504 lands here and posts 15506 instead, so at most three requests are made.
        // Failure toasts appear only on that third attempt.
        if (queryChannelCount >= 3) {
            queryChannelHandler.sendEmptyMessage(15506);
        } else {
            queryChannelCount++;
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(HCUtils.getCommonParams(mActivity));//采集数据 公参
            map.put("app_id", HCUtils.getAppID());
            SORequestParams params = new SORequestParams("https://api.sdkhost.example/v1/device/query_channel", map);
            SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String resultDTO) {
                    try {
                        // Index 1 of the parsed result holds the data JSON. The channel is saved,
                        // and the game URL is h5base plus "/play.php", so a base of X gives
                        // X/play.php.
                        String[] result = SOJsonMapper.fromJson(resultDTO);
                        JSONObject jsonObject = new JSONObject(result[1]);
                        HCUtils.setChannel(mActivity, jsonObject.optString("channel"));
                        HCConfigInfo.GAME_BASE_URL = jsonObject.optString("h5base");
                        HCConfigInfo.GAME_URL = HCConfigInfo.GAME_BASE_URL + "/play.php";
                        queryChannelHandler.sendEmptyMessage(15505);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (queryChannelCount >= 3) {
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showLong(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tip_server_error"));
                            }
                        }
                        queryChannelHandler.sendEmptyMessage(15504);
                    }
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    queryChannelHandler.sendEmptyMessage(15504);
                    if (queryChannelCount >= 3) {
                        SOToastUtil.showShort("queryChannelTask onHttpError(): " + ex.getMessage());
                    }
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ce) {
                    queryChannelHandler.sendEmptyMessage(15504);
                    if (queryChannelCount >= 3) {
                        SOToastUtil.showShort("queryChannelTask onCodeError(): " + ce.getMessage());
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * The same handler is passed to the upgrade check and to the check-upgrade dialog. 4001 shows
     * an upgrade dialog for the UpgradeModel in msg.obj, and 4002 shows a check dialog. 4003 marks
     * the check done, dismisses whichever dialog is open and continues with nextInit.
     */
    protected Handler upgradeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4001) {
                checkUpgradeDialog = HCCommonDialogUtils.createUpgradeDialog(mActivity, (UpgradeModel) msg.obj);
                checkUpgradeDialog.show();
            } else if (msg.what == 4002) {
                checkUpgradeDialog = HCCommonDialogUtils.createCheckUpgradeDialog(mActivity, upgradeHandler);
                checkUpgradeDialog.show();
            } else if (msg.what == 4003) {
                isCheckUpdate = true;
                if (checkUpgradeDialog != null) {
                    checkUpgradeDialog.dismiss();
                }
                nextInit();
            }
        }
    };

    /**
     * 4008 stops the game and calls the host exit callback. 4009 shows the stored anti-addiction
     * alert, and only when it has text. The handler itself is passed to that dialog, so it can
     * post back here.
     */
    private Handler antiAddictionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4008) {
                // 禁止游戏
                HCUtils.setIsStart(false);
                getCallback().exit();
            } else if (msg.what == 4009) {
                AntiAddictionModel antiAddictionModel = HCUtils.getAntiAddictionModel();
                if (antiAddictionModel != null && !TextUtils.isEmpty(antiAddictionModel.getAlert_text())) {
                    HCDialogUtils.getInstance().createAntiAddictionDialog(mActivity, antiAddictionModel.getAlert_text(),
                            antiAddictionModel.getIs_quit(), antiAddictionHandler).show();
                }
            }
        }
    };

    /**
     * 心跳接口
     */
    private synchronized void sendHeartbeat() {
        // One endless loop on a fixed-pool thread. Until the game is started, a token exists and
        // config is loaded, it only sleeps and checks again. After that it posts the common
        // params, app id and token to the config's heartbeat URL, stores the anti-addiction data
        // from each 200 reply and posts 4009 so the alert appears on the main thread.
        try {
            ThreadManager.getInstance().getFixedPoolThread().execute(new Runnable() {
                public void run() {
                    while (true) {
                        mConfig = HCUtils.getConfigModel();
                        if (!HCUtils.isIsStart() || TextUtils.isEmpty(HCUtils.getAccesstoken()) || mConfig == null) {
                            try {
                                // The status interval is in seconds, so an interval of 30 sleeps
                                // 30000 ms. With no config the wait is 10 seconds.
                                Thread.sleep(mConfig != null ? mConfig.getStatusInterval() * 1000 : 10 * 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        Log.d("sendHeartbeat()", "sendHeartbeat() sending");
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.putAll(HCUtils.getCommonParams(mActivity));
                        paramsMap.put("app_id", HCUtils.getAppID());
                        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
                        RequestModel requestModel = new RequestModel(mConfig.getHeartbeat_url(), paramsMap,
                                THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
                        // 发送请求
                        SORequestParams params = new SORequestParams(requestModel.getUrl(), requestModel.getParams());
                        HttpsURLConnection mConn = null;
                        try {
                            URL url = new URL(params.getUrl());
                            Log.d("sendHeartbeat()", url + "");
                            mConn = (HttpsURLConnection) url.openConnection();
                            mConn.setRequestMethod("POST"); //设置请求方式
                            mConn.setDoOutput(true);
                            mConn.setUseCaches(false);//设置是否使用缓存
                            mConn.setConnectTimeout(8000);//设置连接超时
                            mConn.setReadTimeout(8000);//设置读取超时
                            // The body is the parameter string from SORequestParams, written as a
                            // form POST with 8-second connect and read timeouts.
                            if (params.getParamsStr() != null) {
                                OutputStream out = mConn.getOutputStream();
                                out.write(params.getParamsStr().getBytes());
                                out.flush();
                                out.close();
                            }
                            Log.d("sendHeartbeat()", "code: " + mConn.getResponseCode());
                            // Only a 200 reply is read. Its data object gives alert_text, is_quit
                            // and hour, which are stored as the current AntiAddictionModel.
                            // Showing a dialog needs the main thread, so this worker posts 4009
                            // instead of showing it directly.
                            if (200 == mConn.getResponseCode()) {
                                InputStream is = mConn.getInputStream();
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                                StringBuffer sb = new StringBuffer();
                                String line = "";
                                while ((line = bufferedReader.readLine()) != null) {
                                    sb.append(line);
                                }
                                is.close();
                                String[] result = SOJsonMapper.fromJson(sb.toString());
                                if ("0".endsWith(result[2])) {
                                    HCUtils.setActivate(mActivity);
                                }
                                HCJSONObject hCjsonObject = new HCJSONObject(result[1]);
                                AntiAddictionModel antiAddictionModel = new AntiAddictionModel(hCjsonObject.getStringDef("alert_text"),
                                        hCjsonObject.getInt("is_quit"), hCjsonObject.getStringDef("hour"));
                                HCUtils.setAntiAddictionModel(antiAddictionModel);
                                Log.d("sendHeartbeat()", HCUtils.getAntiAddictionModel().getAlert_text());
                                if (HCUtils.isIsStart()) {
                                    antiAddictionHandler.sendEmptyMessage(4009);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("sendHeartbeat()", "Exception: " + e.getMessage());
                        } finally {
                            if (mConn != null) {
                                mConn.disconnect();
                            }
                        }
                        // After each attempt, successful or not, the loop waits one status
                        // interval (or 10 s without config). If that sleep throws, it waits 100
                        // seconds instead before the next beat.
                        try {
                            if (mConfig != null) {
                                Log.d("sendHeartbeat()", "success mConfig " + mConfig.getStatusInterval());
                                Thread.sleep(mConfig.getStatusInterval() * 1000);
                            } else {
                                Thread.sleep(10 * 1000);
                                Log.d("sendHeartbeat()", "success Thread sleep 10s");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.sleep(100 * 1000);
                                Log.d("sendHeartbeat()", "Thread sleep 1 Exception " + e.getMessage());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.d("sendHeartbeat()", "Thread sleep 2 Exception" + e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only handing the task to the thread pool. Errors inside the loop
            // are caught per iteration and never end it.
            e.printStackTrace();
            Log.d("sendHeartbeat()", "create FixedPoolThread Exception " + e.getMessage());
        }
    }

    @Override
    public void activate(final Activity activity) {
        if (HCUtils.isActivate(activity)) {
            Log.d("HCSDK >>>>", "BSDK already activate()");
            return;
        }
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        Log.d("HCSDK >>>>", "BSDK activate()");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        Log.d("HCSDK >>>>", "activate app_id: " + HCUtils.getAppID());
        String activateUrl;
        if (HCUtils.isUseThirdSDK) {
            activateUrl = "https://api.sdkhost.example/v1/third/activate";
        } else {
            activateUrl = "https://api.sdkhost.example/v1/device/activate";
        }
        // 加入请求队列
        RequestModel requestModel = new RequestModel(activateUrl, paramsMap, THREAD_NAME_ACTIVATE,
                System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    @Override
    public void login(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK login()");
        isLogin = true;
        if (HCUtils.isUseThirdSDK) {
            useThirdSDKLogin(activity);
        } else {
            loginDoSelf(activity);
        }
    }

    protected void loginDoSelf(Activity activity) {
        // The dialog receives loginHandler. Posting 15507 closes it and starts the post-login
        // dialog chain, and posting 15508 opens a fresh login dialog.
        loginDialog = HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
        loginDialog.show();
    }

    @Override
    public void pay(final Activity activity, RoleModel roleModel, final HashMap<String, String> paramsMap) {
        Log.d("HCSDK >>>>", "BSDK pay()");
        if (verifyRole(roleModel)) {
            SOToastUtil.showShort("pay() roleModel || params is null");
            Log.d("HCSDK >>>>", "BSDK pay() roleModel || params is null");
            return;
        }
        String amount;
        if (TextUtils.isEmpty(paramsMap.get("amount"))) {
            amount = "";
        } else {
            amount = paramsMap.get("amount");
        }
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // Seconds since the epoch, truncated to int; for example, 5999 ms becomes "5".
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000L);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // 角色相关写在一起
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        paramsMap.put("timestamp", timestamp);
        // The third-party path shows a progress dialog and sends a GET to the third pay endpoint.
        // onFinished cancels the progress dialog whatever the outcome. The signature uses
        // third_openid in place of openid only when openid is non-empty and third_openid is
        // present.
        if (HCUtils.isUseThirdSDK) {
            HCUtils.showProgress(activity, false, 0L);
            paramsMap.put("app_id", HCUtils.getAppID());
            String openid;
            if (paramsMap.containsKey("openid")) {
                openid = paramsMap.get("openid");
            } else {
                openid = "";
            }
            // 有openid时优先使用third_openid签名
            String signOpenid = !TextUtils.isEmpty(openid) && paramsMap.containsKey("third_openid")
                    ? paramsMap.get("third_openid") : openid;
            paramsMap.put("thirdsdk", "" + HCUtils.getSDKType());
            // The MD5 covers a fixed ordered string "openid=..&amount=..&app_id=..&timestamp=..".
            // Changing the order or the values changes the hash.
            paramsMap.put("sign", SOStringUtil.Md5("openid=" + signOpenid + "&amount=" + amount + "&app_id="
                    + HCUtils.getAppID() + "&timestamp=" + timestamp));
            SORequestParams params = new SORequestParams("https://api.sdkhost.example/v1/third/pay", paramsMap);
            Log.d("HCSDK >>>>", "BSDK pay() url: " + params.getUrl());
            SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String resultDTO) {
                    Log.e("HCSDK >>>>", "pay() onSuccess: " + resultDTO);
                    try {
                        String[] result = SOJsonMapper.fromJson(resultDTO);
                        // An empty parsed array ends the callback silently. Empty or "null" data
                        // shows the server-error toast.
                        if (result.length == 0) {
                            return;
                        }
                        if (TextUtils.isEmpty(result[1]) || "null".equals(result[1])) {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                            return;
                        }
                        HCJSONObject hCjsonObject = new HCJSONObject(result[1]);
                        // If the reply has a url, the BPActivity page opens with the params, order
                        // number and url; the order number comes from out_trade_no, else
                        // _out_trade_no, else stays empty. If there is no url but an out_trade_no,
                        // the order and the optional third_result and coin_amount go to the
                        // subclass useThirdSDKPay.
                        if (hCjsonObject.has("url")) {
                            String url = hCjsonObject.getStringDef("url");
                            mOutTradeNo = "";
                            if (hCjsonObject.has("out_trade_no")) {
                                mOutTradeNo = hCjsonObject.getStringDef("out_trade_no");
                            } else if (hCjsonObject.has("_out_trade_no")) {
                                mOutTradeNo = hCjsonObject.getStringDef("_out_trade_no");
                            }
                            Intent intent = new Intent(activity, BPActivity.class);
                            intent.putExtra("paramsMap", paramsMap);
                            intent.putExtra("out_trade_no", mOutTradeNo);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else if (hCjsonObject.has("out_trade_no")) {
                            mOutTradeNo = hCjsonObject.getStringDef("out_trade_no");
                            HashMap<String, String> thirdPayMap = new HashMap<String, String>();
                            thirdPayMap.put("out_trade_no", mOutTradeNo);
                            if (hCjsonObject.has("third_result")) {
                                thirdPayMap.put("third_result", hCjsonObject.getStringDef("third_result"));
                            }
                            if (hCjsonObject.has("coin_amount")) {
                                thirdPayMap.put("coin_amount", hCjsonObject.getStringDef("coin_amount"));
                            }
                            useThirdSDKPay(activity, thirdPayMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "pay() 解析异常" + e.getMessage());
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "xp_tip_server_error"));
                        }
                    }
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    Log.e("HCSDK >>>>", "onHttpError() pay:" + ex.getMessage());
                    SOToastUtil.showShort("pay onHttpError: " + ex.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException ce) {
                    Log.e("HCSDK >>>>", "onCodeError() pay:" + ce.getMessage());
                    SOToastUtil.showShort("pay onCodeError: " + ce.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.e("HCSDK >>>>", "支付接口回调结束");
                    HCUtils.cancelProgress();
                }
            });
        } else {
            // The built-in path signs with the access token in place of openid, with the same
            // field order, and leaves order creation to HCNetWorkUtils.makePayOrder.
            paramsMap.put("sign", SOStringUtil.Md5("accesstoken=" + HCUtils.getAccesstoken() + "&amount=" + amount
                    + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp));
            HCNetWorkUtils.getInstance().makePayOrder(paramsMap);
        }
    }

    /**
     * Subclass hook, called from nextInit after the threads are started.
     */
    public abstract void checkConfigData(Activity activity);

    @Override
    public void onResume(final Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onResume()");
        if (!isInitSDK) {
            isCheckUpdate = false;
            if (HCUtils.isLoadGoogleAdsId()) {
                HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
            } else {
                upgrade(activity);
            }
        } else {
            Log.d("HCSDK >>>>", "BSDK is already init");
        }

        HCUtils.hideBottomUIMenu(activity);
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "BSDK onCreate()");
    }

    @Override
    public void onStart() {
        Log.d("HCSDK >>>>", "BSDK onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onRestart()");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onPause()");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onStop()");
    }

    @Override
    public void onDestroy(final Activity activity) {
        Log.d("HCSDK >>>>", "BSDK onDestroy()");
        HCDialogUtils.getInstance().releaseDialog();
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "BSDK onNewIntent()");
        HCDialogUtils.getInstance().releaseDialog();
        if (HCUtils.getUserModel() == null && isLogin) {
            login(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "BSDK onActivityResult()");
        if (HCConfigInfo.REQUESTCODE_IMAGENOTIFY == requestCode || HCConfigInfo.REQUESTCODE_WEBNOTIFY == requestCode) {
            dialogHandler.sendEmptyMessage(15550);
        }
    }

    @Override
    public HCCallback getCallback() {
        return HCUtils.getHCCallback();
    }

    @Override
    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();
    }

    /**
     * One endless loop on a single-pool thread: wait for network, wait for a queued item, take the
     * head. Retry gates by count are 0 at once, then 15 s, 30 s, 1 min, 5 min, 30 min and 2 h,
     * each measured from the model's timestamp, which nothing here updates. An item not yet due
     * goes back to the tail and the loop sleeps 1 second. A count above 6 matches no branch and is
     * not re-added, so that request is dropped.
     */
    void runRequestThread(final Activity activity) {
        try {
            ThreadManager.getInstance().getSinglePoolThread().execute(new Runnable() {
                HttpURLConnection mConn;

                public void run() {
                    while (true) {
                        judgeNetwork(activity);// 先判断网络
                        judgeHasList();// 再判断队列中是否有数据
                        if (mRequestModels.size() > 0) {
                            RequestModel requestModel = mRequestModels.get(0);  // 取出队列中的数据
                            mRequestModels.remove(0);
                            long timeStamp = System.currentTimeMillis();        // 请求时间
                            // 通过count 来判断什么时候请求的数据
                            if (requestModel.getCount() == 0) {     // 第一次立即执行
                                // Example: a request that fails at t=0 gets count 1 and is re-sent
                                // once 15 s have passed since it was created. If it fails again it
                                // gets count 2 and waits until 30 s after creation.
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 15 * 1000 && requestModel.getCount() == 1) {
                                // 15s
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 30 * 1000 && requestModel.getCount() == 2) {
                                // 30s
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 60 * 1000 && requestModel.getCount() == 3) {
                                // 1分钟
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 5 * 60 * 1000 && requestModel.getCount() == 4) {
                                // 5分钟
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 30 * 60 * 1000 && requestModel.getCount() == 5) {
                                // 30分钟
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - timeStamp) >= 2 * 60 * 60 * 1000 && requestModel.getCount() == 6) {
                                // 2小时
                                sendRequest(activity, requestModel);
                            } else if (requestModel.getCount() <= 6) {
                                // 未到重试时间: 放回队列, 1秒后再取
                                mRequestModels.add(requestModel);
                                try {
                                    TimeUnit.SECONDS.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                /**
                 * 判断是否有数据 请求 如果没有等待
                 */
                private void judgeHasList() {
                    // Polls once a second instead of blocking, so a newly added request can wait
                    // up to about a second before it is sent.
                    while (mRequestModels.isEmpty()) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                /**
                 * 判断网络是否可用
                 */
                private void judgeNetwork(Activity activity) {
                    // Also polls once a second; while the network is down, nothing is taken from
                    // the queue and nothing is dropped.
                    while (!SONetworkUtil.isNetworkAvailable(activity)) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                /**
                 * 发送请求
                 */
                private void sendRequest(Activity activity, RequestModel requestModel) {
                    // Sends a form POST with 8-second timeouts. A non-200 reply or an IOException
                    // raises the count and re-queues the request. Any other exception, such as a
                    // JSON error while parsing the reply, ends handling of that request without a
                    // retry.
                    Log.d("HCSDK >>>>", "BSDK sendRequest() tag: " + requestModel.getTag());
                    // 发送请求
                    SORequestParams params = new SORequestParams(requestModel.getUrl(),
                            requestModel.getParams());
                    try {
                        URL url = new URL(params.getUrl());
                        mConn = (HttpURLConnection) url.openConnection();
                        mConn.setRequestMethod("POST"); //设置请求方式
                        mConn.setDoOutput(true);
                        mConn.setUseCaches(false);//设置是否使用缓存
                        mConn.setConnectTimeout(8000);//设置连接超时
                        mConn.setReadTimeout(8000);//设置读取超时
                        if (params.getParamsStr() != null) {
                            OutputStream out = mConn.getOutputStream();
                            out.write(params.getParamsStr().getBytes());
                            out.flush();
                            out.close();
                        }
                        Log.d("HCSDK >>>>", "BSDK sendRequest() code " + mConn.getResponseCode());
                        if (200 == mConn.getResponseCode()) {
                            // The activate reply must contain channel and device_id. getString
                            // throws when either one is missing, and that lands in the general
                            // catch, so the request is not retried.
                            if (THREAD_NAME_ACTIVATE.equals(requestModel.getTag())) {
                                StringBuilder sb = SOHttpConnection.obtainDatas(mConn);
                                String[] result = SOJsonMapper.fromJson(sb.toString());
                                if ("0".endsWith(result[2])) {
                                    HCUtils.setActivate(activity);
                                }
                                JSONObject jsonObject = new JSONObject(result[1]);
                                HCUtils.setChannel(activity, jsonObject.getString("channel"));
                                HCUtils.setDevice_id(activity, jsonObject.getString("device_id"));
                                Log.d("HCSDK >>>>", "BSDK activate() " + jsonObject.toString());
                                Log.d("HCSDK >>>>", "BSDK activate() success");
                            } else if (THREAD_NAME_SEND_PAY_SUCCESS.equals(requestModel.getTag())) {
                                // 解析数据
                                StringBuilder datas = SOHttpConnection.obtainDatas(mConn);
                                Log.e("HCSDK >>>>", "BSDK check order: " + requestModel.getParams().get("out_trade_no") + " status: " + datas);
                                // The body must be exactly "success". In that case, if
                                // isQueryOrder is set and an order number exists, the order status
                                // is queried through HCNetWorkUtils. Any other body calls
                                // payFailure, but only for a request flagged isCallBack.
                                if ("success".equals(datas.toString())) {
                                    //成功
                                    if (requestModel.isQueryOrder() && !TextUtils.isEmpty(requestModel.getParams().get("out_trade_no"))) {
                                        HCNetWorkUtils.getInstance().queryPayOrder(requestModel.getParams().get("out_trade_no"), requestModel.isCallBack());
                                    }
                                } else {
                                    //服务器支付校验失败
                                    if (requestModel.isCallBack()) {
                                        getCallback().payFailure(SOCommonUtil.getRes4LocaleStr(activity, "hc_pay_failure"));
                                    }
                                }
                                // handlerPaySuccessOrder shows a progress dialog for callback
                                // requests. This code runs on the worker thread, so the dialog is
                                // closed through runOnUiThread.
                                if (requestModel.isCallBack()) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HCUtils.cancelProgress();
                                        }
                                    });
                                }
                            }
                        } else {
                            // The count rises with each failed send, which moves the request to
                            // the next, longer wait in run.
                            requestModel.setCount(requestModel.getCount() + 1);
                            mRequestModels.add(requestModel);
                        }
                    } catch (IOException e) {
                        // 超时或网络异常: 同样放回队列稍后重试
                        e.printStackTrace();
                        // Timeouts and network errors follow the same retry path as non-200
                        // replies.
                        requestModel.setCount(requestModel.getCount() + 1);
                        mRequestModels.add(requestModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mConn.disconnect();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK identity method null");
    }

    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> paramsMap, String out_trade_no, boolean isCallBack) {
        paramsMap.put("isQueryOrder", isCallBack + "");
        HCUtils.addSendPaySuccessOrderNo(activity, out_trade_no, paramsMap);
        handlerPaySuccessOrder();
    }

    /**
     * For each stored order, builds the params in this order: common params, last third-login
     * params, app id, token, order number, then the stored params. A progress dialog is shown for
     * the callback order, and each order is queued for the send_pay_success host.
     */
    public void handlerPaySuccessOrder() {
        Log.d("HCSDK >>>>", "BSDK handlerPaySuccessOrder()");
        HashMap<String, String> map = HCUtils.getSendPaySuccessOrderNoList(mActivity);
        if (map.size() <= 0) return;
        for (String out_trade_no : map.keySet()) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.putAll(HCUtils.getCommonParams(mActivity));
            if (mThirdLoginMaps != null && mThirdLoginMaps.size() > 0) {
                paramsMap.putAll(mThirdLoginMaps);
            }
            paramsMap.put("app_id", HCUtils.getAppID());
            paramsMap.put("accesstoken", HCUtils.getAccesstoken());
            if (!TextUtils.isEmpty(out_trade_no)) {
                paramsMap.put("out_trade_no", out_trade_no);
            }
            try {
                HashMap<String, String> paramsMaps = JSON.parseObject(map.get(out_trade_no), new TypeReference<HashMap<String, String>>() {
                });
                // The stored params are merged last, so they override earlier keys with the same
                // name, including isQueryOrder. If parsing fails, the request is still built
                // without them.
                paramsMap.putAll(paramsMaps);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "BSDK handlerPaySuccessOrder() Exception: " + e.getMessage());
            }
            // Example: a stored "isQueryOrder":"false" means no order query and no user callback,
            // even when the order matches mOutTradeNo.
            boolean isQueryOrder = paramsMap.get("isQueryOrder").equals("true");
            boolean isCallBack = false;
            if (!TextUtils.isEmpty(mOutTradeNo) && mOutTradeNo.equals(out_trade_no) && isQueryOrder) {
                isCallBack = true;
            }
            if (isCallBack) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HCUtils.showProgress(mActivity);
                    }
                });
            }
            Log.d("HCSDK >>>>", "BSDK isCallBack: " + isCallBack + ",isQueryOrder: " + isQueryOrder);

            Log.d("HCSDK >>>>", "BSDK jointUrl paramsMap keys: " + paramsMap.keySet());
            RequestModel requestModel = new RequestModel(HCUtils.jointUrl(mHosts.get("send_pay_success")),
                    paramsMap, THREAD_NAME_SEND_PAY_SUCCESS, System.currentTimeMillis(), 0, isCallBack, isQueryOrder);
            mRequestModels.add(requestModel);
        }
    }

    @Override
    public void createRole(final Activity activity, final RoleModel roleModel) {
        Log.d("HCSDK >>>>", "BSDK createRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            Log.d("HCSDK >>>>", "createRole() RoleEntity parameter is not complete");
            return;
        }
        // The key is "createRole:server:role:level", so a repeat call with the same server, role
        // and level is skipped.
        if (verificationOrSet(activity, "createRole", roleModel)) {
            Log.d("HCSDK >>>>", "createRole() RoleEntity is exist");
            return;
        }
        // 采集
        createRoleEventReport(activity, roleModel);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // 角色相关写在一起
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        // 加入请求队列
        RequestModel requestModel = new RequestModel("https://api.sdkhost.example/v1/user/create_role", paramsMap,
                THREAD_NAME_CREATE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    public abstract void createRoleEventReport(Activity activity, RoleModel roleModel);

    @Override
    public void loginRole(final Activity activity, final RoleModel roleModel) {
        Log.d("HCSDK >>>>", "BSDK loginRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            Log.d("HCSDK >>>>", "loginRole() RoleEntity parameter is not complete");
            return;
        }
        // 采集
        loginRoleEventReport(activity, roleModel);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // 角色相关写在一起
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        // 加入请求队列
        RequestModel requestModel = new RequestModel("https://api.sdkhost.example/v1/user/role_login", paramsMap,
                THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    public abstract void loginRoleEventReport(Activity activity, RoleModel roleModel);

    @Override
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        Log.d("HCSDK >>>>", "BSDK upgradeRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            Log.d("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }
        if (verifyRole(roleModel)) {
            Log.d("HCSDK >>>>", "upgradeRole() RoleEntity parameter is not complete");
            return;
        }
        if (verificationOrSet(activity, "upgradeRole", roleModel)) {
            Log.d("HCSDK >>>>", "upgradeRole() RoleEntity is exist");
            return;
        }
        // 采集
        upgradeRoleEventReport(activity, roleModel);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // 角色相关写在一起
        paramsMap.put("server_id", roleModel.getServerid());
        paramsMap.put("server_name", roleModel.getServername());
        paramsMap.put("role_id", roleModel.getRoleid());
        paramsMap.put("role_name", roleModel.getRolename());
        paramsMap.put("role_level", roleModel.getRolelevel());
        paramsMap.put("vip_level", roleModel.getViplevel());
        paramsMap.put("remainder", roleModel.getRemainder());
        // 加入请求队列
        RequestModel requestModel = new RequestModel("https://api.sdkhost.example/v1/user/role_upgrade", paramsMap,
                THREAD_NAME_UPGRADE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    public abstract void upgradeRoleEventReport(Activity activity, RoleModel roleModel);

    /**
     * Check and record in one step: it returns false and records the key the first time, and true
     * afterwards. Example key: "upgradeRole:s1:r9:12".
     */
    private Boolean verificationOrSet(Activity activity, String tag, RoleModel roleModel) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(":");
        sb.append(roleModel.getServerid());
        sb.append(":");
        sb.append(roleModel.getRoleid());
        sb.append(":");
        sb.append(roleModel.getRolelevel());
        if (!HCUtils.isRoleExist(activity, sb.toString())) {
            HCUtils.setRoleExist(activity, sb.toString());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the role is unusable, meaning it is null or any of its seven fields is
     * empty. Callers treat true as "reject".
     */
    private boolean verifyRole(RoleModel roleModel) {
        if (roleModel == null ||
                TextUtils.isEmpty(roleModel.getServerid())
                || TextUtils.isEmpty(roleModel.getServername())
                || TextUtils.isEmpty(roleModel.getRoleid())
                || TextUtils.isEmpty(roleModel.getRolename())
                || TextUtils.isEmpty(roleModel.getRolelevel())
                || TextUtils.isEmpty(roleModel.getViplevel())
                || TextUtils.isEmpty(roleModel.getRemainder())
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void exit(Activity activity) {
        HCDialogUtils.getInstance().showExitDialog(activity, new HCDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                BSDK.this.exit();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void dismissDialog() {
        HCDialogUtils.getInstance().releaseDialog();
    }


    /**
     * loginSuccess 处理相关弹窗
     */

    private HCDialog checkUpgradeDialog;
    /**
     * checkUpgradeDialog holds whichever upgrade dialog is open, so message 4003 can dismiss it.
     * loginDialog is kept so that message 15507 can close it.
     */
    private HCLoginDialog loginDialog;

    /**
     * 回调类型
     */
    private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();

    /**
     * Brings sendLoginUID results back to the main thread. 15502 hands success to the subclass,
     * and 15503 reports loginFailure with an empty message.
     */
    private Handler sendLoginUIDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15502) {
                useThirdSDKLoginSuccess(mActivity);
            } else if (msg.what == 15503) {
                loginFailure("");
            }
        }
    };
    /**
     * Message 15550 continues the post-login dialog chain. It is posted by onActivityResult and
     * forwarded by loginHandler.
     */
    private Handler dialogHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15550) {
                runDialog();
            }

        }
    };


    /**
     * Receives messages from the login, bind-phone and identity dialogs, which are all given this
     * handler. 15507 closes login and builds the dialog chain, 15508 reopens login, and 15550
     * moves to the next dialog.
     */
    protected Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15507) {
                //登录注册
                releaseDialog(loginDialog);
                userCallBack();
            } else if (msg.what == 15508) {
                loginDoSelf(mActivity);
            } else if (msg.what == 15550) {
                dialogHandler.sendEmptyMessage(15550);
            }
        }

    };

    /**
     * Does nothing without a user. It rebuilds dialogList in a fixed order: identity, then phone
     * binding, then announcement, each only when needed. runDialog shows the first one; each
     * dialog continues the chain, and an empty list goes straight to loginSuccess.
     */
    protected void userCallBack() {
        if (HCUtils.getUserModel() != null) {
            if (dialogList != null && dialogList.size() > 0) {
                //每次判断数据 先要清除上次的data
                dialogList.clear();
            }
            //判断实名认证
            if ("1".equals(HCUtils.getNeedIdentity())) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }
            //判断是否需要绑定
            if ("1".equals(HCUtils.getNeedBind())) {
                String userName = HCUtils.getUserModel().getUsername();
                Long beginTime = HCUtils.getNotRemindBindPhone(mActivity, userName);
                long currentTime = System.currentTimeMillis();
                // The "don't remind" time is stored per user name. Days equal elapsed ms divided
                // by 86400000, so 8 days gives 8, which is at least 7, and the phone binding is
                // queued again. A stored 0 means never set, and Math.abs also matches a time 7 or
                // more days in the future.
                long subTime = currentTime - beginTime;
                long dayTime = subTime / 86400000;
                //7天超时
                if (Math.abs(dayTime) >= 7 || beginTime == 0) {
                    HCUtils.removeNotRemindBindPhone(mActivity, userName);
                    dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
                }

            }
            if (HCUtils.getAnnouncementModel() != null) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }
            runDialog();
        }
    }

    /**
     * 运行对话框
     */
    private void runDialog() {
        // The head is removed before it is shown, so each queued dialog appears at most once.
        // loginSuccess runs when the list is empty or the type is not one of the three known
        // cases.
        if (dialogList.size() > 0) {
            switch (dialogList.remove(0)) {
                case USERCALLBACK_BIND_IDENTITY:
                    showDialogBindIdentity();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    showDialogBindPhone();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginSuccess();
                    break;
            }
        } else {
            loginSuccess();
        }
    }

    /**
     * 绑定手机
     */
    private void showDialogBindPhone() {
        // Repeats the 7-day check from userCallBack. Inside the window it returns without showing
        // a dialog or posting any message.
        String userName = HCUtils.getUserModel().getUsername();
        Long beginTime = HCUtils.getNotRemindBindPhone(mActivity, userName);
        long currentTime = System.currentTimeMillis();
        long subTime = currentTime - beginTime;
        long dayTime = subTime / 86400000;
        //7天超时
        if (Math.abs(dayTime) >= 7 || beginTime == 0) {
            HCUtils.removeNotRemindBindPhone(mActivity, userName);
        } else {
            return;
        }
        HCDialogUtils.getInstance().createBindPhoneDialog(mActivity, loginHandler).show();
    }

    /**
     * 实名认证
     */
    private void showDialogBindIdentity() {
        HCDialogUtils.getInstance().createBindIdentityDialog(mActivity, loginHandler).show();
    }


    /**
     * 公告
     */
    private void showAnnouncement() {
        // Type "txt" shows a built-in dialog whose confirm button opens the url in a viewer if one
        // is set. It closes the dialog and finishes login only when can_close is "1". Types "img"
        // and "html" start activities for result, and onActivityResult continues the chain. Any
        // other type shows nothing.
        try {
            AnnouncementModel msModel = HCUtils.getAnnouncementModel();
            if (msModel != null) {
                String type = msModel.getType();            //类型
                String title = msModel.getTitle();          //标题
                String message = msModel.getContent();      //内容
                String imgUrl = msModel.getImage();         //图片url
                int width = msModel.getWidth();             //图片宽
                int height = msModel.getHeight();           //图片高
                final String can_close = msModel.getCan_close();
                final String url = msModel.getUrl();        //url
                if ("txt".equals(type)) {
                    HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                    builder.setTitle(title)
                            .setMessage(message)
                            .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                            .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                            .setCancelable(false);
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                mActivity.startActivity(intent);
                            }
                            if ("1".equals(can_close)) {
                                dialog.dismiss();
                                loginSuccess();
                            }
                        }
                    });
                    builder.create().show();
                } else if ("img".equals(type)) {
                    Intent intent = new Intent(mActivity, ImageNotifyActivity.class);
                    intent.putExtra("announcement_model", msModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_IMAGENOTIFY);
                } else if ("html".equals(type)) {
                    Intent intent = new Intent(mActivity, WebNotifyActivity.class);
                    intent.putExtra("announcement_model", msModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, HCConfigInfo.REQUESTCODE_WEBNOTIFY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginSuccess() {
        UserModel userModel = HCUtils.getUserModel();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (userModel != null) {
            params.put("sign", userModel.getSign());
            params.put("openid", userModel.getOpenid());
            params.put("timestamp", userModel.getTimes());
            params.put("is_newuser", userModel.getIs_newuser());
            Log.d("HCSDK >>>>", "sign: " + userModel.getSign());
            Log.d("HCSDK >>>>", "openid: " + userModel.getOpenid());
            Log.d("HCSDK >>>>", "timestamp: " + userModel.getTimes());
            Log.d("HCSDK >>>>", "is_newuser: " + userModel.getIs_newuser());
        }
        HCUtils.setIsStart(true);
        getInsideCallback().loginSuccess(params);
        getCallback().loginSuccess(params);
    }

    @Override
    public void loginFailure(String errorMsg) {
        getCallback().loginFailure(errorMsg);
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        getInsideCallback().paySuccess(payReportModel);
        getCallback().paySuccess();
    }

    @Override
    public void payFailure(String errorMsg) {
        getCallback().payFailure(errorMsg);
    }

    @Override
    public void switchAccount() {
        getCallback().switchAccount();
    }

    @Override
    public void exit() {
        getCallback().exit();
    }

    @Override
    public void logout() {
        Log.d("HCSDK >>>>", "BSDK logout()");
        HCUtils.setUserModel(null);
        hideBallMenu();
        switchAccount();
    }

    @Override
    public void payCancel() {
        getCallback().payCancel();
    }

    /**
     * Overload that binds an existing button in root by its id name. It reuses the same click
     * handler and sets visibility from is_show.
     */
    private void setupMenuItem(final Activity activity, LinearLayout root, BallMenuModel ballMenuModel, String id) {
        final HintRadioButton button = root.findViewById(SOCommonUtil.getRes4Id(activity, id));
        button.setOnClickListener(MenuItemOnClickListen(activity, ballMenuModel, button));
        button.setVisibility(ballMenuModel.getIs_show() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it twice, or with null,
     * does nothing.
     */
    private void releaseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Subclass hooks for the third-party SDK: login, pay, the upgrade check, saving user info and
     * the step after a third-party login succeeds.
     */
    public abstract void useThirdSDKLogin(Activity activity);

    public abstract void useThirdSDKPay(final Activity activity, HashMap<String, String> paramsMap);

    public abstract void upgrade(Activity activity);

    public abstract void saveUserInfo(Activity activity);

    public abstract void useThirdSDKLoginSuccess(Activity activity);

    @Override
    public void sendLoginUID(Activity activity, HashMap<String, String> paramsMap, int loginType) {
        mThirdLoginMaps = paramsMap;
        sendLoginUID(loginType);
    }

    private void sendLoginUID(final int loginType) {
        // Adds common params and the app id, then sends a GET to the third login endpoint.
        // onFinished cancels any progress dialog. If the parsed result is empty or its data is
        // "null", the callback returns without posting 15502 or 15503.
        mThirdLoginMaps.putAll(HCUtils.getCommonParams(mActivity));//采集数据 公参
        mThirdLoginMaps.put("app_id", HCUtils.getAppID());
        Log.d("HCSDK >>>>", "BSDK sendLoginUID() params: " + mThirdLoginMaps.toString());
        SORequestParams sdkParams = new SORequestParams("https://api.sdkhost.example/v1/third/login", mThirdLoginMaps);
        SOHttpConnection.get(mActivity, sdkParams, new SOCallBack.SOCommonCallBack<String>() {
            public void onSuccess(String resultDTO) {
                try {
                    Log.d("HCSDK >>>>", "BSDK sendLoginUID() :" + resultDTO);
                    String[] result = SOJsonMapper.fromJson(resultDTO);
                    if (result.length == 0) {
                        return;
                    }
                    if (TextUtils.isEmpty(result[1]) || "null".equals(result[1])) {
                        return;
                    }
                    // The user gets account_type from the "third_type" param and is stored.
                    // TYPE_OSDK logins are saved by the subclass, and others go into the HCUtils
                    // user list. A missing model or user posts 15503.
                    LoginSuccessModel loginSuccessModel = JSON.parseObject(result[1], LoginSuccessModel.class);
                    if (loginSuccessModel != null) {
                        HCUtils.setLoginSuccessModel(loginSuccessModel);
                        UserModel userModel = loginSuccessModel.getUserentity();
                        if (userModel != null) {
                            userModel.setAccount_type(mThirdLoginMaps.get("third_type"));
                            HCUtils.setUserModel(userModel);
                            if (loginType == HCConfigInfo.TYPE_OSDK) {
                                saveUserInfo(mActivity);
                            } else {
                                HCUtils.saveUserEntityList(mActivity);
                            }
                            // The server's device id is stored only when none is stored yet, so an
                            // existing id is never replaced here.
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(mActivity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(mActivity, loginSuccessModel.getDevice_id());
                            }
                            sendLoginUIDHandler.sendEmptyMessage(15502);
                        } else {
                            sendLoginUIDHandler.sendEmptyMessage(15503);
                        }
                    } else {
                        sendLoginUIDHandler.sendEmptyMessage(15503);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOToastUtil.showShort("sendLoginUID() Exception: " + e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(15503);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "HttpError sendLoginUID():" + ex.getMessage());
                SOToastUtil.showShort("sendLoginUID() onHttpError: " + ex.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ce) {
                Log.e("HCSDK >>>>", "CodeError sendLoginUID():" + ce.getMessage());
                SOToastUtil.showShort("sendLoginUID() onCodeError: " + ce.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    @Override
    public void updateLanguage(String locale, String country) {
        if (HCUtils.isIsMultiLanguage()) {
            Log.d("HCSDK >>>>", "BSDK updateLanguage()" + locale + " ; " + country);
            LocaleHelper.getInstance().setLanguage(mActivity, locale);
            LocaleHelper.getInstance().setNation(mActivity, country);
            HCUtils.setLanguageConfig(country);
            HCUtils.setConfigModel(null);
            isInitSDK = false;
            isCheckUpdate = false;
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        } else {
            Log.d("HCSDK >>>>", "BSDK updateLanguage() isMultiLanguage false");
        }
    }

    /**
     * Skips when the position is negative or there is no activity. Otherwise it removes any
     * existing container and creates a hidden SwitchBall in a new RelativeLayout on the content
     * view; showThirdBall makes it visible. A click asks for confirmation, and confirming calls
     * logout.
     */
    public void initShowThirdBall() {
        if (mLocation < 0 || mPercent < 0.000) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);
        // removeThirdBall clears the fields only when the ball is attached. If it is not,
        // mSwitchBall stays set and the creation block below is skipped.
        if (mBallIVRl != null || mSwitchBall != null) {
            removeThirdBall();
        }
        if (mBallIVRl == null) {
            mBallIVRl = new RelativeLayout(mActivity);
        }
        if (mSwitchBall == null) {
            mSwitchBall = new SwitchBall(mActivity, mLocation, mPercent, new SwitchBall.OnSwitchBallClickListener() {
                @Override
                public void onSwitch() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
                    builder.setMessage(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_change_account_hint"));
                    builder.setPositiveButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            logout();
                        }
                    });
                    builder.setNegativeButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }
            });
            mSwitchBall.setVisibility(View.GONE);
            mBallIVRl.addView(mSwitchBall);
            viewGroup.addView(mBallIVRl);
        }
    }

    /**
     * Detaches the ball's container from its parent and clears both fields. If either parent is
     * missing, it returns and leaves the fields as they are.
     */
    private void removeThirdBall() {
        if (mSwitchBall != null) {
            RelativeLayout parent = (RelativeLayout) mSwitchBall.getParent();
            if (parent == null) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) parent.getParent();
            if (viewGroup == null) return;
            viewGroup.removeView(parent);
            mSwitchBall = null;
            mBallIVRl = null;
        }
    }

    @Override
    public void hideBallMenu() {
        if (HCUtils.isUseThirdSDK) {
            hideThirdBall();
        } else {
            hideSDKBall();
        }
    }

    @Override
    public void showBallMenu(Activity activity, int location) {
        Log.d("HCSDK >>>>", "BSDK showBallMenu()");
        if (HCUtils.isUseThirdSDK) {
            showThirdBall();
        } else {
            showSDKBall(activity, location);
        }
    }

    /**
     * Does nothing if initShowThirdBall has not created the ball. It only changes visibility, so
     * the ball keeps its position.
     */
    private static void showThirdBall() {
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.VISIBLE) {
            mSwitchBall.setVisibility(View.VISIBLE);
        }
    }

    private static void hideThirdBall() {
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.GONE) {
            mSwitchBall.setVisibility(View.GONE);
        }
    }
}
