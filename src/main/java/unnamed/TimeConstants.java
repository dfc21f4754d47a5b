/*
 * Shared time-unit constants; FrameProcessor uses MS_PER_SECOND to turn the engine's fps into a
 * frame interval.
 */
package unnamed;

public interface TimeConstants {
    public static final int MS_PER_SECOND = 1000;

    int MONTHS_PER_YEAR = 12;
    int DAYS_PER_WEEK = 7;
    int DAYS_PER_MONTH = 30;
    int HOURS_PER_DAY = 24;
    int MINUTES_PER_HOUR = 60;
    int MILLIS_PER_SECOND = 1000;

    int MICROS_PER_SECOND = 1000000;
    /**
     * Fits in an int literal and widens to long.
     */
    long NANOS_PER_SECOND = 1000000000;
    long MICROS_PER_MILLI = 1000;

    long MILLIS_PER_SECOND_WIDE = 1000L;
    long NANOS_PER_MILLI = 1000000;

    float SECONDS_PER_NANO = 1.0E-9f;
    float SECONDS_PER_MILLI = 0.001f;
    float SECONDS_PER_MICRO = 1.0E-6f;
    float SECONDS_PER_MICRO_SCALE = 1.0E-6f;

    // Used to convert milliseconds to seconds via multiplication (1 / 1000).
    float SECONDS_PER_MILLI_SCALE = 0.001f;

    // Used to convert milliseconds to seconds via multiplication (1 / 1000).
    float MILLIS_TO_SECONDS_SCALE = 0.001f;

    int SECONDS_PER_MINUTE = 60;
    /**
     * Derived counts: 3600 seconds per hour, 86400 per day, 604800 per week.
     */
    int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
    int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;
    int SECONDS_PER_WEEK = SECONDS_PER_DAY * DAYS_PER_WEEK;
    /**
     * A month is taken as 30 days, 2592000 seconds, and a twelve-month year as 360 days, 31104000
     * seconds.
     */
    int SECONDS_PER_30_DAYS = SECONDS_PER_DAY * DAYS_PER_MONTH;
    int SECONDS_PER_360_DAYS = SECONDS_PER_30_DAYS * MONTHS_PER_YEAR;
}
