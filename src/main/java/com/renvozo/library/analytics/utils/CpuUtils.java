/*
 * Reads CPU facts from Linux text files under /sys and /proc and formats each as a display string.
 * Every method first requires WRITE_EXTERNAL_STORAGE through PermissionUtils, then checks that the
 * file exists. If either check fails, or an IOException occurs, it returns a Chinese unknown-value
 * text. Files are read as UTF-8 and the reader is closed in finally. Only IOException is caught,
 * so parse errors from unexpected file content reach the caller.
 */
package com.renvozo.library.analytics.utils;

import android.Manifest;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * CPU的情况
 */
public class CpuUtils {
    /**
     * 获取最大cpu频率
     *
     * @return 如 2.1GHz
     */
    public static String getMaxCpuFreq(Context context) {
        String result = "未知频率";
        BufferedReader br = null;
        try {
            // Without this permission the method returns the unknown text before opening the file.
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return result = "未知频率";
            } else {
                File fl = new File(
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                // Checking existence first turns an absent file into the unknown text instead of
                // an IOException.
                if (!fl.exists()) {
                    return result = "未知频率";
                }
                FileInputStream fs = new FileInputStream(fl);
                InputStreamReader is = new InputStreamReader(fs, "UTF-8");
                br = new BufferedReader(is);
                // The file holds kHz, so 2100000 divided by 1000000 gives 2.1, and the "0.0GHz"
                // pattern prints "2.1GHz" with GHz as a literal suffix. An empty file makes
                // readLine return null, and parseLong(null) throws NumberFormatException.
                long freq = Long.parseLong(br.readLine());
                DecimalFormat df = new DecimalFormat("0.0GHz");
                result = df.format((float) freq / 1000000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and file stream; br is set
            // only once the stream is open, so nothing is closed when the file was never opened.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取最小cpu频率
     *
     * @return 如1.2GHz
     */
    public static String getMinCpuFreq(Context context) {
        String result = "未知频率";
        BufferedReader br = null;
        try {
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return result = "未知频率";
            } else {
                File fl = new File(
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                if (!fl.exists()) {
                    return result = "未知频率";
                }
                FileInputStream fs = new FileInputStream(fl);
                InputStreamReader is = new InputStreamReader(fs, "UTF-8");
                br = new BufferedReader(is);
                // Same kHz conversion as the maximum: 300000 gives "0.3GHz", and values round to
                // one decimal, so 1248000 gives "1.2GHz".
                long freq = Long.parseLong(br.readLine());
                DecimalFormat df = new DecimalFormat("0.0GHz");
                result = df.format((float) freq / 1000000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取CPU核心数
     *
     * @return 如2核
     */
    public static String getCpuCoreCount(Context context) {
        String result = "未知数目";
        BufferedReader br = null;
        try {
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return result = "未知数目";
            } else {
                File fl = new File(
                        "/sys/devices/system/cpu/present");
                if (!fl.exists()) {
                    return result = "未知数目";
                }
                FileInputStream fs = new FileInputStream(fl);
                InputStreamReader is = new InputStreamReader(fs, "UTF-8");
                br = new BufferedReader(is);
                // present lists the CPU indexes counted from 0, such as "0-7"; the highest index 7 becomes "8核".
                String range = br.readLine().trim();
                // The number after the last '-' or ',' is taken as the highest index. For a single
                // "0", both indexes are -1, so the whole string is parsed and the result is "1核".
                int count = Integer.parseInt(range.substring(
                        Math.max(range.lastIndexOf('-'), range.lastIndexOf(',')) + 1)) + 1;
                result = count + "核";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取CPU型号
     */
    public static String getCpuModel(Context context) {
        String result = "未知型号";
        BufferedReader br = null;
        try {
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return result = "未知型号";
            } else {
                File fl = new File("/proc/cpuinfo");
                // /proc/cpuinfo is read line by line; if no line matches, result stays "未知型号".
                if (!fl.exists()) {
                    return result = "未知型号";
                }
                FileInputStream fs = new FileInputStream(fl);
                InputStreamReader is = new InputStreamReader(fs, "UTF-8");
                br = new BufferedReader(is);
                // The first line naming the model is used: "model name", "Processor" or "Hardware".
                String line;
                while ((line = br.readLine()) != null) {
                    // Matching is exact and case-sensitive after trimming, so the lower-case
                    // per-core "processor\t: 0" lines do not match.
                    String key = line.split(":", 2)[0].trim();
                    if (key.equals("model name") || key.equals("Processor") || key.equals("Hardware")) {
                        // Returns the text after the first colon and its whitespace, so "Processor\t:
                        // AArch64 Processor rev 4" gives "AArch64 Processor rev 4".
                        result = line.substring(line.indexOf(':') + 1).trim();
                        // The first matching key wins, so a file listing "Processor" before
                        // "Hardware" reports the Processor text.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
