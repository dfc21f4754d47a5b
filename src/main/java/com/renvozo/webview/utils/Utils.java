/*
 * Collects static helpers for the web view module. They build a user-agent tag and a language code
 * from the package, version code and current locale, gate logging on CommonWebView.isWriteLog, sum
 * directory sizes, hand files to the media scanner, spot APK links, open the market page, call
 * boolean setters by reflection and decode backslash-u escapes. getApproULimitBitmap turns an
 * image file into Base64 JPEG, fromImageMessage wraps that as event data, and postMTCommandMessage
 * dispatches it to the page as the _getCameraData_ event. Language lookups read the locale from
 * the application resources, fall back to the default locale, and map the three-letter code to two
 * letters through the raw lang_639_1 properties.
 */
package com.renvozo.webview.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.AppUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

public class Utils {
    /**
     * Three package names are swapped for fixed UA names and every other package name is used as
     * it is; the version part is the numeric version code. For example, package
     * com.renvozo.meipaimv with code 500 on Android 7.0 and a Japanese locale gives
     * com.renvozo.mtmv/500(android7.0)/lang:jp.
     */
    public static String getMeituUATag(Context context) {
        String sAppNameForUA = context.getPackageName();

        if ("com.mt.mtxx.mtxx".equals(context.getPackageName())) {
            sAppNameForUA = "com.renvozo.mtxx.mtxx";
        } else if ("com.renvozo.meiyancamera".equals(context.getPackageName())) {
            sAppNameForUA = "com.renvozo.myxj";
        } else if ("com.renvozo.meipaimv".equals(context.getPackageName())) {
            sAppNameForUA = "com.renvozo.mtmv";
        }
        String versionNameForUA = String.valueOf(AppUtils.getApkVersionCode());
        String systemVersion = "android" + Build.VERSION.RELEASE;
        String language = getHttpLangParam();
        return sAppNameForUA + "/" + versionNameForUA + "(" + systemVersion + ")/" + "lang:" + language;
    }

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This and the three helpers below forward to Debug only while CommonWebView.isWriteLog is
     * true, so logging costs nothing when it is off.
     */
    public static void i(String tag, String s) {
        if (CommonWebView.isWriteLog()) {
            Debug.i(tag, s);
        }
    }

    public static void d(String tag, String s) {
        if (CommonWebView.isWriteLog()) {
            Debug.d(tag, s);
        }
    }

    public static void e(String tag, String s) {
        if (CommonWebView.isWriteLog()) {
            Debug.e(tag, s);
        }
    }

    public static void w(String tag, String s) {
        if (CommonWebView.isWriteLog()) {
            Debug.w(tag, s);
        }
    }

    /**
     * Order matters: ja and ko are checked on the mapped code first. A mainland China locale (zh
     * with country CN) then gives zh, and any other zh-language locale, such as zh_TW or zh_HK,
     * gives tw. Every other code passes through unchanged.
     */
    public static String getHttpLangParam() {
        String lang = Utils.getCurrentIso639LanguageStr();
        if (lang.equals("ja")) {
            // 日语转换为jp
            lang = "jp";
        } else if (lang.equals("ko")) {
            // 韩语转换为kor
            lang = "kor";
        } else if (Utils.isZhCNLocale()) {
            // 中文需要改为 zh (cn=>zh)
            lang = "zh";
        } else if (Utils.isZhLocale()) {
            lang = "tw";
        }
        return lang;
    }

