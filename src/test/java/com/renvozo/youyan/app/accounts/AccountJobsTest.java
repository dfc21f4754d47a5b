/*
 * Tests account screens end to end as user 1004, driving real activities under Robolectric against
 * local servers and then reading the results back from those servers. The servers start once per
 * class. Every test boots the app, signs in, starts the upload storage server and stores the
 * current profile in the local database, because the edit screen reads it from there. Screens that
 * run asynchronously are polled with StartSupport.await. Results are checked through the server:
 * user() fetches a profile, listVideos fetches uploads, and the storage server returns stored
 * bytes.
 */
package com.renvozo.youyan.app.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.accounts.AccountsEditActivity;
import com.renvozo.youyan.app.activity.accounts.choosecity.AccountsChooseCityActivity;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsPaymentActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity;
import com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import localserver.AppServer;
import localserver.UploadStorageServer;
import unnamed.JsonResponseCallback;
import unnamed.PayTask;
import unnamed.ProfileApi;
import unnamed.UserApi;
import unnamed.VideoApi;

/**
 * Account jobs through their screens against the stand-in servers, signed in as user 1004 (a fan
 * of 1001, whose team is 1001, 1002 and 1003).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload screen shows a video's frame from a file; one sandbox, one storage
public class AccountJobsTest {

    /**
     * Started once for the whole class and kept, so each test's sign-in and re-sign-in go to the
     * same app server.
     */
    private static AppServer server;
    private static UploadStorageServer storage;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @Before
    public void signIn() throws Exception {
        // The order matters: the app is booted before signing in, and the profile fetched by
        // user(0) below needs the signed-in session.
        StartSupport.bootApp();
        StartSupport.signIn(server, 1004);
        storage = StartSupport.startUploads();
        // The Me tab keeps the signed-in user's profile, which the edit screen reads.
        DBHelper.getInstance().insertUserBean(user(0));
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    @Test
    public void userPageShowsFansMembersAndFriendshipAndReportsTheUser() throws Exception {
        // setup() drives the page through create, start and resume, so its requests for user 1001
        // are already under way when the views are looked up.
        Activity page = Robolectric.buildActivity(UserHomePageActivity.class,
                UserHomePageActivity.createIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
        RecyclerView fans = (RecyclerView) page.findViewById(R.id.rv_user_homepage_media);
        RecyclerView members = (RecyclerView) page.findViewById(R.id.rv_group_member);
        // Both lists get adapters only after their data arrives, and the fans layout is shown at
        // that point too, so the counts below are checked only once the data has arrived.
        StartSupport.await(() -> fans.getAdapter() != null && members.getAdapter() != null
                && page.findViewById(R.id.layout_fans_list).getVisibility() == View.VISIBLE);
        assertEquals(3, fans.getAdapter().getItemCount());
        assertEquals(2, members.getAdapter().getItemCount());
        // 1004's 320 experience with 1001: level 4, 20 of its 100.
        assertEquals("20%", ((TextView) page.findViewById(R.id.tv_fans_level_percent)).getText().toString());

        // The more button opens a bottom dialog tagged "UserHomePageMoreDialog". Its first row
        // then opens a second dialog tagged "reportDialog". select waits for each dialog in turn,
        // so the two calls must keep this order.
        page.findViewById(R.id.tv_user_homepage_more).performClick();
        select(page, "UserHomePageMoreDialog", 0);
        select(page, "reportDialog", 0);
        // The toast uses a custom view, so the text is read from its toast_text view rather than
        // from the toast's own text.
        StartSupport.await(() -> ShadowToast.getLatestToast() != null && ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_text)).getText().toString().equals(page.getString(R.string.user_report_report_success)));
    }

    @Test
    public void theSeededPlaceShowsAndTheChosenCitySaves() throws Exception {
        // Signs in again, this time as 1001, replacing the @Before sign-in. The next line then
        // stores 1001's profile, because user(0) now returns that user.
        StartSupport.signIn(server, 1001);
        DBHelper.getInstance().insertUserBean(user(0));
        AccountsEditActivity edit = Robolectric.buildActivity(AccountsEditActivity.class).setup().get();
        // The place label joins the country, province and city names with spaces.
        assertEquals("China Shanghai Shanghai", ((TextView) edit.findViewById(R.id.tv_edit_place)).getText().toString());
        edit.findViewById(R.id.tv_edit_place).performClick();
        // The place click starts the chooser for a result. The same intent is used to build the
        // chooser and, later, to match the result given back to the edit screen.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(AccountsChooseCityActivity.class, chooser).setup().get();
        // The expected row count tells which level is showing: 3 rows for the first two levels,
        // then 2. Each pick therefore waits until the list has been replaced before clicking.
        pick(choose, 3, 0);  // China
        pick(choose, 3, 2);  // Guangdong
        pick(choose, 2, 1);  // Shenzhen
        assertTrue(choose.isFinishing());
        // The two activities were built separately, so the chooser's result code and intent are
        // handed to the edit screen by hand.
        shadowOf(edit).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The right action bar button saves. The screen finishes once the save is done, so waiting
        // for it to finish is waiting for the save.
        edit.findViewById(R.id.tv_top_action_bar_right).performClick();
        StartSupport.await(edit::isFinishing);
        // Read back from the server rather than the screen, so the three ids prove what was
        // actually stored.
        UserBean saved = user(1001);
        assertEquals(156, saved.getCountry_id().intValue());
        assertEquals(44, saved.getProvince_id().intValue());
        assertEquals(4403, saved.getCity_id().intValue());
    }

    @Test
    public void aNewAvatarUploadsAndShows() throws Exception {
        // Granted up front so that tapping the avatar starts the picker, as the next line expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AccountsEditActivity edit = Robolectric.buildActivity(AccountsEditActivity.class).setup().get();
        edit.findViewById(R.id.iv_edit_avatar).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A 37 by 23 image. The unusual width lets the wait below tell the picked image apart from
        // whatever the avatar showed before.
        Bitmap picked = Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888);
        File file = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        // Returns a one-item URI list under the picker's EXTRA_SELECTED_URIS key, just as a
        // finished picker would.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_SELECTED_URIS, uris));

        ImageView avatar = (ImageView) edit.findViewById(R.id.iv_edit_avatar);
        // Passes only when the avatar view shows a bitmap exactly 37 pixels wide, which means the
        // picked file was decoded and displayed.
        StartSupport.await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 37);
        String url = user(1004).getAvatar_url();
        // The URL is passed as the message so a failure shows it. The prefix proves the avatar
        // went through the upload storage server.
        assertTrue(url, url.startsWith(storage.getUrl() + "/file/qiniu/"));
    }

    @Test
    public void aRechargeReachesAlipayAndEndsUnpaidWithTheCoinsUnchanged() throws Exception {
        // The balance before the purchase, used to show later that an unpaid order leaves it
        // unchanged.
        long coins = user(0).getWalletWithoutDB().getCoin();
        // PayTask.ORDERS only grows, so its size now is the index the new order will take.
        int orders = PayTask.ORDERS.size();
        AccountsPaymentActivity pay = Robolectric.buildActivity(AccountsPaymentActivity.class).setup().get();
        ListView products = (ListView) pay.findViewById(R.id.lv_payment_products);
        // The product list fills asynchronously, so its first row exists only after this wait.
        StartSupport.await(() -> products.getCount() > 0);
        // Alipay is chosen before a product is clicked, because the item click is what starts the
        // order.
        pay.findViewById(R.id.rb_payment_alipay).performClick();
        // performItemClick needs a row view, so row 0 is built from the adapter and given position
        // 0 and id 0.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        StartSupport.await(() -> PayTask.ORDERS.size() > orders);
        // The order at index orders is the one this click created, and it has to carry
        // out_trade_no.
        assertTrue(PayTask.ORDERS.get(orders).contains("out_trade_no"));
        assertEquals(coins, user(0).getWalletWithoutDB().getCoin());
    }

    @Test
    public void a700KbVideoUploadsInChunks() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // 700 KiB, that is 700 × 1024 = 716800 bytes. Seed 7 makes the random contents the same on
        // every run.
        byte[] data = new byte[700 * 1024];
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(data);
        }
        // Registers the file's metadata (640, 360, 10000) with StartSupport, since the file holds
        // only random bytes, not real video.
        StartSupport.addVideo(video.getPath(), 640, 360, 10000);
        // A plain activity to launch from. launch starts the upload screen through it, and that
        // intent is picked up next.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoUploadCompressActivity.launch(caller, video.getPath());
        Activity upload = Robolectric.buildActivity(VideoUploadCompressActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.btn_upload_commit).performClick();
        // The screen finishes after its commit has completed, so the listing below runs only after
        // the upload.
        StartSupport.await(upload::isFinishing);
        // 1004's newest video is the upload, stored whole.
        AtomicReference<String> url = new AtomicReference<>();
        // Fetches 1004's videos and takes the first item of the page as the newest one.
        new VideoApi().listVideos(1004, new PagerResponseCallback<VideoBean>() {
            @Override
            public void onPageLoaded(ArrayList<VideoBean> items, boolean first, boolean last) {
                url.set(items.get(0).getUrl());
            }
        });
        // await returns the URL once the callback has set it. Removing the storage prefix leaves
        // the key the storage server stores the file under.
        String key = StartSupport.await(url::get).substring((storage.getUrl() + "/file/qiniu/").length());
        // Byte for byte the same as the 716800 bytes written, so every piece arrived and in order.
        assertArrayEquals(data, storage.getFile(key));
    }

    /** Picks the row at position of the chooser's current list, which has count rows. */
    private static void pick(Activity choose, int count, int position) throws Exception {
        // Each poll first runs the main looper's posted work, because the chooser swaps its list
        // there. It returns null until the list shows count rows, so await keeps trying.
        ListView list = StartSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView shown = (ListView) choose.findViewById(R.id.city_select_lv);
            return shown != null && shown.getCount() == count ? shown : null;
        });
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click posted, so the next pick sees the next level or the finished
        // chooser.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the item at position of the bottom dialog shown under tag. */
    private static void select(Activity page, String tag, int position) throws Exception {
        // Polls until the fragment manager holds a dialog under the tag.
        DialogFragment dialog = StartSupport.await(() ->
                (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag));
        // The dialog's view is null until it has been created, so the selection list is looked up
        // only after that.
        ListView list = StartSupport.await(() -> dialog.getView() == null ? null
                : (ListView) dialog.getView().findViewById(R.id.lv_dialog_selection));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The user as the server has them now (0: the signed-in user's profile). */
    private static UserBean user(long uid) throws Exception {
        // The callback may run on another thread, so the result is handed over through an
        // AtomicReference and collected by await.
        AtomicReference<UserBean> user = new AtomicReference<>();
        JsonResponseCallback<UserBean> callback = new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                user.set(result);
            }
        };
        // uid 0 means the signed-in user, fetched through the profile API. Any other uid is
        // fetched as that user's public record.
        if (uid == 0) {
            new ProfileApi().fetchCurrentUser(callback);
        } else {
            new UserApi().getUserShow(uid, callback);
        }
        return StartSupport.await(user::get);
    }
}
