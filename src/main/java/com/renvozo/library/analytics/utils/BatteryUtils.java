/*
 * Turns the sticky ACTION_BATTERY_CHANGED broadcast into readable battery strings in Chinese.
 * Every method calls registerReceiver with a null receiver, which returns the last sticky intent
 * and registers nothing, then reads one extra from it. A null intent returns that method's
 * unknown-value text. Each call fetches the intent again, so values follow the latest broadcast.
 */
package com.renvozo.library.analytics.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.text.DecimalFormat;

/**
 * Battery的情况
 */
public class BatteryUtils {

    /**
     * 获取电池状态（充电、放电、满电）
     */
    public static String getChargingStatus(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String result = "未知状态";
        if (intent == null) {
            return result;
        }
        // A missing extra gives -1, which leaves "未知状态", as do BATTERY_STATUS_NOT_CHARGING and any
        // other unmatched status.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            result = "充电状态";
        } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            result = "放电状态";
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            result = "满电状态";
        }
        return result;
    }

    /**
     * 获取电池健康状态 (电池过热、电池过冷...)
     */
    public static String getBatteryHealth(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String result = "未知状态";
        if (intent == null) {
            return result;
        }
        // A missing extra defaults to BATTERY_HEALTH_UNKNOWN. Values not listed below keep "未知状态".
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

        switch (health) {
            // An unspecified failure is reported the same way as unknown health.
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                result = "未知状态";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                result = "状态良好";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                result = "电池过热";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                result = "电池没电";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                result = "电压过高";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                result = "电池过冷";
                break;
        }
        return result;
    }

    /**
     * 获取电池当前电量
     */
    public static String getBatteryLevel(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String result = "未知电量";
        if (intent == null) {
            return result;
        }
        // Level is divided by scale, and the "##0%" pattern multiplies by 100. So level 57 on
        // scale 100 gives "57%", and level 45 on scale 50 gives "90%". When both extras are
        // missing, -1 / -1 gives 1.0 and prints "100%".
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        DecimalFormat df = new DecimalFormat("##0%");
        result = df.format((float) level / scale);
        return result;
    }

    /**
     * 获取电池当前温度
     */
    public static String getBatteryTemperature(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String result = "未知温度";
        if (intent == null) {
            return result;
        }
        // The extra is in tenths of a degree Celsius, so 312 gives "31.2℃", and a missing extra
        // gives "-0.1℃".
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        DecimalFormat df = new DecimalFormat("##0.0");
        result = df.format((float) temperature / 10) + "℃";
        return result;
    }

    /**
     * 获取电池当前电压
     */
    public static String getBatteryVoltage(Context context) {
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String result = "未知电压";
        if (intent == null) {
            return result;
        }
        // The extra is millivolts printed as is, so 4012 gives "4012mV", and a missing extra gives
        // "-1mV".
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        result = voltage + "mV";
        return result;
    }
}
