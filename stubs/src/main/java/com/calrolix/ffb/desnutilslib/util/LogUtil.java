package com.calrolix.ffb.desnutilslib.util;

import android.util.Log;

/**
 * Stand-in for the host's utility library: debug logging.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
