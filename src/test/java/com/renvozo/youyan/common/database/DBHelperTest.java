/*
 * Checks that DBHelper upgrades an older database file without losing rows, and then saves and
 * reads each kind of bean it stores. The test writes a file under the name DBHelper opens, with a
 * user table that lacks some columns and a version one below DaoMaster.SCHEMA_VERSION. Opening
 * DBHelper must keep that row and add the new columns, which read as null. Video, fans, gift and
 * resource package rows are then inserted. The session cache is cleared so the final reads come
 * from the database file.
 */
package com.renvozo.youyan.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.bean.ResourcePackageBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.database.dao.DaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void upgradeKeepsRowsThenSavesAndReadsEverything() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // A version-1 file: the user table lacks the LIVE_THUMB and CREATE_TIME columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("youyan_database"), null);
        // Only three columns, so the upgrade has to add the missing ones for the queries below to
        // work.
        old.execSQL("CREATE TABLE \"USER_BEAN\" (\"UID\" INTEGER PRIMARY KEY NOT NULL, \"SCREEN_NAME\" TEXT, \"FAN_COUNT\" INTEGER)");
        ContentValues row = new ContentValues();
        row.put("UID", 7L);
        row.put("SCREEN_NAME", "old user");
        row.put("FAN_COUNT", 3);
        old.insert("USER_BEAN", null, row);
        // One below the current schema, so opening the file through DBHelper runs the upgrade path
        // rather than creation.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // Closed so that DBHelper opens the file itself and sees the older version.
        old.close();

        // Opening DBHelper here is what upgrades the file written above.
        DBHelper db = DBHelper.getInstance();
        UserBean kept = db.queryUserBean(7L);
        assertEquals("old user", kept.getScreen_name());
        assertEquals(Integer.valueOf(3), kept.getFan_count());
        // A column added by the upgrade is null for a row written before it.
        assertNull(kept.getLive_thumb());

        UserBean author = new UserBean();
        author.setUid(8L);
        author.setScreen_name("author");
        VideoBean video = new VideoBean();
        video.setVideo_id(100L);
        video.setUrl("http://127.0.0.1/v.mp4");
        video.setUId(8L);
        // The author is attached to the video, so the insert can also store user 8, which is read
        // back below.
        video.setUser(author);
        db.insertVideoBean(video, true);
        // Stores kept as a fan of user 8. The query below passes true to read fans.
        db.insertUserFansList(8L, Arrays.asList(kept));
        GiftBean gift = new GiftBean();
        gift.setGift_id(5L);
        gift.setName("rose");
        gift.setPrice(0L);
        db.insertGift(new ArrayList<>(Arrays.asList(gift)));
        ResourcePackageBean pack = new ResourcePackageBean();
        pack.setRes_id(9L);
        pack.setRes_url("http://127.0.0.1/r.zip");
        db.insertResourcePackageList(new ArrayList<>(Arrays.asList(pack)));
        // Clears the session's cached entities, so every query below reads from the database file
        // and not from the objects just inserted.
        db.getSession().clear();

        assertEquals("http://127.0.0.1/v.mp4", db.queryVideoBean(100L).getUrl());
        assertEquals("author", db.queryUserBean(8L).getScreen_name());
        assertEquals("old user", db.queryUserFansOrFollowsList(8L, true).get(0).getScreen_name());
        assertEquals("rose", db.queryGiftList().get(0).getName());
        assertEquals("http://127.0.0.1/r.zip", db.queryResourcePackage(9L).getRes_url());
    }
}
