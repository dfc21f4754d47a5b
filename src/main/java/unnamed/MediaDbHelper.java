/*
 * Gives access to a device codec record store that MediaCodecDBHelper keeps in a database file,
 * through a lazily created singleton. init must run before getInstance returns anything but null.
 * Lookups and saves are keyed by a vid string and go to MediaCodecDBHelper's own instance. The
 * enabled flag is MediaCodecDBHelper's test-server switch.
 */
package unnamed;

import android.content.Context;

import com.renvozo.media.tools.utils.debug.Logger;
import com.renvozo.media.tools.utils.system.SystemUtils;

/**
 * AndroidMediaEditorAdapter 使用的数据库类。
 *
 */
public class MediaDbHelper {
    private static final String DB_NAME = "mmtools-db.db";
    private static MediaDbHelper instance = null;
    
    public static boolean isEnabled() {
        return MediaCodecDBHelper.isTestServer();
    }
    
    public static void setEnabled(boolean enabled) {
        MediaCodecDBHelper.setTestServer(enabled);
    }

    private MediaDbHelper() {

    }

    /**
     * 获取单例对象
     *
     * @param context 调用地方的上下文
     * @return 单例对象，未初始化时为 null
     */
    public static MediaDbHelper getInstance(Context context) {
        if (instance == null) {
            return null;
        }
        ErrorLogger.checkArgument(instance != null,
                "getInstance() must be called after AndroidMediaEditorAdapterDBHelper"
        + ".init(Context) called!");
        return instance;
    }

    /**
     * Only the first call creates the instance and opens the database; later calls are ignored,
     * even with a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            Logger.d("AndroidMediaEditorAdapterDBHelper init!");
            instance = new MediaDbHelper();
            MediaCodecDBHelper.init(context, DB_NAME);
        }
    }

    public DeviceConfig getRecord(String vid) {
        return MediaCodecDBHelper.getInstance().getDeviceConfig(vid);
    }

    /**
     * Reports false instead of failing when MediaCodecDBHelper has no instance yet.
     */
    public boolean hasRecord(String vid) {
        MediaCodecDBHelper db = MediaCodecDBHelper.getInstance();
        if (db == null) {
            return false;
        }
        return db.isDeviceSupported(vid);
    }

    public boolean saveRecord(String vid, int colorFormat) {
        return MediaCodecDBHelper.getInstance().saveColorFormat(vid, colorFormat);
    }

    /**
     * Hardware encoding is on by default, and hardware decoding follows SystemUtils.hwDecodeSupported. The real
     * color format -1 differs from the color format 0.
     */
    static DeviceConfig createDefaultRecord() {
        // The record is not stored anywhere, so each call returns a fresh object; besides the
        // fields described above, it sets draw invert to 1 and rotate to 0.
        DeviceConfig config = new DeviceConfig();
        config.setHwEncoderSupport(1);
        if (SystemUtils.hwDecodeSupported) {
            config.setHwDecoderSupport(1);
        } else {
            config.setHwDecoderSupport(0);
        }
        config.setColorFormat(0);
        config.setColorFormatReal(-1);
        config.setDrawInvert(1);
        config.setRotate(0);
        return config;
    }
}
