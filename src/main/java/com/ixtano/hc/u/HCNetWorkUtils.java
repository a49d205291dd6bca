/*
 * Wraps the SDK's server calls for accounts, identity, configuration, upgrade checks and pay
 * orders, each sent as an asynchronous GET through SOHttpConnection with its outcome reported by
 * toasts, Handler messages, callbacks or dialogs. Most methods follow the same path: check the
 * network, show a progress indicator, build a parameter map from HCUtils common params plus
 * app_id, then parse the second element of SOJsonMapper.fromJson as the JSON payload and hide the
 * progress in onFinished. Parsed results go into static state in HCUtils (user model, menus,
 * announcement, identity flags, device id, config model, random account), which later calls read
 * back. Agreement display, local random names and pay orders all read the ConfigModel that
 * networkObtainConfig stores, and the handler-based random-account flow chains into registration
 * or login.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AdMobModel;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AudienceNetworkModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.m.WebOrderModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络请求工具类
 **/
public class HCNetWorkUtils {
    /**
     * Lazily created singleton; the class keeps no per-instance fields, so every piece of state
     * these calls share lives in HCUtils.
     */
    private static HCNetWorkUtils instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static HCNetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (HCNetWorkUtils.class) {
                if (instance == null) {
                    instance = new HCNetWorkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     * @param activity    当前Activity
     * @param username    用户名
     * @param pwd         密码
     * @param loginHandler 用于接收登录成功的回调消息
     * @param isPwdState   是否记住密码
     */
    public void doLogin(final Activity activity, final String username, final String pwd, final Handler loginHandler, final boolean isPwdState) {
        // When offline, the method toasts and returns before any progress or request, so
        // loginHandler receives no message at all.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        // Empty-input checks also return before showProgress, so there is never a progress dialog
        // left to cancel on these paths.
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_username"));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_password"));
            return;
        }
        // Shown here and hidden by cancelProgress in the onFinished override below.
        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        // Common params go in first; app_id, username and password are put afterwards, so they
        // replace any entries with the same keys from the common map.
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", pwd);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/login", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            // Field of the anonymous callback, assigned only inside onSuccess from the parsed
            // userentity.
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    // fromJson yields a string array whose element 1 is read below as the JSON
                    // payload; a thrown SOServertReturnErrorException reaches the catch, which
                    // shows its message as is.
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    // An empty array ends the callback with no state change and no handler
                    // message.
                    if (strings.length == 0) {
                        return;
                    }
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    String userentity = jsonObject.getStringDef("userentity");
                    Log.d("HCSDK >>>>", "-----doLogin--onSuccess-------" + jsonObject.toString());
                    // If fastjson returns null for userentity, nothing is stored for the user, but
                    // the menu, announcement and flag parsing below still runs and 15507 is still
                    // sent.
                    userModel = JSON.parseObject(userentity, UserModel.class);
                    if (userModel != null) {
                        userModel.setUsername(username);
                        // The password is kept only when the caller asked to remember it;
                        // otherwise an empty string is stored, so the saved entity list holds no
                        // password for this account.
                        userModel.setPassword(isPwdState ? pwd : "");
                        // The current user is set before saveUserEntityList, which takes only the
                        // activity and so works from what HCUtils already holds.
                        HCUtils.setUserModel(userModel);//设置用户登录信息
                        HCUtils.saveUserEntityList(activity);
                    }
                    //解析菜单
                    if (jsonObject.has("center")) {
                        // The menu list is replaced only when the parsed list is non-empty; an
                        // empty or null result leaves the previous menu in place.
                        List<BallMenuModel> ballMenuModels = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                        if (ballMenuModels != null && ballMenuModels.size() > 0) {
                            HCUtils.setMenuModelList(ballMenuModels);
                        }
                    }
                    //登录成功解析公告信息
                    if (jsonObject.has("notification")) {
                        // Unlike the menu, the announcement is overwritten whenever the key
                        // exists, even when parsing yields null.
                        HCUtils.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef(
                                "notification"), AnnouncementModel.class));
                    }
                    //解析防沉迷
                    if (jsonObject.has("need_identity")) {
                        // 是否需要实名认证
                        HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                    }
                    // Each identity flag is stored as a string and only when its key is present,
                    // so a missing key keeps the value from an earlier login or registration.
                    if (jsonObject.has("force_identity")) {
                        // 是否需要强制实名认证
                        HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                    }
                    if (jsonObject.has("needbind")) {
                        // 是否需要绑定手机
                        HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                    }
                    // The identity status flag follows the same rule as the other flags: written
                    // only when the key is present.
                    if (jsonObject.has("identity_status")) {
                        // 是否实名认证
                        HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                    }
                    // 保存设备ID
                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsonObject.has("device_id")) {
                        // The device id is written only when none is stored yet, so the first
                        // value received is kept across later logins.
                        HCUtils.setDevice_id(activity, jsonObject.getStringDef("device_id"));
                    }

                    // Sent last, after every HCUtils field has been updated, so the handler can
                    // read the new user, menus and flags when it runs.
                    loginHandler.sendEmptyMessage(15507);//sdk登录成功回调
                } catch (Exception e) {
                    // Any exception here, from parsing or from a missing payload element, produces
                    // only a toast; the handler gets no failure message, so callers learn only of
                    // success.
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures toast the raw exception message and send nothing to
                // loginHandler.
                SOToastUtil.showShort("doLogin onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                // Code errors from the HTTP layer are handled the same way as transport errors:
                // toast only.
                SOToastUtil.showShort("doLogin onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Runs for this request regardless of which result callback fired, so the progress
                // from the start of doLogin is always hidden here.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 获取用户协议内容
     */
    public void showAgreementContent(final Activity activity) {
        // Same offline guard as doLogin: toast and return with no progress shown.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        // The request address is the config's protocol content, which networkObtainConfig fills
        // from the "agreement" key, so this needs a stored ConfigModel.
        SORequestParams requestParams = new SORequestParams(HCUtils.getConfigModel().getProtocol_content(),
                paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "onSuccess: " + result);
                    // The raw response body goes straight into the protocol dialog; unlike the
                    // other calls it is not passed through SOJsonMapper first.
                    HCDialogUtils.getInstance().createProtocolDialog(activity, result).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_server_error"));
                    }
                }
            }

            // Transport failures only toast; no dialog is shown.
            @Override
            public void onHttpError(Throwable e, boolean b) {
                SOToastUtil.showShort("showAgreementContent onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("showAgreementContent onCodeError: " + e.getMessage());
            }

            // Hides the progress shown before the request.
            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 发送验证码
     * @param activity       当前Activity
     * @param mobile          手机号
     * @param sendCodeHandler 用于接收发送验证码结果的回调消息
     */
    public void sendCode(final Activity activity, final String mobile, final Handler sendCodeHandler) {
        // When offline, sendCodeHandler receives neither 15509 nor 15510.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        // Uses the one-argument showProgress overload, unlike the other calls here.
        HCUtils.showProgress(activity);
        // No common params are added; the request carries only app_id, platform and the phone
        // number, which is sent untrimmed.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("phone", mobile);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/send_verifycode", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    if (strings.length == 0) {
                        return;
                    }
                    // Element 0 of the parsed array is shown to the user as the server's message
                    // before success is signalled.
                    SOToastUtil.showShort(strings[0]);
                    // 15509 on success; the catch and both error callbacks send 15510, so apart
                    // from the empty-array return each completed request yields exactly one of the
                    // two.
                    sendCodeHandler.sendEmptyMessage(15509);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                    // Failure is signalled after the toast so the handler can, for example,
                    // re-enable a send button.
                    sendCodeHandler.sendEmptyMessage(15510);
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failure toasts and sends the same 15510 as a parse failure.
                SOToastUtil.showShort("sendCode onHttpError: " + e.getMessage());
                sendCodeHandler.sendEmptyMessage(15510);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                // Code errors are reported to the handler with the same 15510.
                SOToastUtil.showShort("sendCode onCodeError: " + e.getMessage());
                sendCodeHandler.sendEmptyMessage(15510);
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 请求随机账号
     *
     * @param activity 当前Activity
     */
    public void createRandomAccount(final Activity activity,final HCRandomAccountCallback randomAccountCallback) {
        // Offline: toast and return without calling the callback, so neither onSuccess nor
        // onFailed fires.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/anonymous_account", paramsMap);
        // Logs the encoded parameter string before sending.
        Log.d("HCSDK >>>>", "paramsMap: " + requestParams.getParamsStr());
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    // There is no length check here; any failure indexing or parsing the payload
                    // lands in the catch, which reports onFailed.
                    JSONObject jsonObject = new JSONObject(strings[1]);
                    Log.d("HCSDK >>>>", "随机账号:" + jsonObject.optString("username"));
                    // Both keys must be present; if either is missing the callback receives
                    // neither onSuccess nor onFailed.
                    if (jsonObject.has("username") && jsonObject.has("password")) {
                        String username = jsonObject.get("username").toString();
                        if (TextUtils.isEmpty(username)) {
                            username = "";
                        }
                        String pwd = jsonObject.get("password").toString();
                        if (TextUtils.isEmpty(pwd)) {
                            pwd = "";
                        }
                        // Hands the account straight to the caller; unlike the handler overload,
                        // nothing is stored in HCUtils.
                        randomAccountCallback.onSuccess(username,pwd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                    // The exception message passed on may be null.
                    randomAccountCallback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                SOToastUtil.showShort("createRandomAccount onHttpError: " + e.getMessage());
                // Transport failures reach the caller through onFailed as well as a toast.
                randomAccountCallback.onFailed(e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("createRandomAccount onCodeError: " + e.getMessage());
                // Code errors are reported the same way, toast plus onFailed.
                randomAccountCallback.onFailed(e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * Handler-based variant: the result callbacks only store or clear the random account in
     * HCUtils, and onFinished then fills the form and either shows the saved-account dialog or
     * registers a locally generated account.
     */
    public void createRandomAccount(final Activity activity, final Handler loginHandler, final Dialog dialog, final EditText userEdt, final EditText pwdEdt) {
        // Offline returns before the request, so onFinished never runs and the edit texts are left
        // untouched.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/anonymous_account", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    // No length check; an empty array or bad payload throws into the catch, which
                    // clears the stored random account.
                    JSONObject jsonObject = new JSONObject(strings[1]);
                    if (jsonObject.has("username") && jsonObject.has("password")) {
                        String username = jsonObject.get("username").toString();
                        if (TextUtils.isEmpty(username)) {
                            username = "";
                        }
                        String pwd = jsonObject.get("password").toString();
                        if (TextUtils.isEmpty(pwd)) {
                            pwd = "";
                        }
                        // Stored in HCUtils so that onFinished and createSavedAccountDialog can
                        // read it back.
                        HCUtils.setRandomAccount(username);
                        HCUtils.setRandomPassword(pwd);
                        Log.d("HCSDK >>>>", "随机账号:" + username);
                    }
                } catch (Exception e) {
                    // Clearing to null makes the emptiness test in onFinished fall through to the
                    // locally generated account.
                    HCUtils.setRandomAccount(null);
                    HCUtils.setRandomPassword(null);
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                Log.e("HCSDK >>>>", "随机账号onHttpError: " + e.getMessage());
                // A transport failure also clears the account, which again routes onFinished to
                // local generation.
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "随机账号onCodeError: " + e.getMessage());
                // A code error clears the account the same way.
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onFinished() {
                // Decides what to do from what the result callbacks stored in HCUtils.
                HCUtils.cancelProgress();
                // One-key registration is offered only when no account is saved on the device;
                // otherwise the user is told and the fields are cleared.
                if (HCUtils.getUserModelList().size() == 0) {
                    //使用网络请求账号注册
                    if (!TextUtils.isEmpty(HCUtils.getRandomPassword()) && !TextUtils.isEmpty(HCUtils.getRandomAccount())) {
                        // A server-provided account is shown in the form and not registered here;
                        // the dialog's confirm button logs in with it directly.
                        userEdt.setText(HCUtils.getRandomAccount());
                        pwdEdt.setText(HCUtils.getRandomPassword());
                        createSavedAccountDialog(activity, loginHandler, dialog);
                    } else {  //使用本地离线包账号注册
                        // Local fallback: the name comes from the config prefix, and
                        // doRegisterAccount registers it, which still requires the account
                        // protocol to be accepted.
                        String[] accounts = createRandomAccountFromLocal();
                        userEdt.setText(accounts[0]);
                        pwdEdt.setText(accounts[1]);
                        HCNetWorkUtils.getInstance().doRegisterAccount(activity,accounts[0], accounts[1], loginHandler, dialog);
                    }
                } else {
                    // Any saved account blocks one-key registration: the hint is toasted and both
                    // fields are emptied.
                    SOToastUtil.showShort(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_one_key_hint")));
                    userEdt.setText("");
                    pwdEdt.setText("");
                }
            }
        });
    }

    /**
     * Saves an image of the random account through PicUtils, then shows a non-cancelable dialog
     * whose only button logs in with that account.
     */
    private void createSavedAccountDialog(final Activity activity, final Handler loginHandler, final Dialog dialog) {
        Log.d("HCSDK >>>>","使用网络请求账号登录 ");
        try {
            // A failure while saving the image is only logged; the dialog is still shown.
            PicUtils.getInstance().screenCapture(activity,HCUtils.getRandomAccount(), HCUtils.getRandomPassword());
        } catch (Exception e) {
            Log.e("HCSDK >>>>","保存网络请求的随机账号发生错误"+e.getMessage());
            e.printStackTrace();
        }
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle("注册成功")//账号注册成功
                .setMessage("账号密码已保存至个人相册，请注意保管")
                .setCancel(SOCommonUtil.S(activity, "hc_confirm"))
                .setCancelable(false);
        // The negative button is the dialog's only action, labelled with the hc_confirm string.
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                // Logs in with isPwdState true, so the random password is kept in the saved
                // account list.
                HCNetWorkUtils.getInstance().doLogin(activity,HCUtils.getRandomAccount(), HCUtils.getRandomPassword(), loginHandler, true);
                dialog1.dismiss();
                // The outer registration dialog may be null or already closed, hence the check
                // before dismissing it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 获得randname_prefix参数，生成随机账号
     */
    public String[] createRandomAccountFromLocal() {
        // The prefix comes from the server config; an empty value falls back to
        // HCConfigInfo.RANDNAMEPREFIX.
        String randname_prefix = HCUtils.getConfigModel().getRandname_prefix();
        if (TextUtils.isEmpty(randname_prefix)) {
            randname_prefix = HCConfigInfo.RANDNAMEPREFIX;
        }
        // The returned array is read by callers as element 0 for the username and element 1 for
        // the password.
        String[] accounts = SOStringUtil.creatRandomAccount(randname_prefix);
        Log.d("HCSDK >>>>", "本地生成随机账号 " + accounts[0]);
        return accounts;
    }

    /**
     * 忘记密码后设置新密码
     */
    public void forgetForSetNewPwd(final Dialog dialog, final Activity activity, final String phone, final String verifyCode, final String psw, final Handler loginHandler) {
        // Offline: toast and return before any progress or request.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", verifyCode);
        // Only the phone is trimmed; the verification code and new password are sent exactly as
        // given.
        paramsMap.put("phone", phone.trim());
        paramsMap.put("newpwd", psw);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/forgot_modifypwd", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The return value is unused; an exception thrown here goes to the catch
                    // below.
                    SOJsonMapper.fromJson(result);
                    // The whole raw body is parsed here, not the payload element, because errcode
                    // is read from the top level.
                    JSONObject jsonObject = new JSONObject(result);
                    SOLogUtil.i("HCSDK >>>>", jsonObject.toString(), HCUtils.isDebug);
                    // getInt throws when errcode is missing or not numeric, which lands in the
                    // catch and shows the generic server-error toast.
                    int errcode = jsonObject.getInt("errcode");
                    // Only errcode 0 shows the success dialog; any other value ends silently, with
                    // no toast.
                    if (errcode == 0) {
                        try {
                            // Saves an image of the phone and new password; a failure is printed
                            // and the dialog still appears.
                            PicUtils.getInstance().screenCapture(activity, phone, psw);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HCDialog.Builder builder = new HCDialog.Builder(activity);
                        builder.setTitle("修改密码成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(activity, "hc_confirm"))
                                .setCancelable(false);
                        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                // On confirm, the reset dialog is closed and the login dialog is
                                // opened with this phone passed in.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, phone).show();
                                dialog1.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logged with the flag true, so this error is logged whatever HCUtils.isDebug
                    // holds.
                    SOLogUtil.e("HCSDK >>>>", e.toString(), true);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }


            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures only toast; the reset dialog stays open.
                SOToastUtil.showShort("forgetForSetNewPwd onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("forgetForSetNewPwd onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 注册
     * @param activity     当前Activity
     * @param username     用户名
     * @param pwd          密码
     * @param loginHandler 用于接收注册成功的回调消息
     */
    public void doRegisterAccount(final Activity activity, final String username, final String pwd, final Handler loginHandler,final Dialog dialog) {
        // Offline: toast and return before any progress or request.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        Log.e("HCSDK >>>>", "doRegisterAccount: " + HCUtils.getIsAccountProtocol());
        // Registration is refused until the account protocol flag in HCUtils is set; the user is
        // told to agree first.
        if (!HCUtils.getIsAccountProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        // Common params first, then app_id, username and password, which replace same-named
        // entries.
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", pwd);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/register", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    // Same payload handling as doLogin: an empty array returns with no dialog and
                    // no handler message.
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    if (strings.length == 0) {
                        return;
                    }
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    Log.d("HCSDK >>>>","---doRegisterAccount---onSuccess--"+jsonObject.toString());
                    //解析用户信息
                    userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                    if (userModel != null) {
                        userModel.setUsername(username);
                        // Unlike doLogin, the password is always stored in the saved account.
                        userModel.setPassword(pwd);
                        HCUtils.setUserModel(userModel);
                        HCUtils.saveUserEntityList(activity);
                    }
                    //解析菜单
                    if (jsonObject.has("center")) {
                        // Menu, announcement, identity flags and device id are stored under the
                        // same rules as in doLogin.
                        List<BallMenuModel> ballMenuModels = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                        if (ballMenuModels != null && !ballMenuModels.isEmpty()) {
                            HCUtils.setMenuModelList(ballMenuModels);
                        }
                    }
                    //登录成功解析公告信息
                    if (jsonObject.has("notification")) {
                        HCUtils.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef(
                                "notification"), AnnouncementModel.class));
                    }
                    //解析防沉迷
                    if (jsonObject.has("need_identity")) {
                        HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                    }
                    if (jsonObject.has("force_identity")) {
                        HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                    }
                    if (jsonObject.has("needbind")) {
                        HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                    }
                    if (jsonObject.has("identity_status")) {
                        HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                    }
                    // 保存设备ID
                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsonObject.has("device_id")) {
                        HCUtils.setDevice_id(activity, jsonObject.getStringDef("device_id"));
                    }

                    // A failure saving the credential image is ignored so the success dialog is
                    // still shown.
                    try {
                        PicUtils.getInstance().screenCapture(activity, username, pwd);
                    } catch (Exception e) {

                    }
                    // Not cancelable, so the only way out is the confirm button, which is where
                    // the login success message is sent.
                    HCDialog.Builder builder = new HCDialog.Builder(activity);
                    builder.setTitle("注册成功")//账号注册成功
                            .setMessage("账号密码已保存至个人相册，请注意保管")
                            .setCancel(SOCommonUtil.S(activity, "hc_confirm"))
                            .setCancelable(false);
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            // The same 15507 that doLogin sends, but sent only when the user
                            // confirms, not when the response arrives.
                            loginHandler.sendEmptyMessage(15507);
                            dialog1.dismiss();
                            // Closes the caller's registration dialog after the confirmation
                            // dialog.
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    // Server-reported errors show their own message; anything else shows the
                    // generic server-error string.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }


            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures only toast; no dialog or handler message follows.
                SOToastUtil.showShort("doRegisterAccount onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doRegisterAccount onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 注册 手机号码注册
     * @param activity     当前Activity
     * @param mobile       手机号
     * @param codeFromET   验证码
     * @param pwd          密码
     * @param loginHandler 用于接收注册成功的回调消息
     */
    public void doRegisterPhone(final Activity activity, final String mobile, final String codeFromET, final String pwd, final Handler loginHandler,final Dialog dialog) {
        // Offline: toast and return before any progress or request.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        // Phone registration checks its own protocol flag, separate from the one doRegisterAccount
        // checks.
        if (!HCUtils.getIsPhoneProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", codeFromET);
        paramsMap.put("phone", mobile);
        paramsMap.put("password", pwd);
        // The request carries the verification code, phone and password together with the common
        // params.
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/phone_register", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    if (strings.length == 0) {
                        return;
                    }
                    // Payload handling matches doRegisterAccount from here on.
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    Log.d("HCSDK >>>>","---doRegisterPhone---onSuccess--"+jsonObject.toString());
                    //解析用户信息
                    userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                    if (userModel != null) {
                        // The saved username is the mobile number, so the stored account later
                        // logs in by phone.
                        userModel.setUsername(mobile);
                        userModel.setPassword(pwd);
                        HCUtils.setUserModel(userModel);
                        HCUtils.saveUserEntityList(activity);
                    }
                    //解析菜单
                    if (jsonObject.has("center")) {
                        List<BallMenuModel> ballMenuModels = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                        if (ballMenuModels != null && !ballMenuModels.isEmpty()) {
                            HCUtils.setMenuModelList(ballMenuModels);
                        }
                    }
                    //登录成功解析公告信息
                    if (jsonObject.has("notification")) {
                        HCUtils.setAnnouncementModel(JSON.parseObject(jsonObject.getStringDef(
                                "notification"), AnnouncementModel.class));
                    }
                    //解析防沉迷
                    if (jsonObject.has("need_identity")) {
                        HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                    }
                    if (jsonObject.has("force_identity")) {
                        HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                    }
                    if (jsonObject.has("needbind")) {
                        HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                    }
                    if (jsonObject.has("identity_status")) {
                        HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                    }
                    // 保存设备ID
                    if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && jsonObject.has("device_id")) {
                        HCUtils.setDevice_id(activity, jsonObject.getStringDef("device_id"));
                    }

                    try {
                        // Saves an image of the phone and password; a failure is printed and
                        // ignored.
                        PicUtils.getInstance().screenCapture(activity, mobile, pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HCDialog.Builder builder = new HCDialog.Builder(activity);
                    builder.setTitle("注册成功")//账号注册成功
                            .setMessage("账号密码已保存至个人相册，请注意保管")
                            .setCancel(SOCommonUtil.S(activity, "hc_confirm"))
                            .setCancelable(false);
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, final int which) {
                            // As in doRegisterAccount, 15507 is sent only after the user confirms
                            // the success dialog.
                            loginHandler.sendEmptyMessage(15507);
                            dialog1.dismiss();
                            // Unlike doRegisterAccount, the caller's dialog is null-checked here
                            // before it is dismissed.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }


            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures only toast; no dialog or handler message follows.
                SOToastUtil.showShort("doRegisterPhone onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doRegisterPhone onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 实名认证 绑定身份
     */
    public void bindIdentity(final Activity activity, final String realname, final String idCard, final Handler loginHandler, final Dialog dialog) {
        // Offline: toast and return before any progress or request.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        // No common params; the access token from HCUtils identifies the account, so a login must
        // already have stored one.
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("real_name", realname);
        paramsMap.put("identity_no", idCard);

        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/identity", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An empty parsed array returns without closing the dialog or notifying the
                    // handler.
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    if (strings.length == 0) {
                        return;
                    }
                    // The identity dialog closes before 15550 is sent; no identity flag in HCUtils
                    // is changed here.
                    dialog.dismiss();
                    loginHandler.sendEmptyMessage(15550);
                } catch (Exception e) {
                    // This catch logs the exception only through SOLogUtil; the toast choice
                    // matches the other calls.
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures only toast; the identity dialog stays open for another try.
                SOToastUtil.showShort("bindIdentity onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindIdentity onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindPhone(final Activity activity, final String phone, final String verifyCode, final Handler loginHandler, final Dialog dialog) {
        // Offline: toast and return before any progress or request.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }

        HCUtils.showProgress(activity, false, 0L);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // Both phone and verification code are trimmed before sending.
        paramsMap.put("phone", phone.trim());
        paramsMap.put("verify_code", verifyCode.trim());

        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/user/bind_phone", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", strings.toString(), HCUtils.isDebug);
                    if (strings.length == 0) {
                        return;
                    }
                    // Updates only the in-memory user model; saveUserEntityList is not called, so
                    // the saved list keeps its old phone value.
                    HCUtils.getUserModel().setPhone(phone);
                    dialog.dismiss();
                    // Sends the same 15550 message as bindIdentity after closing the dialog.
                    loginHandler.sendEmptyMessage(15550);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures only toast; the bind dialog stays open.
                SOToastUtil.showShort("bindPhone onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("bindPhone onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 获取SDK配置信息，请求结束后通知 handler
     *
     * @param activity 当前Activity
     */
    public void networkObtainConfig(final Activity activity, final Handler handler) {
        // When offline, the method returns before the request, so the handler never receives 4005.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {// 无网
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        // No progress is shown here; the cancelProgress at the start of onSuccess hides whatever
        // progress the caller showed.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        Log.d("HCSDK >>>>", "networkObtainConfig paramsMap: " + paramsMap);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/app/config", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                HCUtils.cancelProgress();
                try {
                    Log.d("HCSDK >>>>", "networkObtainConfig: " + result);
                    String[] strings = SOJsonMapper.fromJson(result);
                    // An empty array returns before setConfigModel, so the previous config is
                    // kept; the handler is still notified from onFinished.
                    if (strings.length == 0) return;
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    ConfigModel configModel = new ConfigModel();
                    configModel.setPassword_url(jsonObject.getStringDef("password_url"));
                    configModel.setAgreement_url(jsonObject.getStringDef("agreement_url"));
                    configModel.setAgreement(jsonObject.getStringDef("agreement"));
                    configModel.setPay_url(jsonObject.getStringDef("pay_url"));
                    configModel.setUse_randname(jsonObject.getStringDef("use_randname"));
                    configModel.setRandname_prefix(jsonObject.getStringDef("randname_prefix"));
                    configModel.setBroadcast(jsonObject.getStringDef("broadcast"));
                    configModel.setHeartbeat_url(jsonObject.getStringDef("heartbeat_url"));
                    // getInt throws when status_interval is missing, and any exception before the
                    // final setConfigModel discards the whole new config.
                    configModel.setStatusInterval(jsonObject.getInt("status_interval"));
                    configModel.setService_url(jsonObject.getStringDef("service_url"));
                    configModel.setSuggest_url(jsonObject.getCompareStringDef("show_suggest", "suggest_url", "1"));
                    configModel.setHelp_url(jsonObject.getCompareStringDef("show_help", "help_url", "1"));
                    configModel.setSwitchThird(jsonObject.getStringDef("switch_third"));
                    // Protocol content takes the same "agreement" value as setAgreement;
                    // showAgreementContent later uses it as a request address.
                    configModel.setProtocol_content(jsonObject.getStringDef("agreement"));
                    // Only "0" switches the third-party flag off; any other value leaves
                    // HCUtils.isUseThirdSDK as it was, and nothing here turns it back on.
                    if (!TextUtils.isEmpty(configModel.getSwitchThird()) && "0".equals(configModel.getSwitchThird())) {
                        HCUtils.isUseThirdSDK = false;
                    }
                    // quit_config is a nested JSON string; an empty value clears the quit model
                    // rather than keeping an older one.
                    String quit_config = jsonObject.getStringDef("quit_config");
                    if (!TextUtils.isEmpty(quit_config)) {
                        HCJSONObject quitObject = new HCJSONObject(quit_config);
                        QuitModel quitModel = new QuitModel(quitObject.getStringDef("image"), quitObject.getStringDef("url"));
                        configModel.setQuitModel(quitModel);
                    } else{
                        configModel.setQuitModel(null);
                    }
                    // Wrapped in its own try so that a bad third_config entry, including a null
                    // parse result hitting toString, is only logged and the rest of the config is
                    // still stored.
                    if (jsonObject.has("third_config")) {
                        try {
                            JSONObject object = jsonObject.getJSONObject("third_config");
                            //第三方sdk配置
                            if (object != null) {
                                // Each of the adMob and audiencenetwork entries is optional and
                                // parsed independently of the other.
                                if (object.has("adMob")) {
                                    AdMobModel adMobModel = JSON.parseObject(object.getString("adMob"), AdMobModel.class);
                                    Log.d("HCSDK >>>>", "adMobModel: " + adMobModel.toString());
                                    configModel.setAdMob(adMobModel);
                                }
                                if (object.has("audiencenetwork")) {
                                    AudienceNetworkModel audienceNetworkModel = JSON.parseObject(object.getString("audiencenetwork"), AudienceNetworkModel.class);
                                    Log.d("HCSDK >>>>", "audienceNetworkModel: " + audienceNetworkModel.toString());
                                    configModel.setAudienceNetworkModel(audienceNetworkModel);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("HCSDK >>>>", "no third_config");
                        }
                    }
                    // All three fields are required; if any is missing, getString or getLong
                    // throws, the inner catch logs it, and no web order model is set.
                    if (jsonObject.has("query2report_web_order")) {
                        try {
                            JSONObject object = jsonObject.getJSONObject("query2report_web_order");
                            //web订单查询和上报
                            if (object != null) {
                                String query_url = object.getString("query_url");
                                String report_url = object.getString("report_url");
                                long query_interval = object.getLong("query_interval");
                                WebOrderModel webOrderModel = new WebOrderModel();
                                webOrderModel.setQuery_url(query_url);
                                webOrderModel.setReport_url(report_url);
                                webOrderModel.setQuery_interval(query_interval);
                                configModel.setQuery2report_web_order(webOrderModel);
                            }
                        } catch (Exception e) {
                            Log.d("HCSDK >>>>", "no query_web_order");
                        }
                    }
                    // Reached only when every step above succeeded, so HCUtils never holds a
                    // partly built config.
                    HCUtils.setConfigModel(configModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HCSDK >>>>", "networkObtainConfig Exception: " + e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                // Transport failures are only logged; the handler still gets 4005 from onFinished.
                Log.d("HCSDK >>>>", "networkObtainConfig onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "networkObtainConfig onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // 4005 is sent whatever the outcome, so the handler must check the stored config
                // rather than assume success.
                if (handler != null) {
                    handler.sendEmptyMessage(4005);
                }

            }
        });
    }

    /**
     * 判断是否需要更新
     *
     * @param mActivity 当前Activity
     * @param handler   用于接收判断是否需要更新的回调消息
     */
    public void upgrade(final Activity mActivity, final Handler handler) {
        // No network check and no progress indicator; an offline failure comes back through the
        // error callbacks as 4002.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(mActivity));
        paramsMap.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/app/upgrade", paramsMap);
        Log.d("HCSDK >>>>", "upgrade paramsMap: " + requestParams.getParamsStr() + " url: " + requestParams.getUrl());
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "upgrade: " + result);
                    String[] strings = SOJsonMapper.fromJson(result);
                    // An empty array returns without sending any message to the handler.
                    if (strings.length == 0) return;
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    String title = jsonObject.getStringDef("title");
                    String description = jsonObject.getStringDef("description");
                    String downloadUrl = jsonObject.getStringDef("downloadUrl");
                    UpgradeModel upgradeModel = new UpgradeModel(title, description, downloadUrl);
                    // A non-empty downloadUrl means an upgrade: 4001 carries the UpgradeModel in
                    // obj; an empty one sends 4003.
                    if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                        Message msg = new Message();
                        msg.obj = upgradeModel;
                        msg.what = 4001;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(4003);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                    // Parse failures, transport failures and code errors all report 4002.
                    handler.sendEmptyMessage(4002);
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                Log.d("HCSDK >>>>", "upgrade() onHttpError :" + e.getMessage());
                handler.sendEmptyMessage(4002);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "upgrade() onCodeError :" + e.getMessage());
                handler.sendEmptyMessage(4002);
            }

            // Nothing to clean up, since no progress was shown.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 创建支付订单
     * @param paramsMap 订单params
     */
    public static void makePayOrder(final HashMap<String, String> paramsMap) {
        HCUtils.showProgress(HCUtils.getActivity(), false, 0L);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/h5pay/make_order", paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    if (strings.length == 0) return;
                    // An empty payload or the literal text "null" ends the callback without
                    // opening the pay page.
                    if (TextUtils.isEmpty(strings[1]) || "null".equals(strings[1])) {
                        return;
                    }
                    HCJSONObject jsonObject = new HCJSONObject(strings[1]);
                    // Only a response carrying out_trade_no opens the pay page; otherwise nothing
                    // further happens.
                    if (jsonObject.has("out_trade_no")) {
                        String outTradeNo = jsonObject.getString("out_trade_no");
                        Intent intent = new Intent(HCUtils.getActivity(), BPActivity.class);
                        // The pay page receives the config's pay URL, so networkObtainConfig must
                        // have stored a ConfigModel first.
                        intent.putExtra("url", HCUtils.getConfigModel().getPay_url());
                        intent.putExtra("out_trade_no", outTradeNo);
                        // HashMap implements Serializable, so this resolves to the Serializable
                        // extra and the pay activity gets the original order params.
                        intent.putExtra("paramsMap",paramsMap);
                        HCUtils.getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(HCUtils.getActivity(), "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onHttpError : " + e.getMessage(), true);
                // Errors are both logged with the flag forced on and toasted.
                SOToastUtil.showShort("makePayOrder onHttpError: " + e.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onCodeError : " + e.getMessage(), true);
                SOToastUtil.showShort("makePayOrder onCodeError: " + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Hides the progress shown before the request.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * query pay order
     */
    public void queryPayOrder(final String outTradeNO, final boolean isCallBack) {
        // Only out_trade_no is sent; no common params, no network check and no progress.
        Log.d("HCSDK >>>>", "queryPayOrder()");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("out_trade_no", outTradeNO);
        SORequestParams requestParams = new SORequestParams("https://api.sdk-host.example/v1/h5pay/query_order", paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "queryPayOrder() onSuccess " + result);
                try {
                    String[] strings = SOJsonMapper.fromJson(result);
                    // No length check; an empty array or bad payload throws into the catch, which
                    // reports failure when isCallBack is set.
                    JSONObject jsonObject = new JSONObject(strings[1]);
                    if (jsonObject.has("status")) {
                        // Status 2 or higher counts as paid: for example 2 or 3 take the success
                        // path, while 0 or 1 take the failure branch.
                        if (jsonObject.getInt("status") >= 2) {
                            PayReportModel payReportModel = JSON.parseObject(jsonObject.toString(), PayReportModel.class);
                            payReportModel.setOutTradeNO(outTradeNO);
                            // The inside callback always gets the full report, and the outer
                            // callback is told only when isCallBack is true.
                            HCUtils.getHCInsideCallback().paySuccess(payReportModel);
                            if (isCallBack) {
                                HCUtils.getHCCallback().paySuccess();
                            }
                            // On success the order number is removed from the pending list that
                            // HCUtils keeps.
                            HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), outTradeNO);
                        } else if (isCallBack){
                            // With isCallBack false, an unpaid status ends silently and leaves the
                            // order number in the pending list.
                            HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                        }
                    } else {
                        // A payload without a status key is treated as a failure.
                        if (isCallBack) {
                            HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                        }
                    }
                } catch (Exception e) {
                    if (isCallBack) {
                        HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e, boolean b) {
                Log.d("HCSDK >>>>", "queryPayOrder onHttpError:" + e.getMessage());
                // Transport failures report payFailure only when isCallBack is set, with the
                // localized hc_pay_failure text.
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "queryPayOrder onCodeError:" + e.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }
            }

            @Override
            public void onFinished() {
                // Only logs; there is no progress to hide for this query.
                Log.d("HCSDK >>>>", "queryPayOrder onFinished");
            }
        });
    }

}
