package com.renvozo.library.account.widget.date.wheel;

/**
 * The numbers min..max as wheel items, each written with the format (e.g. "%02d"), or plainly when
 * the format is null.
 */
public class AccountSdkNumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public AccountSdkNumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public AccountSdkNumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /** null outside 0..count-1. */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
