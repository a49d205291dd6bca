/*
 * Builds a general notice dialog with a title, a message and up to two buttons, and shows it with
 * the system bars hidden. The Builder collects texts, listeners, which button to highlight,
 * cancelability and message gravity; create() applies them to the inflated layout. Empty or null
 * texts leave the layout's own title or message in place and hide the matching button. The caller
 * must call show() on the returned dialog.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {
    /**
     * Chooses which button gets the highlight style in create(). Any other value leaves both
     * buttons with their layout styling.
     */
    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;

    /**
     * This constructor is protected, so outside the package and subclasses, dialogs are made
     * through the other constructors or through the Builder.
     */
    protected HCDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCDialog(Context context) {
        super(context);
    }

    public HCDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // FLAG_NOT_FOCUSABLE is set before showing, so the system bars stay hidden, and cleared
            // once shown, so the dialog takes key events (back cancels it) and outside touches.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            // Any exception raised while showing is caught and printed, so the caller gets no
            // signal if the show fails.
            e.printStackTrace();
        }
    }

    public static class Builder {

        private Context mContext;
        /**
         * A null or empty string means: keep the layout's default title, leave the message unset,
         * or hide the matching button.
         */
        private String mTitle, mMessage, mConfirm, mCancel;
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private DialogInterface.OnClickListener mNegativeButtonClickListener;
        /**
         * By default the cancel button is highlighted, even when no cancel text is given and the
         * button is hidden.
         */
        private int mBtnState = BTN_STATE_CANCEL;
        private boolean mCancelable = true;
        private int mMessageGravity = Gravity.CENTER_VERTICAL;

        public Builder(Context context) {
            this.mContext = context;
            // A default title is loaded from a string resource. Passing null or an empty string to
            // setTitle leaves the layout's own title text instead.
            mTitle = SOCommonUtil.S(context, "hc_dialog_tip");
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Expects BTN_STATE_CONFIRM or BTN_STATE_CANCEL; any other value highlights neither
         * button.
         */
        public Builder setButtonState(int btnState) {
            mBtnState = btnState;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * The gravity is applied only when the message is non-empty, because it is set together
         * with the message text.
         */
        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }


        public HCDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HCDialog dialog = new HCDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog"), null);
            RelativeLayout mLayoutRoot = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_dialog_root"));
            // When HCUtils.isARLang returns true, the root is forced to left-to-right, so the
            // layout, including the button order, is not mirrored.
            if (HCUtils.isARLang(mContext)) {
                mLayoutRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            if (mTitle != null && !"".equals(mTitle)) {
                TextView mTextTitle = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_title"));
                mTextTitle.setText(mTitle);
            }
            if (mMessage != null && !"".equals(mMessage)) {
                TextView mTextContent = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_content"));
                mTextContent.setText(mMessage);
                mTextContent.setGravity(mMessageGravity);
            }
            Button mButtonConfirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            // A button with no text is hidden; for example, calling setPositiveButton without
            // setConfirm leaves the confirm button GONE, so its listener is attached but never
            // reachable.
            if (mConfirm != null && !"".equals(mConfirm)) {
                mButtonConfirm.setText(mConfirm);
            } else {
                mButtonConfirm.setVisibility(View.GONE);
            }
            Button mButtonCancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel)) {
                mButtonCancel.setText(mCancel);
            } else {
                mButtonCancel.setVisibility(View.GONE);
            }
            // The highlight is applied even when that button has been hidden above.
            if (mBtnState == BTN_STATE_CONFIRM) {
                mButtonConfirm.setTextColor(mContext.getResources().getColor(android.R.color.white));
                mButtonConfirm.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            } else if (mBtnState == BTN_STATE_CANCEL) {
                mButtonCancel.setTextColor(mContext.getResources().getColor(android.R.color.white));
                mButtonCancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            }
            // create() attaches only the given listener and never dismisses the dialog itself, so
            // a listener that should close the dialog must call dismiss on the dialog it receives.
            if (mPositiveButtonClickListener != null) {
                layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives BUTTON_POSITIVE here and BUTTON_NEGATIVE for the
                        // cancel button, so one shared listener can tell the two buttons apart by
                        // the second argument.
                        mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (mNegativeButtonClickListener != null) {
                layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // When cancelable is false, the back key and outside taps do not close the dialog.
            dialog.setCancelable(mCancelable);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            //隐藏导航栏
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            // The dialog is returned unshown, so the caller must still call show().
            return dialog;
        }

    }
}
