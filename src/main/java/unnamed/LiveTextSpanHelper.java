/*
 * Styles a TextView's existing text for live events. highlightUserName makes the leading user name
 * bold, coloured and clickable. appendBadge removes any earlier badges, then prefixes the level
 * digits and covers them with a BadgeSpan. Both rebuild the text as a SpannableStringBuilder and
 * set it back on the view.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.mqtt.AbsLiveEventBean;
import com.renvozo.youyan.common.utils.ui.span.ClickableForegroundColorSpan;

public class LiveTextSpanHelper {

    /**
     * Loaded once when the class initialises, so the application must exist before first use.
     */
    private static ColorStateList nameColor =
            BaseApplication.getApplication().getResources().getColorStateList(R.color.color_ff7693);

    public static void highlightUserName(TextView textView, AbsLiveEventBean absLiveEvent, View.OnClickListener onClickListener) {

        String name = absLiveEvent.getUser().getScreen_name();

        if(TextUtils.isEmpty(name)){
            return;
        }

        SpannableStringBuilder styledText = SpannableStringBuilder.valueOf(textView.getText());

        // Assumes the text starts with the name and also covers one character after it, e.g. name
        // "Ann" in "Ann: hi" covers 0..4, "Ann:", clamped to the text length.
        int nameStart = 0;
        int nameEnd = Math.min(nameStart + name.length() + 1, styledText.length());

        ClickableForegroundColorSpan clickableSpan =
                new ClickableForegroundColorSpan(
                        ResourcesUtils.getColor(R.color.color_ff7693),
                        ResourcesUtils.getColor(R.color.color_ff7693),
                        onClickListener);

        styledText.setSpan(new TextAppearanceSpan("default", Typeface.BOLD, (int) textView.getTextSize(), nameColor, null),
                nameStart,
                nameEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        styledText.setSpan(clickableSpan, nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(styledText);

        // Installs the shared movement method, so taps reach TouchableSpan handlers.
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    public static void appendBadge(TextView textView, int level, View.OnClickListener onClickListener) {

        // Removes the existing BadgeSpan spans together with the digits they covered.
        removeBadges(textView);

        if(level <= 0){
            return;
        }

        SpannableStringBuilder styledText = new SpannableStringBuilder(textView.getText());

        String levelStr = String.valueOf(level);
        // The digits are a placeholder that the BadgeSpan draws over, e.g. level 12 inserts "12"
        // and the span covers 0..2.
        styledText.insert(0, levelStr);

        int spanStart = 0;
        int spanEnd = spanStart + levelStr.length();

        BadgeSpan badgeSpan = new BadgeSpan(level, DeviceUtils.dip2px(3.5f), 0.9f, onClickListener);
        styledText.setSpan(badgeSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(styledText);
    }

    public static void removeBadges(TextView textView) {

        if (textView != null) {
            SpannableStringBuilder styledText = SpannableStringBuilder.valueOf(textView.getText());
            BadgeSpan[] oldSpans = styledText.getSpans(0, styledText.length(), BadgeSpan.class);

            if (oldSpans != null && oldSpans.length > 0) {
                for (BadgeSpan span : oldSpans) {
                    // Positions are read afresh for each span, so earlier deletions that shift the
                    // text do not misplace later ones.
                    int start = styledText.getSpanStart(span);
                    int end = styledText.getSpanEnd(span);
                    styledText.removeSpan(span);
                    // The covered text is deleted only when the span still spans a non-empty
                    // range.
                    if (start >= 0 && end > start) {
                        styledText.delete(start, end);
                    }
                }
            }
            textView.setText(styledText);
        }
    }
}
