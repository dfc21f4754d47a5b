/*
 * Tests logging in, platform sign-up and logging out through MainActivity's Me tab. The account
 * server, with phone account 1004 and password "secret", and the social-platform service start
 * once for the class. A login test opens the account page from a signed-out Me tab and pauses
 * MainActivity while the page is in front. It submits through AccountPageHarness, then waits for
 * the page to finish and resumes MainActivity to check the name shown. After each test the harness
 * is reset and the host client id cleared.
 */
package com.renvozo.youyan.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvozo.library.account.AccountPageHarness;
import com.renvozo.libmtsns.SnsTestSupport;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.MainActivity;
import com.renvozo.youyan.app.activity.accounts.setting.SettingActivity;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localserver.AccountServer;
import localserver.AppServer;

/**
 * Logging in on the account page the Me tab opens (phone and password, or a platform's token the
 * account server trades), with the account server's token then signing the app in; signing up
 * through a platform; logging out in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsLoginTest {

    /**
     * The app server. Only the logout test uses it, to sign in directly without the account page.
     */
    private static AppServer app;
    /**
     * Kept as a controller, not an activity, so the helpers can pause and resume MainActivity
     * around the account page.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void servers() throws Exception {
        app = StartSupport.startServers();
        // Registers account 1004 with phone "13800001004" and password "secret". The phone test
        // below uses exactly these values.
        AccountPageHarness.startServer().addAccount(1004, "13800001004", "secret");
        AccountPageHarness.startSns();
    }

    @Before
    public void setUp() {
        StartSupport.bootApp();
    }

    @After
    public void tearDown() throws Exception {
        AccountPageHarness.reset();
        // Cleared so that a login in one test doesn't leave the client id set for the next.
        AccountSdk.setHostClientId(null);
    }

    private TextView view(int id) {
        return (TextView) main.get().findViewById(id);
    }

    /** The Me tab of a signed-out user opens the account page. */
    private AccountPageHarness openLoginPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // "Log in" on the tab proves the app starts signed out.
        assertEquals("Log in", view(R.id.tv_main_tab_accounts).getText().toString());
        view(R.id.tv_main_tab_accounts).performClick();
        AccountPageHarness page = new AccountPageHarness().open(shadowOf(main.get()).getNextStartedActivity());
        // Paused as if covered by the account page. assertMeTabShows resumes it, so the two
        // helpers must run in this order.
        main.pause();
        return page;
    }

    /** The page closes, the Me tab shows the user. */
    private void assertMeTabShows(AccountPageHarness page, String name) throws Exception {
        StartSupport.await(page.activity::isFinishing);
        // Resuming is what makes MainActivity pick up the new sign-in before the tab is clicked.
        main.resume();
        view(R.id.tv_main_tab_accounts).performClick();
        StartSupport.await(() -> name.equals(view(R.id.tv_user_screen_name).getText().toString()));
        assertEquals("Me", view(R.id.tv_main_tab_accounts).getText().toString());
    }

    private static int code(JsonObject answer) {
        // Reads meta.code from the account server's JSON answer. The tests treat 0 as success.
        return answer.getAsJsonObject("meta").get("code").getAsInt();
    }

    @Test
    public void phoneAndPasswordLogInAndAWrongOneIsRefused() throws Exception {
        AccountPageHarness page = openLoginPage();
        // A wrong password gets CODE_BAD_PASSWORD and an empty phone gets CODE_PHONE_EMPTY.
        // Neither closes the page, so the correct login can follow on the same page.
        assertEquals(AccountServer.CODE_BAD_PASSWORD, code(page.login("grant_type", "phone", "phone", "13800001004", "password", "wrong")));
        assertEquals(AccountServer.CODE_PHONE_EMPTY, code(page.login("grant_type", "phone", "phone", "", "password", "secret")));
        page.login("grant_type", "phone", "phone", "13800001004", "password", "secret");
        assertMeTabShows(page, "Bo Han");
    }

    @Test
    public void aPlatformLogsIn() throws Exception {
        AccountPageHarness page = openLoginPage();
        assertEquals(0, code(page.loginWith("facebook")));
        assertMeTabShows(page, "Chen Yu");
    }

    /** A platform's user new here gets an account under the name and avatar the platform gives. */
    @Test
    public void newWechatWeiboAndQqUsersSignUpWithThePlatformsName() throws Exception {
        // Platform apps are installed so that wechat, weibo and qq logins can run. Uploads are
        // started, presumably for the platform avatar.
        SnsTestSupport.installPlatformApps();
        StartSupport.startUploads();
        String[][] platforms = {{"wechat", "Local Sns User"}, {"weibo", "Weibo Local User"}, {"qq", "QQ Local User"}};
        // Each loop signs out, clears the client id and destroys MainActivity, so the next
        // platform starts from a fresh, signed-out Me tab.
        for (String[] platform : platforms) {
            AccountPageHarness page = openLoginPage();
            assertEquals(0, code(page.loginWith(platform[0])));
            assertMeTabShows(page, platform[1]);
            StartSupport.signOut();
            AccountSdk.setHostClientId(null);
            main.pause().stop().destroy();
        }
    }

    @Test
    public void logoutShowsLogInOnTheMeTab() throws Exception {
        // Signs in directly, so MainActivity starts with the Me tab already showing the user.
        StartSupport.signIn(app, 1004);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        view(R.id.tv_main_tab_accounts).performClick();
        main.get().findViewById(R.id.layout_item_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.btn_setting_logout).performClick();
        // Confirms the logout dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        StartSupport.await(setting::isFinishing);
        StartSupport.await(() -> "Log in".equals(view(R.id.tv_main_tab_accounts).getText().toString()));
        // After logging out, MainActivity also switches back to the home tab.
        assertEquals(MainActivity.TAB_HOME, main.get().getCurrentTab());
    }
}
