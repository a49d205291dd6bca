/*
 * Two static factories build HCDialog instances with a single confirm button and return them
 * unshown, leaving show() to the caller. The upgrade dialog's button opens the download URL
 * without dismissing; the check-failed dialog's button dismisses itself and calls
 * HCNetWorkUtils.upgrade again with the same Activity and Handler, so the retry's result reaches
 * the handler that received the first check. Unlike HCDialogUtils, nothing here registers these
 * dialogs, so HCDialogUtils.releaseDialog never dismisses them.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 升级弹窗: the start-up waits on these, so neither can be cancelled.
 */
public class HCCommonDialogUtils {

    /**
     * 升级提示: download opens the URL; the dialog stays until the new version is installed.
     */
    public static HCDialog createUpgradeDialog(final Activity activity, final UpgradeModel upgradeModel) {
        return new HCDialog.Builder(activity)
                .setTitle(upgradeModel.getTitle())
                .setMessage(upgradeModel.getDescription())
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_upgrade_download"))
                .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                .setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No dismiss here: after openUrl returns, the dialog is still showing and
                        // cannot be cancelled.
                        HCUtils.openUrl(activity, upgradeModel.getDownloadUrl());
                    }
                })
                .create();
    }

    /**
     * 检查更新失败: retry runs the check again, answering the same handler.
     */
    public static HCDialog createCheckUpgradeDialog(final Activity activity, final Handler handler) {
        return new HCDialog.Builder(activity)
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_upgrade_check_failed"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_upgrade_retry"))
                .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                .setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the retry call, so this dialog is gone whatever the new
                        // check reports.
                        dialog.dismiss();
                        HCNetWorkUtils.getInstance().upgrade(activity, handler);
                    }
                })
                .create();
    }
}
