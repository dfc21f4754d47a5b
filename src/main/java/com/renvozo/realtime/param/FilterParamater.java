package com.renvozo.realtime.param;

/**
 * Public fields with defaults: mode 0, angle 90, offsets and scales 0, disabled, zero size, area
 * ASIA.
 */
public class FilterParamater {
    public int mode = 0;
    public Bounds range = new Bounds();
    public int angle = 90;
    public int offset = 0;
    public float offsetX = 0;
    public float offsetY = 0;
    public float scaleX = 0;
    public float scaleY = 0;
    public boolean enabled = false;
    public int width = 0;
    public int height = 0;

    public MTArea area = MTArea.ASIA;
    public enum MTArea {ASIA, USEuro}

    /**
     * Non-static inner class, so each Bounds needs an enclosing FilterParamater. The default range
     * covers -1 to 1 on both axes. value (filter strength), alpha and darkCornerAlpha are -1 until
     * set; the filters apply only values that are 0 or more.
     */
    public class Bounds {
        public float xMin = -1;
        public float xMax = 1;
        public float yMin = -1;
        public float yMax = 1;
        public float value = -1;
        public float alpha = -1;
        public float darkCornerAlpha = -1;
    }
}
