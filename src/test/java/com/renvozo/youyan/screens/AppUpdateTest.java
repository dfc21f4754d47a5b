/*
 * Tests the update flow when the app server offers a newer version. Before the class, the
 * app-server data is copied with a latest_version of code 2 and name 1.1.0 into a temp file, and
 * the servers are started on it. The first test taps update and then does the download manager's
 * job: it fetches the queued request's URI into its destination and broadcasts completion. It then
 * checks that the install intent serves the same bytes through the FileProvider. The second test
 * recreates the screen and expects a single restored update dialog showing 1.1.0.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.youyan.R;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;
import unnamed.AppUpdateDialog;

/** The app server offers a newer version: it downloads and ends in the installer, through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Temp copy of the app-server data, deleted after the class.
     */
    private static File seed;

    @BeforeClass
    public static void servers() throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/localserver/app-server-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only latest_version is changed; the rest of the data is kept as read.
        JsonObject version = data.getAsJsonObject("latest_version");
        version.addProperty("version_code", 2);
        version.addProperty("version_name", "1.1.0");
        version.addProperty("url", "{base}/files/update/youyan-1.1.0.apk");
        seed = File.createTempFile("update-seed", ".json");
        Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Set before the servers start so they load this copy.
        System.setProperty("localserver.app.data", seed.getPath());
        StartSupport.startServers();
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
        // Cleared so later classes load the default data again.
        System.clearProperty("localserver.app.data");
        seed.delete();
    }

    @Test
    public void updateDownloadsAndOpensTheInstallerThroughTheFileProvider() throws Exception {
        Application app = StartSupport.bootApp();
        FragmentActivity main = (FragmentActivity) StartSupport.open(new Intent().setClassName(app, StartSupport.MAIN_ACTIVITY));
        // Polls until the dialog is attached under its tag.
        DialogFragment dialog = StartSupport.await(
                () -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.TAG));
        dialog.getDialog().findViewById(R.id.btn_update).performClick();

        // What the system's download manager does: fetch into the destination, then broadcast.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        // The download is only queued here, so the first queued row gives the id the app will wait
        // for.
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            assertTrue("download queued", queued.moveToFirst());
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        // The shadow keeps the request so its URI and destination can be read.
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        byte[] apk;
        // Fetches the apk from the app server at the URL the app requested.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        Files.write(Paths.get(shadowOf(request).getDestination().getPath()), apk);
        // The extra carries the id, so the app can recognise its own download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the broadcast is delivered and its handler starts the installer
        // before the check below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data must be a content URI under the app's FileProvider authority, not a file path.
        assertEquals("com.renvozo.youyan.fileprovider", install.getData().getAuthority());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading back through the resolver shows the URI resolves to the written file, byte for
        // byte.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    /** Recreated (e.g. rotated), the screen shows one update dialog again, with its title. */
    @Test
    public void aRecreatedScreenShowsTheUpdateWithItsTexts() throws Exception {
        Application app = StartSupport.bootApp();
        // Built through a controller so the same activity can be recreated.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                StartSupport.activityClass(StartSupport.MAIN_ACTIVITY), new Intent().setClassName(app, StartSupport.MAIN_ACTIVITY)).setup();
        // The dialog must be showing before recreation, or there is nothing to restore.
        StartSupport.await(() -> ((FragmentActivity) controller.get()).getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.TAG));
        // Destroys and rebuilds the activity, as a rotation would.
        controller.recreate();
        FragmentActivity main = (FragmentActivity) controller.get();
        StartSupport.await(() -> {
            List<AppUpdateDialog> dialogs = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AppUpdateDialog) {
                    dialogs.add((AppUpdateDialog) fragment);
                }
            }
            // Exactly one dialog must remain: the restored one must not be joined by a second, and
            // its title must name 1.1.0.
            return dialogs.size() == 1 && dialogs.get(0).getDialog() != null
                    && ((TextView) dialogs.get(0).getDialog().findViewById(R.id.tv_tittle)).getText().toString().contains("1.1.0");
        });
    }
}
