/*
 * Exposes saveToClient to page JavaScript under the name "androidresult". Each call decodes a
 * base64 string into a bitmap on a new thread, saves it as a JPEG at a generated path, and passes
 * that path to Utils.scanFile. The lock serializes saves made through one instance. Each
 * addJavaScriptInterface call creates its own instance, so web views do not share a lock.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.smtt.sdk.WebView;

public class MTCommandImageBase64SaveScript {
    /**
     * Held for the whole decode and save, so concurrent calls on one instance run one after
     * another.
     */
    private final Object mLock = new Object();

    public static void addJavaScriptInterface(WebView webView) {
        webView.addJavascriptInterface(new MTCommandImageBase64SaveScript(), "androidresult");
    }

    /**
     * The annotation is required for the method to be callable from page JavaScript on API 17 and
     * later.
     */
    @JavascriptInterface
    public void saveToClient(final String base64) {
        // Empty or null input starts no thread.
        if (!TextUtils.isEmpty(base64)) {
            new Thread() {
                public void run() {
                    synchronized (MTCommandImageBase64SaveScript.this.mLock) {
                        try {
                            // Flag 2 is Base64.NO_WRAP. Malformed input throws
                            // IllegalArgumentException, which the catch below absorbs.
                            byte[] image = Base64.decode(base64, 2);
                            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(image, 0, image.length);
                            // Only a usable bitmap is written and scanned. Bytes that do not
                            // decode produce no file.
                            if (BitmapUtils.isAvailableBitmap(bitmap)) {
                                String savePath = FileNameGenerator.generateImageSavePath();
                                BitmapUtils.saveBitmap2SD(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                                Utils.scanFile(savePath);
                            }
                            Utils.i("MTCommandImageBase64SaveScript", "save image success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }
}
