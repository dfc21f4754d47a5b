package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the old Weibo SDK's media object (not served), with the shrunk names its callers
 * use: k identify, l title, m description, i actionUrl, a(bitmap) setThumbImage.
 */
public class BaseMediaObject {

    public String k;
    public String l;
    public String m;
    public String i;
    public byte[] thumbData;

    public void a(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
