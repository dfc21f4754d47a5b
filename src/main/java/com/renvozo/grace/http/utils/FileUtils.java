/*
 * Small static helpers for paths on the device file system, each taking a path string and logging
 * through HttpLogger. createNewFile relies on getParentPath, which creates a missing parent folder
 * as a side effect, before it creates the file itself.
 */
package com.renvozo.grace.http.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import unnamed.HttpLogger;

public class FileUtils {

	/**
	 * False for a null or empty path without touching the file system.
	 */
	public static boolean exists(String file) {

		boolean b = false;

		if (!TextUtils.isEmpty(file)) {
			File folder = new File(file);
			HttpLogger.debug("exists : " + file);

			b = folder.exists();
		} else {
			HttpLogger.debug("exists not : " + file);
		}
		return b;
	}


	/**
	 * Returns -1 both for a missing path and for one that names a directory, so -1 does not mean
	 * the file is empty.
	 */
	public static long length(String file) {

		if (exists(file)) {
			File folder = new File(file);
			if (folder.isFile()) {
				HttpLogger.debug("length : " + file + "/" + folder.length());
				return folder.length();
			}
		}
		HttpLogger.debug("length : " + file + "/ -1");
		return -1;
	}

	/**
	 * A failed delete is not reported; the log line is written whether or not the file was
	 * removed.
	 */
	public static void delete(String url) {
		if (url != null && url.length() > 0) {
			File file = new File(url);
			if (file.exists()) {
				file.delete();
				HttpLogger.debug("delete : " + url);
			}
		}
	}

	/**
	 * Returns null for an empty path; the mkdirs result is not checked, so the File returned may
	 * still not exist.
	 */
	public static File createDir(String dir) {

		File folder = null;

		if (TextUtils.isEmpty(dir)) {
			return folder;
		}

		folder = new File(dir);

		if (!folder.exists()) {
			folder.mkdirs();
		}

		return folder;
	}

	/**
	 * An existing path is returned as it is, whether a file or a folder. Otherwise the parent is
	 * prepared and an empty file is created; null comes back for an empty path or when creation
	 * fails.
	 */
	public static File createNewFile(String path) {

		HttpLogger.debug("createNewFile path = " + path);

		if (!TextUtils.isEmpty(path)) {
			File cpath = new File(path);
			if (cpath.exists()) {
				return cpath;
			} else {
				if (cpath.isDirectory()) {
					cpath.mkdirs();
					return cpath;
				} else {
					String npath = getParentPath(path);
					HttpLogger.debug("createNewFile getParentPath = " + npath);
					if (new File(npath).exists()) {
						try {
							cpath.createNewFile();
							return cpath;
						} catch (IOException e) {
							HttpLogger.error(e);
						}
					} else {
						if (new File(npath).mkdirs()) {
							try {
								cpath.createNewFile();
								return cpath;
							} catch (IOException e) {
								HttpLogger.error(e);
							}
						}
					}
				}
			}
		}

		return null;
	}

	// 获得传入路径的父目录，如果父目录不存在且无法创建则以SDCARD目录作为父目录
	public static String getParentPath(String path) {

		// Fallback: for "b.txt", getParent() is null, so the result is external storage plus "/";
		// for "/data/a/b.txt" it is "/data/a/" once that folder exists.
		String result = Environment.getExternalStorageDirectory().getPath() + "/";
		if (!TextUtils.isEmpty(path)) {
			File cfile = new File(path);
			String fatherPath = cfile.getParent();
			if (!TextUtils.isEmpty(fatherPath)) {
				fatherPath += "/";
				if (!exists(fatherPath))
					createDir(fatherPath);
				cfile = new File(fatherPath);
				if (cfile != null) {
					try {
						if (cfile.exists()
								&& !cfile.getPath().equals("")
								&& !cfile.getPath().equals("/")) {
							result = fatherPath;
						}
					} catch (Exception e) {
					}
				}
			}
		}

		return result;
	}

}
