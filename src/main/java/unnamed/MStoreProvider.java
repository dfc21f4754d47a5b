/*
 * Keeps string values in a SQLite table behind the ContentProvider interface. A row is identified
 * by its module and key. Writes go through insert, which update reuses, using the REPLACE conflict
 * policy. query and delete find a row from the uri's module and key parameters and substitute the
 * default module when module is absent or empty, matching what insert stores.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The "&lt;package&gt;.mstore" provider MStoreClient reads and writes: one row per (module, key) in
 * MStoreDbHelper's table. insert replaces the row of its module and key; query takes module and key
 * from the uri's query parameters and returns the value column.
 */
public class MStoreProvider extends ContentProvider {
    private static final String TABLE = "mstore";
    private MStoreDbHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper and does not open the database; the getWritableDatabase and
        // getReadableDatabase calls open it on first use.
        helper = new MStoreDbHelper(getContext(), MStoreDbHelper.DATABASE_NAME, null, MStoreDbHelper.DATABASE_VERSION);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A row without a key is refused with null, which update turns into 0.
        if (values == null || TextUtils.isEmpty(values.getAsString(MStoreDbHelper.COLUMN_KEY))) {
            return null;
        }
        if (TextUtils.isEmpty(values.getAsString(MStoreDbHelper.COLUMN_MODULE))) {
            // Fills in the module on the caller's ContentValues itself, so a row written without a
            // module is found by a lookup that also names none.
            values.put(MStoreDbHelper.COLUMN_MODULE, MStoreClient.DEFAULT_MODULE);
        }
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String module = uri.getQueryParameter("module");
        String key = uri.getQueryParameter("key");
        // Ignores the projection, selection and sort arguments and returns only the value column.
        // A missing key is bound as "", so for example ?key=a looks up (DEFAULT_MODULE, "a").
        return helper.getReadableDatabase().query(TABLE, new String[]{MStoreDbHelper.COLUMN_VALUE},
                MStoreDbHelper.COLUMN_MODULE + "=? AND " + MStoreDbHelper.COLUMN_KEY + "=?",
                new String[]{TextUtils.isEmpty(module) ? MStoreClient.DEFAULT_MODULE : module, key == null ? "" : key},
                null, null, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String module = uri.getQueryParameter("module");
        String key = uri.getQueryParameter("key");
        // Uses the same row lookup as query and returns the number of rows removed, 0 when none
        // matched.
        return helper.getWritableDatabase().delete(TABLE,
                MStoreDbHelper.COLUMN_MODULE + "=? AND " + MStoreDbHelper.COLUMN_KEY + "=?",
                new String[]{TextUtils.isEmpty(module) ? MStoreClient.DEFAULT_MODULE : module, key == null ? "" : key});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignores the selection and reports 1 when insert accepted the row, 0 when the key was
        // missing.
        return insert(uri, values) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
