package com.renvozo.webview.utils;

import unnamed.ZipExtractor;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.listener.MTCommandScriptListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The H5 modules (zips of local pages, e.g. assets webH5/MTAccountWebUI/v1.5.5.2.zip) and the
 * helpers the bridge gives them.
 * <ul>
 * <li>A module is unpacked into files/webH5/&lt;module&gt;/; its page is getAbsoluteIndexPath.
 * checkModularUpdateIfNeed unpacks the asset zip when the module folder holds another version (or
 * none) and reports 1003 (unpacking), 1004 (ready; isResetCacheMode when new files came) or
 * 1005 (failed). downloadModule does the same with a zip the page names by url.</li>
 * <li>isWhiteListHost: the pages that get the init data and the local storage: the local
 * modules (file:// under files/webH5, or content:// of the account FileProvider on that folder)
 * and https/http hosts of the white list (setting youyan.webview.whitelist, comma separated
 * domains; a host matches a domain or its sub-domains). Everything else is refused.</li>
 * <li>The key-value store of the pages (localstorageset/get, the proxy cache), one JSON file.</li>
 * </ul>
 */
public class MTCommandWebH5Utils {

    private static final String TAG = "MTCommandWebH5Utils";

    public static final int MODULAR_UNCOMPRESS_ZIPPING = 1003;
    public static final int MODULAR_UNCOMPRESS_SUCCESS = 1004;
    public static final int MODULAR_UNCOMPRESS_FAILED = 1005;

    private static final String H5_DIR = "webH5";
    private static final String VERSION_FILE = ".version";
    private static final String KEY_VALUE_FILE = "webH5_storage.json";
    private static final String ACCOUNT_PROVIDER_SUFFIX = ".accountsdk";
    /** Devices with less memory (MB) count as low machines for the pages. */
    private static final int LOW_MACHINE_MEMORY_MB = 1024;

    private static final Object sStoreLock = new Object();

    public interface IOnWebViewModularUncompressListener {
        void onWebViewModularUncompressStatusChange(int status, boolean isResetCacheMode);
    }

    private static Context getContext() {
        return BaseApplication.getApplication();
    }

    /** files/webH5/&lt;module&gt; (the H5 root for ""). */
    public static String getH5ModularPath(String module) {
        File root = new File(getContext().getFilesDir(), H5_DIR);
        return TextUtils.isEmpty(module) ? root.getPath() : new File(root, module).getPath();
    }

    public static String getAbsoluteIndexPath(String module, String page) {
        return getH5ModularPath(module) + File.separator + page;
    }

    /**
     * Unpacks assets/assetZipPath into the module folder, unless the folder already holds that zip
     * (recorded by name). Runs on a thread of its own; the listener hears 1003 then 1004 or 1005.
     */
    public static void checkModularUpdateIfNeed(final String module, final String assetZipPath,
            final IOnWebViewModularUncompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyStatus(listener, MODULAR_UNCOMPRESS_ZIPPING, false);
                File dir = new File(getH5ModularPath(module));
                if (assetZipPath.equals(readVersion(dir))) {
                    notifyStatus(listener, MODULAR_UNCOMPRESS_SUCCESS, false);
                    return;
                }
                InputStream in = null;
                try {
                    in = getContext().getAssets().open(assetZipPath);
                    unzipModule(in, dir, assetZipPath);
                    notifyStatus(listener, MODULAR_UNCOMPRESS_SUCCESS, true);
                } catch (IOException e) {
                    Utils.e(TAG, "uncompress " + assetZipPath + " failed: " + e);
                    notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
                } finally {
                    closeQuietly(in);
                }
            }
        }, "WebH5ModuleUnzip").start();
    }

    /**
     * Has the host download the module zip at url (MTCommandScriptListener.onDownloadFile) and
     * unpacks it into the module folder; the listener hears 1003 then 1004 or 1005.
     */
    public static void downloadModule(Activity activity, final String module, final String url,
            final IOnWebViewModularUncompressListener listener, MTCommandScriptListener scriptListener) {
        if (scriptListener == null) {
            notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
            return;
        }
        final File zip = new File(getContext().getCacheDir(), module + ".zip");
        try {
            // The page names the module: its folder must sit right in the H5 root, so the zip
            // stays in the cache folder too.
            if (!new File(getH5ModularPath("")).getCanonicalPath().equals(
                    new File(getH5ModularPath(module)).getCanonicalFile().getParent())) {
                notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
                return;
            }
        } catch (IOException e) {
            notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
            return;
        }
        scriptListener.onDownloadFile(activity, url, zip.getPath(), new MTCommandScriptListener.DownloadCallback() {
            @Override
            public void onError() {
                notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
            }

            @Override
            public void onSuccess() {
                notifyStatus(listener, MODULAR_UNCOMPRESS_ZIPPING, false);
                InputStream in = null;
                try {
                    in = new FileInputStream(zip);
                    unzipModule(in, new File(getH5ModularPath(module)), url);
                    notifyStatus(listener, MODULAR_UNCOMPRESS_SUCCESS, true);
                } catch (IOException e) {
                    Utils.e(TAG, "uncompress " + url + " failed: " + e);
                    notifyStatus(listener, MODULAR_UNCOMPRESS_FAILED, false);
                } finally {
                    closeQuietly(in);
                    zip.delete();
                }
            }
        });
    }

    private static void notifyStatus(IOnWebViewModularUncompressListener listener, int status, boolean isResetCacheMode) {
        if (listener != null) {
            listener.onWebViewModularUncompressStatusChange(status, isResetCacheMode);
        }
    }

    /** Unpacks into a fresh folder next to dir, then puts it in dir's place. */
    private static void unzipModule(InputStream in, File dir, String version) throws IOException {
        File tmp = new File(dir.getPath() + ".tmp");
        deleteRecursive(tmp);
        if (!tmp.mkdirs()) {
            throw new IOException("can't create " + tmp);
        }
        ZipExtractor.extract(in, tmp);
        writeText(new File(tmp, VERSION_FILE), version);
        deleteRecursive(dir);
        if (!tmp.renameTo(dir)) {
            throw new IOException("can't move " + tmp + " to " + dir);
        }
    }

    private static String readVersion(File dir) {
        File file = new File(dir, VERSION_FILE);
        return file.isFile() ? readText(file) : null;
    }

    /**
     * True for the pages that may have the init data and the local storage (see the class note).
     */
    public static boolean isWhiteListHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        try {
            if ("file".equals(scheme)) {
                String path = uri.getPath();
                if (path == null) {
                    return false;
                }
                String root = new File(getH5ModularPath("")).getCanonicalPath() + File.separator;
                return new File(path).getCanonicalPath().startsWith(root);
            }
            if ("content".equals(scheme)) {
                // the account FileProvider's files-path "files" is the files folder
                String path = uri.getPath();
                return (getContext().getPackageName() + ACCOUNT_PROVIDER_SUFFIX).equals(uri.getAuthority())
                        && path != null && path.startsWith("/files/" + H5_DIR + "/") && !path.contains("..");
            }
            if ("https".equals(scheme) || "http".equals(scheme)) {
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    return false;
                }
                host = host.toLowerCase();
                for (String domain : System.getProperty("youyan.webview.whitelist", "").split(",")) {
                    domain = domain.trim().toLowerCase();
                    if (!domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain))) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            Utils.w(TAG, "isWhiteListHost: " + e);
        }
        return false;
    }

    public static String getKeyValueFromFile(String key) {
        if (key == null) {
            return null;
        }
        synchronized (sStoreLock) {
            return readStore().optString(key, null);
        }
    }

    public static void saveKeyValue2File(String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (sStoreLock) {
            JSONObject store = readStore();
            try {
                if (value == null) {
                    store.remove(key);
                } else {
                    store.put(key, value);
                }
                writeText(getStoreFile(), store.toString());
            } catch (JSONException | IOException e) {
                Utils.e(TAG, "saveKeyValue2File failed: " + e);
            }
        }
    }

    private static File getStoreFile() {
        return new File(getContext().getFilesDir(), KEY_VALUE_FILE);
    }

    private static JSONObject readStore() {
        File file = getStoreFile();
        if (file.isFile()) {
            try {
                return new JSONObject(readText(file));
            } catch (JSONException e) {
                Utils.e(TAG, "storage file unreadable, starting empty: " + e);
            }
        }
        return new JSONObject();
    }

    /** A JSON object or array. */
    public static boolean isJSONValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /** The screen width in pixels. */
    public static int getDevicePhysicsWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Total memory in MB (MemTotal of /proc/meminfo), 0 when unknown. */
    public static int getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return (int) (Long.parseLong(kb) / 1024);
                }
            }
        } catch (IOException | NumberFormatException e) {
            Utils.w(TAG, "getTotalMemory: " + e);
        } finally {
            closeQuietly(reader);
        }
        return 0;
    }

    /** Less than 1 GB; an unknown size (0) is not counted as low. */
    public static boolean isLowerMachine(int totalMemoryMB) {
        return totalMemoryMB > 0 && totalMemoryMB < LOW_MACHINE_MEMORY_MB;
    }

    private static String readText(File file) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
        } catch (IOException e) {
            Utils.e(TAG, "read " + file + " failed: " + e);
        } finally {
            closeQuietly(reader);
        }
        return builder.toString();
    }

    private static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
