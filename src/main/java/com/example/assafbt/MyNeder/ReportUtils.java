package com.example.assafbt.MyNeder;

/**
 * Writes the app's trace lines to the Android log.
 */
public class ReportUtils {
    /**
     * One tag for every line, so filtering the log by it shows them all.
     */
    private static final String TAG = "MyNeder";

    public static void Log(String message) {
        android.util.Log.i(TAG, message);
    }
}
