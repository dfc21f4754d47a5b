/*
 * SQLiteOpenHelper for a version 1 database holding one mstore table with three text columns:
 * module, key and value. The composite primary key lets a key appear once per module, so the same
 * key may hold different values in different modules. onUpgrade does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class MStoreDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "mstore.db";
    public static final String COLUMN_MODULE = "module";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String CREATE_TABLE_SQL = "create table mstore( " +
            COLUMN_MODULE + " text, " +
            COLUMN_KEY + " text, " +
            COLUMN_VALUE + " text, " +
            "PRIMARY KEY(" + COLUMN_MODULE + ", " + COLUMN_KEY + ") " +
            ")";



    public MStoreDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A SQLiteDatabase instance goes through the imported instrumentation class's execSQL; any
        // other value runs the statement directly.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
