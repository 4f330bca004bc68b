/*
 * Every call looks up the same private preferences file by PREFS_NAME, so separate instances of
 * this class share one store. Writes go through apply, which updates the in-memory copy at once
 * and saves to disk in the background, so a read right after a write already sees the new value.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences. An unset string reads as "" and an unset int as 0.
 */
public class SharedPreference {

    public static final String PREFS_NAME = "hindi_gk_quiz";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
