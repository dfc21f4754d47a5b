package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.app.widget.media.picker.model.SelectionSpec;

import java.util.Set;

/**
 * Opens the media picker (MediaPickerActivity) for a result:
 * ImagePicker.choose(activity, MimeType.of(MimeType.MP4)).maxSelectable(1)...forResult(code), or
 * ImagePicker.from(activity, types).maxCount(1).crop(true).outputPath(path)...start(code).
 * The chosen Uris come back in onActivityResult (see MediaPickerResults).
 */
public final class ImagePicker {

    private final Activity activity;
    private final SelectionSpec spec;

    private ImagePicker(Activity activity, Set<MimeType> types) {
        this.activity = activity;
        this.spec = SelectionSpec.getInstance().reset(types);
    }

    public static ImagePicker choose(Activity activity, Set<MimeType> types) {
        return new ImagePicker(activity, types);
    }

    public static ImagePicker from(Activity activity, Set<MimeType> types) {
        return new ImagePicker(activity, types);
    }

    public ImagePicker maxSelectable(int count) {
        spec.maxSelectable = count;
        return this;
    }

    public ImagePicker maxCount(int count) {
        return maxSelectable(count);
    }

    /** Show the running count on the commit button. */
    public ImagePicker countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** Offer a "take a photo" cell first. */
    public ImagePicker capture(boolean capture) {
        spec.capture = capture;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return capture(showCamera);
    }

    /** Crop the one chosen picture to a centred square, written to outputPath. */
    public ImagePicker crop(boolean crop) {
        spec.crop = crop;
        return this;
    }

    public ImagePicker outputPath(String outputPath) {
        spec.outputPath = outputPath;
        return this;
    }

    public ImagePicker imageEngine(ImageLoaderEngine engine) {
        spec.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class), requestCode);
    }

    public void start(int requestCode) {
        forResult(requestCode);
    }
}
