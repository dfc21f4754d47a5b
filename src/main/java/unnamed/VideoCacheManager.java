/*
 * Holds one video cache proxy for the whole process, created through getInstance with
 * double-checked locking on a volatile field. The instance initializer configures the CacheHandler
 * with a cache directory, count and size limits, and a file-name generator. deleteCacheByVideoUrl
 * looks up a URL's cached file through that proxy and deletes it.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.MD5Tool;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.YouyanApplication;

import java.io.File;

public class VideoCacheManager {

    public static final String TAG = VideoCacheManager.class.getSimpleName();

    private static volatile VideoCacheManager instance;

    public static VideoCacheManager getInstance(){
        if(instance==null){
            synchronized (VideoCacheManager.class){
                if(instance==null){
                    instance=new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    private CacheHandler cacheProxy;
    {
        cacheProxy =
                new CacheHandler.Builder(YouyanApplication.getYouyanApplication())
                .setCacheDir(new File(PathManager.ensureCacheRootFor("cache_video_proxy")))
                .setMaxCount(50)
                .setMaxSize(1073741824L)
                .setFileNameGenerator(new VideoCacheFileNameGenerator() {
                    @Override
                    public String getFileName(String url) {
                        // not use url's file name, try to use md5 get unique
                        String videoFileName = MD5Tool.getMD5(url);
                        Debug.d(TAG, "generate : " + url + " -> " + videoFileName);
                        return videoFileName + ".mp4";
                }
        })
        .build();
    }

    public CacheHandler getCacheProxy() {
        return cacheProxy;
    }


    /**
     * 删除该视频地址对应的本地缓存文件
     *
     * @param videoUrl 视频地址
     * @return  是否删除缓存
     */
    public boolean deleteCacheByVideoUrl(String videoUrl) {

        boolean deleteFile = false;
        if (getInstance().getCacheProxy().isCached(videoUrl)) {
            String playUrl = getInstance().getCacheProxy().getCachePath(videoUrl).trim();
            if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("file://")) {
                String localPath = playUrl.substring("file://".length());
                Debug.d(TAG, "play local file error. delete the file and reload : " + localPath);
                FileUtils.deleteFile(localPath);
                deleteFile = true;
            }
        }
        Debug.d(TAG, "deleteCacheByVideoUrl file rst : " + deleteFile);
        return deleteFile;
    }

}
