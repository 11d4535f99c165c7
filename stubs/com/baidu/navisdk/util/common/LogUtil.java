// Stand-in for the Baidu navigation SDK's LogUtil: the SDK's log, behind a switch.
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
    public static boolean LOGGABLE = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
