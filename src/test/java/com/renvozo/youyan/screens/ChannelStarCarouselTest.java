/*
 * Two Robolectric tests of the carousel widget, driven by advancing the main looper instead of
 * real time. The first hosts ChannelNewStarFragment in a bare FragmentActivity and lets one
 * interval pass with no stars. It then gives the fragment two stars, lets another interval pass,
 * and checks the avatar strip's selected position and row background. The second sets two adapters
 * on a standalone CarouselView in a row and checks that only the later adapter's pages are on
 * screen.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.carouse.CarouselUserAvatarIndicator;
import com.renvozo.youyan.app.widget.carouse.CarouselView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import unnamed.ChannelNewStarFragment;

/**
 * The carousel: on the new-star channel it scrolls on its own and the avatar strip marks the shown
 * star; given a new adapter (the home banners, cached then fresh), it shows that adapter's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelStarCarouselTest {

    @After
    public void resetEventBus() {
        // Runs after each test so the next test starts from a reset bus.
        StartSupport.resetEventBus();
    }

    @Test
    public void starsThatComeAfterTheFirstTickScrollAndTheSelectedAvatarIsMarked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelNewStarFragment fragment = new ChannelNewStarFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // advanced.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first auto-scroll tick comes while there are no stars yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        fragment.setStars(Arrays.asList(new UserBean(), new UserBean()));
        // The test relies on scrolling continuing after a tick that found the list empty; the
        // second advance must move the carousel on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        RecyclerView strip = fragment.getView().findViewById(R.id.cii_channel_star_list);
        // After the tick that follows setStars, the shown star moves from 0 to 1, and the strip's
        // selectedPosition must follow.
        assertEquals(1, ((CarouselUserAvatarIndicator.AvatarAdapter) strip.getAdapter()).selectedPosition);
        View selected = strip.findViewHolderForAdapterPosition(1).itemView;
        // The marked avatar is the one whose root layout has a background drawable.
        assertNotNull(selected.findViewById(R.id.ll_carousel_image_root).getBackground());
    }

    @Test
    public void aNewAdapterShowsItsOwnPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarouselView carousel = new CarouselView(activity, null);
        activity.setContentView(carousel);
        // Two setAdapter calls in a row model a cached load and then a fresh one. The idle below
        // also runs any work the first adapter posted.
        carousel.setAdapter(pages(activity, "cached"));
        carousel.setAdapter(pages(activity, "fresh"));
        shadowOf(Looper.getMainLooper()).idle();
        String shown = StartSupport.shownText(carousel);
        // The visible text is the failure message. The first fresh page reads "fresh 0", and no
        // "cached" page may remain.
        assertTrue(shown, shown.contains("fresh 0") && !shown.contains("cached"));
    }

    /**
     * Each page is a new TextView reading the name and position, for example "fresh 2", out of 3
     * pages. convertView and forceRebuild are ignored, so every call builds a new view.
     */
    private static CarouselView.CarouselAdapter pages(final Context context, final String name) {
        return new CarouselView.CarouselAdapter() {
            @Override
            public View getView(int position, View convertView, boolean forceRebuild) {
                TextView page = new TextView(context);
                page.setText(name + " " + position);
                return page;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }
}
