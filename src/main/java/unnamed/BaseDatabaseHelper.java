/*
 * Wraps SQLiteOpenHelper around a single table whose schema and SQL statements come from the
 * SQLBuilder that a subclass returns from createBuilder. That builder is created once, in the
 * constructor, and is shared by every query, insert, update, delete and table rebuild. Subclasses
 * turn result cursors into T through parseCursor and decide what onUpgrade does. queryOne hands
 * its first-row cursor to parseCursor, and updateIfExists calls queryOne first so that it only
 * updates when a row came back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.chaos.SQLBuilder;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public abstract class BaseDatabaseHelper<T> extends SQLiteOpenHelper {


    private SQLBuilder sqlBuilder;

    public BaseDatabaseHelper(Context context,
                              String name, int version) {
        super(context, name, null, version);
        // createBuilder runs during construction, before any subclass constructor body has run, so
        // an override must not depend on subclass instance fields.
        sqlBuilder = createBuilder();
    }

    protected abstract T parseCursor(Cursor cursor);

    protected abstract SQLBuilder createBuilder();

    @Override
    public void onCreate(SQLiteDatabase db) {

        NBSSQLiteInstrumentation.execSQL(db, sqlBuilder.getCreateTableSql());
    }

    protected T queryOne(String selection, String arg) {

        Cursor cursor = null;
        T result = null;
        try {
            cursor = sqlBuilder.query(getWritableDatabase(), selection, arg);
            // moveToFirst leaves the cursor on row one, so parseCursor starts there and may walk
            // the remaining rows itself. An empty result leaves result null.
            if (cursor != null && cursor.moveToFirst()) {
                result = parseCursor(cursor);
            }
        } catch (Exception e) {
            // Any failure, including one thrown inside parseCursor, is printed and ends as a null
            // result, the same as no match.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    protected void insert(ContentValues values) {
        sqlBuilder.insert(getWritableDatabase(), values);
    }

    protected boolean updateIfExists(String selection, String arg, ContentValues values) {
        boolean updated = false;
        T t = queryOne(selection, arg);
        if (t != null) {
            updated = true;
            sqlBuilder.update(getReadableDatabase(), selection, arg, values);
        }
        return updated;
    }

    protected void delete(String selection, String arg) {
        sqlBuilder.delete(getWritableDatabase(), selection, arg);
    }

    /**
     * Drops and recreates the table inside one transaction. If an SQLException occurs,
     * setTransactionSuccessful is never reached, so endTransaction rolls back both steps together.
     */
    protected void createTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            sqlBuilder.dropTable(db);

            NBSSQLiteInstrumentation.execSQL(db, sqlBuilder.getCreateTableSql());


            db.setTransactionSuccessful();
        } catch (SQLException sqe) {
            sqe.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
