/*
 * Drives the app's main screen under Robolectric against a local AppServer and checks what the
 * user sees: the tabs, the home feed and its cache, channel paging, the accounts tab and the
 * quick-entry dialog. Each test starts the servers, boots the app and signs out in setUp, then
 * opens MainActivity through StartSupport.open. Views are found by resource id name through the
 * view, text and shown helpers. Server data is waited for with StartSupport.idleUntil, bounded by
 * TIMEOUT. Where a click navigates, the next started intent from the activity's shadow is checked
 * instead of a new screen being launched.
 */
package com.renvozo.youyan.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity;
import com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import localserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the start through the app's own screens, against the stand-in app server: the app
 * opens on MainActivity's three tabs and back leaves it; the home tab lists the server's banners, articles and feed
 * and shows the cache first on the next start; the channel tab pages through the anchors; the
 * accounts tab shows a signed-in user's profile and counters, its video and team lists keep their
 * rows when turned, and it asks a signed-out user to log in;
 * the quick-entry dialog asks for login when signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartJobsTest {

    /**
     * Full class name that a click needing login is expected to start; compared with the started
     * intent's component class name.
     */
    private static final String LOGIN_PAGE = "com.renvozo.library.account.activity.AccountSdkWebViewActivity";
    /**
     * Bound handed to every idleUntil wait; a wait that comes back false fails the assertTrue
     * around it.
     */
    private static final long TIMEOUT = 10000;

    /**
     * Reassigned in setUp and again by the channel test after a restart with another seed, so
     * signIn and the synchronized block always use the running server.
     */
    private AppServer server;
    private Application app;

    /** Before the application boots, so it starts with its settings pointing at the stand-ins. */
    @BeforeClass
    public static void servers() throws Exception {
        // The returned server is dropped here; setUp starts the servers again for each test and
        // keeps that one.
        StartSupport.startServers();
    }

    @Before
    public void setUp() throws Exception {
        // Opt-in echo of the app's log to stdout, set before the app boots so its start-up logging
        // shows too.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        server = StartSupport.startServers();
        // Booted after the servers, then signed out, so every test begins signed out unless it
        // calls signIn itself.
        app = StartSupport.bootApp();
        StartSupport.signOut();
    }

    @After
    public void tearDown() {
        // The account SDK keeps the session in a static cache as well: no test leaves one behind.
        StartSupport.signOut();
        // Reset together with the session, so the next test's boot starts from the same bus state.
        StartSupport.resetEventBus();
    }

    private Activity openMain() {
        // Opened by explicit class name; the first test checks that this is also what the launcher
        // intent resolves to.
        return StartSupport.open(new Intent().setClassName(app, StartSupport.MAIN_ACTIVITY));
    }

    private static View view(Activity activity, String idName) {
        View view = StartSupport.findByIdName(activity.getWindow().getDecorView(), idName);
        // A missing id fails here with its name, not later with a NullPointerException.
        assertNotNull("#" + idName, view);
        return view;
    }

    private static String text(Activity activity, String idName) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view(activity, idName)).getText().toString();
    }

    private static String shown(Activity activity) {
        // All text under the window, so assertions can use contains without knowing which view
        // holds a string.
        return StartSupport.shownText(activity.getWindow().getDecorView());
    }

    @Test
    public void appOpensOnMainActivityWithThreeTabsAndBackLeavesIt() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(StartSupport.MAIN_ACTIVITY, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        Activity main = openMain();
        ViewPager pager = (ViewPager) view(main, "vp_main");
        // Home, channel and accounts, with home selected at start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(app.getString(com.renvozo.youyan.R.string.main_tab_home), text(main, "tv_main_tab_home"));
        assertEquals(app.getString(com.renvozo.youyan.R.string.main_tab_channel), text(main, "tv_main_tab_channel"));
        assertEquals(app.getString(com.renvozo.youyan.R.string.main_tab_login), text(main, "tv_main_tab_accounts"));
        assertTrue(view(main, "ptr_homepage_list").isShown());

        // Clicking the tab label moves the pager; settle(100) lets the page change run before the
        // check.
        view(main, "tv_main_tab_channel").performClick();
        StartSupport.settle(100);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(view(main, "ptrgv_star_group").isShown());

        // Back leaves the app: the service that trims the cache and ends the process starts.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("com.renvozo.youyan.common.service.CacheClearService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeListsServerBannersArticlesAndFeedThenShowsTheCacheFirst() {
        Activity main = openMain();
        // The list is the swipe_target child inside the pull-to-refresh layout; count reads its
        // adapter.
        AbsListView feed = (AbsListView) view(main, "ptr_homepage_list").findViewById(com.renvozo.youyan.R.id.swipe_target);
        // The failure message is the full view tree, so a timeout shows what was on screen.
        assertTrue(StartSupport.tree(main.getWindow().getDecorView()), StartSupport.idleUntil(
                () -> shown(main).contains("Five songs for rainy nights") && count(feed) > 0, TIMEOUT));
        assertTrue(shown(main).contains("Setting up a quiet stream room"));
        assertEquals("banner pages", 3, bannerPages(view(main, "ci_home_indicator")));
        // Kept for comparison with the cached run, when the server no longer answers.
        int feedItems = count(feed);

        // Next start, with the server gone: the cached banners, articles and feed show at once.
        AppServer.stop();
        // Only settle(100) follows, with no idleUntil, so the banners, articles and feed must come
        // from the cache at once.
        Activity next = openMain();
        StartSupport.settle(100);
        AbsListView cachedFeed = (AbsListView) view(next, "ptr_homepage_list").findViewById(com.renvozo.youyan.R.id.swipe_target);
        assertTrue(shown(next).contains("Five songs for rainy nights"));
        assertEquals(3, bannerPages(view(next, "ci_home_indicator")));
        assertEquals(feedItems, count(cachedFeed));
    }

    /** The page count the banner indicator was given (it draws one cell a banner). */
    private static int bannerPages(View indicator) {
        try {
            // getDeclaredField looks only at the indicator's own class, so a pageCount declared in
            // a superclass would fail here as an AssertionError.
            java.lang.reflect.Field field = indicator.getClass().getDeclaredField("pageCount");
            field.setAccessible(true);
            return field.getInt(indicator);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void channelPagesThroughTheAnchors() throws Exception {
        // 20 more anchors than the seed's 4: a first page of 18 and a last page of 6.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/localserver/app-server-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Each copy clones the first seed user and gets uid 2001 to 2020 and name "Anchor 1" to
        // "Anchor 20".
        JsonArray users = seed.getAsJsonArray("users");
        for (int i = 1; i <= 20; i++) {
            JsonObject user = users.get(0).getAsJsonObject().deepCopy();
            user.addProperty("uid", 2000 + i);
            user.addProperty("screen_name", "Anchor " + i);
            user.remove("tid");
            users.add(user);
        }
        File file = File.createTempFile("channel-seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The order matters: the old server stops, the property points at the new seed, and only
        // then does startServers read it.
        AppServer.stop();
        System.setProperty("localserver.app.data", file.getPath());
        // The finally block stops this server, clears the property and deletes the file, so later
        // tests get the default seed.
        try {
            server = StartSupport.startServers();
            Activity main = openMain();
            view(main, "tv_main_tab_channel").performClick();
            AbsListView grid = (AbsListView) view(main, "ptrgv_star_group")
                    .findViewById(com.renvozo.youyan.R.id.swipe_target);
            assertTrue("first page " + count(grid), StartSupport.idleUntil(() -> count(grid) == 18, TIMEOUT));
            assertTrue(shown(main).contains("Anchor "));

            // Scrolled to the end: the layout asks for more.
            View ptr = view(main, "ptrgv_star_group");
            // Called by reflection because the layout's class is not referenced at compile time;
            // passing true starts the load-more request that reaching the end of the grid would.
            ptr.getClass().getMethod("setLoadingMore", boolean.class).invoke(ptr, true);
            assertTrue("second page", StartSupport.idleUntil(() -> count(grid) == 24, TIMEOUT));
            // After a second page of 6, fewer than the first page's 18, the layout turns load-more
            // off.
            assertFalse("last page reached", (Boolean) ptr.getClass().getMethod("isLoadMoreEnabled").invoke(ptr));
        } finally {
            AppServer.stop();
            System.clearProperty("localserver.app.data");
            file.delete();
        }
    }

    /**
     * Unwraps a wrapped adapter so that only data rows are counted; a ListView with a header wraps
     * its adapter in a HeaderViewListAdapter whose count includes the header. A missing adapter
     * counts as 0.
     */
    private static int count(AbsListView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void accountsTabShowsTheSignedInProfileAndCounters() {
        // User 1001's name and counters (3 fans, 1 follow, 300 coins) come from the server's seed
        // data.
        StartSupport.signIn(server, 1001);
        Activity main = openMain();
        view(main, "tv_main_tab_accounts").performClick();
        assertTrue("profile", StartSupport.idleUntil(() -> "Lin Xia".equals(text(main, "tv_user_screen_name")), TIMEOUT));
        assertEquals("3", text(main, "tv_fans"));
        assertEquals("1", text(main, "tv_follow"));
        assertEquals("300", text(main, "tv_mine_coin"));
        assertEquals("My lives", text(main, "tv_setting_title"));
        // Signed in, the tab switch starts no activity, unlike the signed-out case below.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The account page's own videos and team, each turned while shown: the screen keeps its rows. */
    @Test
    public void accountListsKeepTheirRowsWhenTurned() {
        StartSupport.signIn(server, 1001);
        Activity main = openMain();
        view(main, "tv_main_tab_accounts").performClick();
        for (String item : new String[] {"layout_item_video", "layout_item_group"}) {
            view(main, item).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The list screen is built from the started intent and run through setup, so it is
            // created, started and resumed without a real launch.
            ActivityController<? extends Activity> list = Robolectric.buildActivity(
                    StartSupport.activityClass(started.getComponent().getClassName()), started).setup();
            assertTrue(item, StartSupport.idleUntil(() -> shown(list.get()).contains("Lin Xia"), TIMEOUT));
            String rows = shown(list.get());
            // recreate destroys the activity and builds a new one, as a screen turn does; the text
            // captured before must come back exactly.
            list.recreate();
            assertFalse(item, list.get().isFinishing());
            assertTrue(item, StartSupport.idleUntil(() -> rows.equals(shown(list.get())), TIMEOUT));
        }
    }

    @Test
    public void accountsTabAsksASignedOutUserToLogIn() {
        Activity main = openMain();
        view(main, "tv_main_tab_accounts").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("login page", started);
        assertEquals(LOGIN_PAGE, started.getComponent().getClassName());
        // The pager stays on home: the click only starts the login page.
        assertEquals(0, ((ViewPager) view(main, "vp_main")).getCurrentItem());
    }

    /** The quick-entry dialog shown over main, as the top bar's button shows it. */
    private static DialogFragment openQuickEntry(FragmentActivity main) throws Exception {
        // Built by reflection, which needs a public no-argument constructor; settle lets the
        // fragment create its dialog before its window is searched.
        DialogFragment dialog = (DialogFragment) Class.forName("unnamed.QuickEntryDialog").newInstance();
        dialog.show(main.getSupportFragmentManager(), "quick");
        StartSupport.settle(100);
        return dialog;
    }

    private static View quickEntryView(DialogFragment dialog, String idName) {
        // Unlike view, this returns null for an unknown id without failing.
        return StartSupport.findByIdName(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    @Test
    public void quickEntryAsksForLoginWhenSignedOut() throws Exception {
        FragmentActivity main = (FragmentActivity) openMain();
        DialogFragment dialog = openQuickEntry(main);
        View upload = quickEntryView(dialog, "layout_quick_entry_upload");
        upload.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("login page", started);
        assertEquals(LOGIN_PAGE, started.getComponent().getClassName());
    }

    /** Upload from the quick entry: the video picked goes on to compression. */
    @Test
    public void quickEntryUploadTakesThePickedVideoOn() throws Exception {
        StartSupport.signIn(server, 1003);
        // Storage is granted before the click, and the click is then expected to start the picker
        // for a result.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity main = (FragmentActivity) openMain();
        DialogFragment dialog = openQuickEntry(main);
        quickEntryView(dialog, "layout_quick_entry_upload").performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromFile(new File("/sdcard/DCIM/clip.mp4"))));
        // Hands back RESULT_OK with one file Uri under the picker's extra, as the picker would
        // return it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_SELECTED_URIS, picked));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("compression screen", next);
        assertEquals(VideoUploadCompressActivity.class.getName(), next.getComponent().getClassName());
        // The compression screen receives the plain file path taken from the picked file Uri.
        assertEquals("/sdcard/DCIM/clip.mp4", next.getStringExtra(VideoUploadCompressActivity.EXTRA_VIDEO_PATH));
    }

    /** The live check answers after the quick entry was closed: the answer is dropped, no permission is asked. */
    @Test
    public void quickEntryClosedBeforeTheLiveCheckAnswers() throws Exception {
        StartSupport.signIn(server, 1003);
        // Camera and microphone are denied, so a permission request, if one were made, would be
        // recorded on the shadow.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        FragmentActivity main = (FragmentActivity) openMain();
        DialogFragment dialog = openQuickEntry(main);
        // The app server answers only once the dialog is gone.
        synchronized (server) {
            quickEntryView(dialog, "layout_quick_entry_live").performClick();
            dialog.dismiss();
            // The click, the dismiss and the idle of the main looper all run while this thread
            // holds the server object's monitor.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        StartSupport.settle(1500);
        // No permission request was made after the dialog was gone.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
