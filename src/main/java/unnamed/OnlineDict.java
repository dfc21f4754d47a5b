/*
 * Holds the settings of one pass in plain fields filled through the setters; of these, only the
 * blend alpha and the two shader paths can be read back here. The shader paths are joined to the
 * path prefix when they are read, so the prefix may be set before or after them.
 */
package unnamed;

/**
 * One shader pass of a filter material: vertex and fragment shader files (relative to the
 * material's path prefix), blend style and alpha, mask and scale type, and blur switches.
 */
public class OnlineDict {
    /**
     * Never null, so a shader path read back is never prefixed with the text null; left unset, it
     * leaves the paths as given.
     */
    private String pathPrefix = "";
    private String vsPath;
    private String fsPath;
    private String filePath;
    private String maskPath;
    private String scaleType;
    /**
     * Defaults to 1.0 when the material gives no alpha.
     */
    private float blendAlpha = 1.0f;
    private int blendStyle;
    private int doAlongState;
    private int realTimeForceOpenBlur;
    private int afterForceOpenBlur;
    private int forceOpenBlur;

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix == null ? "" : pathPrefix;
    }

    public void setVsPath(String vsPath) {
        this.vsPath = vsPath;
    }

    public String getVsPath() {
        // An unset path stays null rather than becoming the bare prefix; e.g. prefix "filter/" and
        // "a.vs" give "filter/a.vs".
        return vsPath == null ? null : pathPrefix + vsPath;
    }

    public void setFsPath(String fsPath) {
        this.fsPath = fsPath;
    }

    public String getFsPath() {
        return fsPath == null ? null : pathPrefix + fsPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setBlendAlpha(float blendAlpha) {
        this.blendAlpha = blendAlpha;
    }

    public float getBlendAlpha() {
        return blendAlpha;
    }

    public void setBlendStyle(int blendStyle) {
        this.blendStyle = blendStyle;
    }

    public void setDoAlongState(int doAlongState) {
        this.doAlongState = doAlongState;
    }

    public void setRealTimeForceOpenBlur(int realTimeForceOpenBlur) {
        this.realTimeForceOpenBlur = realTimeForceOpenBlur;
    }

    public void setAfterForceOpenBlur(int afterForceOpenBlur) {
        this.afterForceOpenBlur = afterForceOpenBlur;
    }

    public void setForceOpenBlur(int forceOpenBlur) {
        this.forceOpenBlur = forceOpenBlur;
    }
}
