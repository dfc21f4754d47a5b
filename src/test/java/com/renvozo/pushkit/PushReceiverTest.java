package com.renvozo.pushkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.youyan.app.activity.push.NotificationTransActivity;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.renvozo.youyan.start.StartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A message the kit hands on (PushHelper.push) reaching the manifest's PushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    public static class UnreadSubscriber {
        final List<Long> unread = new ArrayList<Long>();

        @Subscribe
        public void onUnread(EventNavigationUnRead event) {
            unread.add(event.getUnread());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void notificationUriShowsNotificationOpeningIt() {
        // The extra {"id":7} is what becomes ?id=7 in the opened uri.
        PushHelper.push(info("youyan://live", "{\"id\":7}"), app, false);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Live now", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationTransActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("youyan://live?id=7", open.getStringExtra("uri"));
    }

    @Test
    public void counterUriUpdatesUnreadWithoutNotification() {
        UnreadSubscriber subscriber = new UnreadSubscriber();
        // Registered on the default bus before the push and unregistered in finally, so the
        // subscriber never outlives the test.
        EventBus.getDefault().register(subscriber);
        try {
            PushHelper.push(info("youyan://comment_like_counter", "{\"num\":3}"), app, false);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.unread.size());
        // The num 3 from extra arrives as the unread count 3L.
        assertEquals(3L, (long) subscriber.unread.get(0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A counter uri updates the count only and shows no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * Every message shares id m1 and title Live now; the title is what the notification test
     * checks.
     */
    private static PushInfo info(String uri, String extra) {
        PushInfo info = new PushInfo();
        info.id = "m1";
        info.title = "Live now";
        info.desc = "d";
        info.uri = uri;
        info.extra = extra;
        return info;
    }
}
