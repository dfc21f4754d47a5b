package com.renvozo.youyan.app.activity.push;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.youyan.common.scheme.SchemeJumperUtils;

/**
 * Opened by a push notification (PushNotificationHelper): hands the notification's "uri" extra to
 * the app's scheme jumper and closes, showing nothing of its own.
 */
public class NotificationTransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(uri)) {
            SchemeJumperUtils.jump(this, Uri.parse(uri));
        }
        finish();
    }
}
