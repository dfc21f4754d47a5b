package unnamed;

/**
 * Where rendered frames go: an encoder input Surface (SurfaceOutput) or a YUV buffer read back
 * from GL (GlYuvReader).
 */
abstract class OutputTarget {
    public abstract Object getOutput();
}
