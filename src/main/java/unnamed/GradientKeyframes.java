package unnamed;

import com.renvozo.youyan.app.widget.keyframes.model.keyframedmodels.KeyFramedGradient;

/** The animated start and end colors of a layer's vertical gradient fill. */
public class GradientKeyframes {
    private final KeyFramedGradient startColors;
    private final KeyFramedGradient endColors;

    public GradientKeyframes(KeyFramedGradient startColors, KeyFramedGradient endColors) {
        this.startColors = startColors;
        this.endColors = endColors;
    }

    public KeyFramedGradient getStartColors() {
        return startColors;
    }

    public KeyFramedGradient getEndColors() {
        return endColors;
    }
}