    /**
     * Takes the locale's three-letter code and replaces it with its value from the raw lang_639_1
     * properties. If getISO3Language fails, the lookup key is the empty string.
     */
    public static String getCurrentIso639LanguageStr() {
        String iso639LanguageStr = "";
        try {
            iso639LanguageStr = Utils.getCurrentLocale().getISO3Language();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = BaseApplication.getApplication().getResources()
                    .openRawResource(R.raw.lang_639_1);
            properties.load(inputStream);
            // Properties.get returns null for an unknown key, which the check below turns into the
            // zh fallback.
            iso639LanguageStr = (String) properties
                    .get(iso639LanguageStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any result that is missing or not exactly two characters long falls back to zh, so
        // callers always get a two-letter code.
        if (TextUtils.isEmpty(iso639LanguageStr)
                || iso639LanguageStr.length() != 2) {
            iso639LanguageStr = "zh";
        }
        return iso639LanguageStr;
    }

    private static Locale getCurrentLocale() {
        Locale locale = null;
        try {
            locale = BaseApplication.getApplication().getResources()
                    .getConfiguration().locale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The resources locale can be missing when the application is not ready or the lookup
        // throws; the JVM default is used then.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 是否是中文地区，包括港澳台
     */
    private static boolean isZhLocale() {
        // This is also true for mainland China, which is why getHttpLangParam tests isZhCNLocale
        // before it.
        return "zh".equals(getCurrentLocale().getLanguage());
    }

    /**
     * 是否是中国大陆地区
     */
    private static boolean isZhCNLocale() {
        Locale locale = getCurrentLocale();
        String language = locale.getLanguage();
        // The country is lowercased so that the usual upper-case CN matches the lowercase
        // constant.
        String country = locale.getCountry().toLowerCase();
        return "zh".equals(language) && "cn".equals(country);
    }


    /**
     * Sums file lengths recursively. A path that does not exist gives 0, a plain file gives its
     * own length, and a directory whose listing fails (listFiles returns null) counts as 0.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        long bytes = getDirSize(child);
                        size += bytes;
                    }
                }
            } else {
                size = dir.length();
            }
        }
        return size;
    }

    /**
     * 扫描系统多媒体文件夹图片
     */
    public static void scanFile(String path) {
        // Only existing paths are handed to the scanner, and with a null callback the caller is
        // not told when the scan ends.
        if (FileUtils.isFileExist(path)) {
            MediaScannerConnection.scanFile(BaseApplication.getApplication(),
                    new String[]{
                            path}, null, null);
        }
    }

    public static boolean isApkFile(String url) {
        boolean isApk = false;
        if (!TextUtils.isEmpty(url)) {
            String filename = URLUtil.guessFileName(url, null, null);
            //根据该文件名后缀判断是否是下载apk文件;
            if (!TextUtils.isEmpty(filename)
                    && filename.toLowerCase().endsWith(".apk")) {
                isApk = true;
            }
        }
        return isApk;
    }

    public static void startAppMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invoke(Object obj, String methodName, boolean value) {
        try {
            // Only public methods, inherited ones included, that take a primitive boolean are
            // found. Any failure, such as a missing method or a throwing target, is printed and
            // ignored, and the debug line is logged only on success.
            Method method = obj.getClass().getMethod(methodName, Boolean.TYPE);

            method.invoke(obj, value);
            d("CommonWebView", "invoke " + methodName + " " + value);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static String unicodeDecode(String unicode) {
        try {
            if (unicode == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            int l = unicode.length();
            for (int i = 0; i < l; i++) {
                char c = unicode.charAt(i);
                if (c == '\\') {
                    // The test i < l - 5 makes sure a backslash, u and four hex digits all fit; a
                    // shorter tail is copied as it is.
                    if (i < l - 5
                            && (unicode.charAt(i + 1) == 'u' || unicode
                            .charAt(i + 1) == 'U')) {
                        try {
                            c = (char) Integer.parseInt(
                                    unicode.substring(i + 2, i + 6), 16);
                        } catch (NumberFormatException ignore) {
                            // Non-hex digits keep the backslash, and the loop then copies the u
                            // and the following characters as plain text.
                            builder.append(unicode.charAt(i));
                            continue;
                        }
                        i += 5;
                    }
                }
                builder.append(c);
            }
            return builder.toString();
        } catch (Exception e) {

        }
        // Reached only when an unexpected exception escapes the loop; the input is then returned
        // undecoded.
        return unicode;
    }

    /**
     * The image at path, scaled down (keeping its ratio) to fit maxWidth x maxHeight (a side of 0
     * or less is not limited), as JPEG in Base64; withDataHeader puts "data:image/jpeg;base64," in
     * front so that the page can use it as an img src. null when the image can't be read.
     */
    public static String getApproULimitBitmap(String path, int maxWidth, int maxHeight, boolean withDataHeader) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The first pass reads only the dimensions. A file that cannot be decoded leaves them at 0
        // or -1, which gives null below.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // scale starts at 1, so the image is never enlarged, and taking the smaller ratio keeps
        // the aspect. For example, 4000x3000 with limits 1000x1000 gives min(0.25, 0.333) = 0.25.
        float scale = 1f;
        if (maxWidth > 0 && options.outWidth > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) options.outWidth);
        }
        if (maxHeight > 0 && options.outHeight > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) options.outHeight);
        }
        // Fresh options so that the second decode loads pixels instead of bounds only.
        options = new android.graphics.BitmapFactory.Options();
        // decode at the largest power-of-two subsample that is still not smaller than the target
        int sample = 1;
        // With scale 0.25, sample goes 1 to 2 (0.5 <= 1) and then to 4 (1.0 <= 1); at 4 the test
        // gives 2 > 1, so sample stays 4 and the decode is about 1000x750.
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // scale * sample is the factor still to apply after subsampling; in the example 0.25 * 4 =
        // 1, so no rescale is needed. Each side is kept at least 1 pixel.
        int targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale * sample));
        int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale * sample));
        if (targetWidth != bitmap.getWidth() || targetHeight != bitmap.getHeight()) {
            android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            // createScaledBitmap can return the same object, so the source is recycled only when a
            // new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        // NO_WRAP keeps line breaks out, so the string can sit in a data URI or a script literal.
        String base64 = android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        return withDataHeader ? "data:image/jpeg;base64," + base64 : base64;
    }

    /**
     * The data of the _getCameraData_ event for an image in Base64: [{img: base64}], or [] when
     * there is no image (the page then knows the pick failed).
     */
    public static String fromImageMessage(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "[]";
        }
        // JSONObject.quote adds quotes and escapes, and the key is left unquoted, so this is a
        // JavaScript literal rather than strict JSON: abc gives [{img:"abc"}].
        return "[{img:" + org.json.JSONObject.quote(base64) + "}]";
    }

    /**
     * Dispatches the _getCameraData_ event with the message from fromImageMessage to the page.
     */
    public static void postMTCommandMessage(com.tencent.smtt.sdk.WebView webView, String message) {
        if (webView == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The message is pasted into the script as code, so it must be a valid JavaScript
        // expression such as the output of fromImageMessage, and the page must define
        // MTJs.dispatchEvent.
        webView.loadUrl("javascript:MTJs.dispatchEvent('_getCameraData_'," + message + ");");
    }

}
