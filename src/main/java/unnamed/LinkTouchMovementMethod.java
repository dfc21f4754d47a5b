/*
 * Routes down, up and cancel touches on a TextView to the TouchableSpan under the finger. The
 * touch point is mapped into layout space and resolved to a character offset. The first span at
 * that offset receives the event, and every other TouchableSpan in the text is cancelled. Touches
 * outside the text cancel all of them, and one lazily created instance is shared through
 * getInstance.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends BaseMovementMethod {

    private static LinkTouchMovementMethod instance = null;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        if (widget == null || widget.getLayout() == null) {
            return super.onTouchEvent(widget, buffer, event);
        }

        int action = event.getAction();

        // ACTION_MOVE and other actions skip span handling and go straight to the default
        // behaviour.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Maps view coordinates to layout coordinates, e.g. a touch at x 50 with 10px left
            // padding and scrollX 0 becomes 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();

            int line = -1;
            // Touches above the first line or below the last leave line at -1, so no span is hit.
            if (y >= layout.getLineTop(0) && y <= layout.getLineTop(layout.getLineCount())) {
                line = layout.getLineForVertical(y);
            }

            int off = -1;
            if(line >= 0){
                // Outside the drawn extent of the line, off stays -1 instead of snapping to the
                // nearest character.
                if(x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                    // touch no text
                } else {
                    off = layout.getOffsetForHorizontal(line, x);
                }
            }

            if(off >= 0) {

                TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);

                if (link.length != 0) {

                    // fix other span states, only pass state to top span
                    TouchableSpan[] states = buffer.getSpans(0, buffer.length(), TouchableSpan.class);
                    // Cancelling the others keeps at most one span pressed at a time.
                    for (TouchableSpan state : states) {
                        if (state != link[0]) {
                            state.onTouchCancel(widget);
                        }
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        return link[0].onTouchUp(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        return link[0].onTouchDown(widget);
                    } else {
                        link[0].onTouchCancel(widget);
                        return super.onTouchEvent(widget, buffer, event);
                    }

                }
            }

            // fix when touch no span, all span recover normal
            TouchableSpan[] links = buffer.getSpans(0, buffer.length(), TouchableSpan.class);
            for(TouchableSpan link: links){
                link.onTouchCancel(widget);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance() {
        if (instance == null)
            instance = new LinkTouchMovementMethod();

        return instance;
    }

}
