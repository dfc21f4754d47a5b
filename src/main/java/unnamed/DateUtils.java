/*
 * Converts epoch timestamps to display strings, splits them into year, month and day, compares
 * days, and formats durations and elapsed or relative times. The methods differ on units: some
 * multiply their argument by 1000 and so take seconds, while others pass it straight to Date and
 * take milliseconds, so check each one before passing a value. Most build a fresh SimpleDateFormat
 * per call with the default locale; formatDateMinute and formatShortDateTime reuse the two static
 * formatters instead. Relative-time and minute text come from string resources through
 * ResourcesUtils.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String dateMinutePattern = "yyyy-MM-dd  HH:mm";
    public static final String shortDateTimePattern = "MM-dd HH:mm";
    public static final String datePattern = "yyyy-MM-dd";
    public static final String timePattern = "HH:mm";
    public static final String minuteSecondPattern = "mm:ss";
    public static final String monthDayPattern = "MM/dd";
    /**
     * Shared formatter built without an explicit locale; dateMinutePattern puts two spaces between
     * the date and the time.
     */
    private static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat(dateMinutePattern);
    private static SimpleDateFormat formatShort = new SimpleDateFormat(shortDateTimePattern);

    @SuppressLint("SimpleDateFormat")
    public static String formatDateMinute(long create_at) {
        // create_at goes to Date unscaled, so it is read as milliseconds.
        return dateMinuteFormat.format(new Date(create_at));
    }

    public static String formatShortDateTime(long create_at) {
        if (formatShort == null) {
            formatShort = new SimpleDateFormat(shortDateTimePattern, Locale.getDefault());
        }
        // Multiplied by 1000, so here create_at is in seconds, unlike formatDateMinute.
        return formatShort.format(new Date((create_at * 1000)));
    }

    public static String formatDateTime(String timeSeconds) {
        // Long.valueOf throws NumberFormatException for null or non-numeric text; nothing here
        // catches it.
        return formatDateTime(Long.valueOf(timeSeconds));
    }

    public static String formatDateTime(long timeSeconds) {
        return new SimpleDateFormat(dateTimePattern, Locale.getDefault()).format(new Date((timeSeconds * 1000)));
    }

    public static String formatTime(long timeSeconds) {
        // The value goes to Date unscaled, so it is read as milliseconds; formatMinuteSecond and
        // formatMonthDay below do the same.
        return new SimpleDateFormat(timePattern, Locale.getDefault()).format(new Date(timeSeconds));
    }

    public static String formatMinuteSecond(long timeSeconds) {
        return new SimpleDateFormat(minuteSecondPattern, Locale.getDefault()).format(new Date(timeSeconds));
    }

    public static String formatMonthDay(long timeSeconds) {
        return new SimpleDateFormat(monthDayPattern, Locale.getDefault()).format(new Date(timeSeconds));
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        return formatTimestamp(Long.valueOf(timestamp), pattern);
    }

    public static String formatTimestamp(long timestamp, String pattern) {
        // timestamp is in seconds, and pattern is any SimpleDateFormat pattern, such as the
        // constants above.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp * 1000));
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public static String formatDate(long timeSeconds) {
        return new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(timeSeconds * 1000));
    }

    /**
     * Returns null instead of throwing when the text is not a whole number, so callers must check
     * the result.
     */
    public static int[] parseDateParts(String timeSeconds) {
        int[] datePart = null;
        try {
            long time = Long.parseLong(timeSeconds);
            datePart = toDateParts(time);
        } catch (NumberFormatException any) {
            any.printStackTrace();
        }
        return datePart;
    }

    public static int[] toDateParts(long seconds) {
        int[] parts = new int[3];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Formats to the fixed yyyy-MM-dd HH:mm:ss layout and reads fields by position: the year
        // from characters 0 to 3, the month from 5 and 6, the day from 8 and 9. The month is 1 to
        // 12 here, unlike Calendar.MONTH.
        String datetime = format.format(seconds * 1000);
        parts[0] = Integer.parseInt(datetime.substring(0, 4));
        parts[1] = Integer.parseInt(datetime.substring(5, 7));
        parts[2] = Integer.parseInt(datetime.substring(8, 10));
        return parts;
    }

    public static boolean isSameDay(long date1, long date2) {
        boolean result = false;
        // Both values are milliseconds. Anything more than a day apart is never the same day;
        // within that window, the day, month and year are compared in the default time zone.
        // Subtracting 1900 from both years cancels out. For example, 23:30 and 00:10 the next day
        // are 40 minutes apart but give false.
        if (Math.abs(date1 - date2) <= 24 * 60 * 60 * 1000) {
            Date conditionDate;
            Calendar rightNow;
            int conditionYear;
            int conditionMonth;
            int conditionDay;
            conditionDate = new Date(date1);
            rightNow = Calendar.getInstance();
            rightNow.setTime(conditionDate);
            conditionYear = rightNow.get(Calendar.YEAR) - 1900;
            conditionMonth = rightNow.get(Calendar.MONTH);
            conditionDay = rightNow.get(Calendar.DAY_OF_MONTH);

            conditionDate = new Date(date2);
            rightNow = Calendar.getInstance();
            rightNow.setTime(conditionDate);

            if (conditionDay != rightNow.get(Calendar.DAY_OF_MONTH) ||
                    conditionMonth != rightNow.get(Calendar.MONTH) ||
                    conditionYear != rightNow.get(Calendar.YEAR) - 1900) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * date1 holds the year, month and day as toDateParts returns them, and date2 is a seconds
     * string; a non-numeric date2 makes parseDateParts return null, which gives false.
     */
    public static boolean isSameDateParts(int[] date1, String date2) {
        boolean result = false;
        if (date1 != null && date1.length >= 3) {
            int[] date9 = parseDateParts(date2);
            if (date9 != null && date9.length == 3) {
                boolean same = true;
                for (int i = 0; i < date9.length; i++) {
                    if (date1[i] != date9[i]) {
                        same = false;
                        break;
                    }
                }
                result = same;
            }
        }
        return result;
    }

    public static void main(String args[]) throws Exception {
    }

    public static Date parseDate(String date) {
        Date d = null;
        // Null input or text that cannot be parsed as yyyy-MM-dd yields null; the parse error is
        // only printed.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static String formatDateOrTime(long time) {
        SimpleDateFormat date = new SimpleDateFormat(datePattern, Locale.getDefault());
        Date parsedDate = new Date(time);
        // Compares the yyyy-MM-dd text of now and of time, so a timestamp from today shows only
        // HH:mm and any other day shows the date and minute.
        if (date.format(new Date()).equals(date.format(parsedDate))) {
            return new SimpleDateFormat(timePattern, Locale.getDefault()).format(parsedDate);
        }

        return new SimpleDateFormat(dateMinutePattern, Locale.getDefault()).format(parsedDate);
    }

    /**
     * Whole seconds are split into hours, minutes and seconds, and hours appear only when nonzero.
     * For example, 3,725,000 ms is 3725 s, which gives 01:02:05, while 125,000 ms gives 02:05.
     * Locale.US keeps the digits ASCII.
     */
    public static String formatDuration(long durationMillis) {
        int durationSeconds = (int) (durationMillis / 1000);
        int seconds = durationSeconds % 60;
        int minutes = (durationSeconds / 60) % 60;
        int hours = durationSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Same split as formatDuration but hours are always shown, so 125,000 ms gives 00:02:05.
     */
    public static String formatDurationHms(long durationMillis) {
        int durationSeconds = (int) (durationMillis / 1000);
        int seconds = durationSeconds % 60;
        int minutes = (durationSeconds / 60) % 60;
        int hours = durationSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Integer division drops the remainder, so 1500 gives 1. Empty input gives 0, and parse
     * failures are logged and also give 0 because the finally block returns dur.
     */
    public static String toSeconds(String ms) {
        if (TextUtils.isEmpty(ms)) {
            return "0";
        }
        String dur = "0";
        try {
            dur = String.valueOf(Long.valueOf(ms) / 1000);
        } catch (Exception t) {
            Debug.w(t);
        } finally {
            return dur;
        }
    }

    public static long millisToSeconds(long ms) {
        return ms / 1000;
    }

    /**
     * Keeps only the minutes within the hour and the seconds, padded to two digits, so 3,725,000
     * ms gives 02:05 rather than 62:05.
     */
    public static String formatElapsed(long timeMillis) {
        long minute = (timeMillis % (60 * 60 * 1000)) / (60 * 1000);
        long second = (timeMillis % (60 * 1000)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (minute > 9) {
            sb.append(minute);
        } else {
            sb.append("0").append(minute);
        }
        sb.append(":");
        if (second > 9) {
            sb.append(second);
        } else {
            sb.append("0").append(second);
        }
        return sb.toString();
    }

    public static String formatElapsedWithHours(long timeMillis) {
        long minute = (timeMillis % (60 * 60 * 1000)) / (60 * 1000);
        long second = (timeMillis % (60 * 1000)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (minute > 9) {
            sb.append(minute);
        } else {
            sb.append("0").append(minute);
        }
        sb.append(":");
        if (second > 9) {
            sb.append(second);
        } else {
            sb.append("0").append(second);
        }
        // From one hour up, the hour within the day is prefixed, so 3,725,000 ms gives 01:02:05;
        // whole days are lost to the modulo.
        if (timeMillis >= 60 * 60 * 1000) {
            long hour = (timeMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            StringBuilder sbTop = new StringBuilder();
            if (hour > 9) {
                sbTop.append(hour);
            } else {
                sbTop.append("0").append(hour);
            }
            sbTop.append(":").append(sb.toString());
            return sbTop.toString();
        }
        return sb.toString();
    }

    /**
     * Truncates to whole minutes and appends the localized minute word, so 150 seconds gives 2
     * followed by that word.
     */
    public static String formatMinutes(long seconds) {
        String minutes = ResourcesUtils.getString(R.string.minute);
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf((int) (seconds / 60))).append(minutes);
        return sb.toString();
    }

    public static String formatRelativeTime(long time) {
        // time is in milliseconds; it is divided by 1000 before formatDate, which takes seconds.
        long through = System.currentTimeMillis() - time;
        int day1 = (int) (through / (1000 * 60 * 60 * 24));

        String result = "";

        // Picks the coarsest unit that fits. Over seven days shows the date, one to seven days
        // shows a day count, then hours, then minutes, and under a minute gives the right_before
        // text. For example, 90 minutes ago gives day1 0 and hour 1, so before_hour with 1.
        if (day1 > 7) {
            result = DateUtils.formatDate(time / 1000);
        } else if (day1 >= 1) {
            result = ResourcesUtils.getResources().getString(R.string.before_day,
                    day1);
        } else {
            int hour = (int) (through / (1000 * 60 * 60));
            if (hour >= 1) {
                result = ResourcesUtils.getResources().getString(R.string.before_hour,
                        hour);
            } else {
                int minutes = (int) (through / (1000 * 60));
                if (minutes >= 1) {
                    result = ResourcesUtils.getResources().getString(R.string.before_minute,
                            minutes);
                } else {
                    result = ResourcesUtils.getResources().getString(R.string.right_before);
                }
            }
        }
        return result;
    }

    /**
     * Both arguments are multiplied by 1000 and so are taken as seconds. Each date is moved to the
     * start of its day and shifted by its zone and daylight offsets, so the whole-day difference
     * ignores the time of day. Adding 1 makes the same day give 1 and the next day give 2.
     */
    public static int daysBetween(long startDateMs, long endDateMs) {
        Calendar c1 = Calendar.getInstance();
        Date startDate = new Date(startDateMs * 1000);

        c1.setTime(startDate);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);

        Calendar c2 = Calendar.getInstance();
        Date endDate = new Date(endDateMs * 1000);
        c2.setTime(endDate);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        long time1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
        long time2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);

        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return 1 + (int) between_days;
    }

}
