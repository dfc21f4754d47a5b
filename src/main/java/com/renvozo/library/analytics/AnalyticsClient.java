/*
 * Builds the analytics modules for one application, wires them together, and exposes the calls
 * that AnalyticsAgent forwards. Builder checks the required settings, copies them into a new
 * client and calls initModules. initModules starts the thread manager and database, seeds a config
 * with the settings, creates the trackers and upload router, and links them as observers. The
 * session tracker notifies every other module, while the event, launch and page trackers notify
 * the persistent cache and the upload router. Each public method checks its module for null before
 * delegating.
 */
package com.renvozo.library.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvozo.library.analytics.event.EventLogger;
import com.renvozo.library.analytics.launch.LaunchTracker;
import com.renvozo.library.analytics.page.PageTracker;
import com.renvozo.library.analytics.session.SessionTracker;
import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.crash.CrashHandler;
import com.renvozo.library.analytics.datainteraction.UploadRouter;
import com.renvozo.library.analytics.lifecycle.LifecycleManager;
import com.renvozo.library.analytics.cache.PersistentJsonCache;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.PermissionUtils;

import java.util.Map;

public class AnalyticsClient {
    private final String TAG = AnalyticsClient.class.getSimpleName();
    private int version = 0;
    private Application application;
    private String channel;
    private String appKey;
    private String password;
    private String rsaKey;
    private boolean androidLogEnabled = false;
    private boolean localLogEnabled = false;
    private boolean toastLogEnabled = false;
    private boolean locationEnabled = false;

    private PersistentJsonCache sessionInfo;
    private LifecycleManager lifecycleManager;
    private AnalyticsConfig config;
    private SessionTracker dataCollector;
    private LaunchTracker deviceCollector;
    private UploadRouter dataInteraction;
    private EventLogger eventCollector;
    private PageTracker pageCollector;

    private AnalyticsClient() {
    }

    /**
     * Order matters here: the cache is built before the config because AnalyticsConfig.create
     * takes it, and the config is filled before any tracker is constructed from it.
     */
    private void initModules() {
        ThreadManager.getInstance().start();
        AnalyticsDatabase.init(application);

        sessionInfo = new PersistentJsonCache(application, appKey);

        // create returns TestConfig when a readable test config file exists on external storage.
        // In that case most of the setters below are no-ops, and the file's values win over the
        // builder's.
        config = AnalyticsConfig.create(application, sessionInfo);
        config.setAppKey(appKey);
        config.setPassword(password);
        config.setRsaKey(rsaKey);
        config.setVersion(version);
        config.setChannel(channel);
        config.setAndroidLogEnabled(androidLogEnabled);
        config.setLocalLogEnabled(localLogEnabled);
        config.setToastLogEnabled(toastLogEnabled);
        config.setLocationEnabled(locationEnabled);

        lifecycleManager = new LifecycleManager();
        dataCollector = new SessionTracker(config);
        deviceCollector = new LaunchTracker(config);
        eventCollector = new EventLogger(config);
        pageCollector = new PageTracker(config);
        dataInteraction = new UploadRouter(config);

        // The session tracker gets all five other modules as observers, including the cache; each
        // of the other three trackers gets only the cache and the upload router.
        dataCollector.addObserver(sessionInfo);
        dataCollector.addObserver(eventCollector);
        dataCollector.addObserver(deviceCollector);
        dataCollector.addObserver(pageCollector);
        dataCollector.addObserver(dataInteraction);
        eventCollector.addObserver(sessionInfo);
        eventCollector.addObserver(dataInteraction);
        deviceCollector.addObserver(sessionInfo);
        deviceCollector.addObserver(dataInteraction);
        pageCollector.addObserver(sessionInfo);
        pageCollector.addObserver(dataInteraction);

        // The session tracker is handed over before the callbacks are registered, so the first
        // onActivityStarted already finds it set.
        lifecycleManager.setSessionTracker(dataCollector);

        registerLifecycleCallbacks();

        // Replaces the process-wide default uncaught-exception handler; whatever handler was the
        // default before is no longer installed as the default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(lifecycleManager));
    }

    private void setVersion(int version) {
        this.version = version;
    }

    private void setApplication(Application application) {
        this.application = application;
    }

    private void setChannel(String channel) {
        this.channel = channel;
    }

    private void setAndroidLogEnabled(boolean enable) {
        androidLogEnabled = enable;
    }

