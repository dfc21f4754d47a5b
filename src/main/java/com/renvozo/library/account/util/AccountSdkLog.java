/*
 * Static wrapper over android.util.Log with one process-wide tag, level and print switch. A
 * message is written only when printing has been enabled with setLogPrint, the message is
 * non-empty, and the configured level is the same as or more verbose than the message's level. log
 * dispatches a level chosen at run time to the matching method.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;
import android.util.Log;

public class AccountSdkLog {

    private static String mTag = "AccountLog";
    /**
     * Defaults to VERBOSE, the most permissive level, so once printing is on all five methods
     * output.
     */
    private static AccountSdkLog.DebugLevel mDebugLevel = DebugLevel.VERBOSE;

    /**
     * Off by default, so nothing is printed until setLogPrint(true) is called, whatever the level.
     */
    private static boolean mIsPrint = false;

    public static void setLogPrint(boolean isPrint) {
        AccountSdkLog.mIsPrint = isPrint;
    }

    /**
     * 获得Log的标签
     *
     * @return String Log的标签
     */
    public static String getTag() {
        return mTag;
    }

    /**
     * 设置Log的标签，默认为“AccountLog”
     *
     * @param tag String Log的标签
     */
    public static void setTag(String tag) {
        AccountSdkLog.mTag = tag;
    }

    /**
     * 获得Log的打印级别
     *
     * @return DebugLevel Log的打印级别，默认为VERBOSE
     */
    public static AccountSdkLog.DebugLevel getDebugLevel() {
        return mDebugLevel;
    }

    /**
     * 设置Log的打印级别，默认为VERBOSE
     *
     * @param debugLevel DebugLevel Log的打印级别，如果为DebugLevel.NONE表示不输出Log
     */
    public static void setDebugLevel(AccountSdkLog.DebugLevel debugLevel) {
        // Null is refused because every logging method calls isSameOrLessThan on the stored level
        // and would throw on null.
        if (debugLevel == null) {
            throw new IllegalArgumentException("debugLevel must not be null!");
        }
        AccountSdkLog.mDebugLevel = debugLevel;
    }

    /**
     * @param debugLevel Log等级
     *                   Log的封装函数
     */
    public static void log(AccountSdkLog.DebugLevel debugLevel, String msg) {
        // NONE reaches the default branch and logs nothing; a null level makes the switch throw a
        // NullPointerException.
        switch (debugLevel) {
            case VERBOSE:
                v(msg);
                break;
            case INFO:
                i(msg);
                break;
            case DEBUG:
                d(msg);
                break;
            case WARNING:
                w(msg);
                break;
            case ERROR:
                e(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Log详细日志的封装函数，可供上层使用
     *
     * @param msg String 详细日志的内容
     */
    public static void v(String msg) {
        if ((!AccountSdkLog.mIsPrint) || TextUtils.isEmpty(msg)) {
            return;
        }

        // With the level set to WARNING, w and e print but v, d and i do not, because only ERROR
        // and WARNING come at or before WARNING in declaration order.
        if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.VERBOSE)) {
            Log.v(getTag(), msg);
        }
    }

    /**
     * Log调试日志的封装函数（普通调试），可供上层使用
     *
     * @param msg String 调试日志的内容
     */
    public static void d(String msg) {
        if ((!AccountSdkLog.mIsPrint) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.DEBUG)) {
            Log.d(getTag(), msg);
        }

    }

    /**
     * Log信息日志的封装函数，可供上层使用
     *
     * @param msg String 信息日志的内容
     */
    public static void i(String msg) {
        if ((!AccountSdkLog.mIsPrint) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.INFO)) {
            Log.i(getTag(), msg);
        }
    }

    /**
     * Log警告日志的封装函数，可供上层使用
     *
     * @param msg String 警告日志的内容
     */
    public static void w(String msg) {
        if ((!AccountSdkLog.mIsPrint) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.WARNING)) {
            Log.w(getTag(), msg);
        }

    }

    /**
     * Log错误日志的封装函数，可供上层使用
     *
     * @param msg String 错误日志的内容
     */
    public static void e(String msg) {
        if ((!AccountSdkLog.mIsPrint) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (AccountSdkLog.getDebugLevel().isSameOrLessThan(AccountSdkLog.DebugLevel.ERROR)) {
            Log.e(getTag(), msg);
        }
    }

    /**
     * DebugLevel是日志等级的枚举类，各个等级的排列顺序分别是NONE、ERROR、WARNING、INFO、DEBUG、VERBOSE； <br>
     * <b>请注意该排列顺序</b>，即NONE<ERROR<WARNING<INFO<DEBUG<VERBOSE，ALL等同于VERBOSE <br>
     * NONE表示不输出任何Log <br>
     * ERROR表示仅输出e信息<br>
     * WARNING表示输出w和e信息 <br>
     * INFO表示输出i、w和e信息 <br>
     * DEBUG表示输出d、i、w和e信息 <br>
     * VERBOSE表示输出v、d、i、w和e信息 <br>
     */
    public enum DebugLevel implements Comparable<AccountSdkLog.DebugLevel> {
        /**
         * 不输出任何Log
         */
        NONE,
        /**
         * 输出 e
         */
        ERROR,
        /**
         * 输出w和e
         */
        WARNING,
        /**
         * 输出i、w和e
         */
        INFO,
        /**
         * 输出d、i、w和e
         */
        DEBUG,
        /**
         * 输出v、d、i、w和e
         */
        VERBOSE;

        /**
         * A static field referring to VERBOSE, not a separate constant, so it is not among
         * values() and behaves exactly like VERBOSE.
         */
        public static AccountSdkLog.DebugLevel ALL = VERBOSE;

        /**
         * 判断level是否与自身的级别相同或更低
         * 如，如果this==DebugLevel.ERROR, level==DebugLevel.WARNING，则结果返回false；
         * 如，如果this==DebugLevel.WARNING, level==DebugLevel.WARNING，则结果返回true；
         * 如，如果this==DebugLevel.DEBUG, level==DebugLevel.INFO，则结果返回true；
         *
         * @param that 要比较的级别
         * @return that 与自身级别相同或更低时返回true
         */
        public boolean isSameOrLessThan(AccountSdkLog.DebugLevel that) {
            // Compares declaration order and is true when this level is at or after the given one,
            // so reordering the constants changes which messages print.
            return this.compareTo(that) >= 0;
        }
    }
}
