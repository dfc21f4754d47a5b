/*
 * Wraps an Android Path and copies each drawing call's end point into a two-element array, so
 * callers can read where the path last ended without asking the Path. Each move, line and curve
 * call goes to the Path first. It then either sets the point to the absolute end or shifts it by
 * the relative end delta. transform maps both the Path and the point with the same Matrix, which
 * keeps them in one coordinate space.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public class PathBuilder {
    private final Path path;

    /**
     * Index 0 holds x and index 1 holds y of the last end point. getPoints returns this same
     * array, so callers see later updates.
     */
    private final float[] points;

    public PathBuilder() {
        this(new Path(), new float[] {0.0f, 0.0f});
    }

    /**
     * The array needs at least two entries, since setLastPoint and offsetLastPoint write indexes 0
     * and 1.
     */
    PathBuilder(Path androidPath, float[] points) {
        this.path = androidPath;
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    /**
     * @see android.graphics.Path#reset()
     */
    public void reset() {
        path.reset();
        setLastPoint(0.0f, 0.0f);
    }

    /**
     * @see android.graphics.Path#moveTo(float, float)
     */
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        setLastPoint(x, y);
    }

    /**
     * @see android.graphics.Path#rMoveTo(float, float)
     */
    public void rMoveTo(float dx, float dy) {
        path.rMoveTo(dx, dy);
        offsetLastPoint(dx, dy);
    }

    /**
     * @see android.graphics.Path#lineTo(float, float)
     */
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        setLastPoint(x, y);
    }

    /**
     * @see android.graphics.Path#rLineTo(float, float)
     */
    public void rLineTo(float dx, float dy) {
        path.rLineTo(dx, dy);
        offsetLastPoint(dx, dy);
    }

    /**
     * @see android.graphics.Path#quadTo(float, float, float, float)
     */
    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
        setLastPoint(x2, y2);
    }

    /**
     * @see android.graphics.Path#rQuadTo(float, float, float, float)
     */
    public void rQuadTo(float dx1, float dy1, float dx2, float dy2) {
        path.rQuadTo(dx1, dy1, dx2, dy2);
        // Only the end delta moves the point, not the control delta: after moveTo(10, 20),
        // rQuadTo(2, 2, 6, -4) leaves the point at (16, 16).
        offsetLastPoint(dx2, dy2);
    }

    /**
     * @see android.graphics.Path#cubicTo(float, float, float, float, float, float)
     */
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        setLastPoint(x3, y3);
    }

    /**
     * @see android.graphics.Path#rCubicTo(float, float, float, float, float, float)
     */
    public void rCubicTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        path.rCubicTo(dx1, dy1, dx2, dy2, dx3, dy3);
        offsetLastPoint(dx3, dy3);
    }

    /**
     * @see android.graphics.Path#transform(Matrix)
     */
    public void transform(Matrix matrix) {
        path.transform(matrix);
        // mapPoints rewrites the array in place, so after a scale of 2 a last point of (3, 4)
        // becomes (6, 8), matching the transformed path.
        matrix.mapPoints(this.points);
    }

    /**
     * @see android.graphics.Path#isEmpty()
     */
    public boolean isEmpty() {
        return path.isEmpty();
    }

    protected Path getPath() {
        return path;
    }

    private void setLastPoint(float x, float y) {
        points[0] = x;
        points[1] = y;
    }

    private void offsetLastPoint(float dx, float dy) {
        points[0] += dx;
        points[1] += dy;
    }
}
