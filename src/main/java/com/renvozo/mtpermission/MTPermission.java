package com.renvozo.mtpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.renvozo.mtpermission.listener.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions over the platform's checkSelfPermission / requestPermissions.
 * <pre>
 * MTPermission.bind(activity).permissions(p1, p2).requestCode(code).request(context);
 * // in the host's onRequestPermissionsResult:
 * MTPermission.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, listener);
 * </pre>
 */
public class MTPermission {

    private static Context sContext;

    /**
     * Keeps the application context, used when a caller has no context of its own yet (a
     * fragment not attached).
     */
    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static Context resolve(Context context) {
        return context != null ? context : sContext;
    }

    /**
     * Whether every one of the permissions is granted; true for none.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        Context ctx = resolve(context);
        if (ctx == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request bind(Activity activity) {
        return new Request(activity, null);
    }

    public static Request bind(Fragment fragment) {
        return new Request(null, fragment);
    }

    /**
     * A request being set up; its result comes to the host's onRequestPermissionsResult.
     */
    public static class Request {
        private final Activity activity;
        private final Fragment fragment;
        private String[] permissions;
        private int requestCode;

        private Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Request permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * The platform takes only the lower 16 bits of a request code.
         */
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Asks for the permissions not yet granted (all of them when everything is granted, so
         * that the host still gets its result).
         */
        public void request(Context context) {
            if (permissions == null || permissions.length == 0) {
                return;
            }
            Context ctx = resolve(context);
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ctx == null || ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            String[] toRequest = missing.isEmpty() ? permissions : missing.toArray(new String[missing.size()]);
            if (fragment != null) {
                fragment.requestPermissions(toRequest, requestCode);
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, toRequest, requestCode);
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionResultListener listener) {
        dispatch(activity, null, requestCode, permissions, grantResults, listener);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionResultListener listener) {
        dispatch(null, fragment, requestCode, permissions, grantResults, listener);
    }

    /**
     * All granted: onGrand. Otherwise the denied permissions go to onNoShowRationable when any of
     * them may no longer be asked for (the platform shows no rationale for it), else to onDined.
     * An empty result (the request was interrupted) counts as denied.
     */
    private static void dispatch(Activity activity, Fragment fragment, int requestCode, String[] permissions,
                                 int[] grantResults, PermissionResultListener listener) {
        if (listener == null) {
            return;
        }
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            listener.onDined(requestCode, permissions == null ? new String[0] : permissions);
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean noShowRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            denied.add(permissions[i]);
            boolean showRationale;
            if (fragment != null) {
                showRationale = fragment.shouldShowRequestPermissionRationale(permissions[i]);
            } else if (activity != null) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            } else {
                showRationale = true;
            }
            if (!showRationale) {
                noShowRationale = true;
            }
        }
        if (denied.isEmpty()) {
            listener.onGrand(requestCode);
        } else if (noShowRationale) {
            listener.onNoShowRationable(requestCode, denied.toArray(new String[denied.size()]));
        } else {
            listener.onDined(requestCode, denied.toArray(new String[denied.size()]));
        }
    }
}
