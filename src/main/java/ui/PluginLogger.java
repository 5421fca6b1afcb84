/*
 * Debug logging helpers whose output, like the test dialog, appears only while AppFlags.debugMode
 * is set. Every log message goes through logInfo to Android's info log.
 */
package ui;

import android.app.Activity;
import android.util.Log;

import app.checkout.AppFlags;

public class PluginLogger {

    public static void showDebugDialog(Activity activity, String text) {
        if (AppFlags.debugMode) {
            DialogUtils.showTestDialog(activity, text);
        }
    }

    public static void logException(Exception ex) {

        // Tags the message PLUGIN_EXCEPTION and also prints the stack trace in debug mode.
        logInfo("PLUGIN_EXCEPTION", "exception ---> " + ex.getMessage());
        if (AppFlags.debugMode) ex.printStackTrace();
    }

    public static void log(String msg) {

        logInfo("PLUGIN_", msg);
    }

    public static void logInfo(String key, String msg) {

        if (AppFlags.debugMode) Log.i(key, msg);

    }

    public static void logThrowable(Throwable ex) {
        // A null throwable is ignored.
        if (ex != null) {
            logInfo("PLUGIN_EXCEPTION", "exception ---> " + ex.getMessage() + ex.getStackTrace());
            if (AppFlags.debugMode) ex.printStackTrace();
        }
    }

}
