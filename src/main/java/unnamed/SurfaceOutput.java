/*
 * Wraps a Surface, cast from the constructor argument, and returns it unchanged as the output.
 */
package unnamed;

import android.view.Surface;

final class SurfaceOutput extends OutputTarget {
    private Surface surface;
    public SurfaceOutput(Object surface) {
        this.surface = (Surface) surface;
    }

    @Override
    public Object getOutput() {
        return surface;
    }
}
