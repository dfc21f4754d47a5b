/*
 * Links a page's top bars to a scrolling list. It sets the title and click handlers on an optional
 * gradual action bar and on separate left and right buttons. bindScrollListener installs a scroll
 * listener on the SwipeListController. On each scroll event, the listener asks the ScrollYProvider
 * for the current offset and updates the bars from it. The static applyStatusBarPadding sizes a
 * Space to the status bar height on KitKat and later, and hides it on older versions.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.Space;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.app.widget.gradualactionbar.GradualTopActionBar;

//顶部装饰栏帮助类
public class TopBarHelper {
    private static final String TAG = TopBarHelper.class.getSimpleName();

    private GradualTopActionBar gradualActionBar;
    private View topActionBar;
    private View rightButton;
    private View leftButton;
    /**
     * Read on every scroll event. While it is null, the listener only logs an error and leaves
     * both bars unchanged.
     */
    private ScrollYProvider scrollYSource;//接口用于获取滚动的距离

    /**
     * A null bar is only logged. setTitle, setButtonListeners and the scroll listener skip a null bar.
     */
    public TopBarHelper(GradualTopActionBar gradualTopActionBar, android.view.View topActionBar) {
        this.gradualActionBar = gradualTopActionBar;
        this.topActionBar = topActionBar;
        if (this.topActionBar == null) {
            Debug.e(TAG, "mTopActionBar is null");
        }
        if (this.gradualActionBar == null) {
            Debug.e(TAG, "mGradualTopActionBar is null");
        }
    }

    public void bindScrollListener(SwipeListController swipeListController, ScrollYProvider scrollYSource) {
        // The listener reads scrollYSource when it fires, not when it is created, so the provider
        // set on the next line applies to every event.
        swipeListController.setScrollListener(createScrollListener());
        this.scrollYSource = scrollYSource;
    }

    public static void applyStatusBarPadding(Context context, Space space) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            // A Space that has no layout params yet gets new ones with match_parent width. The
            // height is set again on the next line in both cases.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusHeight(context));
            }
            layoutParams.height = DeviceUtils.getStatusHeight(context);
            space.setLayoutParams(layoutParams);
            space.setVisibility(View.VISIBLE);
        } else {
            // Before KitKat the Space is removed from layout and takes up no height.
            space.setVisibility(View.GONE);
        }
    }

    public void setActionButtons(View leftButton, View rightButton) {
        // Either button may be null, and setButtonListeners then skips it. Listeners are attached
        // only to the buttons held when setButtonListeners runs, so call this first.
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public void setTitle(String title) {
        if (gradualActionBar != null) {
            gradualActionBar.setTitle(title);
        }
    }

    public void setButtonListeners(View.OnClickListener leftClickListener,
                                   View.OnClickListener rightClickListener) {
        if (gradualActionBar != null) {
            // The same two listeners go to the gradual bar and to the separate buttons, so one
            // click handler serves whichever bar is shown.
            gradualActionBar.setOnClickListeners(leftClickListener, rightClickListener);
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
    }

    public interface ScrollYProvider {
        int getScrollY();
    }

    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollYSource != null) {
                    int scrollY = scrollYSource.getScrollY();
                    // Any positive offset hides the plain top bar, and it shows again only at the
                    // very top. The gradual bar, when set, is given the raw offset.
                    if (topActionBar != null) {
                        topActionBar.setVisibility(scrollY > 0 ? View.GONE : View.VISIBLE);
                    }
                    if (gradualActionBar != null) {
                        gradualActionBar.setScrollY(scrollY);
                    }
                } else {
                    Debug.e(TAG, "plz invoke setIGetScrollY");
                }
            }
        };
    }
}
