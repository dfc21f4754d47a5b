package unnamed;

import com.renvozo.library.account.widget.date.wheel.AccountSdkNumericWheelAdapter;

/**
 * The numbers min..max for a WheelView, each formatted with the given pattern (plain digits when
 * none is given); the counting is the account SDK's numeric wheel adapter.
 */
public class NumberWheelAdapter extends AccountSdkNumericWheelAdapter {

    public NumberWheelAdapter(int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    public NumberWheelAdapter(int minValue, int maxValue, String format) {
        super(minValue, maxValue, format);
    }
}
