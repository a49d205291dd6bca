/*
 * Shows or hides a customer-service row based on service_url in the cached server config. When
 * shown, the row gets a localized, underlined label and opens the URL on click. When there is no
 * config yet or the URL is empty, the row is hidden.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.ConfigModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 客服入口：配置有 service_url 时显示，点击打开
 */
public class UserServiceUtils {

    public static void setUserService(final Context context, RelativeLayout root, TextView textView) {
        ConfigModel config = HCUtils.getConfigModel();
        // The URL is captured once, so a later config change reaches the click listener only after
        // setUserService runs again.
        final String url = config == null ? null : config.getService_url();
        if (TextUtils.isEmpty(url)) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        textView.setText(SOCommonUtil.getRes4LocaleStr(context, "o_menu_service"));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCUtils.openUrl(context, url);
            }
        });
    }
}
