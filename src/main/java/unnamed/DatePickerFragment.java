/*
 * Bottom-aligned date picker with year, month and day wheels. The year wheel spans YEAR_RANGE
 * years back to the current year, and the month wheel's index 0 to 11 matches Calendar months.
 * After any wheel finishes scrolling, updateDayWheel rebuilds the day wheel so it holds only the
 * days of the chosen month. Arrow buttons step a wheel by one item, and submit reports year, month
 * and day to the listener before dismissing.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;

public class DatePickerFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * month is 0-based as in Calendar.MONTH, because it becomes the month wheel index directly.
     * day is 1-based, and year should lie within the year wheel's range.
     */
    public static DatePickerFragment newInstance(int year, int month, int day) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_YEAR, year);
        bundle.putInt(KEY_MONTH, month);
        bundle.putInt(KEY_DAY, day);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String KEY_YEAR = "year";

    private static final String KEY_MONTH = "month";

    private static final String KEY_DAY = "day";

    /**
     * Year wheel item i stands for year currentYear - YEAR_RANGE + i.
     */
    private static final int YEAR_RANGE = 100;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Static and set in onViewCreated, so the static updateDayWheel and onClick can turn wheel
     * indexes into years; every instance shares it.
     */
    private static int currentYear = 0;

    private static int selectedMonth = 0;

    private static int selectedDay = 0;

    private TextView cancelButton;
    private Button submitButton;

    /**
     * These default to today in onCreate and are then replaced by any argument that is present.
     */
    private int initialYear;
    private int initialMonth;
    private int initialDay;

    private OnDateSetListener dateSetListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        initialYear = now.get(Calendar.YEAR);
        initialMonth = now.get(Calendar.MONTH);
        initialDay = now.get(Calendar.DATE);

        if (getArguments() != null) {
            initialYear = getArguments().getInt(KEY_YEAR, initialYear);
            initialMonth = getArguments().getInt(KEY_MONTH, initialMonth);
            initialDay = getArguments().getInt(KEY_DAY, initialDay);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The window animation is set through the attributes before the dialog is shown.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_show_bottom_style;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.dialog_date_picker, container, false);

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        getDialog().setCanceledOnTouchOutside(true);

        yearWheel = (WheelView) v.findViewById(R.id.year);
        NumberWheelAdapter yearAdapter = new NumberWheelAdapter(currentYear - YEAR_RANGE, currentYear);
        yearWheel.setAdapter(yearAdapter);

        monthWheel = (WheelView) v.findViewById(R.id.month);
        NumberWheelAdapter monthAdapter = new NumberWheelAdapter(1, 12, "%d月");
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);

        dayWheel = (WheelView) v.findViewById(R.id.day);
        // Starts with 31 days and is narrowed by the updateDayWheel call below.
        NumberWheelAdapter dayAdapter = new NumberWheelAdapter(1, 31, "%02d");
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);

        // One listener serves all three wheels, and only the end of a scroll rebuilds the day
        // wheel.
        WheelScrollListener listener = new WheelScrollListener() {
            @Override
            public void onScrollStarted(WheelView wheel) {
                //do nothing
            }

            @Override
            public void onScrollFinished(WheelView wheel) {
                updateDayWheel(yearWheel, monthWheel, dayWheel);

            }
        };

        // Turns initialYear into an index. For example, a year 30 before the current one gives 100
        // - 30 = 70.
        yearWheel.setCurrentItem(YEAR_RANGE - (currentYear - initialYear));
        yearWheel.addScrollingListener(listener);
        monthWheel.setCurrentItem(initialMonth);
        monthWheel.addScrollingListener(listener);
        // Day indexes start at 0 for day 1.
        dayWheel.setCurrentItem(initialDay - 1);
        dayWheel.addScrollingListener(listener);
        // Run once here so that the first day wheel already fits the initial month and year.
        updateDayWheel(yearWheel, monthWheel, dayWheel);

        v.findViewById(R.id.imgBtn_year_top).setOnClickListener(this);
        v.findViewById(R.id.imgBtn_year_bottom).setOnClickListener(this);
        v.findViewById(R.id.imgBtn_month_top).setOnClickListener(this);
        v.findViewById(R.id.imgBtn_month_bottom).setOnClickListener(this);
        v.findViewById(R.id.imgBtn_day_top).setOnClickListener(this);
        v.findViewById(R.id.imgBtn_day_bottom).setOnClickListener(this);
        submitButton = (Button) v.findViewById(R.id.btn_Select_Date_Submit);
        submitButton.setOnClickListener(this);
        cancelButton = (Button) v.findViewById(R.id.btn_Select_Date_Cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background, bottom gravity and full screen width make the dialog a panel
        // along the bottom edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DeviceUtils.getScreenWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Rebuilds the day wheel for the selected year and month and keeps the selected day where it
     * still exists.
     */
    private static void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first so that changing the month cannot roll over. Otherwise, with today on
        // the 31st, setting month index 1 would move the lenient Calendar into the following month
        // and give the wrong month length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, currentYear - YEAR_RANGE + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumberWheelAdapter dayAdapter = new NumberWheelAdapter(1, max, "%02d");
        dayWheel.setAdapter(dayAdapter);

        // Clamps the day to the new length. For example, index 30 (day 31) in a 30-day month gives
        // min(30, 31) = 30, so index 29 is selected.
        int curItem = Math.min(max, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(curItem - 1, true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgBtn_year_top:
                // Arrow buttons move a wheel by one item. The month and day wheels are cyclic and
                // wrap around; the year wheel is not.
                yearWheel.setCurrentItem(yearWheel.getCurrentItem() - 1, true);
                break;
            case R.id.imgBtn_year_bottom:
                yearWheel.setCurrentItem(yearWheel.getCurrentItem() + 1, true);
                break;
            case R.id.imgBtn_month_top:
                monthWheel.setCurrentItem(monthWheel.getCurrentItem() - 1, true);
                break;
            case R.id.imgBtn_month_bottom:
                monthWheel.setCurrentItem(monthWheel.getCurrentItem() + 1, true);
                break;
            case R.id.imgBtn_day_top:
                dayWheel.setCurrentItem(dayWheel.getCurrentItem() - 1, true);
                break;
            case R.id.imgBtn_day_bottom:
                dayWheel.setCurrentItem(dayWheel.getCurrentItem() + 1, true);
                break;
            case R.id.btn_Select_Date_Submit:
                // Turns indexes back into values: the year comes from the wheel offset, and the
                // month and day are index plus one.
                int year = currentYear - YEAR_RANGE + yearWheel.getCurrentItem();
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                if (dateSetListener != null) {
                    dateSetListener.onDateSet(year, month, day);
                }
                // The dialog is dismissed even when no listener is set.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_Select_Date_Cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }


    public interface OnDateSetListener {
        //返回月份值从1开始
        void onDateSet(int year, int month, int day);
    }
}
