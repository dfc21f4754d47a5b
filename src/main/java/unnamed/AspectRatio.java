/*
 * Integer codes for the two aspect ratios that ResolutionTable can look up.
 */
package unnamed;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;
}
