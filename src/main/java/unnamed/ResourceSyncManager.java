/*
 * Keeps the list of effect resource packages and starts their download. sync fetches the list
 * through CommonApi unless a fetch or the ResourceSyncService is already running, stores it, and
 * hands it to the service. The other methods look up icon URLs in the stored list or derive local
 * paths under file_resource/<resId>.
 */
package unnamed;

import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.ResourcePackageBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.service.ResourceSyncService;

import java.util.ArrayList;

/**
 * 特效素材同步管理
 */
public class ResourceSyncManager {
    private static final String TAG = ResourceSyncManager.class.getSimpleName();

    public static final String EXT_ZIP = ".zip";
    public static final String EXT_PNG = ".png";
    public static final String RES_DIR = "res";
    public static final String ICON_FILE_NAME = "icon" + EXT_PNG;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ResourceSyncManager instance;

    /**
     * Null until the first successful fetch; reads and writes go through the synchronized
     * accessors.
     */
    private ArrayList<ResourcePackageBean> packages = null;

    /**
     * 当前是否正在同步,正常情况下应以ResourceSyncService是否运行为主
     */
    private boolean syncing = false;

    public static ResourceSyncManager getInstance() {
        if (instance == null) {
            synchronized ((ResourceSyncManager.class)) {
                if (instance == null) {
                    instance = new ResourceSyncManager();
                }
            }
        }

        return instance;
    }

    public synchronized ArrayList<ResourcePackageBean> getPackages() {
        return packages;
    }

    public synchronized void setPackages(final ArrayList<ResourcePackageBean> packages) {
        this.packages = packages;
    }

    private boolean isSyncing() {
        return syncing || ResourceSyncService.isServiceRunning(YouyanApplication.getYouyanApplication());
    }

    /**
     * Only one fetch is in flight at a time: the flag is raised before the request and lowered in
     * either callback.
     */
    public void sync() {
        if (isSyncing()) {
            DebugLog.debug(TAG, "sync is working");
        } else {
            DebugLog.debug(TAG, "sync request sync");
            // 防止还没拿到结果, 就进行第二次请求
            syncing = true;
            requestPackageList();
        }
    }

    private void requestPackageList() {
        final CommonApi api = new CommonApi();
        api.getResourcePackages(new JsonResponseCallback<ResourcePackageBean>() {
            @Override
            public void handleFailure(ResponseBean errResp) {
                super.handleFailure(errResp);
                syncing = false;
            }

            @Override
            public void onSuccessList(ArrayList<ResourcePackageBean> data) {
                super.onSuccessList(data);
                setPackages(data);
                // The stored list and the service receive the same list object.
                ResourceSyncService.startSync(YouyanApplication.getYouyanApplication(), data);
                syncing = false;
            }
        });
    }

    /**
     * 按资源 id 查找素材包的图标地址
     */
    public String getIconUrl(long resId) {
        // Linear scan for the first package with a matching id; returns null when the list is
        // missing, empty or has no match.
        if (getPackages() != null && !getPackages().isEmpty()) {
            for (ResourcePackageBean bean : getPackages()) {
                if (bean.getRes_id() == resId) {
                    return bean.getIcon_url();
                }
            }
        }

        return null;
    }

    /**
     * 下载的图标存储路径
     */
    public String getIconPath(long resId) {
        // Example: resId 7 gives icon.png inside file_resource/7 under PathManager's files path.
        return PathManager.getFilesFilePath("file_resource/" + resId, ICON_FILE_NAME);
    }

    public String getResDir(long resId) {
        // Example: resId 7 gives file_resource/7/res under PathManager's root path.
        return PathManager.getFilesRootPath("file_resource/" + resId + "/" + RES_DIR);
    }

    public void ensureSynced(long resId) {
        sync();
    }
}
