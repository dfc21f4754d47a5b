/*
 * Keeps resumable download progress in a local SQLite table, one row per URL holding total file
 * size and bytes written. Every public method opens or creates the database, does one statement,
 * and closes it in a finally block, so no connection stays open between calls. All methods
 * synchronize on the instance, so one helper never runs two statements at once. Failures are
 * printed and swallowed, so callers see nothing or a null result.
 */
package com.renvozo.grace.http.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.json.JSONObject;

public class FileResponseHelper {

	public static final String DATABASE_NAME = "filedownloader.db";

	public static final String TABLE_NAME = "filedownloader";

	public static final String URL = "url";

	public static final String ID = "id";

	public static final String FILESIZE = "filesize";

	public static final String WRITE = "write";

	/**
	 * Set to null by closeFileResponseHelper; every later call then fails to open the database and
	 * does nothing.
	 */
	private Context context = null;

	private SQLiteDatabase database;

	public FileResponseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Runs on every public call; CREATE TABLE IF NOT EXISTS makes a first use and later uses
	 * behave alike. A false return makes the caller skip its work.
	 */
	private synchronized boolean openOrCreateDataBase() {
		if (context == null) {
			return false;
		}
		try {
			database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_MULTI_PROCESS, null);
			// The id column is INTEGER PRIMARY KEY and is never put in the values, so SQLite
			// assigns it on insert.
			NBSSQLiteInstrumentation.execSQL(database, "CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ "( "
					+ ID
					+ " INTEGER PRIMARY KEY, "
					+ URL
					+ " VARCHAR, "
					+ FILESIZE
					+ " INTEGER, " + WRITE + " INTEGER)");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private synchronized void closeDataBase() {
		if (database != null && database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a JSONObject with url, filesize and write only when exactly one row matches; zero
	 * matches give null. String.valueOf turns a null url into the text "null", so it matches
	 * nothing stored under a real URL.
	 */
	public synchronized JSONObject queryFileDownloadInfo(String url) {
		if (!openOrCreateDataBase()) {
			return null;
		}

		Cursor c = null;
		JSONObject info = null;

		try {
			String[] queryArgs = {
				String.valueOf(url)
			};
			c = NBSSQLiteInstrumentation.rawQuery(database, " Select * From "
					+ TABLE_NAME + " Where " + URL + "=?", queryArgs);
			if (c != null && c.getCount() == 1) {
				c.moveToFirst();
				if (info == null) {
					info = new JSONObject();
				}
				info.put(URL, c.getString(c.getColumnIndex(URL)));
				info.put(FILESIZE, c.getLong((c.getColumnIndex(FILESIZE))));
				info.put(WRITE, c.getLong((c.getColumnIndex(WRITE))));
			} else {
				info = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				try {
					c.close();
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}
			closeDataBase();
		}

		return info;
	}

	/**
	 * Deletes any row for the URL before inserting, so one row per URL is kept and the
	 * count-of-one check in queryFileDownloadInfo holds.
	 */
	public synchronized void insertFileDownloadInfo(String url, long fileSize, long write) {
		if (!openOrCreateDataBase()) {
			return;
		}

		try {

			String[] deleteID = {
				String.valueOf(url)
			};

			ContentValues values = new ContentValues();
			values.put(URL, url);
			values.put(FILESIZE, fileSize);
			values.put(WRITE, write);

			NBSSQLiteInstrumentation.delete(database, TABLE_NAME, URL + "=?", deleteID);
			NBSSQLiteInstrumentation.insert(database, TABLE_NAME, null, values);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		} finally {
			closeDataBase();
		}
	}

	public synchronized void deleteFileDownloadInfo(String url) {
		if (!openOrCreateDataBase()) {
			return;
		}
		try {
			String[] deleteID = {
				String.valueOf(url)
			};
			NBSSQLiteInstrumentation.delete(database, TABLE_NAME, URL + "=?", deleteID);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		} finally {
			closeDataBase();
		}
	}

	/**
	 * Only changes a row that already exists; if no row has this URL, nothing is written.
	 */
	public synchronized void updataFileDownloadInfo(String url, long fileSize, long write) {
		if (!openOrCreateDataBase()) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(URL, url);
			values.put(FILESIZE, fileSize);
			values.put(WRITE, write);

			String[] deleteID = {
				String.valueOf(url)
			};

			NBSSQLiteInstrumentation.update(database, TABLE_NAME, values, URL + "=?", deleteID);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		} finally {
			closeDataBase();
		}
	}

	/**
	 * After this the helper cannot be used again, since no method restores the context.
	 */
	public synchronized void closeFileResponseHelper() {
		closeDataBase();
		context = null;
	}
}
