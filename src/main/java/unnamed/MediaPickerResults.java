/*
 * Unpacks the picker activity's result Intent, either into the selected Uris or into file paths
 * resolved one by one through ImageUriUtils.getFilePath.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerResults {

    /**
     * 获取选中的Uri列表
     * @param result
     * @return
     */
    public static List<Uri> getSelectedUris(Intent result) {
        return result.getParcelableArrayListExtra(MediaPickerActivity.EXTRA_SELECTED_URIS);
    }

    /**
     * 获取选中的文件路径列表
     * @param resolver
     * @param result
     * @return
     */
    public static List<String> getSelectedPaths(ContentResolver resolver ,Intent result) {
        List<Uri> uris = result.getParcelableArrayListExtra(MediaPickerActivity.EXTRA_SELECTED_URIS);
        List<String> selectedPaths = new ArrayList<>();
        for (Uri uri :uris){
            // An entry is null when a content Uri has no DATA row; the list keeps one entry per
            // Uri in the original order.
            selectedPaths.add(ImageUriUtils.getFilePath(resolver,uri));
        }
        return selectedPaths;
    }



}
