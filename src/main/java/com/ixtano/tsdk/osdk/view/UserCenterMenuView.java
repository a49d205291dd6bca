/*
 * Shows one row of the user-centre menu: an icon and a single-line name, centred on an edit-style
 * background of fixed height. The constructor creates and lays out both children once. setModel
 * stores the data and build copies its icon and name into the children, so setModel must come
 * before build; a reused row is re-bound by calling both again.
 */
package com.ixtano.tsdk.osdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtano.tsdk.osdk.model.OUserCenterMenuModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 会员中心菜单项：图标 + 名称
 */
public class UserCenterMenuView extends LinearLayout {
    private OUserCenterMenuModel mModel;
    private ImageView mIconView;
    private TextView mNameView;

    public UserCenterMenuView(Context context) {
        super(context);
        // The context must be an Activity; any other type throws ClassCastException here.
        Activity activity = (Activity) context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "o_bg_oversea_platform_edit_bg"));
        // AbsListView params fit the row into an adapter-backed list, with a height of 90 design
        // px.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SODensityUtil.fromPxWidth(activity, 90)));

        mIconView = new ImageView(context);
        int iconSize = SODensityUtil.fromPxWidth(activity, 40);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd(SODensityUtil.fromPxWidth(activity, 12));
        addView(mIconView, iconParams);

        mNameView = new TextView(context);
        mNameView.setTextColor(Color.parseColor("#606060"));
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(activity, 20));
        mNameView.setSingleLine();
        addView(mNameView);
    }

    public UserCenterMenuView setModel(OUserCenterMenuModel model) {
        this.mModel = model;
        return this;
    }

    public void build() {
        // The model's icon is treated as a drawable resource id and set as the background, so it
        // stretches to the 40 design px square.
        mIconView.setBackgroundResource(mModel.getIcon());
        mNameView.setText(mModel.getName());
    }
}
