/*
 * Reads bitmaps from the app's assets and writes bitmaps to files. Both static helpers report
 * failure through their return value, null or false, instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2 {

    /**
     * Any IOException while opening or decoding, such as a missing asset name, is swallowed and
     * the method returns null. Decoding uses 32-bit ARGB with dithering turned off.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager am = context.getAssets();

        Bitmap bitmap = null;
        try {
            InputStream in = am.open(name);
            BitmapFactory.Options optiones = new BitmapFactory.Options();
            optiones.inDither = false;
            optiones.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in, null, optiones);
            in.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Returns true only when compress reports success and both flush and close complete.
     * createNewFile returning false for an existing file is not treated as failure, so that file
     * is overwritten.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        boolean rel = false;
        FileOutputStream out = null;
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e1) {
            Log.i("jdoe", "file create failed");
            return rel;
        }

        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.i("jdoe", "file create failed");
            return rel;
        }

        boolean compressed = bitmap.compress(format, 100, out);
        try {
            out.flush();
            out.close();
            rel = compressed;
        } catch (IOException e) {
            Log.i("jdoe", "save failed by ioexception");
        }

        return rel;
    }
}
