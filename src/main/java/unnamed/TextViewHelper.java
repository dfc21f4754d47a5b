package unnamed;

import android.widget.TextView;

/**
 * Null-safe text setting for list rows.
 */
public class TextViewHelper {

    /** Sets text on view; a null text shows "", a null view is skipped. */
    public static void setText(CharSequence text, TextView view) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
