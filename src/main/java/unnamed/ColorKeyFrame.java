/*
 * Pairs a frame number with the ARGB color that a stroke-color or gradient animation reaches at
 * that frame.
 */
package unnamed;

/** A color (ARGB) reached at a keyframe. */
public class ColorKeyFrame implements KeyFramedObject.Frame {
    private final int keyFrame;
    private final int color;

    public ColorKeyFrame(int keyFrame, int color) {
        this.keyFrame = keyFrame;
        this.color = color;
    }

    public int getKeyFrame() {
        return keyFrame;
    }

    public int getColor() {
        return color;
    }
}
