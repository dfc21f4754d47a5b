package com.renvozo.youyan.app.widget.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import unnamed.DanmakuFilter;

/** Settings a DanmakuView plays with: lines, overlap, speed, duplicate merging, style, filter. */
public class DanmakuContext {
    public static final int DANMAKU_STYLE_NONE = 0;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();
    private boolean duplicateMergingEnabled;
    private int danmakuStyle = DANMAKU_STYLE_NONE;
    private float[] danmakuStyleValues = new float[0];
    private DanmakuFilter filter;
    private DanmakuFilter.FilterListener filterListener;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext registerFilter(DanmakuFilter filter, DanmakuFilter.FilterListener listener) {
        this.filter = filter;
        this.filterListener = listener;
        return this;
    }

    /** Rows a danmaku type may use, keyed by type; a type not in the map may use every row. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    /** Style 0 draws the text plain; the values are the style's parameters (e.g. a stroke width). */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** factor 1.2 makes scrolling danmakus stay 20% longer (so move slower). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mDanmakuFactory.scrollDuration.value = (long) (DanmakuFactory.BASE_SCROLL_DURATION * factor);
        return this;
    }

    /** Types whose danmakus never overlap: one that finds no free row is not shown. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        overlappingPrevented.clear();
        if (prevent != null) {
            overlappingPrevented.putAll(prevent);
        }
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null || lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    public boolean isOverlappingPrevented(int type) {
        return Boolean.TRUE.equals(overlappingPrevented.get(type));
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public int getDanmakuStyle() {
        return danmakuStyle;
    }

    public float[] getDanmakuStyleValues() {
        return danmakuStyleValues;
    }

    public DanmakuFilter getFilter() {
        return filter;
    }

    public DanmakuFilter.FilterListener getFilterListener() {
        return filterListener;
    }
}
