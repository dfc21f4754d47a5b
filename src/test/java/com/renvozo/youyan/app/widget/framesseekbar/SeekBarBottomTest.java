/*
 * Checks that a SeekBarBottom frame strip with four cells asks its FrameSource for one frame per
 * cell, evenly spaced over the duration. It reads nothing until it has been measured and laid out.
 * Frames are recorded into a synchronized list because the test polls for them from its own thread
 * with short sleeps.
 */
package com.renvozo.youyan.app.widget.framesseekbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FrameSource;

@RunWith(RobolectricTestRunner.class)
public class SeekBarBottomTest {

    @Test
    public void theFrameStripAsksOneFramePerCellAcrossTheVideo() throws Exception {
        // Synchronized because getFrame can be called off the test thread while the loop below
        // reads the size.
        final List<Long> asked = Collections.synchronizedList(new ArrayList<Long>());
        SeekBarBottom strip = new SeekBarBottom(RuntimeEnvironment.getApplication());
        strip.setFrameNum(4);
        strip.setGetVideoInfo(new FrameSource() {
            public long getDuration() {
                return 1000;
            }

            public Bitmap getFrame(long us) {
                asked.add(us);
                return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            }
        });
        assertTrue(asked.isEmpty()); // nothing is read before the strip has a size
        strip.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 400, 50);
        // Polls for up to 100 × 20 ms, or 2 seconds, stopping as soon as four frames have been
        // asked for.
        for (int i = 0; i < 100 && asked.size() < 4; i++) {
            Thread.sleep(20);
        }
        // A duration of 1000 split over 4 cells gives steps of 250, so the cells ask for 0, 250,
        // 500 and 750, in that order.
        assertArrayEquals(new Long[]{0L, 250L, 500L, 750L}, asked.toArray(new Long[0]));
    }
}
