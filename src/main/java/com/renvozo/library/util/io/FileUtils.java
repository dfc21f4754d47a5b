package com.renvozo.library.util.io;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * File and directory work on plain paths.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the directory and its missing parents. True when the directory exists afterwards.
     */
    public static boolean createDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates an empty file, and its missing parent directories, unless it exists already. True
     * when the file exists afterwards.
     */
    public static boolean createNewFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            Debug.w(TAG, "createNewFile failed: " + filePath + " " + e);
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && deleteFile(new File(filePath));
    }

    /**
     * Deletes a file (or an empty directory). True when nothing is left at the path.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || file.delete();
    }

    /**
     * Deletes everything inside the directory, and the directory itself when deleteSelf is set.
     * True when all of it could be deleted; a missing directory counts as deleted.
     */
    public static boolean deleteDirectory(File dir, boolean deleteSelf) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    success &= deleteDirectory(child, true);
                } else {
                    success &= child.delete();
                }
            }
        }
        if (deleteSelf) {
            success &= dir.delete();
        }
        return success;
    }

    /**
     * Moves a file by renaming it, or by copying and deleting the source when a rename is not
     * possible (another file system). An existing target is replaced.
     */
    public static boolean moveFile(File src, File target) {
        if (src == null || target == null || !src.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists() && !target.isDirectory()) {
            target.delete();
        }
        if (src.renameTo(target)) {
            return true;
        }
        if (src.isDirectory()) {
            return false;
        }
        if (copyFile(src.getPath(), target.getPath())) {
            return src.delete();
        }
        return false;
    }

    /**
     * True when there is nothing at the path: it does not exist, is an empty directory or an empty
     * file.
     */
    public static boolean judgeFileIsNull(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] names = file.list();
            return names == null || names.length == 0;
        }
        return file.length() == 0;
    }

    /**
     * Copies the file at srcPath to destPath, creating the target's parent directories.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Debug.w(TAG, "copyFile failed: " + srcPath + " -> " + destPath + " " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Reads an object written by saveSerializableFile; null when the file is missing, empty or
     * can't be read as such.
     */
    public static Serializable getSerializableFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            Object obj = in.readObject();
            return obj instanceof Serializable ? (Serializable) obj : null;
        } catch (Exception e) {
            Debug.w(TAG, "getSerializableFile failed: " + filePath + " " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the object with Java serialization, replacing the file.
     */
    public static boolean saveSerializableFile(Serializable data, String filePath) {
        if (data == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean success = false;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeObject(data);
            out.flush();
            success = true;
        } catch (IOException e) {
            Debug.w(TAG, "saveSerializableFile failed: " + filePath + " " + e);
        } finally {
            closeQuietly(out);
        }
        if (!success) {
            // A half-written file would only fail later reads.
            file.delete();
        }
        return success;
    }

    public static boolean deleteSerializableFile(String filePath) {
        return deleteFile(filePath);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
