/*
 * Touch callbacks that LinkTouchMovementMethod forwards to a span; down and up return its handled
 * result.
 */
package unnamed;

import android.widget.TextView;

/**
 * 这个类用来为Span增加点击效果。
 */
public interface TouchableSpan {

    boolean onTouchDown(TextView widget);
    boolean onTouchUp(TextView widget);
    void onTouchCancel(TextView widget);
}
