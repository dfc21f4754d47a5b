/*
 * Writes account SDK debug messages. debug2File logs a message and appends it with a timestamp to
 * a text file on external storage. buildMessage, only when AccountSdk.getAPiVersion() returns 1,
 * logs the message together with a short chain of calling methods taken from the current stack.
 */
package com.renvozo.library.account.util;

import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountSdkTrackFuncLogUtils {

    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/AccountLog.txt";
    public static final int MAX_TRACE_LENGTH = 8;

    public static void debug2File(String TAG, String msg) {
        try {
            Debug.d(TAG, msg);
            // The file is opened in append mode, and each line holds a "dd HH:mm" time, the tag
            // and the message, ending in CRLF. Any failure is printed and swallowed, so logging
            // never throws.
            FileWriter fileWritter = new FileWriter(LOG_FILE_PATH, true);
            PrintWriter printWriter = new PrintWriter(fileWritter);
            SimpleDateFormat sdf = new SimpleDateFormat("dd HH:mm");
            String str = sdf.format(new Date(System.currentTimeMillis()));
            printWriter.append(str + "[" + TAG + "]" + " = " + msg + "\r\n");
            printWriter.flush();
            printWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void buildMessage(final String TAG, final String AG, String msg) {
        if (AccountSdk.getAPiVersion() == 1) {
            if (msg == null) {
                msg = "noMsg";
            }

            // Starting the loop at index 2 skips frames 0 and 1, and MAX_TRACE_LENGTH limits it to
            // indices 2 through 7.
            StackTraceElement[] elements = (new Throwable()).fillInStackTrace().getStackTrace();
            StringBuffer msgInfo = new StringBuffer();
            int length = elements.length <= MAX_TRACE_LENGTH ? elements.length : MAX_TRACE_LENGTH;

            for (int i = 2; i < length; i++) {
                // 跳过本类自身的调用帧
                if (elements[i].getClassName().equals(AccountSdkTrackFuncLogUtils.class.getName())) {
                    continue;
                }
                String className = elements[i].getClassName();
                // Package and outer class names are stripped: "x.y.Outer$Inner" becomes
                // "Outer$Inner" and then "Inner".
                className = className.substring(className.lastIndexOf(".") + 1);
                className = className.substring(className.lastIndexOf("$") + 1);
                msgInfo.append("<----" + className + "." + elements[i].getMethodName());
            }
            // "<unknown>" stands in when every examined frame was skipped.
            if (TextUtils.isEmpty(msgInfo.toString())) {
                msgInfo.append("<unknown>");
            }
            Debug.d(TAG, String.format(Locale.US, "%s==[%s] {%s} Caller: %s", AG, Thread.currentThread().getName(), msg, msgInfo.toString()));
        }
    }

    public static void buildMessage(final String TAG, String msg) {
        buildMessage(TAG, "", msg);
    }


}
