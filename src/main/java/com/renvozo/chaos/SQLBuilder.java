package com.renvozo.chaos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one table and runs its statements: setTable(name) names the table, addColumn(column,
 * type, primary key, not null) adds a column, finish() ends the description; getCreateTableSql()
 * is the CREATE TABLE statement, dropTable(db) drops the table, and the query/insert/update/delete
 * calls take the selection with its one argument as a bound parameter.
 */
public class SQLBuilder {

    public enum PropertyType {
        INTEGER, TEXT, REAL, BLOB
    }

    private String table;
    private final List<String> columns = new ArrayList<>();
    private boolean finished;

    public SQLBuilder setTable(String tableName) {
        table = tableName;
        return this;
    }

    public SQLBuilder addColumn(String column, PropertyType type, boolean primaryKey, boolean notNull) {
        if (finished) {
            throw new IllegalStateException("table " + table + " is already described");
        }
        columns.add("\"" + column + "\" " + type.name() + (primaryKey ? " PRIMARY KEY" : "") + (notNull ? " NOT NULL" : ""));
        return this;
    }

    public SQLBuilder finish() {
        if (table == null || columns.isEmpty()) {
            throw new IllegalStateException("a table needs a name and a column");
        }
        finished = true;
        return this;
    }

    /** CREATE TABLE IF NOT EXISTS for the described table. */
    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i));
        }
        return sql.append(")").toString();
    }

    /** Drops the table if it exists. */
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
    }

    public Cursor query(SQLiteDatabase db, String selection, String arg) {
        return db.query("\"" + table + "\"", null, selection, args(arg), null, null, null);
    }

    public long insert(SQLiteDatabase db, ContentValues values) {
        return db.insert("\"" + table + "\"", null, values);
    }

    public int update(SQLiteDatabase db, String selection, String arg, ContentValues values) {
        return db.update("\"" + table + "\"", values, selection, args(arg));
    }

    public int delete(SQLiteDatabase db, String selection, String arg) {
        return db.delete("\"" + table + "\"", selection, args(arg));
    }

    private static String[] args(String arg) {
        return arg == null ? null : new String[]{arg};
    }
}
