/*
 * SQLite-backed SourceInfoStore that keeps a URL, length and MIME type per row in the SourceInfo
 * table of AndroidVideoCache.db. Lookups use the helper's readable database and changes use the
 * writable one. Each statement goes through NBSSQLiteInstrumentation whenever the database
 * reference is non-null. put calls get first to choose between update and insert, so the table
 * holds one row per URL only as long as writes go through put. release closes the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

class SourceInfoDatabase extends SQLiteOpenHelper implements SourceInfoStore {
    private static final String ID_COLUMN = "_id";
    private static final String LENGTH_COLUMN = "length";
    private static final String MIME_COLUMN = "mime";
    private static final String URL_COLUMN = "source_url";
    private static final String PROJECTION[] = {
        ID_COLUMN,
        URL_COLUMN,
        LENGTH_COLUMN,
        MIME_COLUMN};
    private static final String TABLE_NAME = "SourceInfo";
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
        + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
        + URL_COLUMN + " TEXT NOT NULL,"
        + MIME_COLUMN + " TEXT,"
        + LENGTH_COLUMN + " INTEGER);";

    /**
     * Raising this number makes the helper call onUpgrade, which drops and recreates the table and
     * so discards every stored record.
     */
    private static final int DATABASE_VERSION = 2;

    SourceInfoDatabase(Context context) {
        super(context, "AndroidVideoCache.db", null, DATABASE_VERSION);
        ArgumentChecks.checkNotNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ArgumentChecks.checkNotNull(db);
        // db is declared as SQLiteDatabase, so this check fails only for null. Any real database
        // is passed to NBSSQLiteInstrumentation, and the same pattern repeats in the methods
        // below.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db ,CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.debug("Source Info onUpgrade " + oldVersion + " " + newVersion);
        // The drop and create share one transaction. If either throws SQLException, the error is
        // logged, setTransactionSuccessful is skipped, and endTransaction rolls both back.
        try{
            db.beginTransaction();
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL("DROP TABLE " + TABLE_NAME);
            } else {
                NBSSQLiteInstrumentation.execSQL(db ,"DROP TABLE " + TABLE_NAME);
            }

            if(!(db instanceof SQLiteDatabase)){
               db.execSQL(CREATE_TABLE_SQL);
            }else {
                NBSSQLiteInstrumentation.execSQL(db ,CREATE_TABLE_SQL);
            }
            db.setTransactionSuccessful();
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    @Override
    public SourceInfoRecord get(String url) {
        Cursor cursor = null;
        ArgumentChecks.checkNotNull(url);
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            String[] args = {url};
            if(!(sqLiteDatabase instanceof SQLiteDatabase)){
                cursor = sqLiteDatabase.query(TABLE_NAME, PROJECTION, URL_COLUMN + "=?", args, null, null, null);
            }else {
                cursor = NBSSQLiteInstrumentation.query(sqLiteDatabase ,TABLE_NAME, PROJECTION, URL_COLUMN + "=?", args, null, null, null);
            }
            // moveToFirst is false when no row matches, which gives null. If several rows match,
            // only the first is used.
            return cursor != null && cursor.moveToFirst() ? toSourceInfo(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void put(String url, SourceInfoRecord sourceInfo) {
        ArgumentChecks.checkArgs(url, sourceInfo);
        // The URL column has no unique constraint, so this lookup is what stops put from adding a
        // second row for the same URL.
        boolean exist = get(url) != null;
        ContentValues contentValues = toContentValues(sourceInfo);
        if (exist) {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            String[] args = {url};
            if(!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.update(TABLE_NAME, contentValues, URL_COLUMN + "=?", args);
            }else {
                NBSSQLiteInstrumentation.update(sqLiteDatabase ,TABLE_NAME, contentValues, URL_COLUMN + "=?", args);
            }
        } else {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            if(!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
            }else {
                NBSSQLiteInstrumentation.insert(sqLiteDatabase ,TABLE_NAME, null, contentValues);
            }
        }
    }

    @Override
    public void remove(String url) {
        // Deletes every row whose URL matches, not just the first one.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String[] args = {url};
        if(!(sqLiteDatabase instanceof SQLiteDatabase)){
            sqLiteDatabase.delete(TABLE_NAME, URL_COLUMN + "=?", args);
        }else {
            NBSSQLiteInstrumentation.delete(sqLiteDatabase ,TABLE_NAME, URL_COLUMN + "=?", args);
        }
    }

    @Override
    public void release() {
        close();
    }

    private SourceInfoRecord toSourceInfo(Cursor cursor) {
        // Arguments go in the order url, length, mime, with length read as an int.
        // getColumnIndexOrThrow throws if a column is missing from the cursor.
        return new SourceInfoRecord(
            cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN)),
            cursor.getInt(cursor.getColumnIndexOrThrow(LENGTH_COLUMN)),
            cursor.getString(cursor.getColumnIndexOrThrow(MIME_COLUMN)));
    }

    /**
     * _id is not set, so inserts get an autoincrement id and updates leave the existing id
     * unchanged.
     */
    private ContentValues toContentValues(SourceInfoRecord sourceInfo) {
        ContentValues cv = new ContentValues();
        cv.put(URL_COLUMN, sourceInfo.url);
        cv.put(LENGTH_COLUMN, sourceInfo.length);
        cv.put(MIME_COLUMN, sourceInfo.mime);
        return cv;
    }
}
