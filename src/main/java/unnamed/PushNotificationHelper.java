package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.push.NotificationTransActivity;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.renvozo.youyan.common.scheme.SchemeJumperUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class PushNotificationHelper {
    private static final String TAG = PushNotificationHelper.class.getSimpleName();
    private static final String CHANNEL_ID = "push";

    public static void showNotification(Context context, int id, PushInfo info) {
        try {
            String url = info.uri;
            StringBuilder builder = new StringBuilder(url);
            if (!TextUtils.isEmpty(info.extra)) {
                JSONObject extra = NBSJSONObjectInstrumentation.init(info.extra);
                Iterator<String> keys = extra.keys();
                if (keys.hasNext()) {
                    builder.append("?");
                }
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.append(key).append("=").append(extra.getString(key));
                    if (keys.hasNext()) {
                        builder.append("&");
                    }
                }
            }
            Intent intent = new Intent(context, NotificationTransActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uri", builder.toString());
            NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8+ shows a notification only on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifyMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setContentTitle(info.title)
                    .setContentText(info.desc)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
            if (intent != null) {
                // Android 12+ requires the mutability flag.
                PendingIntent pedingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pedingIntent);
            }
            notifyMgr.notify(id, mBuilder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void handleUnreadPush(PushInfo info) {
        Uri uri = Uri.parse(info.uri);
        String host = uri.getHost();
        SchemeJumperUtils.WithOutNotificationHost pushType = SchemeJumperUtils.WithOutNotificationHost.COMMENT_LIKE_COUNTER;
        if (pushType.toString().equalsIgnoreCase(host)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(info.extra);
                EventNavigationUnRead eventBus = new EventNavigationUnRead();
                eventBus.setUnread(object.optLong("num"));
                EventBus.getDefault().post(eventBus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
