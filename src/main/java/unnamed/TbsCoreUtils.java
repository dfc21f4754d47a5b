/*
 * Locates and manages files under the app's private "tbs" directory. getCoreInfoFile resolves
 * tbs/share/core_info, which loadCoreInfo reads and saveCoreInfo overwrites with
 * java.util.Properties. Both swallow errors, so a missing or unreadable file yields empty
 * properties. createPackageContext and getCoreShareDir report failure by returning null instead of
 * throwing.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class TbsCoreUtils {

    public static Context createPackageContext(Context context, String packageName) {
        Context packageContext = null;
        try {
            // CONTEXT_IGNORE_SECURITY is passed; an uninstalled package name raises
            // NameNotFoundException, which ends up as a null result.
            packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            return null;
        }

        return packageContext;
    }

    public static File getCoreShareDir(Context context) {
        if (context == null)
            return null;

        File coreDir = context.getDir("tbs", Context.MODE_PRIVATE);
        File coreShareDir = new File(coreDir, "core_share");
        // Returns null both when core_share does not exist and when it exists as a plain file.
        if (!coreShareDir.isDirectory())
            return null;

        return coreShareDir;
    }

    public static File getCoreInfoFile(Context context) {
        // Unlike getCoreShareDir, there is no null check, so a null context throws here and in
        // both load and save.
        File coreDir = context.getDir("tbs", Context.MODE_PRIVATE);
        File shareDir = new File(coreDir, "share");
        return new File(shareDir, "core_info");
    }

    public static Properties loadCoreInfo(Context context) {
        Properties prop = new Properties();

        File coreInfoFile = getCoreInfoFile(context);
        FileInputStream fis = null;
        try {
            // A missing file leaves prop empty; callers always get a Properties object, never
            // null.
            if (coreInfoFile.exists()) {
                fis = new FileInputStream(coreInfoFile);
                prop.load(fis);
            }
        } catch (Throwable e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return prop;
    }

    public static void saveCoreInfo(Context context, Properties prop) {
        FileOutputStream fos = null;
        try {
            File coreInfoFile = getCoreInfoFile(context);
            // Opening truncates any existing file; if the share directory is absent the open fails
            // and the error is silently dropped.
            fos = new FileOutputStream(coreInfoFile);
            // store writes an empty comment line and a timestamp line before the entries.
            prop.store(fos, "");
        } catch (Throwable e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
