package unnamed;

import java.util.Locale;

/**
 * Counts as the lists show them: format and formatNumber with grouping separators (12,345),
 * formatCount shortened from ten thousand up to one decimal with a k or m suffix (12.3k, 4.5m).
 */
public class NumberFormatter {

    public static String format(long value) {
        return String.format(Locale.US, "%,d", value);
    }

    public static String formatNumber(long value) {
        return format(value);
    }

    public static String formatCount(long value) {
        long abs = Math.abs(value);
        if (abs < 10000) {
            return String.valueOf(value);
        }
        if (abs < 1000000) {
            return trim(value / 1000.0) + "k";
        }
        return trim(value / 1000000.0) + "m";
    }

    /** One decimal, rounded down, without a trailing ".0". */
    private static String trim(double value) {
        double truncated = (long) (value * 10) / 10.0;
        if (truncated == (long) truncated) {
            return String.valueOf((long) truncated);
        }
        return String.format(Locale.US, "%.1f", truncated);
    }
}
