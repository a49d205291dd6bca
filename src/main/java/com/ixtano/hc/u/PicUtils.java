/*
 * Draws the app's label and localized account and password lines as black text on a white bitmap,
 * then inserts the bitmap into the device's image store through MediaStore with the account as its
 * title. getInstance creates one shared instance on first use, using double-checked locking on a
 * volatile field.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 把新账号密码画成图片保存到相册
 */
public class PicUtils {
    private static volatile PicUtils instance;

    public static PicUtils getInstance() {
        if (instance == null) {
            synchronized (PicUtils.class) {
                if (instance == null) {
                    instance = new PicUtils();
                }
            }
        }
        return instance;
    }

    public void screenCapture(Activity activity, String account, String password) {
        String[] lines = {activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                String.format(SOCommonUtil.getRes4LocaleStr(activity, "hc_pic_account"), account),
                String.format(SOCommonUtil.getRes4LocaleStr(activity, "hc_pic_password"), password)};
        // The height is one 32dp row per line plus one spare row, e.g. if dip2px gives 64 px per
        // row, the three lines make a bitmap 256 px tall.
        int lineHeight = SODensityUtil.dip2px(activity, 32);
        Bitmap bitmap = Bitmap.createBitmap(SODensityUtil.dip2px(activity, 300), lineHeight * (lines.length + 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(lineHeight / 2f);
        for (int i = 0; i < lines.length; i++) {
            // The baseline of line i sits at the bottom of row i, with a margin of half a row on
            // the left, and the text is half a row high.
            canvas.drawText(lines[i], lineHeight / 2f, lineHeight * (i + 1), paint);
        }
        // insertImage returns null when the insert fails; the result is only logged.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, account, null);
        Log.d("HCSDK >>>>", "screenCapture saved: " + uri);
    }
}
