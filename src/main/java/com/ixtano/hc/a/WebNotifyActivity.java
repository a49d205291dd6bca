package com.ixtano.hc.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;

/**
 * 网页公告：can_close 为 "1" 时才可关闭，关闭后返回 RESULTCODE_WEBNOTIFY，BSDK 继续下一个弹窗。
 */
public class WebNotifyActivity extends Activity {

    private boolean canClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnnouncementModel model = (AnnouncementModel) getIntent().getSerializableExtra("announcement_model");
        canClose = "1".equals(model.getCan_close());
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0x99000000);
        RelativeLayout box = new RelativeLayout(this);
        box.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        box.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        if (canClose) {
            box.addView(ImageNotifyActivity.closeButton(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            }));
        }
        root.addView(box, ImageNotifyActivity.boxParams(this, model));
        setContentView(root);
        // 有 url 打开网页，否则显示 content 中的 html
        if (!TextUtils.isEmpty(model.getUrl())) {
            webView.loadUrl(model.getUrl());
        } else {
            webView.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
        }
    }

    private void close() {
        setResult(HCConfigInfo.RESULTCODE_WEBNOTIFY);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (canClose) {
            close();
        }
    }
}
