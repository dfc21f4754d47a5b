/*
 * Builds and shows a dialog with three wheels for year, month and day, each with step buttons,
 * plus submit and cancel. Each call stores the current year and a year count in static fields, and
 * updateWidget and the submit handler share them to turn wheel indices back into years. Every
 * finished scroll calls updateWidget, which rewrites the title and rebuilds the day wheel to the
 * chosen month's real length. Submit decodes the three indices, passes year, 1-based month and day
 * to the listener, then dismisses the dialog.
 */
package com.renvozo.library.account.widget.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvozo.library.account.widget.date.wheel.AccountSdkNumericWheelAdapter;
import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;
import com.renvozo.library.account.widget.date.wheel.OnAccountSdkWheelScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Calendar;

import unnamed.ResourceIds2;

public class AccountSdkDatePickerDialog {
    private static final int MIN_YEAR = 1900;
    /**
     * Each showDialog resets both statics, so the year wheel runs from 1900 to the current year.
     * Index 0 is 1900, and the index for a year is year - 1900.
     */
    private static int TOTAL_YEAR_ITEM = 100;//滚轮显示的年份数
    private static int currentYear = 0;//当前年份


    public interface OnSelectDateSubmitListener {
        void onSubmit(int year, int month, int day);
    }

    /**
     *
     * @param context
     * @param year 初始化显示的年度
     * @param month 初始化显示的月份
     * @param day 初始化显示的天
     * @param listener 时间选择监听器,如果选择确定,会通过该接口回调结果
     */
    public static void showDialog(final Context context,
                                  int year,
                                  int month,
                                  int day,
                                  final OnSelectDateSubmitListener listener
    ){
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog selectDialog = new Dialog(context, ResourceIds2.StyleIds.accountsdk_dialog);
        View view = inflater.inflate(ResourceIds2.LayoutIds.accountsdk_dialog_select_date, null);
        final TextView tVTitle = (TextView) view.findViewById(ResourceIds2.ViewIds.tV_Select_Date_Title);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        TOTAL_YEAR_ITEM = currentYear - MIN_YEAR;

        final AccountSdkWheelView year_wheel = (AccountSdkWheelView) view.findViewById(ResourceIds2.ViewIds.year);
        AccountSdkNumericWheelAdapter adapter1 = new AccountSdkNumericWheelAdapter(currentYear - TOTAL_YEAR_ITEM, currentYear);
        year_wheel.setAdapter(adapter1);

        final AccountSdkWheelView month_wheel = (AccountSdkWheelView) view.findViewById(ResourceIds2.ViewIds.month);
        // Month and day wheels are cyclic and wrap from last to first; the year wheel does not.
        AccountSdkNumericWheelAdapter adapter2 = new AccountSdkNumericWheelAdapter(1, 12, "%02d");
        month_wheel.setAdapter(adapter2);
        month_wheel.setCyclic(true);

        final AccountSdkWheelView day_wheel = (AccountSdkWheelView) view.findViewById(ResourceIds2.ViewIds.day);
        AccountSdkNumericWheelAdapter adapter3 = new AccountSdkNumericWheelAdapter(1, 31, "%02d");
        day_wheel.setAdapter(adapter3);
        day_wheel.setCyclic(true);

        OnAccountSdkWheelScrollListener scrollListener= new OnAccountSdkWheelScrollListener() {
            @Override
            public void onScrollingStarted(AccountSdkWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(AccountSdkWheelView wheel) {
                updateWidget(year_wheel, month_wheel, day_wheel, tVTitle);
            }
        };
        // TOTAL_YEAR_ITEM - (currentYear - year) simplifies to year - 1900; for example, year 1900
        // + 85 lands on index 85.
        year_wheel.setCurrentItem(TOTAL_YEAR_ITEM - (currentYear - year));
        year_wheel.addScrollingListener(scrollListener);
        // The month argument is used directly as the wheel index.
        month_wheel.setCurrentItem(month);
        month_wheel.addScrollingListener(scrollListener);
        // The day argument is 1-based, so index day - 1 is selected.
        day_wheel.setCurrentItem(day-1);
        day_wheel.addScrollingListener(scrollListener);
        //更新标题
        updateWidget(year_wheel,month_wheel,day_wheel,tVTitle);
        ImageButton imgBtn_year_top = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_year_top);
        imgBtn_year_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Top buttons step a wheel back one item and bottom buttons step it forward, both
                // animated. Each click is wrapped in trace enter and exit calls.
                year_wheel.setCurrentItem(year_wheel.getCurrentItem() - 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageButton imgBtn_year_bottom = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_year_bottom);
        imgBtn_year_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                year_wheel.setCurrentItem(year_wheel.getCurrentItem() + 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ImageButton imgBtn_month_top = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_month_top);
        imgBtn_month_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                month_wheel.setCurrentItem(month_wheel.getCurrentItem() - 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageButton imgBtn_month_bottom = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_month_bottom);
        imgBtn_month_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                month_wheel.setCurrentItem(month_wheel.getCurrentItem() + 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageButton imgBtn_day_top = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_day_top);
        imgBtn_day_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                day_wheel.setCurrentItem(day_wheel.getCurrentItem() - 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ImageButton imgBtn_day_bottom = (ImageButton) view.findViewById(ResourceIds2.ViewIds.imgBtn_day_bottom);
        imgBtn_day_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                day_wheel.setCurrentItem(day_wheel.getCurrentItem() + 1, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Window dialogWindow = selectDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Button btn_Select_Date_Submit = (Button) view.findViewById(ResourceIds2.ViewIds.btn_Select_Date_Submit);
        btn_Select_Date_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Example: indices 85, 0 and 8 give year 1900 + 85, month 1 and day 9.
                int year = currentYear - TOTAL_YEAR_ITEM + year_wheel.getCurrentItem();
                int month = month_wheel.getCurrentItem() + 1;
                int day = day_wheel.getCurrentItem() + 1;
                listener.onSubmit(year, month, day);
                selectDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button btn_Select_Date_Cancel = (Button) view.findViewById(ResourceIds2.ViewIds.btn_Select_Date_Cancel);
        btn_Select_Date_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        Point screenPix=getDisplayMetrics(context);
        // The dialog is the screen width minus 40dp wide; at density 3 on a 1080 px screen that is
        // 1080 - 120 = 960 px.
        selectDialog.setContentView(view, new ViewGroup.LayoutParams(screenPix.x - dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT));
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    /**
     * 更新
     * @param wheelViewByYear
     * @param wheelViewByMonth
     * @param wheelViewByDay
     * @param tVTitle
     */
    private static void updateWidget(AccountSdkWheelView wheelViewByYear, AccountSdkWheelView wheelViewByMonth, AccountSdkWheelView wheelViewByDay, TextView tVTitle) {
        // Example title for indices 85, 0 and 8: "1985年01月09日".
        tVTitle.setText((wheelViewByYear.getCurrentItem() + currentYear - TOTAL_YEAR_ITEM) + "年"
                + String.format("%02d", wheelViewByMonth.getCurrentItem() + 1) + "月"
                + String.format("%02d", wheelViewByDay.getCurrentItem() + 1) + "日");
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before the month so that a day like the 31st cannot roll a short
        // month into the next one before its actual maximum is read.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, (currentYear - TOTAL_YEAR_ITEM) + wheelViewByYear.getCurrentItem());
        cal.set(Calendar.MONTH, wheelViewByMonth.getCurrentItem());
        int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        wheelViewByDay.setAdapter(new AccountSdkNumericWheelAdapter(1, maxDays, "%02d"));
        // Keeps the chosen day within the new month. Day 31 (index 30) moved to a 30-day month
        // gives min(30, 31) - 1 = 29, which is day 30.
        wheelViewByDay.setCurrentItem(Math.min(maxDays, wheelViewByDay.getCurrentItem() + 1) - 1, true);
    }

    /**
     * 获取屏幕宽高
     */
    public static Point getDisplayMetrics(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        return new Point(screenWidth, screenHeigh);
    }

    public static int dip2px(Context context,int dipValues){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scale = dm.density;
        float f = scale * dipValues;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5 +
        // 0.5, which becomes 23.
        int fs = (int) (f + 0.5f);
        return fs;
    }
}
