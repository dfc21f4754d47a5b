package unnamed;

/**
 * The dark-corner (vignette) blend of a filter material: the material and style images, the blend
 * alpha and when the blend runs (real time, after the picture, or both).
 */
public class DarkDict {
    private String darkBlendMaterials;
    private String darkBlendStyle;
    private float darkBlendAlpha = 1.0f;
    private int darkBlendState;
    private int darkRealTimeBlendState;
    private int darkAfterBlendState;
    private int darkAfter;

    public void setDarkBlendMaterials(String darkBlendMaterials) {
        this.darkBlendMaterials = darkBlendMaterials;
    }

    public String getDarkBlendMaterials() {
        return darkBlendMaterials;
    }

    public void setDarkBlendStyle(String darkBlendStyle) {
        this.darkBlendStyle = darkBlendStyle;
    }

    public String getDarkBlendStyle() {
        return darkBlendStyle;
    }

    public void setDarkBlendAlpha(float darkBlendAlpha) {
        this.darkBlendAlpha = darkBlendAlpha;
    }

    public float getDarkBlendAlpha() {
        return darkBlendAlpha;
    }

    public void setDarkBlendState(int darkBlendState) {
        this.darkBlendState = darkBlendState;
    }

    public void setDarkRealTimeBlendState(int darkRealTimeBlendState) {
        this.darkRealTimeBlendState = darkRealTimeBlendState;
    }

    public void setDarkAfterBlendState(int darkAfterBlendState) {
        this.darkAfterBlendState = darkAfterBlendState;
    }

    public void setDarkAfter(int darkAfter) {
        this.darkAfter = darkAfter;
    }
}
