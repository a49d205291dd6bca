package com.ixtano.hc.a;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 图片公告：can_close 为 "1" 时才可关闭，关闭后返回 RESULTCODE_IMAGENOTIFY，BSDK 继续下一个弹窗。
 */
public class ImageNotifyActivity extends Activity {

    private boolean canClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AnnouncementModel model = (AnnouncementModel) getIntent().getSerializableExtra("announcement_model");
        canClose = "1".equals(model.getCan_close());
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0x99000000);
        RelativeLayout box = new RelativeLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(model.getUrl())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCUtils.openUrl(ImageNotifyActivity.this, model.getUrl());
                }
            });
        }
        box.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        if (canClose) {
            box.addView(closeButton(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            }));
        }
        root.addView(box, boxParams(this, model));
        setContentView(root);
        Glide.with(this).load(model.getImage()).into(imageView);
    }

    private void close() {
        setResult(HCConfigInfo.RESULTCODE_IMAGENOTIFY);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (canClose) {
            close();
        }
    }

    /**
     * 公告框大小：宽高按 dp，缺省或超出屏幕 90% 时按比例缩小，居中
     */
    static RelativeLayout.LayoutParams boxParams(Activity activity, AnnouncementModel model) {
        int maxWidth = (int) (SODensityUtil.getScreenWidth(activity) * 0.9f);
        int maxHeight = (int) (SODensityUtil.getScreenHeight(activity) * 0.9f);
        int width = model.getWidth() > 0 ? SODensityUtil.dip2px(activity, model.getWidth()) : maxWidth;
        int height = model.getHeight() > 0 ? SODensityUtil.dip2px(activity, model.getHeight()) : maxHeight;
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * scale), (int) (height * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * 右上角关闭按钮
     */
    static ImageView closeButton(Activity activity, View.OnClickListener listener) {
        ImageView close = new ImageView(activity);
        close.setImageResource(SOCommonUtil.getRes4Mip(activity, "o_icon_close"));
        int size = SODensityUtil.dip2px(activity, 28);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = params.rightMargin = SODensityUtil.dip2px(activity, 4);
        close.setLayoutParams(params);
        close.setOnClickListener(listener);
        return close;
    }
}
