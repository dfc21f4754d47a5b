/*
 * Provides a loading dialog whose show and dismiss skip redundant calls and swallow any Throwable,
 * plus a Builder that records cancel options and then creates the dialog. create() applies the
 * accountsdk_dialog theme, inflates the loading layout, and fixes the window to a centered size
 * derived from 153 and 101 through DeviceUtils.dip2px, with dimAmount set to 0.
 */
package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.renvozo.library.util.device.DeviceUtils;

import unnamed.ResourceIds2;

public class AccountSdkLoadingDialog extends Dialog {

    public AccountSdkLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public AccountSdkLoadingDialog(Context context) {
        super(context);
    }

    /**
     * Calls super.show only when the dialog is not already on screen, and prints rather than
     * rethrows anything thrown, so callers never see a failure from showing.
     */
    @Override
    public void show() {
        try {
            if (!isShowing()) {
                super.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors show(): it dismisses only a visible dialog, and any Throwable is printed and not
     * propagated.
     */
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private boolean canceledOnTouchOutside;
        /**
         * Defaults to true, so the dialog can be cancelled with back unless setCanceleAble(false)
         * is called; touching outside does not cancel it by default, since canceledOnTouchOutside
         * starts false.
         */
        private boolean cancelAble = true;

        /**
         * Constructor using a context for this builder.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from a string resource
         *
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public Builder setTitle(int messageId) {
            this.title = (String) context.getText(messageId);
            return this;
        }

        /**
         * Set the Dialog title from a String
         *
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public Builder setTitle(String message) {
            this.title = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCanceleAble(boolean canceleAble) {
            this.cancelAble = canceleAble;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public AccountSdkLoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme

            final AccountSdkLoadingDialog dialog = new AccountSdkLoadingDialog(context, ResourceIds2.StyleIds.accountsdk_dialog);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelAble);
            // Inflating with a null parent drops the root element's layout_ attributes, so the
            // dialog's size is set on the window below instead.
            View layout = inflater.inflate(ResourceIds2.LayoutIds.accountsdk_loading_layout, null);
            dialog.setContentView(layout);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // FLAG_DIM_BEHIND is added, but with dimAmount 0 the content behind the dialog is not
            // visibly darkened.
            lp.dimAmount = 0f;
            // Width and height are the pixel values that DeviceUtils.dip2px returns for 153 and
            // 101, fixed regardless of the layout's content.
            lp.width = DeviceUtils.dip2px(153);
            lp.height = DeviceUtils.dip2px(101);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            return dialog;
        }
    }
}
