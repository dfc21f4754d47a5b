package unnamed;

import java.util.List;

/** Parsed color keyframes with their timing curves, the source of a KeyFramedGradient end. */
public class ColorKeyFrameAnimation {
    private final List<ColorKeyFrame> keyFrames;
    private final float[][][] timingCurves;

    public ColorKeyFrameAnimation(List<ColorKeyFrame> keyFrames, float[][][] timingCurves) {
        this.keyFrames = keyFrames;
        this.timingCurves = timingCurves;
    }

    public List<ColorKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public float[][][] getTimingCurves() {
        return timingCurves;
    }
}
