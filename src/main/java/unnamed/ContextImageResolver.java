/*
 * Loads a Bitmap for a path. A path starting with "/" is decoded from the file system; any other
 * path is opened through the context's AssetManager. A null path, an asset that fails to open or
 * data that cannot be decoded gives null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an absolute path from the file system, and any other path from the context's assets.
 */
public class ContextImageResolver implements ImageResolver {
    private final Context context;

    public ContextImageResolver(Context context) {
        // Keeps the application context when there is one, so the resolver does not hold on to the
        // Context it was given, such as an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Bitmap resolve(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs both after decoding and after an IOException, so the asset stream is closed on
            // every path out.
            IoUtils.closeQuietly(in);
        }
    }
}
