/*
 * Builds a single-line input row from an optional leading icon, a text field that takes the
 * remaining width and an optional clear button that shows only while the field has text. The
 * setters only record options and return this for chaining. Nothing appears until build, which
 * removes all children and adds them again from the recorded options. The EditText is created once
 * in the constructor and reused by every build, so text survives a rebuild, and getEditText and
 * setEditText work both before and after build.
 */
package com.ixtano.tsdk.osdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 输入框：可选左侧图标、输入框、清除按钮（有内容时显示），支持密码模式、提示语、最大长度
 */
public class EditIconOrClearLayout extends LinearLayout {
    private Activity mActivity;
    private EditText mEditText;
    /**
     * Drawable resource id for the leading icon; 0 means no icon is added.
     */
    private int mIcon;
    private String mHint;
    private boolean isShowClear;
    private boolean isShowPawMode;
    /**
     * Maximum text length; 0 or less leaves the field without a length filter.
     */
    private int mMaxLength;
    /**
     * Height in screen pixels used only to size the icons; 0 or less falls back to 80 design px.
     */
    private int mHeight;

    public EditIconOrClearLayout(Activity activity) {
        super(activity);
        this.mActivity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(activity);
    }

    public EditIconOrClearLayout setIcon(int icon) {
        this.mIcon = icon;
        return this;
    }

    public EditIconOrClearLayout setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public EditIconOrClearLayout setIsShowClear(boolean showClear) {
        this.isShowClear = showClear;
        return this;
    }

    public EditIconOrClearLayout setShowPawMode(boolean pawMode) {
        this.isShowPawMode = pawMode;
        return this;
    }

    public EditIconOrClearLayout setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        return this;
    }

    public EditIconOrClearLayout setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public void build() {
        removeAllViews();
        // The icon sizes derive from this height: with the 80 design px default on a screen whose
        // short side is 720 px, the icon is 80*2/5 = 32 px and the clear button is 80/4 = 20 px.
        int height = mHeight > 0 ? mHeight : SODensityUtil.fromPxWidth(mActivity, 80);
        int space = SODensityUtil.fromPxWidth(mActivity, 20);
        if (mIcon != 0) {
            ImageView iconView = new ImageView(mActivity);
            iconView.setBackgroundResource(mIcon);
            LayoutParams iconParams = new LayoutParams(height * 2 / 5, height * 2 / 5);
            iconParams.setMarginStart(space);
            addView(iconView, iconParams);
        }

        // A null background removes the EditText's default underline, so the row's own background
        // shows through.
        mEditText.setBackground(null);
        mEditText.setSingleLine();
        mEditText.setHint(mHint);
        mEditText.setHintTextColor(Color.parseColor("#ACACAC"));
        mEditText.setTextColor(Color.parseColor("#000000"));
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mEditText.setPaddingRelative(space, 0, space / 2, 0);
        // The password variation masks the typed characters; otherwise the field takes plain text.
        mEditText.setInputType(isShowPawMode ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        if (mMaxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // Zero width with weight 1 gives the field whatever width the icon and the clear button
        // leave.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        editParams.weight = 1;
        addView(mEditText, editParams);

        if (isShowClear) {
            final ImageView clearView = new ImageView(mActivity);
            clearView.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
            LayoutParams clearParams = new LayoutParams(height / 4, height / 4);
            clearParams.setMarginEnd(space);
            addView(clearView, clearParams);
            // The starting visibility follows any text already in the field, for example from
            // setEditText or from an earlier build.
            clearView.setVisibility(TextUtils.isEmpty(mEditText.getText()) ? GONE : VISIBLE);
            clearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires the watcher below, which then hides the button
                    // again.
                    mEditText.setText("");
                }
            });
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the button in step with the text: it shows as soon as a character is
                    // entered and hides once the field is empty.
                    clearView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                }
            });
        }
    }

    /**
     * Returns the current text; an empty field gives "".
     */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }
}
