/*
 * Adapts the BSDK base class to an overseas login and payment flow. During init it installs an
 * HCInsideCallback that reacts to login and payment success by reporting events to AppsFlyerUtils
 * and AnalyticsUtils and by starting a web-order polling thread. login only marks a dialog as
 * owed; checkConfigData and nextOnCreate open it once config is available. The dialog is either a
 * username/password dialog or a multi-platform dialog that first tries auto-login with the last
 * used account type. Static flags (isSignOut, isResetLoginView, isShowLoginDialog), cached dialogs
 * and mProduct_id carry state between these calls. onCreate must register mOSDKHandler with
 * OSDKUtils before anything posts through OSDKUtils.getOSDKHandler.
 */
package com.ixtano.tsdk.osdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.ixtano.hc.c.HCBannerAdCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCFBRewardedAdCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.c.HCInterstitialAdCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.c.HCRewardedAdCallback;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.HCAdMobBannerModel;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.RoundWebView;
import com.ixtano.tsdk.osdk.callback.OBindCallBack;
import com.ixtano.tsdk.osdk.callback.ODialogCallBack;
import com.ixtano.tsdk.osdk.callback.OLoginCallBack;
import com.ixtano.tsdk.osdk.callback.OLoginUserCallBack;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.callback.OPlatformCallback;
import com.ixtano.tsdk.osdk.callback.OSDKHandlerCallback;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.osdk.dialog.OBindHintDialog;
import com.ixtano.tsdk.osdk.dialog.ODevelopDialog;
import com.ixtano.tsdk.osdk.dialog.OForgotPawDialog;
import com.ixtano.tsdk.osdk.dialog.OGuestHintDialog;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;
import com.ixtano.tsdk.osdk.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.osdk.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.osdk.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.osdk.handler.OSDKHandler;
import com.ixtano.tsdk.osdk.manager.FacebookManager;
import com.ixtano.tsdk.osdk.manager.GoogleManager;
import com.ixtano.tsdk.osdk.manager.LineManager;
import com.ixtano.tsdk.osdk.manager.OFloatMenuManager;
import com.ixtano.tsdk.osdk.manager.ShareResManager;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.model.ORepayModel;
import com.ixtano.tsdk.osdk.utils.AnalyticsUtils;
import com.ixtano.tsdk.osdk.utils.AppsFlyerUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;
import com.ixtano.util.toast.SOToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Singleton subclass of BSDK that callers reach through getInstance. mActivity, loginHandler,
 * upgradeHandler and isCheckUpdate are used here but declared in BSDK, so their values depend on
 * the base lifecycle calls having run.
 */
public class OSDK extends BSDK {
    /**
     * Created lazily by getInstance and static, so every caller shares one SDK object together
     * with its handlers and cached dialogs.
     */
    private static OSDK instance = null;
    /**
     * logout sets this to true and the inside loginSuccess callback sets it to false.
     * checkThirdLogin reads it, so a user who signed out explicitly gets the login dialog instead
     * of an auto-login with the last account.
     */
    public static boolean isSignOut = false;
    /**
     * pay merges these entries into every pay request map with putAll, so a key present here
     * overwrites the same key passed in by the caller.
     */
    public static HashMap<String, String> mLoginMap = new HashMap<>();

    /**
     * Receives SDK events through OSDKHandlerCallback. onCreate registers it with OSDKUtils so
     * other classes can post to it, and the callbacks below post messages 39 and 40 back to it.
     */
    public OSDKHandler mOSDKHandler = new OSDKHandler(new OSDKHandlerCallback() {
        @Override
        public void onUpgrade() {
            // The upgrade request waits until the Google ads ID has been loaded. Until then,
            // message 39 is posted again after 200 ms instead of calling upgrade.
            if (HCUtils.isLoadGoogleAdsId()){
                upgrade(mActivity);
            }else {
                mOSDKHandler.sendEmptyMessageDelayed(39,200);
            }
        }

        // Runs a chain of checks after login, and each check can stop the chain with return. First
        // the repay config must exist, then an open repay page takes priority, then a required
        // email bind. Only when none of these applies is message 15507 sent to loginHandler.
        @Override
        public void onOSDKLoginSuccess() {
            dismissAllOSDKDialog();

            // With no repay model yet, the config is fetched and the method returns, and both
            // outcomes post message 40. On failure, a model with is_open 0 is stored, so a later
            // pass finds a non-null model and skips both the fetch and the repay page.
            if(OSDKUtils.getInstance().getRepayModel() == null){
                OSDKNetWorkUtils.getInstance().queryRePayConfig(mActivity, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        mOSDKHandler.sendEmptyMessage(40);
                    }

                    @Override
                    public void onFailure() {
                        ORepayModel repayModel = new ORepayModel();
                        repayModel.setIs_open(0);
                        OSDKUtils.getInstance().setRepayModel(repayModel);
                        mOSDKHandler.sendEmptyMessage(40);
                    }
                });
                return;
            }

            // The repay page opens only when is_open is exactly 1 and open_url is non-empty. For
            // example, is_open 1 with an empty url falls through to the bind check below.
            if(OSDKUtils.getInstance().getRepayModel().getIs_open() == 1 && !TextUtils.isEmpty(OSDKUtils.getInstance().getRepayModel().getOpen_url())){
                showOReplenishPayDialog(mActivity);
                return;
            }

            // A bind email config with need_bind 1 stops the chain at the bind hint dialog. That
            // dialog's onJump sends the same message 15507, so skipping the bind still ends where
            // this chain would have ended.
            if(HCUtils.getUserModel().getBind_email_config() != null && HCUtils.getUserModel().getBind_email_config().getNeed_bind() == 1){
                showBindHintDialog();
                return;
            }

            loginHandler.sendEmptyMessage(15507);
        }

