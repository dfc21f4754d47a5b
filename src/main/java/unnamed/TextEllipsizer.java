package unnamed;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Puts text into a TextView shortened with an ellipsis at its end, so that names and titles never
 * wrap or overflow the room they have.
 */
public class TextEllipsizer {

    /** Sets the text, ended with an ellipsis where it runs past the view's lines. Null shows "". */
    public static void setEllipsizedText(String text, TextView view) {
        if (view == null) {
            return;
        }
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(text == null ? "" : text);
    }

    /**
     * Sets the text shortened to fit one line of availableWidth - reservedWidth pixels, measured
     * with the view's own paint. A width of zero or less sets the text whole.
     */
    public static void applyEllipsis(TextView view, String text, int reservedWidth, int availableWidth) {
        if (view == null) {
            return;
        }
        String value = text == null ? "" : text;
        int width = availableWidth - reservedWidth - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0) {
            view.setText(value);
            return;
        }
        view.setText(TextUtils.ellipsize(value, view.getPaint(), width, TextUtils.TruncateAt.END));
    }

    /**
     * Like applyEllipsis over the view's own width less reservedWidth (room kept for a badge beside
     * the text), waiting for the first layout when the view has no width yet.
     */
    public static void setEllipsizedTextWhenReady(final String text, final TextView view, final int reservedWidth) {
        if (view == null) {
            return;
        }
        if (view.getWidth() > 0) {
            applyEllipsis(view, text, reservedWidth, view.getWidth());
            return;
        }
        view.setText(text == null ? "" : text);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyEllipsis(view, text, reservedWidth, view.getWidth());
                }
            }
        });
    }
}
