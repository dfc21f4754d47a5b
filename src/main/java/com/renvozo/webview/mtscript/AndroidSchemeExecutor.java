package com.renvozo.webview.mtscript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AndroidSchemeExecutor {
    private static final String SCHEME_TEL = "tel:";

    public static boolean execute(Context context, String url) {
        return handleIntentScheme(context, url) || handleActionScheme(context, url);
    }

    /**
     * Any exception, such as ActivityNotFoundException when no app handles the URI, makes this
     * return false instead of propagating.
     */
    public static boolean executeActionView(Context context, String url) {
        boolean result = true;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private static boolean isAndroidScheme(String url) {
        // Only tel: URLs count here. Every other scheme is left to the caller.
        return !TextUtils.isEmpty(url) && url.startsWith(SCHEME_TEL);
    }

    private static boolean handleActionScheme(Context context, String url) {
        if (context == null || !isAndroidScheme(url)) {
            return false;
        }
        return executeActionView(context, url);
    }

    private static boolean handleIntentScheme(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("intent://")) {
            try {
                Intent in = Intent.parseUri(url, 1);
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                // Adding BROWSABLE and clearing the component and selector stop the URL from
                // naming an explicit target, so only activities that accept browsable intents can
                // be chosen.
                in.setComponent(null);
                in.setSelector(null);
                // The activity starts only when the package has a launch intent, but true is
                // returned either way, so the URL counts as handled even if nothing opened.
                if (context.getPackageManager().getLaunchIntentForPackage(in.getPackage()) != null) {
                    context.startActivity(in);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("market://")) {
            try {
                Intent in2 = Intent.parseUri(url, 1);
                if (in2 != null) {
                    context.startActivity(in2);
                }
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Reached for other schemes and for parse or start failures, which lets execute try the
        // tel: path.
        return false;
    }
}
