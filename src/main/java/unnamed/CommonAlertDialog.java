/*
 * Builds a themed alert dialog from values gathered by the chained Builder setters, and nothing is
 * inflated until create. create fills the common alert layout, hiding the title, message, custom
 * content area and each of the three buttons when its value is missing, and it sets the button
 * dividers to match. Every shown button calls its listener, if any, with the dialog and its button
 * constant, then dismisses the dialog. The window width is fixed from 247 and the height wraps the
 * content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommonAlertDialog extends Dialog {


    /**
     * Used by Builder.create with the common dialog theme.
     */
    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonAlertDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores one value and returns this for chaining. The int overloads resolve the
     * string resource at once through the builder's context.
     */
    public static class Builder {
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private Context context;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean centerMessage = false;
        /**
         * 0 means unset for both fields, and the text size and message color from the layout are
         * then kept.
         */
        private float textSize = 0;
        private int textColor = 0;
        /**
         * When true, the positive button takes the single-button look even if other buttons are
         * set.
         */
        private boolean singleButton = false;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Applied through TextView.setTextSize(float), so the value is in scaled pixels.
         */
        public Builder setButtonTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            // Needs a plain-text resource, since the CharSequence from getText is cast to String.
            this.message = (String) context.getText(messageId);
            return this;
        }

        public Builder setCenterMessage(boolean center) {
            centerMessage = center;
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setNeutralButton(int buttonText,
                                        DialogInterface.OnClickListener listener) {
            this.neutralText = (String) context.getText(buttonText);
            this.neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(String buttonText,
                                        DialogInterface.OnClickListener listener) {
            this.neutralText = buttonText;
            this.neutralListener = listener;
            return this;

        }

        public Builder setPositiveButton(int buttonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(buttonText);
            this.positiveListener = listener;
            return this;

        }

        public Builder setPositiveButton(String buttonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = buttonText;
            this.positiveListener = listener;
            return this;

        }

        public Builder setNegativeButton(int buttonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(buttonText);
            this.negativeListener = listener;
            return this;

        }

        public Builder setNegativeButton(String buttonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = buttonText;
            this.negativeListener = listener;
            return this;

        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touch) {
            this.canceledOnTouchOutside = touch;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public CommonAlertDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Final so that the click handlers can pass this dialog to the listeners and dismiss
            // it.
            final CommonAlertDialog dialog = new CommonAlertDialog(context, R.style.dialog_common_style);

            // Inflated without a parent; the layout params are supplied later by setContentView.
            View layout = inflater.inflate(R.layout.dialog_common_alert, null);

            // A null or empty title hides the title view.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.title)).setText(this.title);
            } else {
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            }

            // Only null hides a button. An empty string still shows the button, with empty text.
            if (positiveText != null) {
                Button positiveButton = (Button) layout.findViewById(R.id.btn_positive);
                positiveButton.setText(positiveText);
                // The positive button counts as alone when singleButton is set or when neither
                // negative nor neutral text is non-empty. It then gets the single-button
                // background and both dividers are hidden. For example, negativeText "" shows an
                // empty negative button yet still gives the positive button the single look.
                if (singleButton || (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(neutralText))) {
                    positiveButton.setBackgroundResource(R.drawable.bg_alert_dialog_single_positive_sel);
                    layout.findViewById(R.id.button_divide_1).setVisibility(View.GONE);
                    layout.findViewById(R.id.button_divide_2).setVisibility(View.GONE);
                }
                if (textSize != 0)
                    positiveButton.setTextSize(textSize);
                layout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The listener runs before dismiss, and the dialog is dismissed even when
                        // no listener was given.
                        if (positiveListener != null)
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // Without a positive button, divider 2 is hidden, but the neutral block below sets
                // it again.
                layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
                layout.findViewById(R.id.button_divide_2).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                Button negativeButton = (Button) layout.findViewById(R.id.btn_negative);
                negativeButton.setText(negativeText);
                if (textSize != 0)
                    negativeButton.setTextSize(textSize);
                layout.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (negativeListener != null)
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // Without a negative button, divider 1 is hidden as well.
                layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
                layout.findViewById(R.id.button_divide_1).setVisibility(View.GONE);
            }

            // This block runs last for divider 2, so that divider's final state depends only on
            // neutralText: visible when it is non-null and gone otherwise, whatever the positive
            // block chose. For example, with singleButton true and a neutral button, the positive
            // block hides divider 2 and this block shows it again.
            if (neutralText != null) {
                Button neutralButton = (Button) layout.findViewById(R.id.btn_neutral);
                neutralButton.setText(neutralText);
                if (textSize != 0)
                    neutralButton.setTextSize(textSize);
                // The neutral button is made visible explicitly here, while the positive and
                // negative buttons are only ever hidden by this method.
                neutralButton.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.button_divide_2).setVisibility(View.VISIBLE);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The neutral listener is passed BUTTON_NEUTRAL. A listener shared with
                        // the negative button can therefore tell the two apart.
                        if (neutralListener != null)
                            neutralListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                layout.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
                layout.findViewById(R.id.button_divide_2).setVisibility(View.GONE);
            }
            // The message is parsed as HTML, so tags are rendered and a literal '<' or '&' must be
            // escaped.
            if (message != null) {
                TextView textView = ((TextView) layout.findViewById(R.id.message));
                textView.setText(Html.fromHtml(message));

                // A color of 0 keeps the layout's color, and centring changes only the horizontal
                // gravity.
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
                if (centerMessage) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else {
                layout.findViewById(R.id.message).setVisibility(View.GONE);
            }

            // The content container is emptied before the custom view is added at full width and
            // wrapped height. Without a custom view the container is hidden.
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.content);
            if (contentView != null) {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.removeAllViews();
                linearLayout.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The 247 passed here is replaced on the next line by DeviceUtils.dip2px of 247 with
            // the application context, and the height wraps the content.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(247,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = DeviceUtils.dip2px(BaseApplication.getApplication(), 247);
            // A copy of lp is handed to setContentView.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(lp));
            return dialog;
        }

    }


}
