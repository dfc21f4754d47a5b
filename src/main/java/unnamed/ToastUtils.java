/*
 * Builds centered toasts from the view_common_toast layout, each with an icon and a text. No
 * method here shows the toast, so callers must call show() on the result. The text-only variants
 * pass icon 0, which makeIconToast maps to the default tick icon. makeIconResToast passes its icon
 * through unchanged, and makeUrlToast loads the icon from a URL instead.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.youyan.R;

public class ToastUtils {

    public static Toast makeResToast(@NonNull Context context, @StringRes int stingRes, int duration) {
        return makeIconToast(context, 0, context.getResources().getText(stingRes), duration);
    }

    public static Toast makeTextToast(@NonNull Context context, CharSequence text, int duration) {
        return makeIconToast(context, 0, text, duration);
    }

    /**
     *
     * @param iconRes 0则使用默认icon, 否则使用用户设置的icon
     */
    public static Toast makeIconToast(@NonNull Context context, @DrawableRes int iconRes, CharSequence text, int duration) {
        return createIconToast(context, iconRes == 0 ? R.drawable.ic_report_tick : iconRes, text, duration);
    }

    /**
     * Unlike makeIconToast, this does not replace an icon of 0 with the default.
     */
    public static Toast makeIconResToast(@NonNull Context context, @DrawableRes int iconRes, @StringRes int stingRes, int duration) {
        return createIconToast(context, iconRes, context.getResources().getText(stingRes), duration);
    }

    public static Toast createIconToast(@NonNull Context context, @DrawableRes int iconRes, CharSequence text, int duration) {
        View view;
        // Inflated with no parent; setView below hands this view to the toast.
        view = LayoutInflater.from(context).inflate(R.layout.view_common_toast, null);
        ImageView iconImage = (ImageView) view.findViewById(R.id.toast_icon);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        iconImage.setImageResource(iconRes);
        textView.setText(text);

        Toast toast = new Toast(context);
        // Centered with no x or y offset, overriding the toast's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);

        return toast;
    }

    public static Toast makeUrlToast(@NonNull Context context, String iconUrl, CharSequence text, int duration) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.view_common_toast, null);
        ImageView iconImage = (ImageView) view.findViewById(R.id.toast_icon);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        // TextUtils.isEmpty is true for both null and "", so either one hides the icon instead of
        // loading it.
        if(TextUtils.isEmpty(iconUrl)) {
            iconImage.setVisibility(View.GONE);
        } else {
            ImageLoaderHelper.displayImage(iconUrl, iconImage);
        }
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);

        return toast;
    }
}
