/*
 * Stores UrlBean rows for each source key in one table of the shared database and reads them back
 * as arrays. createBuilder defines the schema, and onUpgrade drops and recreates the table. Reads
 * go through the base class's queryOne, which passes a cursor already on its first row; toUrlBeans
 * walks that cursor to the end and filters out expired rows. saveUrls only inserts, so replacing a
 * source's entries relies on deleteBySource being called first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.chaos.SQLBuilder;

import java.util.ArrayList;
import java.util.List;

public class UrlBeanDao extends BaseDatabaseHelper<UrlBean[]> {
    private static final int DB_VERSION = 1;

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_SOURCE = "source";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_TTL = "ttl";
    private static final String COLUMN_UPDATE_TIME = "updateTime";
    private static final String COLUMN_HOST = "host";

    public UrlBeanDao(Context context) {
        // The table lives in the database named by StatConfig.DB_NAME, at version 1. Raising
        // DB_VERSION discards every stored row through onUpgrade.
        super(context, StatConfig.DB_NAME, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.debug("url bean upgrade " + oldVersion + " " + newVersion);
        createTables(db);
    }


    @Override
    protected SQLBuilder createBuilder() {
        // Column names must match the COLUMN_ constants that toUrlBeans reads and toValues writes,
        // because getColumnIndexOrThrow throws on an unknown name.
        return new SQLBuilder()
                .setTable("UrlBean")
                .addColumn(COLUMN_ID, SQLBuilder.PropertyType.INTEGER, true, false)
                .addColumn(COLUMN_SOURCE, SQLBuilder.PropertyType.TEXT, false, false)
                .addColumn(COLUMN_URL, SQLBuilder.PropertyType.TEXT, false, false)
                .addColumn(COLUMN_TTL, SQLBuilder.PropertyType.INTEGER, false, false)
                .addColumn(COLUMN_UPDATE_TIME, SQLBuilder.PropertyType.TEXT, false, false)
                .addColumn(COLUMN_HOST, SQLBuilder.PropertyType.TEXT, false, false)
                .finish();
    }


    @Override
    protected UrlBean[] parseCursor(Cursor cursor) {
        return toUrlBeans(cursor);
    }

    protected UrlBean[] toUrlBeans(Cursor cursor) {
        UrlBean[] urls = null;
        // queryOne has already moved the cursor to the first row, so the do-while reads that row
        // before advancing. This method must not be given a cursor that is not yet positioned.
        if (cursor.getCount() > 0) {
            List<UrlBean> urlList = new ArrayList<>();
            do {
                String url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL));
                int ttl = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TTL));
                String host = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_HOST));
                String updateTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
                // Expired rows stay in the table and are only skipped here. They are removed when
                // the source is deleted.
                if (!isExpired(updateTime, ttl)) {
                    urlList.add(new UrlBean(url, ttl, host, updateTime));
                }
            } while (cursor.moveToNext());
            // If every row is expired, the result is null rather than an empty array, and
            // DispatchCache treats that as nothing cached. Example: three rows with one expired
            // give a two-element array.
            if (urlList.size() > 0) {
                urls = new UrlBean[urlList.size()];
                for (int i = 0; i < urlList.size(); i++) {
                    urls[i] = urlList.get(i);
                }
            }
        }
        return urls;
    }

    private ContentValues toValues(UrlBean urlBean, String source) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SOURCE, source);
        values.put(COLUMN_URL, urlBean.getUrl());
        values.put(COLUMN_TTL, urlBean.getTtl());
        // updateTime is stored as the text set at parse time, and isExpired parses it back with
        // Long.parseLong.
        values.put(COLUMN_UPDATE_TIME, urlBean.getUpdateTime());
        values.put(COLUMN_HOST, urlBean.getHost());
        return values;
    }

    /**
     * Same rule as UrlBean.isOutOfDate: a row is expired when updateTime plus ttl seconds is
     * earlier than now.
     */
    public boolean isExpired(String updateTime, int ttl) {
        return Long.parseLong(updateTime) + ttl * 1000 < System.currentTimeMillis();
    }


    public UrlBean[] getUrlsBySource(String source) {
        // Returns null when nothing is stored, when every row is expired or when the query fails.
        return queryOne(COLUMN_SOURCE, source);
    }

    public void saveUrls(String source, UrlBean[] urlBeans) {
        // Each bean becomes its own row tagged with the source. A null or empty array writes
        // nothing.
        if (urlBeans != null && urlBeans.length > 0) {
            for (int i = 0; i < urlBeans.length; i++) {
                insert(toValues(urlBeans[i], source));
            }
        }
    }

    public void deleteBySource(String source) {
        delete(COLUMN_SOURCE, source);
    }


}
