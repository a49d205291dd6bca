/*
 * Builds and runs an email login dialog with three stacked panels: login, registration, and
 * confirmation of the emailed activation code. All three panels go into one RelativeLayout with
 * the same centered size, and each button switches between them by setting visibility, so only one
 * panel shows at a time. Login and registration both hand their field EditTexts to the
 * OSDKNetWorkUtils singleton; a successful login or final registration dismisses the dialog.
 * Sending a code starts a 60-second countdown on the resend hint, and onStop cancels that
 * countdown. Saved account data is loaded into the login fields while the view is built.
 */
package com.ixtano.tsdk.osdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixtano.tsdk.osdk.callback.OPlatformCallback;
import com.ixtano.tsdk.osdk.callback.OTitleBackCallback;
import com.ixtano.tsdk.osdk.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.osdk.utils.CountDownTimerUtils;
import com.ixtano.tsdk.osdk.utils.OSDKNetWorkUtils;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.tsdk.osdk.view.EditIconOrClearLayout;
import com.ixtano.tsdk.osdk.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OPlatformLoginDialog extends Dialog {

    /**
     * Context for every view this class creates, for resource lookups by name, and for launching
     * the agreement link.
     */
    private Activity mActivity;
    /**
     * The panel shown first; the register-button click and the register title's back both toggle
     * it against mPlatformRegisterLayout.
     */
    private LinearLayout mPlatformLoginLayout;
    /**
     * Starts hidden; the "next" button only hides it after the activation code has been sent.
     */
    private LinearLayout mPlatformRegisterLayout;
    private LinearLayout mPlatformRegisterSuccessLayout;
    /**
     * Starts hidden and is shown only from the success callback of the first code send.
     */
    private LinearLayout mPlatformConfirmLayout;
    /**
     * Receives onCancel from the login title's back and onForgotPaw from the forgot link, each
     * after the dialog is dismissed.
     */
    private OPlatformCallback mOPlatformCallback;
    private EditIconOrClearLayout mEmailLayout;
    private EditIconOrClearLayout mPawLayout;
    /**
     * Its selected state is the keep-password flag passed to emailLogin; resetPlatformEdit
     * overwrites its default with the saved account's value.
     */
    private ImageView mCheckBox;
    /**
     * Doubles as the resend button and the countdown display; the timer disables it while ticking
     * and re-enables it when the countdown finishes.
     */
    private TextView mSendCodeHint;
    /**
     * Holds at most one countdown; startSendCodeTime cancels the previous one before replacing it,
     * and onStop cancels it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * The dialog theme is resolved by its resource name through SOCommonUtil, and the callback is
     * kept for the cancel and forgot-password paths.
     */
    public OPlatformLoginDialog(Activity activity, OPlatformCallback mCallback) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOPlatformCallback = mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before the window animation is applied. Because the dialog
        // is not cancelable, the back key does not close it; only the login title's back, the
        // forgot link, or a successful login or registration dismiss it.
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Creates all three panels in one pass and returns the root. Sizes come from layoutWidth and
     * layoutHeight, and several LayoutParams objects are shared between panels so that matching
     * rows line up. The register and confirm panels capture the register email, password and
     * rule-checkbox views in their click handlers, so both code sends and the final registration
     * read the same fields.
     */
    private View initView() {
        int layoutHeight;
        int layoutWidth;
        // The root is made clickable so touches that land on it outside a panel are consumed by
        // the root.
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        rootLayout.setFocusableInTouchMode(false);
        rootLayout.setFocusable(false);
        rootLayout.setClickable(true);

        mPlatformLoginLayout = new LinearLayout(mActivity);
        mPlatformLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformLoginLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformLoginLayout.setOrientation(LinearLayout.VERTICAL);
        // Screen dimensions are read once per build, so the panel size is fixed when the view is
        // created.
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams mLayoutParams;
        // Both branches size from the shorter screen side. Example with a shorter side of 1080:
        // each panel is layoutWidth = 864 wide and layoutHeight = 918 tall.
        if (screenHeight > screenWidth) {
            layoutWidth = (int) (screenWidth * 0.8);
            layoutHeight = (int) (screenWidth * 0.85);
            mLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        } else {
            layoutHeight = (int) (screenHeight * 0.85);
            layoutWidth = (int) (screenHeight * 0.8);
            mLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        // This single params object is later used for all three panels, so they all sit at the
        // same centered position with the same size.
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The login title's back closes the whole dialog and then reports cancellation; the
        // register and confirm titles instead switch panels.
        TitleView mTitleView = new TitleView(mActivity)
                .setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        dismiss();
                        mOPlatformCallback.onCancel();
                    }
                }).build();
        mPlatformLoginLayout.addView(mTitleView);
        //email
        mEmailLayout = new EditIconOrClearLayout(mActivity);
        mEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEmailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Field width is 85% of the panel width, and field height is 0.8 × 0.18 of the panel
        // width. Example: with layoutWidth 864, mEditWidth = 734 and mEditHeight = (int) 124.416 =
        // 124.
        int mEditWidth = (int) (layoutWidth * 0.85);
        int mEditHeight = (int) (layoutWidth * 0.8 * 0.18);
        LinearLayout.LayoutParams emailLayParams = new LinearLayout.LayoutParams(mEditWidth, mEditHeight);
        // The top gap scales with panel height: 918 / 14 gives 65 with integer division.
        emailLayParams.topMargin = layoutHeight / 14;
        mEmailLayout.setLayoutParams(emailLayParams);
        mEmailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_email"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(mEditHeight)
                .build();
        mPlatformLoginLayout.addView(mEmailLayout);
        //paw
        mPawLayout = new EditIconOrClearLayout(mActivity);
        mPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        mPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mEditWidth, mEditHeight);
        // With layoutHeight 918 this gap is 918 / 18 = 51. The register password field reuses
        // these params and so gets the same gap.
        layoutParams.topMargin = layoutHeight / 18;
        mPawLayout.setLayoutParams(layoutParams);
        mPawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setHeight(mEditHeight)
                .setShowPawMode(true)
                .build();
        mPlatformLoginLayout.addView(mPawLayout);

        //checkbox选中
        LinearLayout mKeepPawLayout = new LinearLayout(mActivity);
        mKeepPawLayout.setOrientation(LinearLayout.HORIZONTAL);
        mKeepPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(mEditWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mKeepPawLayout.setLayoutParams(layParams);
        mCheckBox = new ImageView(mActivity);
        // Selected by default, but when a saved account exists resetPlatformEdit replaces this
        // with its keep-password flag.
        mCheckBox.setSelected(true);
        mCheckBox.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 15), SODensityUtil.dip2px(mActivity, 15));
        checkBoxParams.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        mCheckBox.setLayoutParams(checkBoxParams);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox and its label both toggle the same state, so a tap on either flips
                // it.
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        mKeepPawLayout.addView(mCheckBox);
        //记住密码
        TextView keepPawText = new TextView(mActivity);
        keepPawText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_keep_paw"));
        keepPawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        keepPawText.setTextColor(Color.parseColor("#ACACAC"));
        keepPawText.setSingleLine();
        keepPawText.setLines(1);
        // The label and the forgot link each have weight 2 and zero width, so they split the row's
        // width left over after the 15dp checkbox equally.
        LinearLayout.LayoutParams keepPawParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        keepPawParams.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        keepPawParams.weight = 2;
        keepPawText.setLayoutParams(keepPawParams);
        keepPawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        mKeepPawLayout.addView(keepPawText);
        //忘记密码
        TextView forgotPwdText = new TextView(mActivity);
        forgotPwdText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_forgot_paw"));
        forgotPwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        forgotPwdText.setTextColor(Color.parseColor("#ACACAC"));
        forgotPwdText.setGravity(Gravity.RIGHT);
        int padding = SODensityUtil.dip2px(mActivity, 15);
        // The padding enlarges the tap area of the forgot link without adding space on its end
        // side.
        forgotPwdText.setPadding(padding, padding, 0, padding);
        LinearLayout.LayoutParams forgotPwdParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgotPwdParams.weight = 2;
        forgotPwdText.setLayoutParams(forgotPwdParams);
        mKeepPawLayout.addView(forgotPwdText);
        forgotPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback works with the
                // dialog already closed.
                dismiss();
                mOPlatformCallback.onForgotPaw();
            }
        });
        mPlatformLoginLayout.addView(mKeepPawLayout);
        //register && login
        LinearLayout buttonLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(mEditWidth, mEditHeight);
        // This gap (918 / 24 = 38 in the example) is also copied later to the resend hint's top
        // and bottom margins.
        buttonLayoutParams.topMargin = layoutHeight / 24;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        //注册
        TextView registerText = new TextView(mActivity);
        registerText.setGravity(Gravity.CENTER);
        registerText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_register"));
        registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        registerText.setTextColor(Color.parseColor("#97A0A8"));
        registerText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        registerParams.weight = 1;
        buttonLayout.addView(registerText, registerParams);
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the register panel without clearing any login input, so going back
                // restores what was typed.
                if (mPlatformRegisterLayout != null) {
                    mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                }
                if (mPlatformLoginLayout != null) {
                    mPlatformLoginLayout.setVisibility(View.GONE);
                }
            }
        });
        //登录
        TextView loginText = new TextView(mActivity);
        loginText.setGravity(Gravity.CENTER);
        loginText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        loginText.setTextColor(Color.parseColor("#FFFFFF"));
        loginText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 8% gap between the two buttons (69 px for layoutWidth 864) goes on the right margin
        // when HCUtils.isARLang returns true, and on the left margin otherwise.
        if (HCUtils.isARLang(mActivity)) {
            loginLayoutParams.rightMargin = (int) (layoutWidth * 0.08);
        } else {
            loginLayoutParams.leftMargin = (int) (layoutWidth * 0.08);
        }
        loginLayoutParams.weight = 1;
        buttonLayout.addView(loginText, loginLayoutParams);
        mPlatformLoginLayout.addView(buttonLayout);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText views, the clicked button and the keep-password state are passed as
                // they are, and only success closes the dialog. Saved credentials were already
                // loaded into these fields by the resetPlatformEdit call that follows this
                // listener setup.
                OSDKNetWorkUtils.getInstance().emailLogin(mActivity, mEmailLayout.getEditText(), mPawLayout.getEditText(), v, mCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        /** 填入已保存的账号密码*/
        resetPlatformEdit();

        //hc_platform_register
        mPlatformRegisterLayout = new LinearLayout(mActivity);
        mPlatformRegisterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformRegisterLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformRegisterLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView mRegisterTitleView = new TitleView(mActivity)
                .setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Back from registration simply restores the login panel; the register
                        // fields keep their contents.
                        if (mPlatformRegisterLayout != null) {
                            mPlatformRegisterLayout.setVisibility(View.GONE);
                        }
                        if (mPlatformLoginLayout != null) {
                            mPlatformLoginLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();
        mPlatformRegisterLayout.addView(mRegisterTitleView);
        //邮箱
        final EditIconOrClearLayout emailLayout = new EditIconOrClearLayout(mActivity);
        emailLayout.setGravity(Gravity.CENTER_VERTICAL);
        emailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Reusing the login email params gives this field the same width, height and 65 px top gap
        // as the login email field.
        emailLayout.setLayoutParams(emailLayParams);
        emailLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(mEditHeight)
                .build();
        mPlatformRegisterLayout.addView(emailLayout);
        //设置密码
        final EditIconOrClearLayout pawLayout = new EditIconOrClearLayout(mActivity);
        pawLayout.setGravity(Gravity.CENTER_VERTICAL);
        pawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Reuses the login password params. The setShowPawMode option used on the login password
        // field is not set on this builder chain.
        pawLayout.setLayoutParams(layoutParams);
        pawLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_set_paw_hint"))
                .setIsShowClear(true)
                .setHeight(mEditHeight)
                .build();
        mPlatformRegisterLayout.addView(pawLayout);
        //协议选中
        LinearLayout mRuleLayout = new LinearLayout(mActivity);
        mRuleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRuleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Shares the keep-password row's params, so this row is also mEditWidth wide with wrapped
        // height.
        mRuleLayout.setLayoutParams(mKeepPawLayout.getLayoutParams());
        final ImageView ruleCheckBox = new ImageView(mActivity);
        ruleCheckBox.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));
        ruleCheckBox.setLayoutParams(checkBoxParams);
        // The agreement box starts checked, and its state is passed to both code-send calls.
        ruleCheckBox.setSelected(true);
        mRuleLayout.addView(ruleCheckBox);
        ruleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the clicked view's own state; since v is ruleCheckBox this has the
                // same effect as the label's handler below.
                ruleCheckBox.setSelected(!v.isSelected());
            }
        });
        TextView ruleHintText = new TextView(mActivity);
        ruleHintText.setGravity(Gravity.CENTER_VERTICAL);
        ruleHintText.setSingleLine();
        ruleHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        ruleHintText.setTextColor(Color.parseColor("#858585"));
        ruleHintText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_hint"));
        ruleHintText.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));
        ruleHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleCheckBox.setSelected(!ruleCheckBox.isSelected());
            }
        });
        mRuleLayout.addView(ruleHintText);
        TextView ruleClickText = new TextView(mActivity);
        ruleClickText.setGravity(Gravity.CENTER_VERTICAL);
        ruleClickText.setSingleLine();
        ruleClickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        ruleClickText.setTextColor(Color.parseColor("#5286FD"));
        ruleClickText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_click_hint"));
        ruleClickText.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));
        mRuleLayout.addView(ruleClickText);
        ruleClickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务协议
                try {
                    // The agreement address is read from HCUtils.getConfigModel() at click time.
                    // Any exception while building or starting the intent is logged and swallowed,
                    // so the dialog stays on the register panel.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(HCUtils.getConfigModel().getAgreement()));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("HCSDK >>>>", "Exception :" + e.getMessage());
                }
            }
        });
        mPlatformRegisterLayout.addView(mRuleLayout);
        //下一步
        TextView nextText = new TextView(mActivity);
        nextText.setGravity(Gravity.CENTER);
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextText.setTextColor(Color.parseColor("#FFFFFF"));
        nextText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(mEditWidth, mEditHeight);
        nextText.setLayoutParams(nextParams);
        mPlatformRegisterLayout.addView(nextText);
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the activation code for the entered email and password. On success, the
                // login and register panels are hidden, the confirm panel is shown, and the resend
                // countdown starts.
                OSDKNetWorkUtils.getInstance().sendEmailActivateCode(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), ruleCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mPlatformRegisterLayout != null) {
                            mPlatformRegisterLayout.setVisibility(View.GONE);
                        }
                        if (mPlatformLoginLayout != null) {
                            mPlatformLoginLayout.setVisibility(View.GONE);
                        }

                        if (mPlatformConfirmLayout != null) {
                            //界面切换
                            mPlatformConfirmLayout.setVisibility(View.VISIBLE);
                        }
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        // Hidden right after building, so the login panel is the only one visible when the dialog
        // first appears.
        mPlatformRegisterLayout.setVisibility(View.GONE);

        //确认注册界面
        mPlatformConfirmLayout = new LinearLayout(mActivity);
        // This third panel reuses the register panel's fields through the captured emailLayout and
        // pawLayout, and it has no inputs of its own.
        mPlatformConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformConfirmLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView mConfirmTitleView = new TitleView(mActivity)
                .setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Back from confirmation returns to the register panel, whose fields still
                        // hold the email and password used for the code.
                        if (mPlatformRegisterLayout != null) {
                            mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                        }
                        if (mPlatformLoginLayout != null) {
                            mPlatformLoginLayout.setVisibility(View.GONE);
                        }
                        if (mPlatformConfirmLayout != null) {
                            mPlatformConfirmLayout.setVisibility(View.GONE);
                        }
                    }
                }).build();
        mPlatformConfirmLayout.addView(mConfirmTitleView);
        TextView confirmHintText = new TextView(mActivity);
        confirmHintText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_register_hint"));
        confirmHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        confirmHintText.setTextColor(Color.parseColor("#000000"));
        confirmHintText.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint fill all vertical space left in the panel, which
        // pushes the next button and the resend hint to the bottom.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(mEditWidth, 0);
        linearLayoutParams.weight = 1;
        confirmHintText.setLayoutParams(linearLayoutParams);
        mPlatformConfirmLayout.addView(confirmHintText);
        TextView confirmNextText = new TextView(mActivity);
        confirmNextText.setGravity(Gravity.CENTER);
        confirmNextText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        confirmNextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        confirmNextText.setTextColor(Color.parseColor("#FFFFFF"));
        confirmNextText.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        // Shares nextParams with the register panel's next button, so both are mEditWidth by
        // mEditHeight.
        confirmNextText.setLayoutParams(nextParams);
        confirmNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes registration with the same email and password fields that requested
                // the code. Only success dismisses the dialog.
                OSDKNetWorkUtils.getInstance().emailRegister(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        mPlatformConfirmLayout.addView(confirmNextText);
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        int hintPadding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        mSendCodeHint.setPadding(hintPadding, hintPadding, hintPadding, hintPadding);
        LinearLayout.LayoutParams codeHintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both margins copy the login button row's top gap (38 px in the example), so the hint is
        // spaced evenly above and below.
        codeHintLayoutParams.topMargin = codeHintLayoutParams.bottomMargin = buttonLayoutParams.topMargin;
        mSendCodeHint.setLayoutParams(codeHintLayoutParams);
        mPlatformConfirmLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the code with the current register inputs and restarts the countdown on
                // success. The hint is disabled while the countdown ticks, so taps are ignored
                // until it finishes.
                OSDKNetWorkUtils.getInstance().sendEmailActivateCode(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), ruleCheckBox.isSelected(), new ONetWorkCallBack() {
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
        // The confirm panel starts hidden, like the register panel.
        mPlatformConfirmLayout.setVisibility(View.GONE);

        // Panels are added in this order, so a later one would draw above an earlier one if two
        // were visible; the visibility switching keeps only one shown.
        rootLayout.addView(mPlatformLoginLayout, mLayoutParams);
        rootLayout.addView(mPlatformRegisterLayout, mLayoutParams);
        rootLayout.addView(mPlatformConfirmLayout, mLayoutParams);
        return rootLayout;
    }

    /**
     * 发送验证码倒计时
     **/
    private void startSendCodeTime() {
        // Cancelling first stops an older timer from writing over the hint after a resend.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        // The base text is read once so that each tick appends only the seconds and onFinish can
        // restore it.
        final String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        // Runs for 59999 ms in 1000 ms steps. Remaining time is shown in whole seconds by integer
        // division: 59999 shows "(59)" and 999 shows "(0)".
        mCountDownTimerUtils = new CountDownTimerUtils(60 * 1000 - 1, 1000, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the hint unclickable for the whole countdown, even
                // though it is only re-enabled in onFinish.
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }
        });
        mCountDownTimerUtils.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭弹框时停止倒计时
        if (mCountDownTimerUtils != null) {
            // Cancelling here keeps the timer from updating the hint of a dialog that has stopped.
            mCountDownTimerUtils.cancel();
        }
    }

    /**
     * 设置账号密码
     */
    public void resetPlatformEdit() {
        // Fills the login fields from the stored account, if there is one. initView calls this
        // after mEmailLayout, mPawLayout and mCheckBox exist; if it is called before onCreate,
        // those null checks skip every field.
        OPlatformKeepAccModel mAccount = OSDKUtils.getInstance().getPlatformAccount();
        if (mAccount != null) {
            // An empty saved email leaves the email field as it is, while the password below is
            // set without an emptiness check.
            if (!TextUtils.isEmpty(mAccount.getEmail()) && mEmailLayout != null) {
                mEmailLayout.setEditText(mAccount.getEmail());
            }
            if (mCheckBox != null) {
                // A saved account always decides the checkbox, so a stored false clears its
                // checked default.
                mCheckBox.setSelected(mAccount.isKeepPaw());
            }
            if (mPawLayout != null) {
                mPawLayout.setEditText(mAccount.getPaw());
            }
        }
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window shows. Any exception from either call is
            // logged and not rethrown, so a failed show leaves the dialog hidden without notifying
            // the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OPlatformLoginDialog" + e.getMessage());
        }
    }
}
