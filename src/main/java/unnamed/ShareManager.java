/*
 * Keeps one process-wide cache of platform objects keyed by class simple name. Each platform is
 * created on first request through its single-Activity constructor, and later requests rebind the
 * Activity. releaseInstances drops entries whose Activity is gone or matches the one released;
 * onActivityResult routes results to every cached platform that lists the request code;
 * resetPlatforms logs out or detaches listeners across the cache. Platform configuration is read
 * from XML through SnsXmlParser into a static list, reloaded while that list is null or empty, and
 * matched to a platform by package. obtainInstance, releaseInstances and getOrCreateInstance
 * synchronize on the class, while findInstance, onActivityResult and resetPlatforms read the map
 * without that lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsXmlParser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用平台接口。
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    /** XML 中的 平台配置信息*/
    private static List<PlatformConfig> platformConfigs = null;

    /** 存储已创建的对象 */
    private static HashMap<String, SharePlatform> platformInstances;

    /**
     * Same as getOrCreateInstance with rebinding on, so a cached platform is moved to the given
     * Activity.
     */
    public static synchronized SharePlatform obtainInstance(Activity activity, Class<?> cls) {
        return getOrCreateInstance(activity, cls, true);
    }

    public static synchronized void releaseInstances(Activity activity) {
        try {
            if (platformInstances == null || platformInstances.isEmpty()) return;
            // Keys are collected first and removed after the loop, because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            List<String> removes = new ArrayList<>();
            for (Map.Entry<String, SharePlatform> entry : platformInstances.entrySet()) {
                SharePlatform instance = entry.getValue();
                if (instance == null) continue;
                Activity instanceActivity = instance.getActivity();
                // A null Activity means the weak reference was cleared or bound to null, so such
                // entries are purged whichever Activity is passed.
                if (instanceActivity == null || instanceActivity == activity) {
                    removes.add(entry.getKey());
                }
            }
            if (removes.isEmpty()) return;
            for (String key : removes) {
                platformInstances.remove(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized SharePlatform getOrCreateInstance(Activity activity, Class<?> cls, boolean flag) {
        if (platformInstances == null) {
            platformInstances = new HashMap<String, SharePlatform>();
        }

        // Entries are keyed by simple class name, so classes that share a simple name map to the
        // same entry.
        SharePlatform platform = platformInstances.get(cls.getSimpleName());
        if (platform == null) {
            if (activity != null && cls != null) {
                try {
                    // The platform class must declare a constructor taking exactly one Activity.
                    // Any reflection or constructor failure is printed and leaves platform null,
                    // so nothing is cached and null is returned.
                    Constructor<?> constructor = cls.getDeclaredConstructor(Activity.class);
                    constructor.setAccessible(true);
                    platform = (SharePlatform) constructor.newInstance(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (platform != null) {
                    platformInstances.put(cls.getSimpleName(), platform);
                }
            } else {
                platform = null;
            }
        } else {
            // With flag false, a cached platform keeps its current Activity binding.
            if (activity != null && flag) {
                // 重新绑定activity
                platform.bindActivity(activity);
            }
        }

        return platform;
    }

    /**
     * Lookup only: it never creates a platform and returns null until some instance has been
     * created.
     */
    public static SharePlatform findInstance(Class<?> cls) {
        if (cls != null && platformInstances != null) {
            SharePlatform platform = platformInstances.get(cls.getSimpleName());
            return platform;
        }
        return null;
    }

    /**
     * 拿到对应平台的配置信息
     */
    public static PlatformConfig getPlatformConfig(Context context,Class<?> cls) {
        // Configs load on first use and load again whenever the previous read left an empty list.
        if (platformConfigs == null || platformConfigs.size() == 0) {
            platformConfigs = SnsXmlParser.readConfigs(context);
        }
        PlatformConfig config = null;
        String cfgPkgName = null;
        String pkgName = ShareUtils.getPackageName(cls);

        for (int i = 0; i < platformConfigs.size(); i++) {
            config = platformConfigs.get(i);
            // Compares ShareUtils.getPackageName of each config's class with that of the platform
            // class. The first equal pair where both are non-null wins.
            cfgPkgName = ShareUtils.getPackageName(config.getClass());
            //拿到当前平台对应的config
            if(cfgPkgName!=null&&pkgName!=null&&cfgPkgName.equals(pkgName)){
                return config;
            }
        }

        // Reached only when no config matched. The message carries the last compared names and the
        // list size.
        throw new RuntimeException(
                "The platform has not init the platformConfig: " + "configPack-" + cfgPkgName + " platFormPack-" 
                        + pkgName+" equal:"+ (cfgPkgName!=null?cfgPkgName.equals(pkgName):false) + " mConfigList--len:" + (platformConfigs!=null?platformConfigs.size():null));
    }

    public static void onActivityResult(int requestCode,int resultCode,Intent data){
        if(platformInstances!=null) {
            Set<String> keys = platformInstances.keySet();
            for(String key:keys){
                SharePlatform platform = platformInstances.get(key);
                // Platforms whose getRequestCodes returns null or an empty array never get
                // results. The break means each platform is called at most once per result.
                if(platform.getRequestCodes()!=null&&platform.getRequestCodes().length>0){
                    int[] requestCodes = platform.getRequestCodes();
                    for(int code:requestCodes){
                        if(requestCode==code){
                            platform.onActivityResultHandled(requestCode,resultCode,data);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 设置调试模式(设置后将输出调试日志)
     * @param show
     */
    public static void setDebugMode(boolean show) {
        // true lowers the SNSLog level to VERBOSE; false keeps only ERROR output.
        if (show) {
            SNSLog.setDebugLevel(SNSLog.DebugLevel.VERBOSE);
        } else {
            SNSLog.setDebugLevel(SNSLog.DebugLevel.ERROR);
        }
    }

    /**
     * 重置各个平台
     * 
     * @param logout 是否注销
     * @param reset 是否重置
     */
    public static void resetPlatforms(boolean logout, boolean reset) {
        if (platformInstances != null) {
            Set<String> keys = platformInstances.keySet();
            for (String key : keys) {
                SharePlatform platform = platformInstances.get(key);
                if (platform != null) {
                    // The two flags act independently. With both true, each platform is logged out
                    // first and then loses its listener.
                    if (logout) {
                        platform.logout();
                    }
                    if (reset) {
                        platform.setListener(null);
                    }
                }
            }
        }
    }
    
    /**
     * 设置平台配置xml的路径path
     * @param path 配置xml的路径
     * @param isUri path是否是URI
     */
    public static void setXmlConfigPath(String path, boolean isUri) {
        // An empty or null path is only logged, and SnsXmlParser.setXmlPath is not called.
        if(TextUtils.isEmpty(path)) {
            SNSLog.error("setShareSdkXmlConfigPath path is empty");
        }else{
            if(!isUri) {
                File file = new File(path);
                path = Uri.fromFile(file).toString();
            } 
            SnsXmlParser.setXmlPath(path);
        }
    }
}
