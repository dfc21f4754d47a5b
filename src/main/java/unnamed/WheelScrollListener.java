package unnamed;

import com.renvozo.youyan.app.widget.wheel.WheelView;

/**
 * Told when the user starts and stops scrolling a WheelView (or an animated setCurrentItem moves it).
 */
public interface WheelScrollListener {

    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
