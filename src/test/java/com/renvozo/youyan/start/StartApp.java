package com.renvozo.youyan.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.libmtsns.SnsTestSupport;
import com.renvozo.library.account.AccountPageHarness;
import com.renvozo.youyan.live.LiveRoomTestSupport;

import localserver.AppServer;
import localserver.CodecTableServer;
import localserver.PushServer;
import unnamed.CredentialsVerifier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app as Android does, opens the launcher activity (or
 * -Dstart.activity=<class> with -Dstart.extras=k=v,k2:long=5,...; types :int, :long, :bool, default
 * String), optionally clicks -Dstart.click=<id name>[,<id name>..] (in a shown dialog, else the top
 * activity), with -Dstart.login=<phone>:<password> or <platform> logging in on an account page a click
 * opens (-Dstart.type=<id name>=<text> is typed before each click; <id name>#<n> clicks row n of a
 * list), then writes target/screens/<Activity>.png (and <Activity>-dialog.png for a dialog shown over
 * it) and prints the window's view tree and the latest toast.
 * -Dstart.uid=<uid> signs that user in first; -Dstart.video=<path>:<w>x<h>[:ms] puts a video on the
 * device. Surefire runs it only when named:
 * mvn -B test -Dtest=StartApp [-Dstart.wait=ms] [-Dstart.log=true: the app's log on stdout]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String ACCOUNT_PAGE = "com.renvozo.library.account.activity.AccountSdkWebView";

    /**
     * Before the application boots, so it starts with its settings pointing at the stand-ins: the
     * MQTT broker, the app, analytics and live-room servers, the account, push and codec table servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        LiveRoomTestSupport.startServers();
        // The app server's Bo Han logs in with phone and password.
        AccountPageHarness.startServer().addAccount(1004, "13800001004", "youyan");
        AccountPageHarness.startSns();
        System.setProperty("youyan.push.url", new PushServer(0, "10086").getUrl());
        // The device codec table the app's start downloads (the model's hardware flags).
        System.setProperty("flymedia.adapt.url", new CodecTableServer().putDevice("robolectric", 0).start().getTableUrl());
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        // Frames come with the clock, as a screen's do (Robolectric's run each animation to its end at once).
        ShadowChoreographer.setPaused(true);
        Application app = StartSupport.bootApp();
        // The phone has the WeChat, QQ and Weibo apps.
        SnsTestSupport.installPlatformApps();
        // A user who has allowed the app what its manifest asks.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A phone knows where it is: the network provider is on and has a fix.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        String uid = System.getProperty("start.uid", "");
        if (!uid.isEmpty()) {
            StartSupport.signIn(AppServer.start(), Long.parseLong(uid));
            // The profile stored, as after the app's own login.
            CredentialsVerifier.verifyCredentials();
        }
        String[] video = System.getProperty("start.video", "").split(":");
        if (video.length >= 2) {
            String[] size = video[1].split("x");
            StartSupport.addVideo(video[0], Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                    video.length > 2 ? Long.parseLong(video[2]) : 10000L);
        }
        long wait = Long.getLong("start.wait", 3000L);
        StartSupport.startUploads();

        Activity activity = StartSupport.open(intent(app));
        StartSupport.playVideos(activity);
        StartSupport.settle(wait);
        // One that only hands on (a push link's NotificationTransActivity) gives way to what it opened.
        Intent handedOn = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && handedOn != null && handedOn.getComponent() != null) {
            System.out.println("[start] opened " + handedOn.getComponent().getClassName());
            activity = StartSupport.open(handedOn);
            StartSupport.playVideos(activity);
            StartSupport.settle(wait);
        }

        // A view a click opens goes on top (the one below pauses); one that finishes gives way to
        // the one below. An account page opened with start.login logs in as its script does, then
        // the click is made again.
        Deque<Activity> below = new ArrayDeque<>();
        for (String click : System.getProperty("start.click", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            String[] idAndRow = click.split("#");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
            String type = System.getProperty("start.type", "");
            View input = type.indexOf('=') > 0 ? StartSupport.findByIdName(root, type.substring(0, type.indexOf('='))) : null;
            if (input instanceof TextView) {
                ((TextView) input).setText(type.substring(type.indexOf('=') + 1));
            }
            View target = StartSupport.findByIdName(root, idAndRow[0]);
            if (target == null) {
                throw new IllegalArgumentException("no view #" + click + " in " + activity.getClass().getName());
            }
            // A tap reaches the nearest clickable view around it, as on a screen.
            while (idAndRow.length == 1 && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            System.out.println("[start] click #" + click);
            if (idAndRow.length > 1) {
                AdapterView<?> list = (AdapterView<?>) target;
                int row = Integer.parseInt(idAndRow[1]);
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            } else {
                target.performClick();
            }
            // The network provider answers a location request the click made, as a phone's does.
            shadowOf(locations).simulateLocation(here);
            StartSupport.settle(Long.getLong("start.wait.click", wait));
            // A service the click started runs, as the device runs it.
            for (String service; (service = StartSupport.runStartedService()) != null; StartSupport.settle(wait)) {
                System.out.println("[start] service " + service);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            String login = System.getProperty("start.login", "");
            boolean loggingIn = started != null && started.getComponent() != null && !login.isEmpty()
                    && started.getComponent().getClassName().startsWith(ACCOUNT_PAGE);
            if (loggingIn) {
                AccountPageHarness page = new AccountPageHarness().open(started);
                getInstrumentation().callActivityOnPause(activity);
                String[] phone = login.split(":");
                System.out.println("[start] log in: " + (phone.length == 2
                        ? page.login("grant_type", "phone", "phone", phone[0], "password", phone[1]) : page.loginWith(login)));
                below.push(activity);
                activity = page.activity;
                // a sign-up creates the account before the page closes
                StartSupport.settle(wait);
            } else if (started != null && started.getComponent() != null
                    && StartSupport.activityClass(started.getComponent().getClassName()) != null) {
                System.out.println("[start] opened " + started.getComponent().getClassName());
                try {
                    Activity next = StartSupport.open(started);
                    getInstrumentation().callActivityOnPause(activity);
                    // Stopped, as Android does once the next one shows: the camera is let go.
                    getInstrumentation().callActivityOnStop(activity);
                    below.push(activity);
                    activity = next;
                    StartSupport.playVideos(activity);
                    StartSupport.settle(wait);
                } catch (RuntimeException e) {
                    // The picture then shows the activity the click came from.
                    System.out.println("[start] " + started.getComponent().getClassName() + " failed to open: " + e);
                }
            }
            if (activity.isFinishing() && !below.isEmpty()) {
                Activity done = activity;
                activity = below.pop();
                if (!loggingIn) {
                    getInstrumentation().callActivityOnRestart(activity);
                    getInstrumentation().callActivityOnStart(activity);
                    try {
                        // The result it was started for goes back, as Android hands it on.
                        shadowOf(activity).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException e) {
                        // not started for a result
                    }
                }
                getInstrumentation().callActivityOnResume(activity);
                StartSupport.settle(wait);
                if (loggingIn) {
                    target.performClick();
                    StartSupport.settle(wait);
                }
            }
        }
        show(activity);
    }

    private static Intent intent(Application app) {
        String name = System.getProperty("start.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            name = info != null ? info.activityInfo.name : StartSupport.MAIN_ACTIVITY;
            intent = launcher;
        } else {
            intent = new Intent();
        }
        intent.setClassName(app.getPackageName(), name);
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            String type = "";
            int colon = key.indexOf(':');
            if (colon > 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "int":
                    intent.putExtra(key, Integer.parseInt(value));
                    break;
                case "long":
                    intent.putExtra(key, Long.parseLong(value));
                    break;
                case "bool":
                    intent.putExtra(key, Boolean.parseBoolean(value));
                    break;
                default:
                    intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        File png = StartSupport.screenshot(activity.getWindow().getDecorView(), new File("target/screens/" + name + ".png"));
        System.out.println("[start] " + activity.getClass().getName() + " -> " + png.getPath());
        System.out.print(StartSupport.tree(activity.getWindow().getDecorView()));
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            View text = toast.getView() == null ? null : StartSupport.findByIdName(toast.getView(), "toast_text");
            System.out.println("[start] toast: " + (text instanceof TextView ? ((TextView) text).getText() : ShadowToast.getTextOfLatestToast()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View root = dialog.getWindow().getDecorView();
            System.out.println("[start] dialog over " + name + " -> " + StartSupport.screenshot(root, new File("target/screens/" + name + "-dialog.png")).getPath() + ":");
            System.out.print(StartSupport.tree(root));
        }
    }
}
