/*
 * Checks the event bus as the app sets it up, the default bus with the app's generated subscriber
 * index. The first test posts an unread count from a background thread. The badge changes only
 * once the main looper runs, which shows that the indexed MainActivity handler is delivered on the
 * main thread. The second test reads the index's private map by reflection and asks every entry
 * for its subscriber methods. Every failure is collected so that one assertion reports them all.
 */
package com.renvozo.youyan.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.MainActivity;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.renvozo.youyan.start.StartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SubscriberIndex;

/** The event bus as YouyanApplication installs it: the default bus with the app's subscriber index. */
@RunWith(RobolectricTestRunner.class)
public class EventWiringTest {

    @BeforeClass
    public static void servers() throws Exception {
        // The servers start once, since booting the app and building MainActivity use them.
        StartSupport.startServers();
    }

    @Before
    public void setUp() {
        StartSupport.bootApp();
    }

    @After
    public void tearDown() {
        // Reset after every test, so the subscribers MainActivity registers don't carry over to
        // the next test.
        StartSupport.resetEventBus();
    }

    /** MainActivity's unread handler is MAIN in the index: a post from another thread waits for the main looper. */
    @Test
    public void indexedSubscriberGetsTheEventOnItsThreadMode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.tv_main_tab_accounts_badge);
        final EventNavigationUnRead event = new EventNavigationUnRead();
        event.setUnread(3);
        // join() means the post has fully returned before the next line checks the badge.
        Thread poster = new Thread(() -> EventBus.getDefault().post(event));
        poster.start();
        poster.join();
        // Still GONE: delivery waits on the main looper, which hasn't run yet.
        assertEquals(View.GONE, badge.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    /** Every method the index names exists on its class as a public subscriber of that event. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyIndexedMethodResolves() throws Exception {
        // The index map is private and static, so it is read by reflection with a null receiver.
        Field field = SubscriberIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        List<String> broken = new ArrayList<>();
        for (SubscriberInfo info : ((Map<Class<?>, SubscriberInfo>) field.get(null)).values()) {
            // getSubscriberMethods resolves each named method on its class and throws if that
            // fails. The exception message is recorded instead of stopping the loop.
            try {
                assertNotNull(info.getSubscriberMethods());
            } catch (RuntimeException e) {
                broken.add(info.getSubscriberClass().getName() + ": " + e.getMessage());
            }
        }
        // Comparing against "[]" makes a failure print every broken entry at once.
        assertEquals("[]", broken.toString());
    }
}
