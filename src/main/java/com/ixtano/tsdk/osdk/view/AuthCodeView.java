/*
 * Draws a picture captcha and keeps its text for checking. createBitmap picks four characters from
 * a set that leaves out look-alike glyphs and stores them as the current code. It then paints them
 * tilted, in random dark colours, on a light grey 180x70 bitmap, with four random lines over them.
 * getCode returns whatever the last createBitmap call stored, and an empty string before any call,
 * so a check must compare against getCode before the next createBitmap replaces it. Callers that
 * go through getInstance share one instance and therefore one latest code.
 */
package com.ixtano.tsdk.osdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：生成随机4位码的图片，getCode 返回最近一次生成的码
 */
public class AuthCodeView {
    private static volatile AuthCodeView instance = null;
    // 去掉易混淆的 0 O 1 I l
    private static final char[] CHARS = "23456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 180, HEIGHT = 70, LENGTH = 4;
    private final Random mRandom = new Random();
    private String mCode = "";

    public static AuthCodeView getInstance() {
        if (instance == null) {
            synchronized (AuthCodeView.class) {
                if (instance == null) {
                    instance = new AuthCodeView();
                }
            }
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        // The code is stored before drawing, so getCode matches the bitmap this call returns.
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#F2F2F2"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            canvas.save();
            // Spreads the four glyphs over five equal slots: the slot width is 180/5 = 36, so x is
            // 21.6, 57.6, 93.6 and 129.6 for i = 0..3.
            float x = WIDTH / (float) (LENGTH + 1) * (i + 0.6f);
            // The baseline sits at 70*0.7 = 49 plus 0..10 px of jitter, because 70/6 is 11 in
            // integer division and nextInt(11) returns 0..10.
            float y = HEIGHT * 0.7f + mRandom.nextInt(HEIGHT / 6);
            // Tilts each glyph by -20 to +19 degrees around its own baseline point; save and
            // restore stop the rotation from carrying over to the next glyph.
            canvas.rotate(mRandom.nextInt(40) - 20, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
            canvas.restore();
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 150, so every colour is dark enough to read against the #F2F2F2
        // background.
        return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
    }

    public String getCode() {
        return mCode;
    }
}
