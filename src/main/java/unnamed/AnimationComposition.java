package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed keyframes animation: frame rate, frame count, canvas size, its layers, its animation
 * groups, and the bitmaps of its image layers (a mutable map filled by the callers before a
 * drawable is built).
 */
public class AnimationComposition {
    private final int frameRate;
    private final int frameCount;
    private final float[] size;
    private final List<AnimationLayer> layers;
    private final List<LayerEntry> layerEntries;
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    AnimationComposition(int frameRate, int frameCount, float[] size, List<AnimationLayer> layers,
                         List<LayerEntry> layerEntries) {
        this.frameRate = frameRate;
        this.frameCount = frameCount;
        this.size = size;
        this.layers = layers;
        this.layerEntries = layerEntries;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** [width, height] of the canvas the animation is drawn on. */
    public float[] getSize() {
        return size;
    }

    public List<AnimationLayer> getLayers() {
        return layers;
    }

    public List<LayerEntry> getLayerEntries() {
        return layerEntries;
    }

    public Map<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public Map<String, Bitmap> getImages() {
        return bitmaps;
    }

    public Map<String, Bitmap> getImageMap() {
        return bitmaps;
    }

    /** Writes each group's matrix at progress into matrices (keyed by group id), parents applied. */
    public void updateLayers(SparseArray<Matrix> matrices, float progress) {
        Matrix own = new Matrix();
        for (LayerEntry entry : layerEntries) {
            Matrix matrix = matrices.get(entry.getId());
            if (matrix == null) {
                continue;
            }
            matrix.reset();
            LayerEntry current = entry;
            int depth = 0;
            while (current != null && depth++ <= layerEntries.size()) {
                current.updateMatrix(own, progress);
                matrix.postConcat(own);
                current = find(current.getParentId());
            }
        }
    }

    private LayerEntry find(int id) {
        for (LayerEntry entry : layerEntries) {
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }
}
