/*
 * Keeps long values under string keys in two places: through SpUtils under cacheName, and in an
 * in-memory JSONObject that is encrypted and mirrored to a hidden file under
 * ConfigPaths.CACHE_PATH_ROOT. The constructor queues a load at the front of the ThreadManager
 * queue, which decrypts the file into cachedJson. Reads try SpUtils first and fall back to the
 * JSON only when the result equals the default, while writes go to both stores. Every event,
 * launch, page and session callback except onSessionPause triggers a file write. These writes are
 * throttled to one per 30 seconds, except session stop, end and timeout, which force a write.
 */
package com.renvozo.library.analytics.cache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.renvozo.library.analytics.event.EventNotifier;
import com.renvozo.library.analytics.event.EventObserver;
import com.renvozo.library.analytics.launch.LaunchNotifier;
import com.renvozo.library.analytics.launch.LaunchObserver;
import com.renvozo.library.analytics.page.PageObserver;
import com.renvozo.library.analytics.session.SessionObservable;
import com.renvozo.library.analytics.session.SessionObserver;
import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.config.ConfigPaths;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.PermissionUtils;
import com.renvozo.library.analytics.utils.SecurityUtils;
import com.renvozo.library.analytics.utils.SpUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;

public class PersistentJsonCache implements
  EventObserver,
  LaunchObserver,
  PageObserver,
  SessionObserver {

  private static final String logTag = PersistentJsonCache.class.getSimpleName();

  /**
   * Serves two roles: the SpUtils store name and the base of cachePath.
   */
  private String cacheName;


  /**
   * A dot-prefixed name appended to CACHE_PATH_ROOT, so a cacheName of "launch" becomes the file
   * ".launch" in that directory.
   */
  private String cachePath;

  private Context context;

  /**
   * Stays null until the load task has run. Until then the JSON steps in getCachedLong and
   * putCachedLong throw, and the exception is caught.
   */
  private JSONObject cachedJson;

  public PersistentJsonCache(Context ctx, String cacheName) {
    super();

    this.cacheName = cacheName;
    this.cachePath = "/." + cacheName;
    this.context = ctx;


    // Only posts the task, so the constructor returns before the file is read.
    loadFromFile();
  }

  /**
   * Writes only when force is set or more than 30 s have passed since the last recorded write.
   * The stream is opened with append false, which truncates the file, only when cachedJson has
   * content to write.
   */
  private void writeToFile(boolean force) {
    FileOutputStream fos = null;
    try {
      if (force || isCacheExpired()) {
        File file = getCacheFile(cachePath);
        if (file != null && cachedJson != null && cachedJson.length() > 0) {
          fos = new FileOutputStream(file, false);
        }
        if (cachedJson != null && fos != null && cachedJson.length() > 0) {
          String content = NBSJSONObjectInstrumentation.toString(cachedJson);
          byte[] bytes = content.getBytes("UTF-8");
          final byte[] encrypt = SecurityUtils.encrypt(bytes);
          fos.write(encrypt);
          fos.flush();
          // Recorded only after a successful write, so the 30 s throttle counts from the last
          // write that actually reached the file.
          AnalyticsConfig.setLastWriteSdCardTime(context, System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      DebugLog.logError(logTag, e.getMessage());
    } finally {
      // Runs whether the write succeeded or threw, so the stream is closed on every path that
      // opened it.
      if (fos != null) {
        try {
          fos.flush();
          fos.close();
        } catch (Exception e) {
          DebugLog.logError(logTag, e.getMessage());
        }
      }
    }
  }

  /**
   * Creates the root directory and then the file if either is missing. Returns null when either
   * cannot be created or an exception occurs, and both callers then skip the file step.
   */
  private File getCacheFile(String path) {
    try {
      File file = new File(ConfigPaths.CACHE_PATH_ROOT);
      boolean canMkdir = file.exists();
      if (!canMkdir) {
        canMkdir = file.mkdirs();
      }
      if (canMkdir) {
        file = new File(ConfigPaths.CACHE_PATH_ROOT + path);
        canMkdir = file.exists();
        if (!canMkdir) {
          canMkdir = file.createNewFile();
        }
        if (canMkdir) {
          return file;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  private boolean isCacheExpired() {
    long last = AnalyticsConfig.getLastWriteSdCardTime(context);
    // For example, a last write at 10000 ms and a current time of 45000 ms gives 35000, which is
    // over 30000, so a write is due.
    if (System.currentTimeMillis() - last > 30000L) {
      return true;
    }
    return false;
  }

  private boolean isExternalStorageReady() {
    Context ctx = context;
    // Both conditions are required: the external storage must be mounted and the app must hold the
    // write permission. Only loadFromFile checks this.
    boolean sdReady = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    boolean sdPermission = false;

    sdPermission = PermissionUtils.hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return sdReady && sdPermission;
  }

  public synchronized long getCachedLong(String key, long defaultValue) {
    long result = 0;
    try {
      result = SpUtils.getLong(context, cacheName, key, defaultValue);
      // Because of this check, a value stored in SpUtils that equals the default cannot be told
      // apart from a missing one. With a default of -1, a stored -1 sends the lookup on to
      // cachedJson.
      if (result == defaultValue) {
        result = cachedJson.optLong(key, defaultValue);
      }
    } catch (Exception e) {
      DebugLog.logError(logTag, e.getMessage());
      result = defaultValue;
    }
    return result;
  }

  public void loadFromFile() {
    // Posting at the front of the queue lets the load run ahead of tasks already waiting there.
    ThreadManager.getInstance().postAtFrontOfQueue(new ThreadManager.SafeTask() {
      @Override
      protected void execute() {
        try {
          // This return leaves execute at once, so it skips the empty-object fallback below and
          // cachedJson stays null.
          if (!isExternalStorageReady()) {
            return;
          }
          File file = getCacheFile(cachePath);
          if (file != null) {
            FileInputStream inputStream = new FileInputStream(file);
            try {
            // The whole file size comes from available(), and the buffer is filled by a single
            // read of that length.
            int length = inputStream.available();
            if (length > 0) {
              byte[] buffer = new byte[length];
              int readCount = inputStream.read(buffer);
              if (readCount != -1) {
                buffer = SecurityUtils.decrypt(buffer);
                String json = new String(buffer, "UTF-8");
                cachedJson = NBSJSONObjectInstrumentation.init(json);
              }
            }

            } finally {
              inputStream.close();
            }
          }
        } catch (Exception e) {
          DebugLog.logError(logTag, e.getMessage());
        }
        // Covers a missing, empty or undecodable file, so later puts have an object to write into.
        if (cachedJson == null) {
          cachedJson = new JSONObject();
        }
      }
    });
  }

  public synchronized void putCachedLong(String key, long value) {
    try {
      // SpUtils is written first, so the value is kept there even if the JSON put throws.
      SpUtils.putLong(context, cacheName, key, value);
      cachedJson.put(key, value);
    } catch (Exception e) {
      DebugLog.logError(logTag, e.getMessage());
    }
  }

  @Override
  public void onEventLogged(EventNotifier notifier, String mEventId) {
    // Not forced, so several events within 30 s of a write add nothing to the file.
    writeToFile(false);
  }

  @Override
  public void onSessionTimeout(SessionObservable notifier, SessionSpan span) {
    // Forced, so the current values reach the file regardless of the throttle.
    writeToFile(true);
  }

  @Override
  public void onEventLogged(EventNotifier notifier, String mEventId, Map<String, String> mEventMap) {
    writeToFile(false);

  }

  @Override
  public void onLaunchStarted(LaunchNotifier notifier, SessionInfo sessionInfo) {
    writeToFile(false);

  }

  @Override
  public void onLaunchStopped(LaunchNotifier notifier, SessionInfo sessionInfo) {
    writeToFile(false);

  }

  @Override
  public void onSessionStart(SessionObservable notifier, SessionSpan span) {
    writeToFile(false);

  }

  @Override
  public void onSessionResume(SessionObservable notifier, SessionSpan span) {
    writeToFile(false);
  }

  @Override
  public void onSessionPause(SessionObservable notifier, SessionSpan span) {

  }

  @Override
  public void onSessionStop(SessionObservable notifier, SessionSpan span) {
    writeToFile(true);

  }

  @Override
  public void onSessionEnd(SessionObservable notifier, SessionSpan span) {
    writeToFile(true);

  }

  @Override
  public void onTimerEventStarted(EventNotifier notifier, String mEventId, Map<String, String> mEventMap) {
    writeToFile(false);

  }

  @Override
  public void onTimerEventStopped(EventNotifier notifier, String mEventId) {
    writeToFile(false);

  }

  @Override
  public void onPageStop(String pageId) {
    writeToFile(false);
  }

  @Override
  public void onPageStart(String pageId) {
    writeToFile(false);
  }
}
