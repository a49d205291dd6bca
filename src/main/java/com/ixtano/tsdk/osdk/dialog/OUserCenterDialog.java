/*
 * Builds a user-center dialog entirely in code. It has a title row with a close icon, uid and
 * account-type rows filled from HCUtils' user model, and a two-column menu grid. getUserCenterMenu
 * fills the static menuModels list, and the same list is passed to the adapter and read by the
 * click listener to map a position to an event key. The password and upgrade entries dismiss this
 * dialog and open another one whose onCancel shows this one again. refreshView rebuilds the whole
 * tree from the current user model.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.adapter.OUserCenterMenuAdapter;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.model.OUserCenterMenuModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OUserCenterDialog extends Dialog {

    /**
     * These event keys are stored in each menu model and matched in the grid click switch, so both
     * places must use the same constants.
     */
    private static final String SERVICE = "service";
    private static final String CHANGE_PAW = "change_paw";
    private static final String UPGRADE_ACC = "upgrade_acc";
    private static final String LOGOUT = "logout";
    private Activity mActivity;
    private TextView mUid;
    private TextView mAccType;
    private RelativeLayout mRootLayout;
    private OUserCenterMenuAdapter mUserCenterMenuAdapter;
    /**
     * This list is static, so every instance shares it. Each getUserCenterMenu call clears and
     * refills it, and clicks are resolved against whatever the latest build put there.
     */
    private static List<OUserCenterMenuModel> menuModels = new ArrayList<>();

    public OUserCenterDialog(Activity activity) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key and outside taps do not dismiss it. Only the close icon and the menu
        // actions do.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // The clickable root takes touches around the centered box.
        mRootLayout.setClickable(true);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams;
        int height;
        int width;
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        //竖屏
        if (screenHeight > screenWidth) {
            width = (int) (screenWidth * 0.8);
            height = (int) (screenWidth * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            height = (int) (screenHeight * 0.85);
            width = (int) (screenHeight * 0.8);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Rows take 90% of the box width, truncated. For example, 864 gives 777.
        int rowWidth = (int) (width * 0.9);
        RelativeLayout titleLayout = new RelativeLayout(mActivity);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView closeImg = new ImageView(mActivity);
        closeImg.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 36), SODensityUtil.fromPxWidth(mActivity, 36));
        params.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        // When isARLang is true the close icon goes to the left and its own layout direction is
        // forced to LTR. Otherwise it goes to the right.
        if (HCUtils.isARLang(mActivity)) {
            closeImg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        closeImg.setLayoutParams(params);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleLayout.addView(closeImg);
        TextView titleText = new TextView(mActivity);
        titleText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_user_center"));
        titleText.setTextColor(Color.parseColor("#000000"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        titleText.setPadding(0, SODensityUtil.fromPxWidth(mActivity, 30), 0, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleParams);
        titleLayout.addView(titleText);
        layout.addView(titleLayout);
        LinearLayout uidLayout = new LinearLayout(mActivity);
        uidLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams uidLoginParams = new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division: a height of 918 gives a top margin of 83.
        uidLoginParams.topMargin = height / 11;
        uidLayout.setLayoutParams(uidLoginParams);
        TextView uidHintText = new TextView(mActivity);
        uidHintText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_uid_hint"));
        uidHintText.setTextColor(Color.parseColor("#999999"));
        uidHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams uidHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between the hint and the value goes on the hint's left when isARLang is true,
        // and on its right otherwise. The account-type row below repeats this.
        if (HCUtils.isARLang(mActivity)) {
            uidHintParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            uidHintParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        uidLayout.addView(uidHintText, uidHintParams);
        mUid = new TextView(mActivity);
        mUid.setTextColor(Color.parseColor("#000000"));
        mUid.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        uidLayout.addView(mUid);
        layout.addView(uidLayout);
        LinearLayout accType = new LinearLayout(mActivity);
        accType.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams typeLinearLayoutParams = new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeLinearLayoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 6);
        accType.setLayoutParams(typeLinearLayoutParams);
        TextView accTypeHintText = new TextView(mActivity);
        accTypeHintText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_type_hint"));
        accTypeHintText.setTextColor(Color.parseColor("#999999"));
        accTypeHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams accTypeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (HCUtils.isARLang(mActivity)) {
            accTypeParam.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            accTypeParam.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        accType.addView(accTypeHintText, accTypeParam);
        mAccType = new TextView(mActivity);
        mAccType.setTextColor(Color.parseColor("#000000"));
        mAccType.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        accType.addView(mAccType);
        layout.addView(accType);
        // With no user model, both the uid and the account-type values stay empty.
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null) {
            mUid.setText(userModel.getOpenid());
            // The uid can be selected, so the user can copy it.
            mUid.setTextIsSelectable(true);
            String account_type = userModel.getAccount_type();
            // Fixed brand names are shown for google, facebook and line, and localized strings for
            // email and guest. Any other type leaves the value empty.
            switch (account_type) {
                case "google":
                    mAccType.setText("Google");
                    break;
                case "facebook":
                    mAccType.setText("Facebook");
                    break;
                case "line":
                    mAccType.setText("Line");
                    break;
                case "email":
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email"));
                    break;
                case "guest":
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest"));
                    break;
            }
        }
        GridView menuGrid = new GridView(mActivity);
        LinearLayout.LayoutParams gvParams = new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        menuGrid.setLayoutParams(gvParams);
        menuGrid.setHorizontalSpacing(SODensityUtil.fromPxWidth(mActivity, 14));
        menuGrid.setVerticalSpacing(SODensityUtil.fromPxWidth(mActivity, 14));
        menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Two columns hold the two or three entries that getUserCenterMenu produces.
        menuGrid.setNumColumns(2);
        // getUserCenterMenu returns the static menuModels itself, so the adapter gets the same
        // list object the click listener reads.
        mUserCenterMenuAdapter = new OUserCenterMenuAdapter(mActivity, getUserCenterMenu());
        menuGrid.setAdapter(mUserCenterMenuAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of the current list are ignored.
                if (position < menuModels.size()) {
                    String event = menuModels.get(position).getEvent();
                    switch (event) {
                        case SERVICE:
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // app_id is added only when the configured service URL does not
                                // already contain "app_id", so it is not sent twice. accesstoken
                                // is always added.
                                HashMap<String, String> hashMap = HCUtils.getCommonParams(mActivity);
                                hashMap.put("accesstoken", HCUtils.getAccesstoken());
                                if (!HCUtils.getConfigModel().getService_url().contains("app_id")) {
                                    hashMap.put("app_id", HCUtils.getAppID());
                                }
                                SORequestParams params = new SORequestParams(HCUtils.getConfigModel().getService_url(), hashMap);
                                Uri content_url = Uri.parse(params.getUrl() + "&" + params.getParamsStr());
                                intent.setData(content_url);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("HCSDK >>>>", "Exception :" + e.getMessage());
                            }
                            break;
                        case CHANGE_PAW:
                            // This dialog is dismissed before the next one opens. Cancelling that
                            // dialog calls show() here, which reopens the existing content without
                            // running onCreate again.
                            dismiss();
                            new OChangePawDialog(mActivity, new OTitleBackCallback() {
                                @Override
                                public void onCancel() {
                                    show();
                                }
                            }).show();
                            break;
                        case UPGRADE_ACC:
                            dismiss();
                            new OAccUpgradeDialog(mActivity, true, new OTitleBackCallback() {
                                @Override
                                public void onCancel() {
                                    show();
                                }
                            }).show();
                            break;
                        case LOGOUT:
                            // Dismissing comes before OSDK's logout, so the dialog is already
                            // closed when logout runs.
                            dismiss();
                            OSDK.getInstance().logout();
                            break;
                    }
                }
            }
        });
        layout.addView(menuGrid);
        mRootLayout.addView(layout, layoutParams);
        return mRootLayout;
    }

    /**
     * Builds the menu as at most one account-specific entry, then service, then logout. guest
     * always gets upgrade. google, facebook and line get upgrade only when a bind-email config
     * exists with need_bind 1. email gets change password. For example, guest gives [upgrade,
     * service, logout], and facebook with need_bind 0 gives [service, logout].
     */
    private List<OUserCenterMenuModel> getUserCenterMenu() {
        menuModels.clear();
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null) {
            switch (userModel.getAccount_type()) {
                case "guest":
                    menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"), UPGRADE_ACC));
                    break;
                case "google":
                case "facebook":
                case "line":
                    if (userModel.getBind_email_config() != null && userModel.getBind_email_config().getNeed_bind() == 1) {
                        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"), UPGRADE_ACC));
                    }
                    break;
                case "email":
                    menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_change_paw"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_change_paw"), CHANGE_PAW));
                    break;
            }
        }
        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_service"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_service"), SERVICE));
        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_logout"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_logout"), LOGOUT));
        return menuModels;
    }

    /**
     * mRootLayout is only set by initView, so this needs onCreate to have run. The old root is
     * emptied, and then a new tree, with a fresh menu from the current user model, replaces the
     * content.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // FLAG_NOT_FOCUSABLE is set before super.show(), so the window is added without taking
            // focus. Any exception during showing is only logged.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OUserCenterDialog" + e.getMessage());
        }
    }
}
