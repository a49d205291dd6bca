/*
 * A developer dialog that shows diagnostic values on two pages, one for app, SDK and device info
 * and one for locally stored accounts. initData runs once while onCreate builds the view and fills
 * each page as an ordered key list plus a key-to-value map. The shared info adapter receives the
 * key list of the page picked in the menu. Long-pressing a row copies it to the clipboard and
 * shows a toast. The dialog is not cancelable, so only the title's back action dismisses it.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.adapter.ODevInfoAdapter;
import com.ixtano.tsdk.osdk.adapter.ODevMenuAdapter;
import com.ixtano.tsdk.osdk.callback.ODevInfoItemClickListener;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 开发者中心：左侧菜单（设备与SDK信息 / 本地账号），右侧信息列表，长按复制一行
 */
public class ODevelopDialog extends Dialog {
    private Activity mActivity;
    private String[] mMenuData;
    /**
     * Key lists hold the display order and the matching maps hold the values, so both must be
     * filled together through putRow.
     */
    private List<Object> mInfoKeys = new ArrayList<>();
    private List<Object> mAccountKeys = new ArrayList<>();
    private HashMap<String, String> mInfoData = new HashMap<>();
    private HashMap<String, String> mAccountData = new HashMap<>();

    public ODevelopDialog(Activity activity) {
        // Style and animation are looked up by name at runtime through SOCommonUtil.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Back presses and outside touches do not dismiss; the title's back action calls dismiss.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        // Index 0 is the info page and index 1 the account page; the menu click handler uses the
        // clicked position as this index, so this order must match mInfoKeys and mAccountKeys.
        mMenuData = new String[]{SOCommonUtil.getRes4LocaleStr(mActivity, "o_dev_info"),
                SOCommonUtil.getRes4LocaleStr(mActivity, "o_dev_account")};
        initData();

        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // A clickable root consumes touches outside the panel.
        rootLayout.setClickable(true);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The panel is 80% of screen width and 85% of screen height; for example 1920x1080 gives
        // 1536x918.
        int width = (int) (SODensityUtil.getScreenWidth(mActivity) * 0.8);
        int height = (int) (SODensityUtil.getScreenHeight(mActivity) * 0.85);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(new TitleView(mActivity).setWidth(width)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_developer"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        dismiss();
                    }
                }).build());

        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = SODensityUtil.fromPxWidth(mActivity, 20);
        contentLayout.setPadding(padding, padding, padding, padding);
        // Height 0 with weight 1 lets the content row take all the height left under the title.
        layout.addView(contentLayout, new LinearLayout.LayoutParams(width, 0, 1));

        ListView menuList = new ListView(mActivity);
        menuList.setAdapter(new ODevMenuAdapter(mActivity, mMenuData));
        // Weights of 1 and 3 split the row into about a quarter for the menu and three quarters
        // for the info list.
        contentLayout.addView(menuList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // The adapter starts with an empty list; the real keys are supplied by the call below.
        final ODevInfoAdapter infoAdapter = new ODevInfoAdapter(mActivity, mMenuData, new ArrayList<Object>(), mInfoData, mAccountData,
                new ODevInfoItemClickListener() {
                    @Override
                    public void onItemLongClickListener(String title, String content, int position) {
                        // 设备信息行传来的是整行文字，账号行传来的是key
                        copy(content.equals(mMenuData[0]) ? title : title + ": " + mAccountData.get(title));
                    }
                });
        // getView 读取数据类型，显示前先设置
        infoAdapter.notifyDataSetChanged(mInfoKeys, mMenuData[0]);
        ListView infoList = new ListView(mActivity);
        infoList.setAdapter(infoAdapter);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
        infoParams.setMarginStart(padding);
        contentLayout.addView(infoList, infoParams);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two menu items the position is 0 or 1, selecting the info or account keys
                // together with the matching title.
                infoAdapter.notifyDataSetChanged(position == 0 ? mInfoKeys : mAccountKeys, mMenuData[position]);
            }
        });

        rootLayout.addView(layout, layoutParams);
        return rootLayout;
    }

    private void initData() {
        // Rows appear in the order they are added here.
        putRow(mInfoKeys, mInfoData, "package", mActivity.getPackageName());
        putRow(mInfoKeys, mInfoData, "app_version", SODeviceUtils.getAPPVersionName(mActivity.getApplication()));
        putRow(mInfoKeys, mInfoData, "app_id", HCUtils.getAppID());
        putRow(mInfoKeys, mInfoData, "platform", HCUtils.getPlatform());
        putRow(mInfoKeys, mInfoData, "sdk_type", String.valueOf(HCUtils.getSDKType()));
        putRow(mInfoKeys, mInfoData, "debug", String.valueOf(HCUtils.isDebug));
        putRow(mInfoKeys, mInfoData, "h5", String.valueOf(HCUtils.isH5()));
        putRow(mInfoKeys, mInfoData, "use_line", String.valueOf(HCUtils.isIsUseLine()));
        putRow(mInfoKeys, mInfoData, "use_bugly", String.valueOf(HCUtils.isIsUseBugly()));
        putRow(mInfoKeys, mInfoData, "bugly_app_id", HCUtils.getBuglyAppID());
        putRow(mInfoKeys, mInfoData, "appsflyer_dev_key", HCUtils.getAppsFlyerDevKey());
        putRow(mInfoKeys, mInfoData, "device_id", HCUtils.getDevice_id(mActivity));
        putRow(mInfoKeys, mInfoData, "google_ads_id", HCUtils.getGoogleAdsId());
        putRow(mInfoKeys, mInfoData, "device", Build.BRAND + " " + Build.MODEL);
        putRow(mInfoKeys, mInfoData, "android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        putRow(mInfoKeys, mInfoData, "screen", SODensityUtil.getScreenWidth(mActivity) + "x" + SODensityUtil.getScreenHeight(mActivity));
        putRow(mInfoKeys, mInfoData, "locale", Locale.getDefault().toString());

        putRow(mAccountKeys, mAccountData, "last_login_type", OSDKUtils.getInstance().getLastTimeLoginAccount());
        UserModel guest = OSDKUtils.getInstance().getGuestAccount();
        // A missing guest or email account still gets a row, with an empty value.
        putRow(mAccountKeys, mAccountData, "guest_account", guest == null ? "" : guest.getUsername());
        OPlatformKeepAccModel email = OSDKUtils.getInstance().getPlatformAccount();
        putRow(mAccountKeys, mAccountData, "email_account", email == null ? "" : email.getEmail());
        for (UserModel user : OSDKUtils.getInstance().getOverseaAccList()) {
            // Account rows are keyed by openid; a repeated openid adds a second row, but both rows
            // show the last value because the map keeps one entry per key.
            putRow(mAccountKeys, mAccountData, user.getOpenid(), user.getAccount_type() + " " + user.getUsername());
        }
    }

    private void putRow(List<Object> keys, HashMap<String, String> data, String key, String value) {
        keys.add(key);
        data.put(key, value);
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with the text, under the label osdk.
        clipboard.setPrimaryClip(ClipData.newPlainText("osdk", text));
        // The toast echoes the copied text after the localized label.
        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "o_copied") + ": " + text);
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before super.show so the dialog window opens without it.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            // Any exception while showing is logged and swallowed, which leaves the dialog
            // unshown.
            Log.d("HCSDK >>>>", "show ODevelopDialog" + e.getMessage());
        }
    }
}
