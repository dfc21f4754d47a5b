/*
 * Reads a guard list from an XML resource and returns the entries that apply to the current
 * device. findDoubtfulGuards walks the document and passes the attributes of each SystemGuard or
 * AppGuard element to findSystemGuard or findApplicationGuard. Each of those reads the
 * MTCameraSecurityGuard styleable and builds an MTCamera.SecurityGuard, or returns null when the
 * entry does not match. System entries match on the device brand or manufacturer, and application
 * entries match on an installed package name.
 */
package com.renvozo.library.camera.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.R;
import com.renvozo.library.camera.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardsFinder {

    private static final String TAG = SecurityGuardsFinder.class.getSimpleName();

    /**
     * Element names recognised in the guard XML; the root must be SecurityGuards, and elements
     * with other names are ignored.
     */
    private static final String TAG_APPLICATION_GUARD = "AppGuard";
    private static final String TAG_SYSTEM_GUARD = "SystemGuard";
    private static final String TAG_SECURITY_GUARDS = "SecurityGuards";

    private Context mContext;

    public SecurityGuardsFinder(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns null when the first element is not SecurityGuards, when the document has no element,
     * or when parsing throws; otherwise it returns a list, which is empty if nothing matched.
     */
    @Nullable
    public List<MTCamera.SecurityGuard> findDoubtfulGuards(@XmlRes int guardsXml) {
        XmlResourceParser parser = null;
        try {
            parser = mContext.getResources().getXml(guardsXml);
            // The attribute set reads from the parser's current position, so one instance is
            // created here and passed on at each start tag, where it yields that element's
            // attributes.
            AttributeSet attributes = Xml.asAttributeSet(parser);
            int eventType = parser.next();
            // Skips the prolog up to the root element; if the document ends first, getName returns
            // null and the method returns null.
            while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
            }

            String name = parser.getName();
            if (TAG_SECURITY_GUARDS.equals(name)) {
                List<MTCamera.SecurityGuard> doubtfulGuards = new ArrayList<>();
                // Only start tags are examined, so guard elements are found at any nesting depth,
                // and end tags and text are passed over.
                while (true) {
                    eventType = parser.next();
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        break;
                    } else if (eventType == XmlPullParser.START_TAG) {
                        name = parser.getName();
                        if (name.equals(TAG_SYSTEM_GUARD)) {
                            MTCamera.SecurityGuard guard = findSystemGuard(attributes);
                            if (guard != null) {
                                doubtfulGuards.add(guard);
                            }
                        } else if (name.equals(TAG_APPLICATION_GUARD)) {
                            MTCamera.SecurityGuard guard = findApplicationGuard(attributes);
                            if (guard != null) {
                                doubtfulGuards.add(guard);
                            }
                        }
                    }
                }
                return doubtfulGuards;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "Failed to find doubtful guards security guards: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return of the list.
            if (parser != null) {
                parser.close();
            }
        }

        return null;
    }

    @Nullable
    private MTCamera.SecurityGuard findSystemGuard(@NonNull AttributeSet attributes) {
        MTCamera.SecurityGuard guard = null;

        TypedArray attrs = mContext.obtainStyledAttributes(attributes, R.styleable.MTCameraSecurityGuard);
        String id = attrs.getString(R.styleable.MTCameraSecurityGuard_id);
        if (Build.BRAND.equalsIgnoreCase(id) || Build.MANUFACTURER.equalsIgnoreCase(id)) {
            String name = attrs.getString(R.styleable.MTCameraSecurityGuard_name);
            boolean alive = false;
            String version = "unknown";
            int versionCode = 0;

            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.setData(Uri.parse("package:" + mContext.getPackageName()));
            guard = new MTCamera.SecurityGuard(id, TextUtils.isEmpty(name) ? id : name, version, versionCode, alive, settings);
        }
        attrs.recycle();

        return guard;
    }

    @Nullable
    private MTCamera.SecurityGuard findApplicationGuard(@NonNull AttributeSet attributes) {
        MTCamera.SecurityGuard guard = null;

        TypedArray attrs = mContext.obtainStyledAttributes(attributes, R.styleable.MTCameraSecurityGuard);

        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        String id = attrs.getString(R.styleable.MTCameraSecurityGuard_id);
        String brand = attrs.getString(R.styleable.MTCameraSecurityGuard_brand);
        for (PackageInfo currentPackage : packages) {
            if (!TextUtils.isEmpty(currentPackage.packageName)) {
                if (!TextUtils.isEmpty(brand)) {
                    // This test does not depend on the current package, so a mismatched brand
                    // skips every package and the method returns null.
                    if (!brand.equalsIgnoreCase(Build.BRAND) && !brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                        continue;
                    }
                }

                if (currentPackage.packageName.equalsIgnoreCase(id)) {
                    String name = attrs.getString(R.styleable.MTCameraSecurityGuard_name);
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // entry, so the guard's intent can be null. The name attribute takes priority
                    // over the application label.
                    guard = new MTCamera.SecurityGuard(
                            id,
                            TextUtils.isEmpty(name) ? currentPackage.applicationInfo.loadLabel(manager).toString() : name,
                            currentPackage.versionName,
                            currentPackage.versionCode,
                            true,
                            manager.getLaunchIntentForPackage(currentPackage.packageName));
                    break;
                }
            }
        }
        attrs.recycle();

        return guard;
    }
}
