package com.renvozo.youyan.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import localserver.AppServer;
import unnamed.CredentialsVerifier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: each screen within three touches
 * of the first one (tabs, sign-in page, list rows, dialogs, the Me tab's options once signed in)
 * shows every control and text that its code uses with a size, inside the window, and a touch at a
 * control's centre reaches that control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /** Touches from the first screen, signed out. */
    private static final String[] SIGNED_OUT = {"", "tv_main_tab_channel", "tv_top_action_bar_left", "tv_main_tab_accounts",
            "silv_article#0", "swipe_target#1", "swipe_target#2", "tv_main_tab_channel,ptrgv_star_group>swipe_target#0"};
    /** Touches from the first screen, signed in. */
    private static final String[] SIGNED_IN = {"tv_main_tab_accounts", "tv_top_action_bar_right",
            "tv_top_action_bar_right,layout_quick_entry_live", "tv_main_tab_accounts,iv_avatar",
            "tv_main_tab_accounts,layout_user_info", "tv_main_tab_accounts,layout_follow_list",
            "tv_main_tab_accounts,layout_fans_list", "tv_main_tab_accounts,layout_item_live",
            "tv_main_tab_accounts,layout_item_video", "tv_main_tab_accounts,layout_item_reply",
            "tv_main_tab_accounts,layout_item_coin", "tv_main_tab_accounts,layout_item_recharge",
            "tv_main_tab_accounts,layout_item_message", "tv_main_tab_accounts,layout_item_feedback",
            "tv_main_tab_accounts,layout_item_setting"};

    private Application app;

    @BeforeClass
    public static void servers() throws Exception {
        StartSupport.startServers();
    }

    @After
    public void tearDown() {
        StartSupport.signOut();
        StartSupport.resetEventBus();
    }

    @Test
    public void eachScreenWithinThreeTouchesShowsItsControlsWhereATouchReachesThem() throws Exception {
        app = StartSupport.bootApp();
        StringBuilder faults = new StringBuilder();
        for (String path : SIGNED_OUT) {
            walk(path, faults);
        }
        StartSupport.signIn(AppServer.start(), 1004);
        CredentialsVerifier.verifyCredentials();
        for (String path : SIGNED_IN) {
            walk(path, faults);
        }
        assertEquals("", faults.toString());
    }

    /** Opens the first screen, touches each id of the path in turn, and notes the faults of the last screen. */
    private void walk(String path, StringBuilder faults) {
        Activity activity = StartSupport.open(new Intent().setClassName(app, StartSupport.MAIN_ACTIVITY));
        StartSupport.settle(1000);
        Dialog dialog = null;
        for (String step : path.isEmpty() ? new String[0] : path.split(",")) {
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            String[] idAndRow = step.split("#");
            // "a>b": the view b inside a
            View target = root;
            for (String id : idAndRow[0].split(">")) {
                target = target == null ? null : StartSupport.findByIdName(target, id);
            }
            if (target == null) {
                faults.append(path).append(": no #").append(step).append('\n');
                return;
            }
            Dialog before = ShadowDialog.getLatestDialog();
            if (idAndRow.length > 1) {
                // A row of a list: its own click, or the list's item click.
                int row = Integer.parseInt(idAndRow[1]);
                View child = ((ViewGroup) target).getChildAt(row);
                if (child != null && child.hasOnClickListeners()) {
                    child.performClick();
                } else {
                    AdapterView<?> list = (AdapterView<?>) target;
                    list.performItemClick(child, row, list.getItemIdAtPosition(row));
                }
            } else {
                target.performClick();
            }
            StartSupport.settle(1000);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown != before && shown.isShowing()) {
                dialog = shown;
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null && StartSupport.activityClass(started.getComponent().getClassName()) != null) {
                activity = StartSupport.open(started);
                dialog = null;
                StartSupport.settle(1000);
            }
        }
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        check(root, root, "[" + path + "] " + activity.getClass().getSimpleName() + (dialog != null ? " dialog" : "") + ": ", faults);
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }

    /** A control or text that code uses: 0 px, out of its window, or not the view a touch at its centre reaches. */
    private static void check(View root, View view, String screen, StringBuilder faults) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        boolean used = view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (used && view.getId() != View.NO_ID) {
            int[] at = new int[2];
            int[] window = new int[2];
            view.getLocationOnScreen(at);
            root.getLocationOnScreen(window);
            String where = screen + view.getResources().getResourceEntryName(view.getId()) + " @" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            Rect shown = new Rect();
            if ((view.getWidth() == 0 || view.getHeight() == 0) && !sizedZero(view)) {
                faults.append(where).append(" is 0 px\n");
            } else if (!scrolls(view) && (at[0] < window[0] || at[1] < window[1]
                    || at[0] + view.getWidth() > window[0] + root.getWidth() || at[1] + view.getHeight() > window[1] + root.getHeight())) {
                faults.append(where).append(" is off the screen\n");
            } else if (view.hasOnClickListeners() && view.getGlobalVisibleRect(shown) && !reaches(touched(root, shown.centerX(), shown.centerY()), view)) {
                faults.append(where).append(" is not reached by a touch\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), screen, faults);
            }
        }
    }

    /** Given no width or height on purpose (a follow button the code folds to 0 on the user's own page), not by weight. */
    private static boolean sizedZero(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return (params.width == 0 || params.height == 0)
                && !(params instanceof android.widget.LinearLayout.LayoutParams && ((android.widget.LinearLayout.LayoutParams) params).weight > 0);
    }

    /** In a pager page or list row that is scrolled away. */
    private static boolean offPage(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View group = (View) parent;
            if (group.getWidth() > 0 && group.getHeight() > 0 && !group.getGlobalVisibleRect(new Rect())) {
                return true;
            }
        }
        return false;
    }

    /** Inside a view that scrolls, where a part may lie out of sight. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof AbsListView
                    || parent instanceof ViewPager || parent.getClass().getName().endsWith("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at x, y goes to: the top-most clickable one there, as dispatchTouchEvent finds it. */
    private static View touched(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean reaches(View touched, View control) {
        for (View view = touched; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view == control) {
                return true;
            }
        }
        return false;
    }
}
