package com.renvozo.realtime.util;

/**
 * Clockwise rotation of a texture, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
