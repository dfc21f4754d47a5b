package unnamed;

import android.content.Context;
import android.os.Build;

import com.renvozo.media.tools.editor.VideoFilterEdit;
import com.renvozo.media.tools.utils.system.SystemUtils;

/**
 * Picks the editor for this device: the MediaCodec editor where hardware decoding works and the
 * codec table (MediaCodecDBHelper) doesn't rule the model out, the FFmpeg editor otherwise.
 */
public class VideoEditorFactory {
    public static BaseVideoEditor create(Context context) {
        Context appContext = context.getApplicationContext();
        MediaCodecDBHelper codecTable = MediaCodecDBHelper.getInstance();
        boolean hardwareOk = SystemUtils.hwDecodeSupported
                && (codecTable == null || codecTable.isDeviceSupported(Build.MODEL));
        return hardwareOk ? new HardwareVideoEditor(appContext) : new VideoFilterEdit(appContext);
    }
}
