/*
 * Holds the settings for one effect pass: a target (photo or video), a level, a count, a strength,
 * and an optional config, item list and extended options. Each constructor fills only some of
 * these fields, and the setters change single fields later. The only checks are the guards in
 * setConfig and setItems, so callers must cope with a null config, null items and null options.
 */
package com.renvozo.realtime.param;

import java.util.ArrayList;

import unnamed.EffectConfig;
import unnamed.EffectItem;
import unnamed.ExtendedFilterConfig;

public class EffectParam {
    private RealFilterTargetType targetType = RealFilterTargetType.MT_TAKE_PHOTO;
    private int level = 0;
    private int count = 0;
    /**
     * Stays 0.8 unless the first constructor or setStrength replaces it; the config-based
     * constructor leaves it at this default.
     */
    private float strength = 0.8f;
    private EffectConfig config = null;
    private ArrayList<EffectItem> items = null;
    private ExtendedFilterConfig options;

    public enum RealFilterTargetType {
        MT_TAKE_PHOTO, MT_TAKE_VIDEO
    }

    public EffectParam(int level, int count, ExtendedFilterConfig options, RealFilterTargetType type, float strength) {
        this.level = level;
        this.count = count;
        this.options = options;
        this.targetType = type;
        this.strength = strength;
    }

    /**
     * Takes the level from the config, or 0 when config is null; count and strength keep their
     * defaults and items stay null.
     */
    public EffectParam(EffectConfig config, ExtendedFilterConfig options, RealFilterTargetType type) {
        this.config = config;
        this.options = options;
        this.level = (config != null) ? config.getLevel() : 0;
        this.targetType = type;
    }

    /**
     * Unlike the constructor, a null config or a negative config level leaves the current level as
     * it is, so a config with level -1 keeps a current level of 3.
     */
    public void setConfig(EffectConfig config) {
        this.config = config;
        if (config != null) {
            if (config.getLevel() >= 0) {
                this.level = config.getLevel();
            }
        }
    }

    public EffectConfig getConfig() {
        return this.config;
    }

    public ArrayList<EffectItem> getItems() {
        return this.items;
    }

    /**
     * Null or empty lists are ignored, so once items holds a non-empty list this setter can
     * replace it but never set it back to null.
     */
    public void setItems(ArrayList<EffectItem> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ExtendedFilterConfig getOptions() {
        return this.options;
    }

    public void setOptions(ExtendedFilterConfig options) {
        this.options = options;
    }

    public void setTargetType(RealFilterTargetType targetType) {
        this.targetType = targetType;
    }

    public RealFilterTargetType getTargetType() {
        return targetType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
