/*
 * Integer codes for H.264 profiles, numbered from 0 for baseline up to 5 for High 4:4:4.
 */
package com.renvozo.liverecord.core.streaming;

public class H264Profile {

    public static final int BASELINE = 0;

    public static final int MAIN = 1;

    public static final int HIGH = 2;

    public static final int HIGH10 = 3;

    public static final int HIGH422 = 4;

    public static final int HIGH444 = 5;

}
