package com.renvozo.youyan.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each DAO's table is renamed to a temporary table, created
 * again in the current shape, and the columns both shapes share are copied back. Columns new in
 * this version take their defaults (0 for the NOT NULL primitive ones, null otherwise).
 */
public class GreenDaoMigrationHelper {
    private static final String TAG = GreenDaoMigrationHelper.class.getSimpleName();
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            // For example, table USER becomes USER_MIGRATION_TEMP.
            String temp = table + TEMP_SUFFIX;
            boolean existed = tableExists(db, table);
            if (existed) {
                // Removes a leftover temp table first, since the rename would fail on the name
                // clash.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // The DAO's createTable receives false, so the rename above is what frees the table
            // name for it.
            createTable(db, daoClass);
            if (!existed) {
                continue;
            }
            List<String> oldColumns = columnsOf(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String source;
                // A shared column is copied as is, a new primitive column gets literal 0, and a
                // new object-typed column is left out so it takes its SQL default. Old columns
                // with no property are dropped.
                if (oldColumns.contains(property.columnName)) {
                    source = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    source = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(property.columnName).append('"');
                select.append(source);
            }
            // For example, old columns _id and NAME plus a new int property AGE give INSERT INTO
            // "T" ("_id","NAME","AGE") SELECT "_id","NAME",0 FROM "T_MIGRATION_TEMP".
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Debug.d(TAG, "migrated " + table);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // An empty cursor or a count of 0 both mean the table is absent.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Looks up the static createTable(Database, boolean) on the DAO class; any reflection
            // failure becomes a DaoException naming the DAO.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new DaoException("Could not create the table of " + daoClass.getSimpleName(), e);
        }
    }
}
