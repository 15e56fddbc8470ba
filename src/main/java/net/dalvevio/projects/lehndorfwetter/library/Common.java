package net.dalvevio.projects.lehndorfwetter.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the activities and tasks.
 */
public final class Common {
    /**
     * The device's maker and model, for example "Google Pixel 7".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * True when the whole text matches the regex. '.' matches line breaks too, so a text of several lines
     * can match.
     */
    public static boolean isMatch(String text, String regex) {
        return Pattern.compile(regex, Pattern.DOTALL).matcher(text).matches();
    }

    /**
     * Puts a backslash before each backslash, single quote and double quote.
     */
    public static String escapeSQLString(String text) {
        return text.replaceAll("([\\\\'\"])", "\\\\$1");
    }

    /**
     * Shows an alert with the given title and message and an OK button that closes it.
     */
    public static void showAlert(String title, String message, Activity activity) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