    /**
     * Only started and stopped are forwarded. They fire for every activity of the application, so
     * moving between two activities gives an onStart for the new one and an onStop for the old
     * one.
     */
    private void registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                lifecycleManager.onStart();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                lifecycleManager.onStop();
            }
        });
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setLocalLogEnabled(boolean enable) {
        localLogEnabled = enable;
    }

    private void setRsaKey(String rsaKey) {
        this.rsaKey = rsaKey;
    }

    private void setToastLogEnabled(boolean enable) {
        toastLogEnabled = enable;
    }

    private void setPassword(String password) {
        this.password = password;
    }

    private void setLocationEnabled(boolean enable) {
        locationEnabled = enable;
    }

    /**
     * Reads from config rather than the channel field, so under TestConfig the file's channel is
     * returned, not the builder's.
     */
    public String getChannel() {
        return config != null ? config.getChannel() : null;
    }

    /**
     * The null checks cover a client whose modules were never created. The event methods all
     * delegate to the same EventLogger.
     */
    public void logEvent(String category) {
        if (eventCollector != null) {
            eventCollector.logEvent(category);
        }
    }

    public void logEvent(String category, Map<String, String> eventValues) {
        if (eventCollector != null) {
            eventCollector.logEvent(category, eventValues);
        }
    }

    public void logEventStart(String category, Map<String, String> eventValues) {
        if (eventCollector != null) {
            eventCollector.startTimedEvent(category, eventValues);
        }
    }

    public void logEventStop(String category) {
        if (eventCollector != null) {
            eventCollector.stopTimedEvent(category);
        }
    }

    public void onKillProcess() {
        if (lifecycleManager != null) {
            lifecycleManager.onKillProcess();
        }
    }

    /**
     * The config stores the uid in SharedPreferences under the app key, so it survives restarts;
     * passing null removes the stored uid.
     */
    public void setUid(String uid) {
        if (config != null) {
            config.setUid(uid);
        }
    }

    public void startPage(String pageId) {
        if (pageCollector != null) {
            pageCollector.startPage(pageId);
        }
    }

    public void stopPage(String pageId) {
        if (pageCollector != null) {
            pageCollector.stopPage(pageId);
        }
    }

    /**
     * Collects settings for build. The required values are application, app key, channel,
     * password, RSA key and a non-zero version.
     */
    public static final class Builder {

        private final static String TAG = AnalyticsClient.class.getSimpleName() + "." + Builder.class.getSimpleName();
        private int version = 0;
        private Application application;
        private String channel;
        private String appKey;
        private String password;
        private String rsaKey;
        private boolean androidLogEnabled = false;
        private boolean localLogEnabled = false;
        private boolean toastLogEnabled = false;
        private boolean locationEnabled = false;
        /**
         * Defaults to true, so build returns null in any secondary process unless the caller turns
         * the check off.
         */
        private boolean checkMainProcess = true;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained and must be called
         * as its own statement; build throws without it.
         */
        public void setApplication(Application application) {
            this.application = application;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setIsAndroidLogEnabled(boolean enabled) {
            androidLogEnabled = enabled;
            return this;
        }

        public Builder setIsLocalLogEnabled(boolean enabled) {
            localLogEnabled = enabled;
            return this;
        }

        public Builder setIsLocationEnabled(boolean enabled) {
            locationEnabled = enabled;
            return this;
        }

        public Builder setIsToastLogEnabled(boolean enabled) {
            toastLogEnabled = enabled;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setRsaKey(String rsaKey) {
            this.rsaKey = rsaKey;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder checkIsMainProcess(boolean checkMainProcess) {
            this.checkMainProcess = checkMainProcess;
            return this;
        }

        /**
         * The checks run in this order and the first failure is thrown: application, app key,
         * channel, password, RSA key, version.
         */
        public AnalyticsClient build() {
            if (application == null) {
                throw new IllegalArgumentException("Application must not be null.");
            }
            if (appKey == null) {
                throw new IllegalArgumentException("App key must not be null.");
            }
            if (channel == null) {
                throw new IllegalArgumentException("Channel must not be null.");
            }
            if (password == null) {
                throw new IllegalArgumentException("Password must not be null.");
            }
            if (rsaKey == null) {
                throw new IllegalArgumentException("Rsa key must not be null.");
            }
            // 0 is the field's default, so a builder that never had setVersion called fails here;
            // any other int, including a negative one, passes.
            if (version == 0) {
                throw new IllegalArgumentException("Version must not be set.");
            }

            // Outside the main process no client is built.
            if (checkMainProcess && !PermissionUtils.isMainProcess(application)) {
                DebugLog.logWarning(TAG, "Failed to build AnalyticsClient instance for not in main process.");
                return null;
            }
            // The values are copied before initModules, because it reads these fields to seed the
            // config.
            AnalyticsClient client = new AnalyticsClient();
            client.setApplication(application);
            client.setChannel(channel);
            client.setAppKey(appKey);
            client.setPassword(password);
            client.setRsaKey(rsaKey);
            client.setVersion(version);
            client.setAndroidLogEnabled(androidLogEnabled);
            client.setToastLogEnabled(toastLogEnabled);
            client.setLocalLogEnabled(localLogEnabled);
            client.setLocationEnabled(locationEnabled);
            // Each successful build registers its own activity callbacks, so a built client
            // receives lifecycle events even if it is never passed to AnalyticsAgent.init.
            client.initModules();
            return client;
        }

    }

}
