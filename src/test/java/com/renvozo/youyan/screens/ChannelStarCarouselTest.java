package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.carouse.CarouselUserAvatarIndicator;
import com.renvozo.youyan.common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import unnamed.ChannelNewStarFragment;

/** The new-star channel: the carousel scrolls on its own and the avatar strip marks the shown star. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStarCarouselTest {

    @Test
    public void starsThatComeAfterTheFirstTickScrollAndTheSelectedAvatarIsMarked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelNewStarFragment fragment = new ChannelNewStarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first auto-scroll tick comes while there are no stars yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        fragment.setStars(Arrays.asList(new UserBean(), new UserBean()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        RecyclerView strip = fragment.getView().findViewById(R.id.cii_channel_star_list);
        assertEquals(1, ((CarouselUserAvatarIndicator.AvatarAdapter) strip.getAdapter()).selectedPosition);
        View selected = strip.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(selected.findViewById(R.id.ll_carousel_image_root).getBackground());
    }
}