        @Override
        public void onBindThirdAccount(boolean isBindSuccess) {
            // Only a failed bind acts here. It signs out of Google, Facebook and, when enabled,
            // LINE through thirdLogOut; a successful bind changes nothing in this callback.
            if(!isBindSuccess){
                thirdLogOut();
            }
        }

        @Override
        public void onChangePawSuccess() {
            //修改密码成功后退出账号
            logout();
        }
    });

    /**
     * The login, username/password, bind-hint and guest-hint dialogs are built once and refreshed
     * on reuse. mOReplenishPayDialog and mOForgotPawDialog are rebuilt on every show.
     */
    private static OLoginDialog mOLoginDialog;
    private static OXiPuLoginDialog mOXiPuLoginDialog;
    private OReplenishPayDialog mOReplenishPayDialog;
    private static OBindHintDialog mOBindHintDialog;
    private static OGuestHintDialog mGuestHintDialog;
    private static OForgotPawDialog mOForgotPawDialog;

    /**
     * Holds the callback passed to the latest querySkuListDetails call. querySkuDetailsResponse
     * and querySkuDetailsFailed deliver to whatever callback is stored when they run, which is the
     * one from the most recent query.
     */
    private static HCOSkuDetailsCallBack oSkuDetailsCallBack;
    /**
     * When false, the next showOLoginDialog skips refreshing the cached dialog and then sets this
     * back to true. Only one showing keeps the old contents; loginFailure is the place that clears
     * it.
     */
    public static boolean isResetLoginView = true;
    /**
     * Set by login and cleared by showLoginDialog. It marks a login dialog as owed, so
     * checkConfigData and nextOnCreate open the dialog only for a pending login request and not on
     * every config fetch.
     */
    private static boolean isShowLoginDialog;

    /**
     * Uses double-checked creation under the class lock, so after the first call every call
     * returns the same object.
     */
    public static OSDK getInstance() {
        if (instance == null) {
            synchronized (OSDK.class) {
                if (instance == null) {
                    instance = new OSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the HCInsideCallback first. It then writes two host entries and the module code
     * into the caller's model before super.init, so the base init sees these values. Any existing
     * entries under send_pay_success or exchange_rate are overwritten.
     */
    @Override
    public void init(final Activity activity, final AppModel model) {
        Log.d("HCSDK >>>>", "OSDK init()");
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> params) {
                Log.d("HCSDK >>>>", "OSDK loginSuccess()");
                // Pending Google purchases are queried and paid orders handled first. isSignOut is
                // cleared so that later login prompts may auto-login again, and any open SDK
                // dialogs are dismissed.
                GoogleManager.getInstance().queryPurchase();
                isSignOut = false;
                handlerPaySuccessOrder();
                dismissAllOSDKDialog();
                //隐藏底部虚拟按键
                SystemUiUtils.getInstance().hideSystemUi(activity);
                //新用户上报注册
                if (params != null && !TextUtils.isEmpty((String) params.get("is_newuser")) && "1".equals(params.get("is_newuser"))) {
                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                }
                //上报登录
                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                AnalyticsUtils.getInstance().reportGALogin(activity);
                UserModel userModel = HCUtils.getUserModel();
                if (userModel != null) {
                    // Setting the crash-report user id is wrapped in a try block, so any exception
                    // it throws is ignored and login handling continues.
                    if (HCUtils.isIsUseBugly()) {
                        try {
                            CrashReport.setUserId(userModel.getOpenid());
                            Log.d("HCSDK >>>>", "bugly setUserId: " + userModel.getOpenid());
                        } catch (Exception ignore) {
                        }
                    }
                    //存储最近一次登录的账号类型
                    OSDKUtils.getInstance().setLastTimeLoginAccount(userModel.getAccount_type());

                    //上报次日登录
                    if (OSDKUtils.getInstance().isNextDayReport(userModel.getLogin_day_interval())) {
                        // The key joins openid and day interval; for example, openid abc with
                        // interval 1 gives abc_1. Once that key is stored as true, the same player
                        // and interval are not reported again while the stored flag remains.
                        String keyId = userModel.getOpenid() + "_" + userModel.getLogin_day_interval();
                        boolean hasKeyId = (boolean) SPUtil.getInstance().get(keyId, false);
                        //同一个玩家同一天数间隔只上报一次
                        if (!hasKeyId) {
                            AppsFlyerUtils.getInstance().reportAFNextDayLogin(activity, userModel.getLogin_day_interval());
                            AnalyticsUtils.getInstance().reportGANextDayLogin(activity, userModel.getLogin_day_interval());
                            SPUtil.getInstance().put(keyId, true);
                        }
                    }
                }
                //查询平台下单状态 放异步线程
                if(HCUtils.getConfigModel() != null
                        && HCUtils.getConfigModel().getQuery2report_web_order() != null
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url())
                        && !TextUtils.isEmpty(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url())
                ){
                    // This block starts only when config holds both query_url and report_url. On a
                    // single-thread pool, each pass queries web orders and then sleeps
                    // query_interval seconds (for example, 5 gives 5000 ms). The loop ends only
                    // when isIsQueryWebOrderStatus turns false, and logout calls
                    // stopSinglePool2Thread. An exception in a pass is logged and the loop carries
                    // on.
                    ThreadManager.getInstance().getSinglePool2Thread().execute(new Runnable() {
                        @Override
                        public void run() {
                            while (HCUtils.isIsQueryWebOrderStatus()) {
                                try {
                                    OSDKNetWorkUtils.getInstance().queryWebOrder(activity);
                                    Thread.sleep(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_interval()*1000L);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    Log.e("HCSDK >>>>", "queryWebOrder thread Exception:" + e1.getMessage());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) {
                Log.d("HCSDK >>>>", "OSDK paySuccess()");
                //支付上报
                if (payReportModel != null) {
                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                    AnalyticsUtils.getInstance().reportGAPurchase(activity,payReportModel);

                    //首次支付
                    if (TextUtils.equals("1", payReportModel.getIs_first_trade())) {
                        AppsFlyerUtils.getInstance().reportAFFirstPurchase(activity, payReportModel);
                        AnalyticsUtils.getInstance().reportGAFirstPurchase(activity, payReportModel);
                    }
                    //次日支付
                    if(OSDKUtils.getInstance().isNextDayPayReport(payReportModel.getLogin_game_day())){
                        AppsFlyerUtils.getInstance().reportAFNextDayPay(activity, payReportModel);
                        AnalyticsUtils.getInstance().reportGANextDayPay(activity, payReportModel);
                    }
                }
                // When a repay dialog exists and has a web view, that page is reloaded after each
                // payment success.
                if (mOReplenishPayDialog != null){
                    if (mOReplenishPayDialog.getWebView() != null){
                        mOReplenishPayDialog.getWebView().reload();
                    }
                }
            }
        });

        model.getHosts().put("send_pay_success", "third/googleNotify");
        model.getHosts().put("exchange_rate", "1");
        model.setSdkModuleCode("18");
        super.init(activity, model);
    }

    @Override
    public void handlerPaySuccessOrder() {
        super.handlerPaySuccessOrder();
    }

    @Override
    public void upgrade(Activity activity) {
        if (HCUtils.isLoadGoogleAdsId()){
            HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
        }else {
            OSDKUtils.getOSDKHandler().sendEmptyMessageDelayed(39,200);
        }
    }

    @Override
    public void loadUserInfo(Activity activity) {
        OSDKUtils.getInstance().loadUserList(activity);
    }

    @Override
    public void splash(Activity activity) {
        super.splash(activity);
    }

    @Override
    public void activate(Activity activity) {
        if (!HCUtils.isActivate(activity)) {
            //激活相关事件上报
            AppsFlyerUtils.getInstance().reportAFActivate(activity);
            AnalyticsUtils.getInstance().reportGAActivate(activity);
        }
        super.activate(activity);
    }

    @Override
    public void createRole(Activity activity, RoleModel roleModel) {
        super.createRole(activity, roleModel);
    }

    @Override
    public void createRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFCreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGACreateRole(activity, roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleModel) {
        super.loginRole(activity, roleModel);
    }

    @Override
    public void loginRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFLoginRole(activity, roleModel.getRoleid(), roleModel.getServerid());
        AnalyticsUtils.getInstance().reportGALoginRole(activity, roleModel.getRoleid(), roleModel.getServerid());
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        super.upgradeRole(activity, roleModel);
    }

    @Override
    public void upgradeRoleEventReport(Activity activity, RoleModel roleModel) {
        AppsFlyerUtils.getInstance().reportAFRoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
        AnalyticsUtils.getInstance().reportGARoleLevelEvent(activity, roleModel.getRoleid(), roleModel.getServerid(), roleModel.getRolelevel());
    }

    //游戏拓展的上报
    public void reportExpandEvent(Activity activity,String roleId,String serverId,String event){
        AppsFlyerUtils.getInstance().reportAFExpandEvent(activity, roleId,  serverId, event);
        AnalyticsUtils.getInstance().reportGAExpandEvent(activity, roleId,  serverId, event);
    }

    @Override
    public void identity(Activity activity) {
        if (HCUtils.isH5()) {
            Log.e("HCSDK >>>>", SOCommonUtil.getRes4LocaleStr(mActivity,"o_verified"));
            HCDialogUtils.getInstance().createBindIdentityDialog(activity, new Handler()).show();
        } else {
            super.identity(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    @Override
    public void login(Activity activity) {
        super.dismissDialog();
        Log.d("HCSDK >>>>", "OSDK login");
        OSDKUtils.getInstance().setRepayModel(null);

        isShowLoginDialog = true;
        checkConfigData(activity);
    }

    /**
     * With a third-party SDK in use, the multi-platform flow with auto-login runs; otherwise the
     * username/password dialog opens. The owed flag is cleared afterwards so later config
     * callbacks do not reopen the dialog.
     */
    private void showLoginDialog(){
        if (HCUtils.isUseThirdSDK) {
            checkThirdLogin();
        } else {
            showXiPuLoginDialog(mActivity);
        }
        isShowLoginDialog = false;
    }

    /**
     * The dialog and its callback are built once, and later calls refresh and re-show the same
     * instance. A successful login posts message 40, and a failed request does nothing further
     * here.
     */
    private void showXiPuLoginDialog(Activity activity){
        Log.d("HCSDK >>>>", "OSDK showXiPuLoginDialog()");
        if (mOXiPuLoginDialog == null) {
            mOXiPuLoginDialog = new OXiPuLoginDialog(activity, new OLoginUserCallBack() {
                @Override
                public void onLogin(String name, String paw) {
                    OSDKNetWorkUtils.getInstance().doOverseaLogin(mActivity,name,paw,null,new ONetWorkCallBack(){
                        @Override
                        public void onSuccess() {
                            OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
        } else {
            mOXiPuLoginDialog.refreshView();
        }
        mOXiPuLoginDialog.show();
    }

    @Override
    public void logout() {
        Log.d("HCSDK >>>>", "OSDK logout()");
        dismissAllOSDKDialog();
        isSignOut = true;
        OFloatMenuManager.getInstance().hideSDKMenu();
        ThreadManager.getInstance().stopSinglePool2Thread();
        thirdLogOut();
        super.logout();
    }

    private void thirdLogOut(){
        // One try block covers all three sign-outs. An exception from one logs an error and skips
        // the rest; for example, if Google throws, Facebook and LINE are not signed out.
        try {
            GoogleManager.getInstance().googleLogOut();
            FacebookManager.getInstance().faceBookLogOut();
            if (HCUtils.isIsUseLine()) {
                LineManager.getInstance().lineLogOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK thirdLogOut ERROR");
        }
    }

    @Override
    public void updateLanguage(String language, String country) {
        Log.d("HCSDK >>>>", "OSDK updateLanguage()");
        super.updateLanguage(language, country);
    }

    @Override
    public void showBallMenu(Activity activity, int type) {
        Log.d("HCSDK >>>>", "OSDK showBallMenu()");
        OFloatMenuManager.getInstance().showSDKMenu(activity, type);
    }

    @Override
    public void hideBallMenu() {
        Log.d("HCSDK >>>>", "OSDK hideBallMenu()");
        OFloatMenuManager.getInstance().hideSDKMenu();
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "OSDK onCreate()");
        OSDK.getInstance();
        OSDKUtils.setOSDKHandler(mOSDKHandler);
        super.onCreate(activity, intent);
    }

    @Override
    public void checkConfigData(Activity activity) {
        if (HCUtils.getConfigModel() != null) {
            if (isShowLoginDialog && isCheckUpdate) {
                showLoginDialog();
            }
            return;
        }
        if (isShowLoginDialog) {
            HCUtils.showProgress(activity, false, 0);
        }
        HCUtils.obtainConfig(activity, checkConfigDataHandler);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this object. Message 4005 with a config present continues setup; each 4005 that
     * arrives with a null config starts another fetch with this same handler.
     */
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4005) {
                if (HCUtils.getConfigModel() != null) {
                    nextOnCreate();
                } else {
                    //重新获取配置
                    HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                }
            }
        }
    };

    /**
     * Runs once config exists. It loads saved accounts and initialises Google and Facebook login,
     * LINE login when enabled, and the Firebase token. Only after these steps does it show the
     * owed login dialog, so on this path the dialog opens after the third-party logins are
     * initialised.
     */
    protected void nextOnCreate() {
        loadUserInfo(mActivity);
        //第三方SDK初始化

        //google登录初始化
        GoogleManager.getInstance().initGoogleLogin(mActivity);

        //Facebook登录初始化
        FacebookManager.getInstance().initFacebookLogin(mActivity);

        //LINE登录初始化
        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().initLineLogin(mActivity);
        }
        OSDKUtils.getInstance().initFireBaseTokenID();
        Log.d("HCSDK >>>>", "OSDK Module init finish");
        if (isShowLoginDialog && isCheckUpdate) {
            showLoginDialog();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "OSDK onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "OSDK onActivityResult()");
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LineManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareResManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (mOReplenishPayDialog != null && mOReplenishPayDialog.getWebView() != null) {
            ((RoundWebView) mOReplenishPayDialog.getWebView()).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void switchAccount() {
        Log.d("HCSDK >>>>", "OSDK switchAccount()");
        thirdLogOut();
        super.switchAccount();
    }

    @Override
    public void useThirdSDKLogin(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK UseThirdSDKLogin()");
    }

    @Override
    public void useThirdSDKLoginSuccess(Activity activity) {
        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
    }

    @Override
    public void loginFailure(String errorMsg) {
        Log.d("HCSDK >>>>", "OSDK loginFailure()" + errorMsg);
        SOToastUtil.showShort(errorMsg);
        thirdLogOut();
        //重新显示登录框时不重置其内容
        isResetLoginView = false;
        login(mActivity);
    }

    @Override
    public void sendLoginUID(final Activity activity, final HashMap<String, String> map, final int loginType) {
        Log.d("HCSDK >>>>", "OSDK sendLoginUID()");
        super.sendLoginUID(activity, map, loginType);
    }

    @Override
    public void saveUserInfo(Activity activity) {
        OSDKUtils.getInstance().saveOverseaUserEntityList(activity);
    }

    @Override
    public void pay(Activity activity, RoleModel model, HashMap<String, String> remap) {
        Log.d("HCSDK >>>>", "OSDK pay()");
        remap.putAll(mLoginMap);
        if (!remap.containsKey("product_id") || TextUtils.isEmpty(remap.get("product_id"))) {
            Log.d("HCSDK >>>>", "OSDK pay() product_id is null");
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_Payment_failed_no_payment_product_ID_passed_in"));
            return;
        }
        String product_id = remap.get("product_id");
        mProduct_id = product_id;
        super.pay(activity, model, remap);
    }

    /**
     * Product id saved by the latest pay call and read by useThirdSDKPay once the order number
     * comes back.
     */
    private static String mProduct_id;

    //下单成功后，用商品ID和订单号发起Google支付
    @Override
    public void useThirdSDKPay(Activity activity, HashMap<String, String> data) {
        Log.e("HCSDK >>>>", "UseThirdSDKPay" + data.toString());
        // Checks run in order: the out_trade_no key must exist, its value must be non-empty, and a
        // product id must be saved. The first failing check picks the localized failure message;
        // for example, an empty order number fails before the product id is looked at.
        if (data.containsKey("out_trade_no")) {
            String out_trade_no = data.get("out_trade_no");
            if (!TextUtils.isEmpty(out_trade_no)) {
                if (!TextUtils.isEmpty(mProduct_id)) {
                    GoogleManager.getInstance().googlePay(mProduct_id, out_trade_no);
                } else {
                    payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_Payment_failed_payment_product_id_is_empty"));
                }
            } else {
                payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_Payment_failed_order_number_cannot_be_empty"));
            }
        } else {
            payFailure(SOCommonUtil.getRes4LocaleStr(mActivity,"o_Payment_failed_no_order_number"));
        }
    }

    @Override
    public void sendPaySuccess(Activity activity, HashMap<String, String> remap, String paymentCurrency, boolean isSandBox) {
        super.sendPaySuccess(activity, remap, paymentCurrency, isSandBox);
    }

    @Override
    public void paySuccess(PayReportModel data) throws JSONException {
        super.paySuccess(data);
    }

    @Override
    public void payFailure(String errorMsg) {
        super.payFailure(errorMsg);
    }

    @Override
    public void payCancel() {
        super.payCancel();
    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    //#region 多平台账号登录
    private void checkThirdLogin(){
        // After an explicit sign-out, the login dialog opens without any auto-login attempt.
        // Otherwise a progress indicator appears and the last saved account type picks the
        // auto-login route. Every route except line falls back to the login dialog when its data
        // or token is missing or its request fails.
        if (isSignOut){
            //退出登录的状态，不走自动登录
            showOLoginDialog(mActivity);
        }else {
            HCUtils.showProgress(mActivity, false, 0);
            //按上次登录的账号类型自动登录
            switch (OSDKUtils.getInstance().getLastTimeLoginAccount()) {
                // Reuses the stored email and password. A missing model or an empty field goes
                // straight to the login dialog, and a failed request opens it as well.
                case "email":
                    OPlatformKeepAccModel accModel = OSDKUtils.getInstance().getPlatformAccount();
                    if (accModel == null || TextUtils.isEmpty(accModel.getEmail()) || TextUtils.isEmpty(accModel.getPaw())) {
                        showOLoginDialog(mActivity);
                        return;
                    }
                    OSDKNetWorkUtils.getInstance().emailLogin(mActivity, accModel.getEmail(), accModel.getPaw(), null, true, new ONetWorkCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {
                            showOLoginDialog(mActivity);
                        }
                    });
                    break;
                case "guest":
                    // When isTgPackage is true, the first entry of the saved account list is used;
                    // otherwise the stored guest account is used. For example, an empty list
                    // leaves userModel null and shows the login dialog.
                    UserModel userModel = null;
                    if (OSDKUtils.getInstance().isTgPackage(mActivity)) {
                        List<UserModel> userModelList = OSDKUtils.getInstance().getOverseaAccList();
                        if (userModelList.size() > 0) {
                            userModel = userModelList.get(0);
                        }
                    } else {
                        userModel = OSDKUtils.getInstance().getGuestAccount();
                    }
                    if (userModel != null) {
                        OSDKNetWorkUtils.getInstance().doOverseaLogin(mActivity, userModel.getUsername(), userModel.getPassword(), null, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                //游客账号每天只提示一次绑定
                                String key = DateUtils.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd") + "_osdk_guest_bind_hint_mask";
                                Log.d("HCSDK >>>>", "key: " + key);
                                // The key includes the current date in yyyy-MM-dd form, so it
                                // changes each calendar day. The first successful guest auto-login
                                // of a day stores "true" and shows the bind hint. Later ones that
                                // day find the mark and post message 40 instead.
                                String guestHintMark = (String) SPUtil.getInstance().get(key, "");
                                Log.d("HCSDK >>>>", "guestHintMark: " + guestHintMark);
                                if (TextUtils.isEmpty(guestHintMark)) {
                                    SPUtil.getInstance().put(key, "true");
                                    showBindHintDialog();
                                } else {
                                    OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                                }
                            }

                            @Override
                            public void onFailure() {
                                showOLoginDialog(mActivity);
                            }
                        });
                    } else {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "google":
                    // google and facebook fall back to the login dialog when their token check
                    // returns false. line has no fallback here and only calls
                    // checkLineAccessToken.
                    if (!GoogleManager.getInstance().checkGoogleAccessToken(false)) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                case "line":
                    LineManager.getInstance().checkLineAccessToken();
                    break;
                case "facebook":
                    if (!FacebookManager.getInstance().checkFacebookAccessToken(false)) {
                        showOLoginDialog(mActivity);
                    }
                    break;
                default:
                    showOLoginDialog(mActivity);
                    break;
            }
        }
    }
    /**
     * onActivityResult and the inside paySuccess callback act on whichever instance was created
     * last, since each call replaces the field.
     */
    public void showOReplenishPayDialog(Activity activity){
        // 每次登录按本次的 open_url 和 accesstoken 新建
        mOReplenishPayDialog = new OReplenishPayDialog(activity);
        mOReplenishPayDialog.show();
    }

    /**
     * Bind opens an upgrade dialog whose cancel re-shows this hint. Choosing another account signs
     * out of third-party SDKs and opens the login dialog. Skipping sends message 15507 to
     * loginHandler, the same final step as onOSDKLoginSuccess.
     */
    private void showBindHintDialog() {
        if (mOBindHintDialog == null) {
            mOBindHintDialog = new OBindHintDialog(mActivity, new OBindCallBack() {
                @Override
                public void onBind() {
                    new OAccUpgradeDialog(mActivity, false, new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            mOBindHintDialog.show();
                        }
                    }).show();
                }

                @Override
                public void onChoose() {
                    thirdLogOut();
                    showOLoginDialog(mActivity);
                }

                @Override
                public void onJump() {
                    loginHandler.sendEmptyMessage(15507);
                }
            });
        } else {
            mOBindHintDialog.refresh();
        }
        mOBindHintDialog.show();
    }

    /**
     * Cancels any progress indicator first, because the auto-login routes show one before falling
     * back here.
     */
    public void showOLoginDialog(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK showOLoginDialog()");
        HCUtils.cancelProgress();
        if (mOLoginDialog == null) {
            mOLoginDialog = new OLoginDialog(mActivity, new OLoginCallBack() {
                @Override
                public void onAbroadLogin(String type, View targetView) {
                    // guest logs in with a saved account, or offers to create one when none
                    // exists. facebook, google and line call clickSleep on the button with 2000 ms
                    // and then start that SDK's login. email opens the platform dialog and
                    // developer opens a developer dialog; any other type does nothing. Because the
                    // dialog is built only once, this callback keeps the activity from the first
                    // call.
                    switch (type) {
                        case "guest":
                            UserModel userModel = null;
                            if (OSDKUtils.getInstance().isTgPackage(activity)) {
                                List<UserModel> userModelList = OSDKUtils.getInstance().getOverseaAccList();
                                if (userModelList.size() > 0) {
                                    userModel = userModelList.get(0);
                                }
                            } else {
                                userModel = OSDKUtils.getInstance().getGuestAccount();
                            }
                            if (userModel != null) {
                                OSDKNetWorkUtils.getInstance().doOverseaLogin(activity, userModel.getUsername(), userModel.getPassword(), targetView, new ONetWorkCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            } else {
                                showGuestHintDialog(activity);
                            }
                            break;
                        case "facebook":
                            HCUtils.clickSleep(targetView, 2000);
                            FacebookManager.getInstance().facebookLogin(false, null);
                            break;
                        case "google":
                            HCUtils.clickSleep(targetView, 2000);
                            GoogleManager.getInstance().googleLogin(false, null);
                            break;
                        case "line":
                            HCUtils.clickSleep(targetView, 2000);
                            LineManager.getInstance().lineLogin(false, null);
                            break;
                        case "email":
                            showPlatformLoginDialog(activity);
                            break;
                        case "developer":
                            new ODevelopDialog(activity).show();
                            break;
                    }
                }
            });
        } else if (isResetLoginView) {
            mOLoginDialog.refreshView();
        } else {
            //本次保留登录框内容，之后恢复为默认的重置
            isResetLoginView = true;
        }
        mOLoginDialog.show();
    }

    /**
     * Builds a new dialog each time. Forgot-password moves to the reset dialog, whose cancel
     * returns here. Cancel re-shows the cached login dialog, or builds one if none exists yet.
     */
    private void showPlatformLoginDialog(Activity activity) {
        new OPlatformLoginDialog(activity, new OPlatformCallback() {
            @Override
            public void onForgotPaw() {
                showForgotPawDialog(activity);
            }

            @Override
            public void onCancel() {
                if (mOLoginDialog != null) {
                    mOLoginDialog.show();
                } else {
                    showOLoginDialog(mActivity);
                }
            }
        }).show();
    }

    private void showForgotPawDialog(Activity activity) {
        mOForgotPawDialog = new OForgotPawDialog(activity, new OTitleBackCallback() {
            @Override
            public void onCancel() {
                showPlatformLoginDialog(activity);
            }
        });
        mOForgotPawDialog.show();

    }

    /**
     * Confirm asks the server for a random username and password and registers that account,
     * passing mOSDKHandler and the button view. A failure to generate the account is only logged.
     * As with the login dialog, the callback keeps the activity from the first call.
     */
    private void showGuestHintDialog(final Activity activity) {
        if (mGuestHintDialog == null) {
            mGuestHintDialog = new OGuestHintDialog(activity, new ODialogCallBack() {
                @Override
                public void onConfirm(View targetView) {
                    HCNetWorkUtils.getInstance().createRandomAccount(activity, new HCRandomAccountCallback() {
                        @Override
                        public void onSuccess(String username, String password) {
                            OSDKNetWorkUtils.getInstance().doRegisterOverseaAccount(activity, username, password, mOSDKHandler, targetView);
                        }

                        @Override
                        public void onFailed(String error) {
                            Log.d("HCSDK >>>>", "OSDK 匿名帐号生成失败: " + error);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

            });
        } else {
            mGuestHintDialog.refreshView();
        }
        mGuestHintDialog.show();
    }

    public void showFBRewardedAd(Activity activity, HCFBRewardedAdCallback callback) {
        if(HCUtils.getConfigModel() == null){
            SOToastUtil.showShort("config is null");
        }
    }


    public void showRewardedAd(Activity activity, HCRewardedAdCallback callback) {
        if(HCUtils.getConfigModel() == null){
            SOToastUtil.showShort("config is null");
        }
    }

    public void showInterstitialAd(Activity activity, HCInterstitialAdCallback callback) {
        if(HCUtils.getConfigModel() == null){
            SOToastUtil.showShort("config is null");
        }
    }

    public void showBannerAd(Activity activity, HCBannerAdCallback callback, HCAdMobBannerModel model) {
        if(HCUtils.getConfigModel() == null){
            SOToastUtil.showShort("config is null");
        }
    }

    /**
     * Any exception from the share call is caught and logged, then shown as a long toast made of
     * the localized share_failed text and the exception message.
     */
    public void shareRes(List<String> uri_list, String title, String des) {
        try {
            ShareResManager.getInstance().share(mActivity, uri_list, title, des);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK shareRes onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    /**
     * Uses the same error handling as shareRes, with the Facebook manager doing the share.
     */
    public void shareFacebook(List<Bitmap> bitmapList, List<String> uri_list, String title, String hashtag, String des, String quote) {
        try {
            FacebookManager.getInstance().shareFacebook(mActivity, bitmapList, uri_list, title, hashtag, des, quote);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK facebook share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    /**
     * Uses the same error handling as shareRes, with the LINE manager doing the share.
     */
    public void shareLine(String text, String link, String uri) {
        try {
            LineManager.getInstance().shareLine(mActivity, text, link, uri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "OSDK line share onError: " + e.getMessage());
            SOToastUtil.showLong(SOCommonUtil.getRes4LocaleStr(mActivity, "share_failed") + ": " + e.getMessage());
        }
    }

    /**
     * Stores the callback before the query starts, so the response or failure methods below can
     * reach it whichever path the result comes back on.
     */
    public void querySkuListDetails(List<String> skuList, HCOSkuDetailsCallBack callBack) {
        oSkuDetailsCallBack = callBack;
        GoogleManager.getInstance().querySkuListDetails(skuList,oSkuDetailsCallBack);
    }

    /**
     * Maps each Google SkuDetails to an OSkuDetails field by field, turning the price in micros
     * into a decimal string; for example, 1990000 becomes "1990000". With no stored callback,
     * nothing is built or delivered.
     */
    public void querySkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        Log.d("HCSDK >>>>", "osdk querySkuDetailsResponse()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            List<OSkuDetails> oSkuDetails = new ArrayList<>();
            for (SkuDetails googleSkuDetail : skuDetailsList) {
                OSkuDetails oSkuDetail = new OSkuDetails();
                oSkuDetail.setProductId(googleSkuDetail.getSku());
                oSkuDetail.setPrice(googleSkuDetail.getPrice());
                oSkuDetail.setPrice_amount_micros(googleSkuDetail.getPriceAmountMicros() + "");
                oSkuDetail.setPrice_currency_code(googleSkuDetail.getPriceCurrencyCode());
                oSkuDetail.setTitle(googleSkuDetail.getTitle());
                oSkuDetail.setDescription(googleSkuDetail.getDescription());
                oSkuDetails.add(oSkuDetail);
            }
            oSkuDetailsCallBack.onSkuDetailsResponse(oSkuDetails);
        }
    }

    /**
     * Passes the error on only when a callback is stored; otherwise the failure is just logged.
     */
    public void querySkuDetailsFailed(String error) {
        Log.d("HCSDK >>>>", "osdk querySkuDetailsFailed()" + oSkuDetailsCallBack);
        if (oSkuDetailsCallBack != null) {
            oSkuDetailsCallBack.onSkuDetailsFailed(error);
        }
    }
    //#endregion
    @Override
    public void onStart() {
        Log.d("HCSDK >>>>", "OSDK onStart()");
        super.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onRestart()");
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onResume()");
        super.onResume(activity);
        if (HCUtils.getUserModel() != null) {
            //已登录时查询未处理的Google订单
            GoogleManager.getInstance().queryPurchase();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onPause()");
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onStop()");
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("HCSDK >>>>", "OSDK onDestroy()");
        dismissAllOSDKDialog();
        GoogleManager.getInstance().googlePayDestroy();
        FacebookManager.getInstance().facebookDestroy();
        ThreadManager.getInstance().onDestroy();
        if (HCUtils.isIsUseLine()) {
            LineManager.getInstance().lineDestroy();
        }
        super.onDestroy(activity);
    }

    //#region 弹框关闭
    private void dismissOSDKDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Covers only the login, guest-hint and username/password dialogs. The bind-hint, repay and
     * forgot-password dialogs are left as they are.
     */
    private void dismissAllOSDKDialog() {
        dismissOSDKDialog(mOLoginDialog);
        dismissOSDKDialog(mGuestHintDialog);
        dismissOSDKDialog(mOXiPuLoginDialog);
    }
    //#endregion
}
