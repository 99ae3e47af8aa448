package app.common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small string values, such as the last quiz result, in the app's preferences.
 */
public class PreferenceUtils {

    public static final String LAST_SCORE = "last_score";
    public static final String LAST_DATE = "last_date";

    private static SharedPreferences preferences(Context context) {
        // One private file holds every key.
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** The saved value, or an empty string when none is saved. */
    public static String getValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
