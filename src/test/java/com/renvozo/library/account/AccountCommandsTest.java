/*
 * Drives the account web page's commands through AccountPageHarness, sending each command by name
 * with its parameters as the page would. Results are checked through the stored access token in
 * AccountSdk, the events this test collects from EventBus, activities and dialogs the commands
 * open, and the last javascript: URL loaded into the page's engine. Commands that take a "handler"
 * answer by posting a script that carries that handler id. Events are kept in the order they were
 * posted, so after login() the login event is at index 0 and the next command's event is at index
 * 1.
 */
package com.renvozo.library.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkExtraWrapper;
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkCharacterParser;
import com.renvozo.library.account.city.util.AccountSdkPinyinComparator;
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent;
import com.renvozo.library.account.event.AccountSdkLogoutEvent;
import com.renvozo.library.account.event.AccountSdkRefreshTokenEvent;
import com.renvozo.library.account.event.AccountSdkThirdAuthFailed;
import com.renvozo.library.account.util.AccountSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import localserver.AccountServer;
import unnamed.ResourceIds2;

/** The account page's commands, sent as the page sends them, on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountCommandsTest {
    /**
     * Every token here is stored and read under this one host key.
     */
    private static final String HOST = AccountPageHarness.HOST_CLIENT;
    private final List<Object> events = new ArrayList<>();
    private static AccountServer server;
    private AccountPageHarness page;

    @Subscribe
    public void onLogin(AccountSdkLoginSuccessEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(AccountSdkLogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRefresh(AccountSdkRefreshTokenEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onAuthFailed(AccountSdkThirdAuthFailed event) {
        events.add(event);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountPageHarness.startServer();
    }

    @Before
    public void setUp() {
        // Registered before each test and removed in tearDown, so events never build up from one
        // test to the next.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Runs after unregistering so the next test opens a fresh page with no tokens left.
        AccountPageHarness.reset();
    }

    /**
     * Creates an account, issues it a token with the server's normal lifetimes and sends
     * accountLoginConnect with that token as login JSON; send must return true for the command to
     * have been accepted.
     */
    private AccountServer.Token login() throws Exception {
        AccountServer.Token token = server.login(HOST, server.addAccount("13800000000"),
                AccountServer.ACCESS_TTL_SECONDS, AccountServer.REFRESH_TTL_SECONDS);
        assertTrue(page.send("accountLoginConnect", "data", token.toLoginJson("Ann").toString()));
        return token;
    }

    /**
     * Commands that answer the page do so by loading a javascript: URL, so the last loaded URL is
     * the last answer.
     */
    private String lastScript() {
        return page.engine().getLastLoadedUrl();
    }

    @Test
    public void loginConnectStoresTokensAndPostsLogin() throws Exception {
        page = new AccountPageHarness().open();
        AccountServer.Token token = login();
        assertEquals(token.accessToken, AccountSdk.getAccessToken(HOST));
        assertTrue(events.get(0) instanceof AccountSdkLoginSuccessEvent);
    }

    @Test
    public void logoutClearsTokensAndCloses() throws Exception {
        page = new AccountPageHarness().open();
        login();
        page.send("accountLogout");
        // An empty string, not null, marks that no token is stored after logout.
        assertEquals("", AccountSdk.getAccessToken(HOST));
        assertTrue(events.get(1) instanceof AccountSdkLogoutEvent);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void refreshStoresFreshTokens() throws Exception {
        page = new AccountPageHarness().open();
        AccountServer.Token old = login();
        // A second login for the same uid, so the refresh command receives tokens different from
        // the stored ones.
        AccountServer.Token fresh = server.login(HOST, old.uid, AccountServer.ACCESS_TTL_SECONDS, AccountServer.REFRESH_TTL_SECONDS);
        page.send("accountRefreshAccessToken", "data", fresh.toLoginJson("Ann").toString());
        assertEquals(fresh.accessToken, AccountSdk.getAccessToken(HOST));
        assertTrue(events.get(1) instanceof AccountSdkRefreshTokenEvent);
    }

    @Test
    public void selectRegionReturnsTheChosenCity() throws Exception {
        page = new AccountPageHarness().open();
        page.send("accountSelectRegion", "handler", "7");
        // The command asks the page for its parameters and goes on only after this answer.
        page.answerParams("{}");
        AccountSdkChooseCityActivity city = page.startedActivity(AccountSdkChooseCityActivity.class);
        ListView list = (ListView) city.findViewById(ResourceIds2.ViewIds.city_select_lv);
        // Clicks China, then Guangdong, then Shenzhen, finding each by scanning the adapter for an
        // item whose text contains name='…'; the scan has no upper limit, so a missing name runs
        // past the end.
        for (String name : new String[]{"China", "Guangdong", "Shenzhen"}) {
            int i = 0;
            while (!String.valueOf(list.getAdapter().getItem(i)).contains("name='" + name + "'")) {
                i++;
            }
            list.performItemClick(null, i, i);
        }
        assertTrue(city.isFinishing());
        page.deliverResult(city);
        // The answer script must carry handler 7, a "city" of "4403" and the name Shenzhen; the
        // script is passed as the failure message.
        assertTrue(lastScript(), lastScript().contains("handler: 7") && lastScript().contains("\"city\":\"4403\"")
                && lastScript().contains("Shenzhen"));
    }

    @Test
    public void selectDateReturnsThePickedDate() throws Exception {
        page = new AccountPageHarness().open();
        page.send("accountSelectDate", "handler", "8");
        page.answerParams("{\"date\":\"1990-02-03\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is preset from the date parameter, so submitting without changes returns the
        // same date.
        dialog.findViewById(ResourceIds2.ViewIds.btn_Select_Date_Submit).performClick();
        // Runs pending work so the answer script is loaded before the check.
        page.idle();
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: 8,data: {date:'1990-02-03'}});", lastScript());
    }

    @Test
    public void selectCountryCallingCodeReturnsTheCode() throws Exception {
        page = new AccountPageHarness().open();
        page.send("accountSelectCountryCallingCodes", "handler", "9");
        page.answerParams("{}");
        AccountSdkMobilePhoneCodeActivity codes = page.startedActivity(AccountSdkMobilePhoneCodeActivity.class);
        ((TextView) codes.findViewById(ResourceIds2.ViewIds.edt_search_mobile_code)).setText("81");
        ExpandableListView found = (ExpandableListView) codes.findViewById(ResourceIds2.ViewIds.search_mobile_code_expandlistview);
        found.performItemClick(null, 1, 1); // group "R", then 日本 +81
        page.deliverResult(codes);
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: 9,data: {\"country\":81}});", lastScript());
    }

    @Test
    public void codeNamesWithoutAPinyinLetterShareTheHashGroup() {
        // The code list groups names by their pinyin's first letter, in a TreeMap ordered by the
        // comparator; a sign keeps its place in the pinyin, so such a name goes under "#".
        assertEquals("ri·ben", AccountSdkCharacterParser.getInstance().getSelling("日·本"));
        // The comparator treats both names as the same "#" key, so the second put replaces the
        // first instead of adding a group.
        TreeMap<String, String> groups = new TreeMap<>(new AccountSdkPinyinComparator());
        groups.put("#", "1号地区");
        groups.put("#", "·其他地区");
        assertEquals(1, groups.size());
        assertEquals("·其他地区", groups.get("#"));
    }

    @Test
    public void setTitleShowsItInTheTopBar() throws Exception {
        page = new AccountPageHarness().open();
        page.send("accountSetWebViewTitle", "text", "Profile");
        // The title view is looked up inside the top bar, so a matching id elsewhere on the screen
        // cannot pass the test.
        TextView title = (TextView) page.activity.findViewById(ResourceIds2.ViewIds.accountsdk_topbar)
                .findViewById(ResourceIds2.ViewIds.tvw_title);
        assertEquals("Profile", title.getText().toString());
    }

    @Test
    public void closeWebViewFinishesTheScreen() throws Exception {
        page = new AccountPageHarness().open();
        assertFalse(page.activity.isFinishing());
        page.send("accountCloseWebView");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void reloginClearsTokensAndReportsTheMetaCode() throws Exception {
        AccountSdkExtra extra = AccountSdkExtraWrapper.baseLocalWrapper(new AccountSdkExtra(HOST));
        extra.url = AccountSdkExtra.getAccountLocalBaseUrl();
        // An invisible screen on the local base URL, which is how the relogin command is reached
        // here.
        extra.mIsInvisibleActivity = true;
        page = new AccountPageHarness().open(extra);
        login();
        page.send("accountRelogin", "handler", "3");
        // The page answers with a meta code and message; the command clears the tokens and passes
        // both on in the failure event.
        page.answerParams("{\"meta\":{\"code\":10109,\"msg\":\"expired\"}}");
        assertEquals("", AccountSdk.getAccessToken(HOST));
        AccountSdkThirdAuthFailed failed = (AccountSdkThirdAuthFailed) events.get(1);
        assertEquals(10109, failed.code);
        assertEquals("expired", failed.message);
        assertTrue(page.activity.isFinishing());
    }
}
