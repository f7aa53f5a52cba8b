// Stand-in for the MVPArms log helper, not served here.
package me.jessyan.art.utils;

import android.util.Log;

public class LogUtils {

    public static void debugInfo(String message) {
        Log.d("Art", message);
    }
}
