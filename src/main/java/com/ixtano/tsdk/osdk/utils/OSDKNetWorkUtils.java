/*
 * Sends the SDK's account, email and order requests to the game server and applies each reply to
 * shared login state. Each public method builds a parameter map from HCUtils' common parameters
 * plus its own fields, issues one GET through SOHttpConnection and handles the reply in an
 * anonymous callback. Most callbacks pass the body to SOJsonMapper, which yields a server message
 * at index 0 and a JSON payload at index 1. Logins and registrations write the login and user
 * models into HCUtils, the saved account records into OSDKUtils and the login fields into OSDK's
 * mLoginMap, then notify the caller through an OSDKHandler message or an ONetWorkCallBack. Methods
 * that send an access token read it from HCUtils.getUserModel(), so a login must have completed
 * before they are called. queryWebOrder chains into reportWebOrder after reporting a found web
 * order, and queryRePayConfig stores its parsed model before calling back.
 */
package com.ixtano.tsdk.osdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.handler.OSDKHandler;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.model.ORepayModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no state apart from the singleton reference: every method takes the Activity it needs and
 * leaves its results in HCUtils, OSDKUtils or OSDK rather than in fields, so the one instance can
 * serve any screen.
 */
public class OSDKNetWorkUtils {

    /**
     * Created lazily by getInstance; nothing in this class resets it, so the same object is
     * returned for the life of the loaded class.
     */
    private static OSDKNetWorkUtils instance;

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building
     * their own instance.
     */
    public static OSDKNetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (OSDKNetWorkUtils.class) {
                if (instance == null) {
                    instance = new OSDKNetWorkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 注册游客账号
     */
    public void doRegisterOverseaAccount(final Activity activity, final String username, final String password,
                                         final OSDKHandler mOSDKHandler, final View v) {
        // The offline check runs before any UI change, so this path shows only a toast: no
        // progress dialog, the view stays enabled and no handler message is sent.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // The pressed view is disabled so it cannot start a second request while this one is in
        // flight; onFinished turns it back on.
        if (v != null) {
            v.setEnabled(false);
        }
        // The progress dialog opened here is closed only in onFinished, so every return path
        // inside onSuccess still relies on onFinished to dismiss it.
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<>();
        // Common parameters go in first so the method's own keys below replace any same-named
        // entries; for example, a common app_id would be overwritten by HCUtils.getAppID().
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/register", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "---doRegisterGuestAccount---onSuccess--");
                    // Any exception raised while splitting or handling the reply, including
                    // SOServertReturnErrorException, is caught below; an empty array ends the
                    // callback quietly with no toast and no handler message.
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) {
                        return;
                    }
                    // Index 1 of the split reply is the JSON payload, which fastjson maps onto
                    // LoginSuccessModel; index 0 is the server's message text.
                    LoginSuccessModel loginSuccessModel = JSON.parseObject(resultArray[1], LoginSuccessModel.class);
                    if (loginSuccessModel != null) {
                        // The whole login reply is stored in HCUtils before the user entity is
                        // examined, so it is kept even when the reply carries no user entity.
                        HCUtils.setLoginSuccessModel(loginSuccessModel);
                        UserModel userModel = loginSuccessModel.getUserentity();
                        if (userModel != null) {
                            // The credentials come from the method arguments, not the reply, and
                            // the account is flagged as a guest with type guest; bindPlatform
                            // later branches on exactly that type string.
                            userModel.setUsername(username);
                            userModel.setPassword(password);
                            userModel.setGuest(true);
                            userModel.setAccount_type("guest");
                            HCUtils.setUserModel(userModel);
                            // The guest record is set before saveOverseaUserEntityList persists
                            // the account list; doGuestBindThirdAccount and bindPlatform clear it
                            // with setGuestAccount(null) once the guest is bound.
                            OSDKUtils.getInstance().setGuestAccount(userModel);
                            OSDKUtils.getInstance().saveOverseaUserEntityList(activity);
                        }

                        // The device id is written only when none is stored locally and the reply
                        // carries one, so an id saved earlier survives later logins; e.g. stored
                        // empty with reply id present stores it, while a stored non-empty id is
                        // kept unchanged.
                        if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                            HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                        }

                        // mLoginMap is cleared before it is refilled so no field from an earlier
                        // login survives; it ends up holding the openid, the account type and a
                        // third_ext string built from the access token.
                        OSDK.getInstance().mLoginMap.clear();
                        OSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                        OSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                        OSDK.getInstance().mLoginMap.put("third_ext", "\"accesstoken\":\""+userModel.getAccesstoken()+"\"}");
                        // Message 40 goes to the handler the caller passed in, whereas the email
                        // flows send the same code through OSDKUtils.getOSDKHandler().
                        mOSDKHandler.sendEmptyMessage(40);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    // A server error exception shows its own message; any other failure, such as a
                    // parse error, shows the localized generic server-error text.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport failures only show a toast with the raw exception message; no handler
                // message is sent for this method's failures.
                SOToastUtil.showShort("doRegisterOverseaAccount onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                // A status-code failure is handled the same way as a transport failure: a toast
                // with the exception message and nothing else.
                SOToastUtil.showShort("doRegisterOverseaAccount onCodeError: " + codeEx.getMessage());
            }

            @Override
            public void onFinished() {
                // Restoring the progress dialog and the view here, instead of in each branch,
                // covers success and both error paths in one place.
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 普通账号登录
     */
    public void doOverseaLogin(final Activity activity, final String username, final String password,
                               final View v, final ONetWorkCallBack netWorkCallBack) {
        // When offline, netWorkCallBack is never invoked, so a caller waiting for onSuccess or
        // onFailure gets neither from this return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // Disabling happens only after the network check passes, so an offline tap leaves the view
        // usable for a retry.
        if (v != null) {
            v.setEnabled(false);
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/login", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "-----doOverseaLogin--onSuccess-------");
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    // An empty split reply returns without calling netWorkCallBack, unlike the
                    // catch block and both error callbacks, which call onFailure.
                    if (resultArray.length == 0) return;
                    LoginSuccessModel loginSuccessModel = JSON.parseObject(resultArray[1], LoginSuccessModel.class);
                    if (loginSuccessModel != null) {
                        HCUtils.setLoginSuccessModel(loginSuccessModel);
                        UserModel userModel = loginSuccessModel.getUserentity();
                        if (userModel != null) {
                            userModel.setUsername(username);
                            userModel.setPassword(password);
                            // Restores the locally known account type: each saved account whose
                            // openid equals the returned one copies its account_type onto the new
                            // model, so with duplicates the last match in list order wins; e.g. a
                            // saved record of type email makes this login put email into
                            // mLoginMap's third_type.
                            for (int i = 0; i < OSDKUtils.getInstance().getOverseaAccList().size(); i++) {
                                UserModel user = OSDKUtils.getInstance().getOverseaAccList().get(i);
                                if (user.getOpenid().equals(userModel.getOpenid())) {
                                    userModel.setAccount_type(user.getAccount_type());
                                }
                            }
                            // Unlike registration, this path sets no guest flag and no guest
                            // record; the type comes only from a matching saved record, if there
                            // is one.
                            HCUtils.setUserModel(userModel);
                            OSDKUtils.getInstance().saveOverseaUserEntityList(activity);
                        }

                        if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                            HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                        }

                        OSDK.getInstance().mLoginMap.clear();
                        OSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                        OSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                        OSDK.getInstance().mLoginMap.put("third_ext", "\"accesstoken\":\""+userModel.getAccesstoken()+"\"}");

                        // Every call to netWorkCallBack in this method is guarded, so callers may
                        // pass null here.
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }

                    // onFailure still fires even when HCUtils has already been updated with the
                    // new login model before the exception.
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // The toast text carries the method name and the raw exception message rather than
                // a localized string.
                SOToastUtil.showShort("doOverseaLogin onHttpError: " + ex.getMessage());
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("doOverseaLogin onCodeError: " + codeEx.getMessage());
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 游客账号绑定第三方账号
     */
    public void doGuestBindThirdAccount(final Activity activity, final HashMap<String, String> thirdLoginMaps, final ONetWorkCallBack oNetWorkCallBack) {
        // This method takes no view, so only the progress dialog marks the request as running.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // Third-party fields such as third_type are merged after the common parameters, and
        // accesstoken and app_id are put last so they replace any same-named keys the caller's map
        // carried.
        if (thirdLoginMaps != null && !thirdLoginMaps.isEmpty()) {
            paramsMap.putAll(thirdLoginMaps);
        }
        // Requires a completed login: the token is read from the current user model in HCUtils.
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/third/bind", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // The current user model is updated in place: the bound flag is set and both
                    // the bound type and the current type take the caller's third_type before the
                    // account list is saved, so the change persists.
                    HCUtils.getUserModel().setBindThirdAccount(true);
                    //将用户绑定的第三方账号type记录下来
                    HCUtils.getUserModel().setBind_account_type(thirdLoginMaps.get("third_type"));
                    HCUtils.getUserModel().setAccount_type(thirdLoginMaps.get("third_type"));
                    OSDKUtils.getInstance().saveOverseaUserEntityList(activity);

                    //记录最后一次登录的账号
                    OSDKUtils.getInstance().setLastTimeLoginAccount(thirdLoginMaps.get("third_type"));
                    // Message 50 reports a finished bind to the SDK handler; the catch block and
                    // both error callbacks send 51 instead, while an empty split reply sends
                    // neither.
                    OSDKUtils.getOSDKHandler().sendEmptyMessage(50);
                    //清空本地游客账号数据
                    OSDKUtils.getInstance().setGuestAccount(null);
                    if (oNetWorkCallBack != null) {
                        oNetWorkCallBack.onSuccess();
                    }
                    // The localized success toast comes after the caller's onSuccess has already
                    // run.
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_bind_third_acc_success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    // The failure message 51 is sent before onFailure, the same order the success
                    // path uses for 50 and onSuccess.
                    OSDKUtils.getOSDKHandler().sendEmptyMessage(51);
                    if (oNetWorkCallBack != null) {
                        oNetWorkCallBack.onFailure();
                    }

                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doGuestBindThirdAccount onHttpError: " + ex.getMessage());
                OSDKUtils.getOSDKHandler().sendEmptyMessage(51);
                if (oNetWorkCallBack != null) {
                    oNetWorkCallBack.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("doGuestBindThirdAccount onCodeError: " + codeEx.getMessage());
                OSDKUtils.getOSDKHandler().sendEmptyMessage(51);
                if (oNetWorkCallBack != null) {
                    oNetWorkCallBack.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Only the progress dialog is closed, since there is no view to re-enable.
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 修改游戏内用户密码
     */
    public void changePassword(final Activity activity, final String oldPaw, final String newPaw,
                               final String againPaw, final View v, final ONetWorkCallBack netWorkCallBack) {
        // As in the other account methods, an offline device gets only a toast and no callback.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // The confirmation is compared on the device before any dialog or request; e.g. newPaw
        // abc12 with againPaw abc13 stops here with a toast and leaves the UI untouched.
        if (!newPaw.equals(againPaw)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // The access token of the current login identifies the account whose password changes;
        // only the old and new passwords are sent, the confirmation stays local.
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("old_password", oldPaw);
        paramsMap.put("new_password", newPaw);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/modify_password_v2", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // Nested try: a failure while updating the saved platform record is only
                    // logged, so the handler message and onSuccess below still run once the server
                    // has accepted the change.
                    try{
                        OPlatformKeepAccModel platformKeepAccModel = OSDKUtils.getInstance().getPlatformAccount();
                        if (platformKeepAccModel != null) {
                            // The remembered password is blanked while keepPaw stays true, so the
                            // old password is no longer held locally after the server has changed
                            // it.
                            platformKeepAccModel.setKeepPaw(true);
                            platformKeepAccModel.setPaw("");
                            OSDKUtils.getInstance().setPlatformAccount(platformKeepAccModel);
                        }
                    }catch (Exception e){
                      Log.e("HCSDK >>>>",  "set email change paw info exception: "+e.getMessage());
                    }
                    // Message 60 is sent to the SDK handler before the caller's onSuccess runs.
                    OSDKUtils.getOSDKHandler().sendEmptyMessage(60);
                    // netWorkCallBack is called without a null check here and in every callback of
                    // this method, so callers must pass a non-null one.
                    netWorkCallBack.onSuccess();
                    // resultArray[0] is the server's own message text, shown as the confirmation
                    // toast.
                    SOToastUtil.showShort(resultArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("changePassword onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("changePassword onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 邮箱账号注册
     */
    public void emailRegister(final Activity activity, String email, final String paw, final View v, final ONetWorkCallBack netWorkCallBack) {
        // The same offline rule applies: toast only, no callback.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // The email and password are the only account fields sent; common parameters and app_id
        // complete the request.
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        paramsMap.put("password", paw);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/register/email", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "-----emailRegister--onSuccess-------");
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    LoginSuccessModel loginSuccessModel = JSON.parseObject(resultArray[1], LoginSuccessModel.class);
                    if (loginSuccessModel != null) {
                        HCUtils.setLoginSuccessModel(loginSuccessModel);
                        UserModel userModel = loginSuccessModel.getUserentity();
                        if (userModel != null) {
                            // The email is stored as the platform email and the type is fixed to
                            // email, whatever the reply says.
                            userModel.setPlatformEmail(email);
                            userModel.setPassword(paw);
                            userModel.setAccount_type("email");
                            HCUtils.setUserModel(userModel);
                            OSDKUtils.getInstance().saveOverseaUserEntityList(activity);
                        }

                        // A fresh keep-account record replaces whatever OSDKUtils held, keeping
                        // this email and password with keepPaw true.
                        OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                        platformKeepAccModel.setEmail(email);
                        platformKeepAccModel.setPaw(paw);
                        platformKeepAccModel.setKeepPaw(true);
                        OSDKUtils.getInstance().setPlatformAccount(platformKeepAccModel);

                        if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                            HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                        }

                        // mLoginMap is cleared and refilled exactly as in the guest and account
                        // login paths, so SDK code reading it sees one shape for every login type.
                        OSDK.getInstance().mLoginMap.clear();
                        OSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                        OSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                        OSDK.getInstance().mLoginMap.put("third_ext", "\"accesstoken\":\""+userModel.getAccesstoken()+"\"}");
                        // Message 40 and onSuccess are both skipped when the payload parses to a
                        // null model, and in that case no callback fires at all.
                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                        netWorkCallBack.onSuccess();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    // onFailure follows the toast, so the caller is told after the user has seen
                    // the error text.
                    netWorkCallBack.onFailure();

                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("emailRegister onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("emailRegister onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }


    /**
     * 获取邮箱有效激活码
     */
    public void sendEmailActivateCode(final Activity activity, String email, String paw, boolean isPrivacyChecked, final ONetWorkCallBack netWorkCallBack) {
        // Offline returns before the privacy check, so the network toast wins when both conditions
        // fail.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // Privacy consent is checked before any request; when unchecked the method stops with a
        // toast and no callback.
        if (!isPrivacyChecked) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_is_check_privacy_null"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        // Only the email is sent to request an activation code.
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/activate/email", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        Log.d("HCSDK >>>>", "ParamsStr: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // onSuccess runs before the server's message toast is shown.
                    netWorkCallBack.onSuccess();
                    SOToastUtil.showShort(resultArray[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendEmailActivateCode onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("sendEmailActivateCode onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * email 账号登录
     */
    public void emailLogin(final Activity activity, String email, final String paw, final View v, final boolean keepPaw,
                           final ONetWorkCallBack netWorkCallBack) {
        // As with the other email flows, an offline device gets only the network toast.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        paramsMap.put("password", paw);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/login/email", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "emailLogin() onSuccess");
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // The login reply is parsed the same way as in emailRegister, but here the
                    // remembered password depends on the caller's keepPaw choice.
                    LoginSuccessModel loginSuccessModel = JSON.parseObject(resultArray[1], LoginSuccessModel.class);
                    if (loginSuccessModel != null) {
                        HCUtils.setLoginSuccessModel(loginSuccessModel);
                        UserModel userModel = loginSuccessModel.getUserentity();
                        if (userModel != null) {
                            userModel.setPlatformEmail(email);
                            userModel.setPassword(paw);
                            userModel.setAccount_type("email");
                            HCUtils.setUserModel(userModel);
                            OSDKUtils.getInstance().saveOverseaUserEntityList(activity);
                        }

                        // keepPaw decides what is remembered: true stores the typed password,
                        // false stores an empty string, while the email is kept in both cases.
                        OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                        platformKeepAccModel.setEmail(email);
                        platformKeepAccModel.setKeepPaw(keepPaw);
                        if (keepPaw) {
                            platformKeepAccModel.setPaw(paw);
                        }else{
                            platformKeepAccModel.setPaw("");
                        }
                        OSDKUtils.getInstance().setPlatformAccount(platformKeepAccModel);

                        if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                            HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                        }

                        OSDK.getInstance().mLoginMap.clear();
                        OSDK.getInstance().mLoginMap.put("third_openid", userModel.getOpenid());
                        OSDK.getInstance().mLoginMap.put("third_type", userModel.getAccount_type());
                        OSDK.getInstance().mLoginMap.put("third_ext", "\"accesstoken\":\""+userModel.getAccesstoken()+"\"}");
                        // Message 40 is sent before onSuccess, matching the order in
                        // emailRegister.
                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                        netWorkCallBack.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("emailLogin onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("emailLogin onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 校验输入的验证码后发送重置密码邮件
     */
    public void sendEmailResetPaw(final Activity activity, String email, String inputAuthCode, String authCode, final ONetWorkCallBack netWorkCallBack) {
        // Offline stops before either code check runs.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a missing input code stops here with a toast.
        if (TextUtils.isEmpty(inputAuthCode)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_null"));
            return;
        }
        // The code held by the caller and the typed code are compared ignoring case, entirely on
        // the device; e.g. held Xb7k and typed xB7K match, and only a match leads to the
        // reset-mail request.
        if (!authCode.toLowerCase().equals(inputAuthCode.toLowerCase())) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_no_equals_auth"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        // Only the email goes to the server; the verification code is never sent.
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/send_reset_email", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        Log.d("HCSDK >>>>", "ParamsStr: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // Success changes no local state; the caller is told first, then the server
                    // message is shown.
                    netWorkCallBack.onSuccess();
                    SOToastUtil.showShort(resultArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendEmailResetPaw onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("sendEmailResetPaw onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 检查邮箱重置密码链接是否有效
     */
    public void checkResetPaw(final Activity activity, String email, final View v, final ONetWorkCallBack netWorkCallBack) {
        // The view passed in is disabled only after the offline check passes.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        // The email alone identifies which reset link the server checks.
        paramsMap.put("email", email);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/check_reset_link", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        Log.d("HCSDK >>>>", "ParamsStr: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // Success shows no toast and changes no local state; the caller only learns
                    // that the link is valid.
                    netWorkCallBack.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("checkResetPaw onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("checkResetPaw onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 验证链接通过重置密码
     */
    public void resetPaw(final Activity activity, final String email, String newPaw, String againPaw, final View v, final ONetWorkCallBack netWorkCallBack) {
        // Offline returns before the password comparison.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }

        // The confirmation mismatch is caught locally, before any dialog or request.
        if (!newPaw.equals(againPaw)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        // The new password is sent with the email; the confirmation copy never leaves the device.
        paramsMap.put("new_password", newPaw);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/reset_password_byemail", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // The saved platform record is replaced with this email, keepPaw true and an
                    // empty password, so any previously remembered password for the account is
                    // dropped after the reset.
                    OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                    platformKeepAccModel.setEmail(email);
                    platformKeepAccModel.setKeepPaw(true);
                    platformKeepAccModel.setPaw("");
                    OSDKUtils.getInstance().setPlatformAccount(platformKeepAccModel);
                    // The caller is told before the server's message toast appears.
                    netWorkCallBack.onSuccess();
                    SOToastUtil.showShort(resultArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("resetPaw onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("resetPaw onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });

    }

    /**
     * 发送平台绑定邮箱验证邮件
     */
    public void sendEmailBindPlatform(final Activity activity, String email, String newPaw, final View v, final ONetWorkCallBack netWorkCallBack) {
        // An offline device gets only the network toast; the view is not touched.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // The current login's access token is sent along with the email and the chosen password,
        // so a login must have completed first.
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        paramsMap.put("new_password", newPaw);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/send_bind_email", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "onSuccess: " + result);
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // No local state changes on success; onSuccess runs, then the server's message
                    // is shown.
                    netWorkCallBack.onSuccess();
                    SOToastUtil.showShort(resultArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendEmailBindPlatform onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("sendEmailBindPlatform onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * 绑定平台邮箱
     */
    public void bindPlatform(final Activity activity, final String email, final String paw, final View v, final ONetWorkCallBack netWorkCallBack) {
        // The same offline and view-disabling order as the other email flows.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        if (v != null) {
            v.setEnabled(false);
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        // The access token ties the bind to the signed-in account; the email and password become
        // its email credentials.
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("email", email);
        paramsMap.put("new_password", paw);

        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/usercenter/bind_email_v2", paramsMap);
        Log.d("HCSDK >>>>", "url: " + params.getUrl());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "onSuccess: " + result);
                try {
                    String[] resultArray = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // The guest branch turns the current account into an email account locally: a
                    // remembered email record with the new password, bound and current type email,
                    // the account list saved, the last-login type set to email and the separate
                    // guest record cleared.
                    if (HCUtils.getUserModel().getAccount_type().equals("guest")) {//游客账号绑定邮箱
                        OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                        platformKeepAccModel.setEmail(email);
                        platformKeepAccModel.setPaw(paw);
                        platformKeepAccModel.setKeepPaw(true);
                        OSDKUtils.getInstance().setPlatformAccount(platformKeepAccModel);

                        // The bound flag, bound type and current type are all changed before
                        // saveOverseaUserEntityList, so the saved list includes them.
                        HCUtils.getUserModel().setBindThirdAccount(true);
                        //将用户绑定的第三方账号type和当前使用的type记录下来
                        HCUtils.getUserModel().setBind_account_type("email");
                        HCUtils.getUserModel().setAccount_type("email");
                        OSDKUtils.getInstance().saveOverseaUserEntityList(activity);

                        //记录最后一次登录的账号
                        OSDKUtils.getInstance().setLastTimeLoginAccount("email");
                        //清空本地游客账号数据
                        OSDKUtils.getInstance().setGuestAccount(null);
                    } else {//非游客账号，标记为无需再绑定邮箱
                        // need_bind is set to 0 only on the in-memory config; this branch saves
                        // nothing to the account list.
                        HCUtils.getUserModel().getBind_email_config().setNeed_bind(0);
                    }
                    // Both branches end in onSuccess and the server message toast.
                    netWorkCallBack.onSuccess();
                    SOToastUtil.showShort(resultArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("bindPlatform onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                SOToastUtil.showShort("bindPlatform onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                if (v != null) {
                    v.setEnabled(true);
                }
            }
        });
    }

    //查询网页订单并上报购买事件
    public void queryWebOrder(final Activity activity) {

        // No network check, progress dialog or toast: this request runs in the background and
        // reports only to the log.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        // The query URL comes from the server config rather than a fixed address, so
        // HCUtils.getConfigModel() and its web-order section must be loaded before this is called.
        SORequestParams params = new SORequestParams(HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url(), paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "queryWebOrder onSuccess: " + result);
                // A null body skips all parsing, and nothing is logged apart from the success line
                // above.
                if (result != null) {
                    try {
                        // The body is parsed directly with org.json instead of SOJsonMapper, so
                        // its own data field is read; a body without data is ignored without a log
                        // entry.
                        JSONObject result0 = new JSONObject(result);
                        if (result0.has("data")) {
                            try {
                                JSONObject result1 = result0.getJSONObject("data");
                                if (result1 != null) {
                                    PayReportModel payReportModel = new PayReportModel();
                                    // getString throws when a key is missing, so a data object
                                    // lacking any of the four fields skips all reporting and the
                                    // follow-up report call.
                                    payReportModel.setOutTradeNO(result1.getString("out_trade_no"));
                                    payReportModel.setProduct_id(result1.getString("product_id"));
                                    payReportModel.setAppfly_report_amount(result1.getString("amount"));
                                    payReportModel.setIs_first_trade(result1.getString("is_first"));
                                    // The purchase is reported through both analytics helpers
                                    // before the first-purchase check.
                                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                                    AnalyticsUtils.getInstance().reportGAPurchase(activity, payReportModel);
                                    // First-purchase events are added only when is_first is the
                                    // string 1; e.g. is_first 0 reports the plain purchase alone.
                                    if (TextUtils.equals("1", payReportModel.getIs_first_trade())) {
                                        AppsFlyerUtils.getInstance().reportAFFirstPurchase(activity, payReportModel);
                                        AnalyticsUtils.getInstance().reportGAFirstPurchase(activity, payReportModel);
                                    }
                                    // The out_trade_no just reported is sent on through
                                    // reportWebOrder, the second half of this query-then-report
                                    // pair.
                                    reportWebOrder(activity, payReportModel.getOutTradeNO());
                                }
                            } catch (Exception e) {
                                // Catches JSONException from the data lookups as well as any
                                // exception the reporting helpers throw, logging one fixed message
                                // for all of them.
                                Log.d("HCSDK >>>>", "queryWebOrder data is null");
                            }
                        }

                    } catch (Exception e) {
                        // The outer catch covers a body that is not a valid JSON object.
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "queryWebOrder Exception: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the user sees nothing and no retry is attempted here.
                Log.e("HCSDK >>>>", "queryWebOrder onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                Log.e("HCSDK >>>>", "queryWebOrder onCodeError: " + codeEx.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //上报查询到的网页订单
    public void reportWebOrder(final Activity activity, final String outTradeNo) {
        // Every outcome of this request is only logged, and the caller receives no result.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        // The order number comes from the data object that queryWebOrder has just reported.
        paramsMap.put("out_trade_no", outTradeNo);
        // The report URL also comes from the web-order section of the server config.
        SORequestParams params = new SORequestParams(HCUtils.getConfigModel().getQuery2report_web_order().getReport_url(), paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply body is logged but not parsed.
                Log.d("HCSDK >>>>", "reportWebOrder onSuccess: " + result);

            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportWebOrder onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                Log.e("HCSDK >>>>", "reportWebOrder onCodeError: " + codeEx.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求补单接口的配置信息
     */
    public void queryRePayConfig(final Activity activity, final ONetWorkCallBack netWorkCallBack){
        // No network check or progress dialog: parse failures reach the user as toasts, while
        // transport and status-code errors are only logged before onFailure.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        paramsMap.put("app_id", HCUtils.getAppID());
        // The access token is required, so this call needs a completed login.
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/repay/config", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "queryRePayConfig onSuccess: " + result);
                try {
                    String resultArray[] = SOJsonMapper.fromJson(result);
                    if (resultArray.length == 0) return;
                    // The payload at index 1 becomes an ORepayModel held on OSDKUtils; it is
                    // stored before onSuccess so the callback can read it back.
                    ORepayModel repayModel = JSON.parseObject(resultArray[1], ORepayModel.class);
                    OSDKUtils.getInstance().setRepayModel(repayModel);
                    // netWorkCallBack is called without a null check in every branch of this
                    // method, so callers must pass one.
                    netWorkCallBack.onSuccess();
                }catch (Exception e){
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                    }
                    // onFailure runs after the toast, whether the failure came from the server
                    // error exception or from parsing.
                    netWorkCallBack.onFailure();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport errors are logged rather than toasted, unlike the account methods
                // above.
                Log.e("HCSDK >>>>", "queryRePayConfig onHttpError: " + ex.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException codeEx) {
                Log.e("HCSDK >>>>", "queryRePayConfig onCodeError: " + codeEx.getMessage());
                netWorkCallBack.onFailure();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
