/*
 * A lazily created singleton builds the SDK's dialogs and records each one in mDialogs through
 * keep before returning it, so releaseDialog can later dismiss any still on screen and empty the
 * list. Most factories return the dialog unshown and leave show() to the caller; showExitDialog
 * alone shows its own. Outcomes travel back as Handler messages, 15550 when a bind-phone or
 * identity step is skipped and 4008 for a forced quit, while network work goes through
 * HCNetWorkUtils with the dialog passed along. Dialogs stay in the list after they close, until
 * releaseDialog runs.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HC 弹窗工具类: builds the login, bind, agreement, anti-addiction and exit dialogs and keeps them,
 * so releaseDialog can close what is still showing.
 */
public class HCDialogUtils {
    /**
     * Created on the first getInstance call; all callers share its dialog list.
     */
    private static HCDialogUtils instance;
    /**
     * Holds every dialog handed out until releaseDialog; nothing locks this list, so keep every
     * call on one thread.
     */
    private final List<Dialog> mDialogs = new ArrayList<>();

    public static HCDialogUtils getInstance() {
        if (instance == null) {
            synchronized (HCDialogUtils.class) {
                // The second null check under the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new HCDialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the dialog and returns it with its own type, so each factory can wrap a
     * constructor or create() call in one expression; a dialog kept twice is listed twice but
     * dismissed once, as isShowing is false after the first dismiss.
     */
    private <T extends Dialog> T keep(T dialog) {
        mDialogs.add(dialog);
        return dialog;
    }

    /**
     * 账号登录注册弹窗, prefilled with userName (null: the last saved user).
     */
    public HCLoginDialog createLoginDialog(Activity activity, Handler loginHandler, String userName) {
        // userName goes to HCLoginDialog unchanged, null included.
        return keep(new HCLoginDialog(activity, loginHandler, userName));
    }

    /**
     * 绑定手机: success and skip both go on with 15550; a skip with "don't remind" checked is not
     * asked again for 7 days.
     */
    public Dialog createBindPhoneDialog(final Activity activity, final Handler loginHandler) {
        return keep(new HCBindPhoneDialog.Builder(activity).setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {
            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                // The code request answers the dialog's own handler, not loginHandler, so sending
                // a code does not move the login flow on.
                HCNetWorkUtils.getInstance().sendCode(activity, phone, handler);
            }

            @Override
            public void confirm(Dialog dialog, String phone, String code) {
                // This listener does not dismiss the dialog; it is passed to bindPhone together
                // with loginHandler.
                HCNetWorkUtils.getInstance().bindPhone(activity, phone, code, loginHandler, dialog);
            }

            @Override
            public void jump(Dialog dialog, boolean used) {
                // used is the "don't remind" choice; only then is the current username recorded,
                // and HCUtils.getUserModel() must not be null at that point or this throws.
                if (used) {
                    HCUtils.setNotRemindBindPhone(activity, HCUtils.getUserModel().getUsername());
                }
                // Sent for both skip choices; the dialog is not dismissed in this method.
                loginHandler.sendEmptyMessage(15550);
            }
        }).create());
    }

    /**
     * 实名认证: real name and id number; skipping (15550) is offered unless force_identity is "1".
     */
    public Dialog createBindIdentityDialog(final Activity activity, final Handler loginHandler) {
        // Built in code rather than from a layout, with the HcUserDialog style looked up by name
        // at run time.
        final Dialog dialog = new Dialog(activity, SOCommonUtil.getRes4Sty(activity, "HcUserDialog"));
        // Pixels from 16dp, reused for the root padding and the gap above the buttons.
        int pad = SODensityUtil.dip2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "o_bg_oversea_white_login"));
        TextView title = new TextView(activity);
        title.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_identity_title"));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        final EditText etName = new EditText(activity);
        final EditText etId = new EditText(activity);
        etName.setHint(SOCommonUtil.getRes4LocaleStr(activity, "hc_identity_hint_name"));
        etId.setHint(SOCommonUtil.getRes4LocaleStr(activity, "hc_identity_hint_id"));
        root.addView(etName);
        root.addView(etId);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setPadding(0, pad, 0, 0);
        root.addView(buttons);
        TextView skip = new TextView(activity);
        skip.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_identity_skip"));
        // The force flag is read once, when the dialog is built, so a later change does not show
        // or hide skip; any value other than "1", null included, leaves skip visible.
        skip.setVisibility("1".equals(HCUtils.getForceIdentity()) ? View.GONE : View.VISIBLE);
        TextView confirm = new TextView(activity);
        confirm.setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"));
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "hc_bg_tv_red"));
        // Both buttons get width 0 and weight 1, so they split the row evenly, each 40dp tall;
        // when skip is GONE it takes no space and confirm fills the row.
        for (TextView tv : new TextView[]{skip, confirm}) {
            tv.setGravity(Gravity.CENTER);
            buttons.addView(tv, new LinearLayout.LayoutParams(0, SODensityUtil.dip2px(activity, 40), 1));
        }
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginHandler.sendEmptyMessage(15550);
            }
        });
        PreventDoubleClick.setOnClickListener(confirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString().trim();
                String id = etId.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty; then
                // only a toast is shown and the dialog stays open.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                    SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_identity_empty"));
                } else {
                    // Not dismissed here; the dialog is handed to bindIdentity together with
                    // loginHandler.
                    HCNetWorkUtils.getInstance().bindIdentity(activity, name, id, loginHandler, dialog);
                }
            }
        });
        dialog.setContentView(root, new ViewGroup.LayoutParams(SODensityUtil.dip2px(activity, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back and outside taps do nothing; when skip is hidden, no code in this method dismisses
        // the dialog.
        dialog.setCancelable(false);
        SystemUiUtils.getInstance().hideSystemUi(dialog);
        return keep(dialog);
    }

    /**
     * 用户协议: shows the agreement page's text.
     */
    public Dialog createProtocolDialog(Activity activity, String content) {
        // Unlike the anti-addiction dialog, setCancelable is not called, so the builder's default
        // applies, and confirm only dismisses.
        return keep(new HCDialog.Builder(activity)
                .setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_login_agreement"))
                .setMessage(content)
                .setMessageGravity(Gravity.START)
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create());
    }

    /**
     * 防沉迷提示: with isQuit 1 the confirm ends the game through 4008 on the handler.
     */
    public Dialog createAntiAddictionDialog(Activity activity, String alertText, final int isQuit, final Handler handler) {
        // Not cancellable, so confirm is the only way to close it, and a quit with isQuit 1 cannot
        // be passed over with the back key.
        return keep(new HCDialog.Builder(activity)
                .setMessage(alertText)
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                .setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any other isQuit, 0 included, only closes the dialog.
                        if (isQuit == 1) {
                            handler.sendEmptyMessage(4008);
                        }
                    }
                })
                .create());
    }

    /**
     * Shows at once and returns nothing, so the caller never holds this dialog; releaseDialog can
     * still close it.
     */
    public void showExitDialog(Activity activity, final HCDialogCallback callback) {
        keep(new HCDialog.Builder(activity)
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_exit_hint"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"))
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so onConfirm and onCancel receive a
                        // dialog that is already closed.
                        dialog.dismiss();
                        callback.onConfirm(dialog);
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onCancel(dialog);
                    }
                })
                .create()).show();
    }

    /**
     * 关闭仍在显示的弹窗
     */
    public void releaseDialog() {
        // Iterates without removing and clears once afterwards, which avoids a
        // ConcurrentModificationException; dialogs already closed fail isShowing and are simply
        // dropped.
        for (Dialog dialog : mDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // After clearing, the singleton holds no reference to these dialogs or the Activities they
        // were built with.
        mDialogs.clear();
    }
}
