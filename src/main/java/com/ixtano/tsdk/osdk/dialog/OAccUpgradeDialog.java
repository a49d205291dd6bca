/*
 * Shows a dialog that upgrades the current account by linking a social login channel or by binding
 * an email and password. initView stacks three panels of the same size in one root: a channel
 * list, an email-bind form and an email-confirm step. Moving between them only changes visibility.
 * Guests start on the channel list, and other accounts start on the bind form laid over it. A
 * successful link or confirm dismisses the dialog, and when the constructor was told login has not
 * yet succeeded it first posts message 40 to the SDK handler. The confirm step runs a resend
 * countdown held in mCountDownTimerUtils, which is replaced on each restart and cancelled in
 * onStop.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.osdk.callback.ONetWorkCallBack;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.manager.FacebookManager;
import com.ixtano.tsdk.osdk.manager.GoogleManager;
import com.ixtano.tsdk.osdk.manager.LineManager;
import com.ixtano.tsdk.osdk.utils.CountDownTimerUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.tsdk.osdk.view.EditIconOrClearLayout;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OAccUpgradeDialog extends Dialog {
    /**
     * Host activity, used as the context for every view, for all resource lookups and for the
     * network calls.
     */
    private Activity mActivity;
    /**
     * Ordered channel keys; initView adds one button per entry in this order, so list order is the
     * top-to-bottom order on screen.
     */
    private List<String> mUpgradeLoginTypes = new ArrayList<>();

    private OTitleBackCallback mOTitleBackCallback;
    /**
     * When false, each successful upgrade posts message 40 to the OSDK handler before dismissing;
     * when true, success only dismisses.
     */
    private boolean mIsLoginSuccess;
    private LinearLayout mEmailConfirmLayout;
    private LinearLayout mEmailBindLayout;
    private LinearLayout mLayout;
    /**
     * Fixed once in the constructor; decides what back does on the bind panel and whether the
     * email field is prefilled.
     */
    private boolean isGuest;
    /**
     * Acts as the resend button on the confirm panel; the countdown drives its text and enabled
     * state.
     */
    private TextView mSendCodeHint;
    /**
     * Null until the first startSendCodeTime call; only one timer is kept at a time.
     */
    private CountDownTimerUtils mCountDownTimerUtils;


    /**
     * The user model's account type must be non-null here, since equals is called on it directly
     * and a null would throw before the dialog exists.
     */
    public OAccUpgradeDialog(Activity context, boolean isLoginSuccess, OTitleBackCallback mOTitleBackCallback) {
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
        this.mIsLoginSuccess = isLoginSuccess;
        this.mOTitleBackCallback = mOTitleBackCallback;
        if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
            //游客
            isGuest = true;
        } else {
            //非游客
            isGuest = false;
        }
    }


    /**
     * The content is built here, so initView runs when the dialog is first created; not cancelable
     * means the back key and outside taps do not close it, leaving the close icon and title back
     * buttons as the exits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }


    /**
     * 初始化数据
     */
    private void initViewData() {
        // Clearing first keeps entries from doubling if this runs again on the same instance.
        if (mUpgradeLoginTypes.size() > 0) {
            mUpgradeLoginTypes.clear();
        }
        //是否启用 Line 渠道登录
        if (HCUtils.isIsUseLine()) {
            mUpgradeLoginTypes.add("line");
            mUpgradeLoginTypes.add("google");
            mUpgradeLoginTypes.add("facebook");
            mUpgradeLoginTypes.add("email");
        } else {
            mUpgradeLoginTypes.add("facebook");
            mUpgradeLoginTypes.add("google");
            mUpgradeLoginTypes.add("email");
        }
    }


    private View initView() {

        // The channel keys must be filled before the loop below reads them.
        initViewData();
        //最外层
        RelativeLayout mRoot = new RelativeLayout(mActivity);
        // A clickable root consumes taps on the empty area around the panel so they do nothing.
        mRoot.setFocusableInTouchMode(false);
        mRoot.setFocusable(false);
        mRoot.setClickable(true);
        //渠道登录选项
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams mLayoutParams;
        int mScreenHeight = SODensityUtil.getScreenHeight(mActivity);
        int mScreenWidth = SODensityUtil.getScreenWidth(mActivity);
        int mLayoutHeight;
        int mLayoutWidth;
        // Both branches size from the shorter screen side, so the panel keeps one size in either
        // orientation; e.g. 1080x1920 portrait or 1920x1080 landscape both give 864 wide (0.8 x
        // 1080) and 918 high (0.85 x 1080).
        if (mScreenHeight > mScreenWidth) {
            mLayoutWidth = (int) (mScreenWidth * 0.8);
            mLayoutHeight = (int) (mScreenWidth * 0.85);

            mLayoutParams = new RelativeLayout.LayoutParams(mLayoutWidth,
                    mLayoutHeight);


        } else {
            mLayoutHeight = (int) (mScreenHeight * 0.85);
            mLayoutWidth = (int) (mScreenHeight * 0.8);

            mLayoutParams = new RelativeLayout.LayoutParams(mLayoutWidth,
                    mLayoutHeight);
        }

        // All three panels are later added with this same object, so they overlap exactly,
        // centered in the root.
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        RelativeLayout mTitle = new RelativeLayout(mActivity);
        mTitle.setLayoutParams(new RelativeLayout.LayoutParams(mLayoutWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView mTitleBut = new ImageView(mActivity);

        mTitleBut.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
        RelativeLayout.LayoutParams mTitleButLayoutParams = new RelativeLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 36), SODensityUtil.fromPxWidth(mActivity, 36));
        mTitleButLayoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        // For Arabic the close icon moves to the left edge with a left margin and its own layout
        // direction is forced left-to-right; otherwise it sits at the right edge.
        if (HCUtils.isARLang(mActivity)) {
            mTitleBut.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mTitleButLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTitleButLayoutParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        } else {
            mTitleButLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTitleButLayoutParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        }

        mTitleBut.setLayoutParams(mTitleButLayoutParams);
        mTitleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onCancel, so the callback sees the dialog already closed.
                dismiss();
                mOTitleBackCallback.onCancel();
            }
        });
        mTitle.addView(mTitleBut);

        TextView mTitleText = new TextView(mActivity);
        mTitleText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_upgrade"));
        mTitleText.setTextColor(Color.parseColor("#606060"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        RelativeLayout.LayoutParams mTitleTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title drops by a tenth of the panel height, e.g. 918 / 10 = 91 px.
        mTitleTextLayoutParams.topMargin = mLayoutHeight / 10;
        mTitleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleText.setLayoutParams(mTitleTextLayoutParams);
        mTitle.addView(mTitleText);

        mLayout.addView(mTitle);

        // Each known key adds one row to the list; a key not matched by any case adds nothing.
        for (String item : mUpgradeLoginTypes) {
            switch (item) {
                case "facebook":
                    int mBackground;
                    int mIcon;
                    int mTextColor;
                    // With Line enabled Facebook gets its own background and white text; otherwise
                    // it reuses Google's button background with a blue icon and black text, so the
                    // two rows look alike.
                    if (HCUtils.isIsUseLine()) {
                        mBackground = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_facebook_but");
                        mIcon = SOCommonUtil.getRes4Mip(mActivity, "o_icon_facebook");
                        mTextColor = Color.parseColor("#FFFFFF");
                    } else {
                        mBackground = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but");
                        mIcon = SOCommonUtil.getRes4Mip(mActivity, "o_icon_blue_facebook");
                        mTextColor = Color.parseColor("#000000");
                    }
                    LinearLayout facebook = getMenuLayout(mLayoutWidth, mLayoutHeight, mBackground, mIcon, mTextColor, SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_upgrade"));
                    facebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only success acts: it dismisses, posting message 40 first if not yet
                            // logged in. Failure leaves the dialog open so another channel can be
                            // chosen.
                            HCUtils.clickSleep(v, 2000L);
                            FacebookManager.getInstance().facebookLogin(true, new ONetWorkCallBack() {

                                @Override
                                public void onSuccess() {
                                    if (!mIsLoginSuccess) {
                                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });
                    mLayout.addView(facebook);
                    break;
                case "line":
                    LinearLayout line = getMenuLayout(mLayoutWidth, mLayoutHeight, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_line_but"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_line"), Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_upgrade"));
                    line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HCUtils.clickSleep(v, 2000L);
                            // Same success and failure handling as the Facebook row.
                            LineManager.getInstance().lineLogin(true, new ONetWorkCallBack() {

                                @Override
                                public void onSuccess() {
                                    if (!mIsLoginSuccess) {
                                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });
                    mLayout.addView(line);
                    break;
                case "google":
                    LinearLayout google = getMenuLayout(mLayoutWidth, mLayoutHeight, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_google"), Color.parseColor("#000000"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_upgrade"));
                    google.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HCUtils.clickSleep(v, 2000L);
                            // Same success and failure handling as the Facebook row.
                            GoogleManager.getInstance().googleLogin(true, new ONetWorkCallBack() {

                                @Override
                                public void onSuccess() {
                                    if (!mIsLoginSuccess) {
                                        OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });
                    mLayout.addView(google);
                    break;
                case "email":
                    LinearLayout email = getMenuLayout(mLayoutWidth, mLayoutHeight, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_platform_but"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_platform"), Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_upgrade"));
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the bind form over the list without hiding the list; the
                            // form's background and clickable flag cover it. The field is assigned
                            // later in initView but is set by the time a click can happen.
                            if (mEmailBindLayout != null) {
                                mEmailBindLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    mLayout.addView(email);
                    break;
            }
        }

        //邮箱绑定布局
        mEmailBindLayout = new LinearLayout(mActivity);
        mEmailBindLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailBindLayout.setClickable(true);
        mEmailBindLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailBindLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView mTitleView = new TitleView(mActivity)
                .setWidth(mLayoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email_bind"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Non-guests start on this panel, so back closes the whole dialog and
                        // reports cancel. Guests return to the channel list underneath, shown
                        // again if the confirm step hid it.
                        if (!isGuest) {
                            // Because non-guests see this panel first, this path also stands in
                            // for the close icon they never reach.
                            dismiss();
                            mOTitleBackCallback.onCancel();
                        } else {
                            if (mEmailBindLayout != null) {
                                mEmailBindLayout.setVisibility(View.GONE);
                            }
                            if (mLayout != null) {
                                mLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }).build();
        mEmailBindLayout.addView(mTitleView);

        EditIconOrClearLayout emailLayout = new EditIconOrClearLayout(mActivity);
        emailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Field size comes from the panel width only, e.g. width 864 gives 734 wide and 864 x 0.8
        // x 0.18 = 124 high; the password field and buttons reuse these numbers.
        int emailLayoutWidth = (int) (mLayoutWidth * 0.85);
        int emailLayoutHeight = (int) (mLayoutWidth * 0.8 * 0.18);
        LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        emailLayoutParams.topMargin = mLayoutHeight / 14;
        emailLayout.setLayoutParams(emailLayoutParams);
        emailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_email"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(emailLayoutHeight)
                .build();


        mEmailBindLayout.addView(emailLayout);

        // Only non-guests get the email prefilled, and only when the user model has a bind-email
        // config.
        if (!isGuest) {
            if (HCUtils.getUserModel().getBind_email_config() != null) {
                emailLayout.setEditText(HCUtils.getUserModel().getBind_email_config().getDefault_email());
            }
        }

        EditIconOrClearLayout pawLayout = new EditIconOrClearLayout(mActivity);
        pawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawLayoutParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        pawLayoutParams.topMargin = mLayoutHeight / 20;


        pawLayout.setLayoutParams(pawLayoutParams);
        pawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setShowPawMode(true)
                .setHeight(emailLayoutHeight).build();

        mEmailBindLayout.addView(pawLayout);

        TextView mButLogin = new TextView(mActivity);
        mButLogin.setGravity(Gravity.CENTER);
        mButLogin.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind"));
        mButLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mButLogin.setTextColor(Color.parseColor("#FFFFFF"));
        mButLogin.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams mButLoginParams = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        mButLoginParams.topMargin = mLayoutHeight / 7;
        mButLogin.setLayoutParams(mButLoginParams);
        mButLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are read at click time. On success the list and bind panels are
                // hidden, the confirm panel is shown and the resend countdown starts; on failure
                // nothing changes.
                OSDKNetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {

                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.GONE);
                        }

                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.VISIBLE);
                        }
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mEmailBindLayout.addView(mButLogin);
        // This decides the starting panel: guests see only the list, while others see the bind
        // form, which sits above the list because it is added later.
        if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
            //游客
            mEmailBindLayout.setVisibility(View.GONE);
        } else {
            //非游客
            mEmailBindLayout.setVisibility(View.VISIBLE);
        }

        //邮箱确认布局
        mEmailConfirmLayout = new LinearLayout(mActivity);
        mEmailConfirmLayout.setClickable(true);
        mEmailConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailConfirmLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView mTitleViewConfirm = new TitleView(mActivity)
                .setWidth(mLayoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind_confirm_email"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Going back hides the list even for guests and returns to the bind form;
                        // the form's own back then shows the list again for guests.
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.VISIBLE);
                        }

                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.GONE);
                        }
                    }
                }).build();
        mEmailConfirmLayout.addView(mTitleViewConfirm);

        TextView mEmailConfirmHint = new TextView(mActivity);
        mEmailConfirmHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind_confirm_email_hint"));
        mEmailConfirmHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        mEmailConfirmHint.setTextColor(Color.parseColor("#000000"));
        mEmailConfirmHint.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint fill whatever vertical space the title and
        // buttons leave.
        LinearLayout.LayoutParams mEmailConfirmHintParams = new LinearLayout.LayoutParams(emailLayoutWidth, 0);
        mEmailConfirmHintParams.weight = 1f;

        mEmailConfirmHint.setLayoutParams(mEmailConfirmHintParams);
        mEmailConfirmLayout.addView(mEmailConfirmHint);


        TextView mButConfirmLogin = new TextView(mActivity);
        mButConfirmLogin.setGravity(Gravity.CENTER);
        mButConfirmLogin.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        mButConfirmLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mButConfirmLogin.setTextColor(Color.parseColor("#FFFFFF"));
        mButConfirmLogin.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        // It shares the bind button's params object, so it has the same size and top margin.
        mButConfirmLogin.setLayoutParams(mButLoginParams);
        mButConfirmLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It reads the same two fields from the now hidden bind panel, which still hold
                // what was sent. Success ends the flow like a channel link.
                OSDKNetWorkUtils.getInstance().bindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {
                        if (!mIsLoginSuccess) {
                            OSDKUtils.getOSDKHandler().sendEmptyMessage(40);
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mEmailConfirmLayout.addView(mButConfirmLogin);


        //重发
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int mPadding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(mPadding, mPadding, mPadding, mPadding);
        LinearLayout.LayoutParams mSendCodeHintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins of a fortieth of the panel height, e.g. 918 / 40 = 22 px.
        mSendCodeHintLayoutParams.topMargin = mSendCodeHintLayoutParams.bottomMargin = mLayoutHeight / 40;


        mSendCodeHint.setLayoutParams(mSendCodeHintLayoutParams);
        mEmailConfirmLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending makes the same request as the bind button; only success restarts the
                // countdown, and the panels stay as they are.
                OSDKNetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {

                    @Override
                    public void onSuccess() {

                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mEmailConfirmLayout.setVisibility(View.GONE);


        // Add order sets the stacking: the confirm panel sits on top, then the bind form, then the
        // list.
        mRoot.addView(mLayout, mLayoutParams);
        mRoot.addView(mEmailBindLayout, mLayoutParams);
        mRoot.addView(mEmailConfirmLayout, mLayoutParams);

        return mRoot;
    }

    /**
     * Restarts the resend countdown after each successful send. The old timer is cancelled first
     * so two timers never write the label at once.
     */
    private void startSendCodeTime() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        // The base text is read once and kept, so each tick rebuilds the label from it and the
        // seconds never pile up.
        String sendCodeString = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        // The seconds come from integer division of 59999 ms, so the count shows 59 and goes down
        // by one on each 1000 ms tick.
        mCountDownTimerUtils = new CountDownTimerUtils(59999L, 1000L, new CountDownTimerUtils.CallBackListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // The hint stays disabled while counting, so clicks cannot start another send
                // until onFinish enables it again.
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(sendCodeString + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(sendCodeString);
            }
        });
        mCountDownTimerUtils.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭弹框时停止倒计时
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }


    /**
     * Builds one channel row with an icon and a label. E.g. a panel width of 864 gives a row 691
     * wide and 110 high (0.16 x 691), a 55 px square icon, and a top margin of the panel height /
     * 20 (918 / 20 = 45).
     */
    private LinearLayout getMenuLayout(int mLayoutWidth, int mLayoutHeight, int mBackground, int mIcon, int mTextColor, String mMenuName) {
        LinearLayout mLinearLayout = new LinearLayout(mActivity);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setBackgroundResource(mBackground);
        int mLinearLayoutWidth = (int) (mLayoutWidth * 0.8);
        int mLinearLayoutHeight = (int) (mLinearLayoutWidth * 0.16);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(mLinearLayoutWidth, mLinearLayoutHeight);
        mLinearLayoutParams.topMargin = mLayoutHeight / 20;
        mLinearLayout.setLayoutParams(mLinearLayoutParams);


        //图标
        ImageView mIconView = new ImageView(mActivity);
        LinearLayout.LayoutParams mIconParams = new LinearLayout.LayoutParams(mLinearLayoutHeight / 2, mLinearLayoutHeight / 2);

        mIconView.setBackgroundResource(mIcon);
        // The 10-unit gap goes on the icon's left for Arabic and on its right otherwise, matching
        // the side the label falls on.
        if (HCUtils.isARLang(mActivity)) {
            mIconParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            mIconParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        //说明
        TextView mText = new TextView(mActivity);
        mText.setText(mMenuName);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        mText.setTextColor(mTextColor);
        mText.setGravity(Gravity.CENTER);

        mLinearLayout.addView(mIconView, mIconParams);
        mLinearLayout.addView(mText);

        return mLinearLayout;
    }


    @Override
    public void show() {
        // System UI is hidden before the base show; any exception from either call is caught and
        // only logged, so the dialog may silently fail to appear.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OAccUpgradeDialog" + e.getMessage());
        }
    }

}
