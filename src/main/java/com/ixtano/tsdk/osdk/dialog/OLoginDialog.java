/*
 * Builds the non-cancelable login chooser: a centred panel of provider buttons and an overlapping
 * "more" panel, toggled so that one is visible at a time, with the chosen login type reported to
 * an OLoginCallBack as a string. initView first fills mLoginTypes through initViewData, then turns
 * each type into a button through getMenuLayout. Each button goes on the main or the more panel
 * depending on HCUtils.isIsUseLine. Four invisible corner views count taps through setShowMenu,
 * whose counters are kept in OSDKUtils, and report "developer" once every corner has been tapped
 * twice. refreshView rebuilds the whole tree, so labels and the last-login badge are read again.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.OLoginCallBack;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OLoginDialog extends Dialog {
    private Activity mActivity;
    private LinearLayout mLayout, mMoreLayout;
    private RelativeLayout mRootLayout;
    /**
     * Login types in display order; initViewData rebuilds it on every initView call.
     */
    private List<String> mLoginTypes = new ArrayList<>();
    /**
     * Every provider button and the developer trigger call this without a null check.
     */
    private OLoginCallBack mLoginCallBack;

    public OLoginDialog(Activity activity, OLoginCallBack callBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
        this.mLoginCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * The list is cleared before it is filled, so rebuilding through refreshView does not
     * duplicate buttons. The list order is the button order within each panel. With Line enabled,
     * the main panel gets line, google, facebook and more_login, and the more panel gets email and
     * guest. Otherwise the main panel gets facebook, google, email and more_login, and the more
     * panel gets only guest.
     */
    private void initViewData() {
        if (mLoginTypes.size() > 0) {
            mLoginTypes.clear();
        }
        if (HCUtils.isIsUseLine()) {
            mLoginTypes.add("line");
            mLoginTypes.add("google");
            mLoginTypes.add("facebook");
            mLoginTypes.add("more_login");
            mLoginTypes.add("email");
            mLoginTypes.add("guest");
        } else {
            mLoginTypes.add("facebook");
            mLoginTypes.add("google");
            mLoginTypes.add("email");
            mLoginTypes.add("more_login");
            mLoginTypes.add("guest");
        }
    }

    private View initView() {
        initViewData();
        mRootLayout = new RelativeLayout(mActivity);
        // The root is not focusable but is clickable, so taps outside the panels are absorbed
        // instead of falling through.
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel is sized from the shorter screen side. For 1080x2340: lw = 864, lh = 918.
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams contentParams;
        int lw, lh;
        if (screenHeight > screenWidth) {
            lw = (int) (screenWidth * 0.80);
            lh = (int) (screenWidth * 0.85);
            contentParams = new RelativeLayout.LayoutParams(lw, lh);
        } else {
            lh = (int) (screenHeight * 0.85);
            lw = (int) (screenHeight * 0.80);
            contentParams = new RelativeLayout.LayoutParams(lw, lh);
        }
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        TextView selectLoginTypeText = new TextView(mActivity);
        selectLoginTypeText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_select_login"));
        selectLoginTypeText.setTextColor(Color.parseColor("#606060"));
        selectLoginTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The heading sits a tenth of the panel height down: 91 px for lh = 918.
        layoutParams.topMargin = lh / 10;
        mLayout.addView(selectLoginTypeText, layoutParams);

        // Invisible corner hot zones; tapping them in sequence opens the developer entry
        for (int i = 0; i < 4; i++) {
            View devMenuLayout = getDevMenuLayout(i);
            // The loop index is copied into an effectively final local so each listener reports
            // its own corner.
            int finalI = i;
            devMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setShowMenu(finalI, devMenuLayout);
                }
            });
            // The hot zones are added to the root before the panels, so the panels draw over them
            // where they overlap.
            mRootLayout.addView(devMenuLayout);
        }


        mMoreLayout = new LinearLayout(mActivity);
        // The more panel starts hidden; the More button and the title bar's back action swap
        // visibility between it and mLayout.
        mMoreLayout.setVisibility(View.GONE);
        mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mMoreLayout.setOrientation(LinearLayout.VERTICAL);
        View view = new TitleView(mActivity).setWidth(lw)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_more_login"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        if (mMoreLayout != null) {
                            mMoreLayout.setVisibility(View.GONE);
                        }
                        if (mLayout != null) {
                            mLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();


        mMoreLayout.addView(view);
        for (String type : mLoginTypes) {
            switch (type) {
                case "facebook":
                    RelativeLayout facebookLayout;
                    // With Line enabled, Facebook gets its own button background and white text.
                    // Otherwise it reuses the Google button background with a blue Facebook icon
                    // and black text.
                    if (HCUtils.isIsUseLine()) {
                         facebookLayout = getMenuLayout(lw, lh,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_facebook_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_facebook"),
                                 Color.parseColor("#FFFFFF"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_facebook"), "facebook");
                    } else {
                        facebookLayout = getMenuLayout(lw, lh,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_blue_facebook"),
                                Color.parseColor("#000000"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_facebook"), "facebook");
                    }
                    facebookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the provider without dismissing; closing the dialog is left
                            // to the callback.
                            mLoginCallBack.onAbroadLogin("facebook", facebookLayout);
                        }
                    });
                    mLayout.addView(facebookLayout);
                    break;
                case "google":
                    RelativeLayout googleLayout = getMenuLayout(lw, lh,
                            SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_google"), Color.parseColor("#000000"),
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_google"), "google");
                    googleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoginCallBack.onAbroadLogin("google", googleLayout);
                        }
                    });
                    mLayout.addView(googleLayout);
                    break;
                case "line":
                    RelativeLayout lineLayout = getMenuLayout(lw, lh,
                            SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_line_but"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_line"), Color.parseColor("#FFFFFF"),
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_line"), "line");
                    lineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoginCallBack.onAbroadLogin("line", lineLayout);
                        }
                    });
                    mLayout.addView(lineLayout);
                    break;
                case "email":
                    RelativeLayout platformLayout = getMenuLayout(lw, lh,
                            SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_platform_but"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_platform"), Color.parseColor("#FFFFFF"),
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login"), "email");
                    platformLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the other provider buttons, email dismisses the dialog before
                            // reporting the choice.
                            dismiss();
                            mLoginCallBack.onAbroadLogin("email", platformLayout);
                        }
                    });
                    // With Line enabled, email moves to the more panel, so the main panel then has
                    // no email button.
                    if (HCUtils.isIsUseLine()) {
                        mMoreLayout.addView(platformLayout);
                    } else {
                        mLayout.addView(platformLayout);
                    }
                    break;
                case "more_login":
                    RelativeLayout menuLayout = getMenuLayout(lw, lh,
                            SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_more_but"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_more"), Color.parseColor("#FFFFFF"),
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_more_login"), "more_login");
                    menuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Showing the more panel hides the main one; because both panels share
                            // the same centred layout params, only one is seen at a time.
                            if (mMoreLayout != null) {
                                mMoreLayout.setVisibility(View.VISIBLE);
                            }

                            if (mLayout != null) {
                                mLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    mLayout.addView(menuLayout);
                    break;
                case "guest":
                    RelativeLayout guest_login = getMenuLayout(lw, lh,
                            SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_guest_but"),
                            SOCommonUtil.getRes4Mip(mActivity, "o_icon_guest"), Color.parseColor("#FFFFFF"),
                            SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_login"), "guest");
                    guest_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLoginCallBack.onAbroadLogin("guest", guest_login);
                        }
                    });
                    // Guest is placed on the more panel in both orders.
                    mMoreLayout.addView(guest_login);
                    break;
            }
        }
        // Both panels use the same params object, so they occupy the same centred rectangle.
        mRootLayout.addView(mLayout, contentParams);
        mRootLayout.addView(mMoreLayout, contentParams);
        return mRootLayout;
    }

    /**
     * Builds one provider button. An outer box 19% of w tall holds a bottom-aligned button 16% of
     * w tall, leaving a strip at the top that the optional last-login badge overlaps. For lw = 864
     * and lh = 918: w = 691, h = 131, button height 110, logo 45x45, and a 22 px gap above each
     * button. loginType is compared with the stored last-login account to decide on the badge.
     */
    private RelativeLayout getMenuLayout(int lw, int lh, int selectorId, int logoId, int textColor, String text, String loginType) {
        int w = (int) (lw * 0.8);
        int h = (int) (w * 0.19);
        RelativeLayout next_layout = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(w, h);
        int linearSpacing = lh / 40;
        nextParams.topMargin = linearSpacing;
        next_layout.setLayoutParams(nextParams);

        LinearLayout layout1 = new LinearLayout(mActivity);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.setGravity(Gravity.CENTER);
        layout1.setBackgroundResource(selectorId);
        int textLayoutHeight = (int) (w * 0.16);
        RelativeLayout.LayoutParams l1params = new RelativeLayout.LayoutParams(w, textLayoutHeight);
        l1params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout1.setLayoutParams(l1params);

        ImageView logoView = new ImageView(mActivity);

        int logoWH = (int) (textLayoutHeight / 2.4);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoWH, logoWH);
        logoView.setBackgroundResource(logoId);
        // The 10-unit gap between logo and label goes on the logo's left when isARLang is true and
        // on its right otherwise.
        if (HCUtils.isARLang(mActivity)) {
            logoParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            logoParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }


        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        layout1.addView(logoView, logoParams);
        layout1.addView(textView);
        next_layout.addView(layout1);

        String lastTimeLoginAccount = OSDKUtils.getInstance().getLastTimeLoginAccount();
        // The badge is added only when the stored last login equals this button's type string
        // exactly; an empty or null value shows no badge.
        if (!TextUtils.isEmpty(lastTimeLoginAccount) && lastTimeLoginAccount.equals(loginType)) {

            TextView lastTimeLoginText = new TextView(mActivity);
            lastTimeLoginText.setGravity(Gravity.CENTER);
            lastTimeLoginText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_login_history"));
            lastTimeLoginText.setTextColor(Color.parseColor("#FFFFFF"));
            lastTimeLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 14));
            lastTimeLoginText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_last_time"));
            lastTimeLoginText.setPadding(SODensityUtil.fromPxWidth(mActivity, 16),
                    SODensityUtil.fromPxWidth(mActivity, 2),
                    SODensityUtil.fromPxWidth(mActivity, 16),
                    SODensityUtil.fromPxWidth(mActivity, 2));

            RelativeLayout.LayoutParams lastTimeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For Arabic, the badge is pinned to the left with left-to-right text direction;
            // otherwise it is pinned to the right. Either way it has a 20-unit inset.
            if (HCUtils.isARLang(mActivity)) {
                lastTimeLoginText.setTextDirection(View.TEXT_DIRECTION_LTR);
                lastTimeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lastTimeParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            } else {
                lastTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lastTimeParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            }


            lastTimeLoginText.setLayoutParams(lastTimeParams);
            next_layout.addView(lastTimeLoginText);
        }
        return next_layout;
    }

    /**
     * Returns an empty 100 dp square. Corner 0 is aligned to the parent's start edge, 1 to the
     * right edge, 2 to the bottom edge, and 3 to both right and bottom. Any side without a rule
     * keeps RelativeLayout's default top or start position.
     */
    private View getDevMenuLayout(int corner) {
        View view = new View(mActivity);
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 100F), SODensityUtil.dip2px(mActivity, 100F));
        switch (corner) {
            case 0:
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 1:
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        view.setLayoutParams(rl_params);
        return view;
    }

    /**
     * Increments the tapped corner's counter, capped at 2, so extra taps on one corner add
     * nothing. The sum can reach 8 only when all four counters are 2; then all are reset to 0 and
     * "developer" is reported with the tapped view. Example: two taps on each of corners 0, 1 and
     * 2 give a sum of 6; the first tap on corner 3 makes 7 and the second makes 8, which fires.
     * Corners may be tapped in any order.
     */
    private void setShowMenu(int corner, View view) {
        int showMenu1 = OSDKUtils.getInstance().getShowMenu1();
        switch (corner) {
            case 0:
                if (showMenu1 < 2)
                    OSDKUtils.getInstance().setShowMenu1(++showMenu1);
                break;
            case 1:
                int showMenu2 = OSDKUtils.getInstance().getShowMenu2();
                if (showMenu2 < 2)
                    OSDKUtils.getInstance().setShowMenu2(++showMenu2);
                break;
            case 2:
                int showMenu3 = OSDKUtils.getInstance().getShowMenu3();
                if (showMenu3 < 2)
                    OSDKUtils.getInstance().setShowMenu3(++showMenu3);
                break;
            case 3:
                int showMenu4 = OSDKUtils.getInstance().getShowMenu4();
                if (showMenu4 < 2)
                    OSDKUtils.getInstance().setShowMenu4(++showMenu4);
                break;
        }
        // The counters live in OSDKUtils rather than in this dialog, so taps already counted
        // survive refreshView rebuilding the views.
        if (OSDKUtils.getInstance().getShowMenu1() + OSDKUtils.getInstance().getShowMenu2()
                + OSDKUtils.getInstance().getShowMenu3()
                + OSDKUtils.getInstance().getShowMenu4() >= 8) {
            OSDKUtils.getInstance().setShowMenu1(0);
            OSDKUtils.getInstance().setShowMenu2(0);
            OSDKUtils.getInstance().setShowMenu3(0);
            OSDKUtils.getInstance().setShowMenu4(0);
            mLoginCallBack.onAbroadLogin("developer", view);
        }
    }

    /**
     * Clears the old root and runs initView again. That rebuilds the type list, re-reads the
     * localized labels and the last-login badge, and sets a fresh root as content. The more panel
     * starts hidden again, so the main panel shows.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // The window is made non-focusable before it is shown, so the system bars hidden by
            // hideSystemUi stay hidden, and focusable again once shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OLoginDialog" + e.getMessage());
        }
    }

}
