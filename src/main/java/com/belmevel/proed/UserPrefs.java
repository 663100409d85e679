/*
 * Lazily created singleton over a private SharedPreferences file named userdata, holding rating,
 * consent and session data. init must be called with a Context before any other instance method,
 * because each accessor dereferences prefs. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background.
 */
package com.belmevel.proed;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings({"WeakerAccess"})
public class UserPrefs {
    // Class
    private static UserPrefs instance;
    // Instance
    SharedPreferences prefs;

    // Creates the instance on the first call and returns that same object on later calls.
    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    protected UserPrefs() {
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    void setRatingDone(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ratingDone", value);
        editor.apply();
    }

    void setConsent(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("haveConsent", value);
        editor.apply();
    }

    public int incrementSession() {
        // A missing session count reads as 0, and a missing first timestamp also reads as 0, which
        // marks that no session was recorded yet.
        int session = prefs.getInt("session", 0);
        long first = prefs.getLong("first", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Pre-increment stores and returns the new count: on empty data this writes and returns 1.
        editor.putInt("session", ++session);
        long current = System.currentTimeMillis();
        // first is written only on the first session, while last is overwritten on every call;
        // both are epoch milliseconds.
        if (first == 0) {
            editor.putLong("first", current);
        }
        editor.putLong("last", current);
        editor.apply();
        return session;
    }

    boolean isRatingDone() {
        // Reads false until setRatingDone has stored a value.
        return prefs.getBoolean("ratingDone", false);
    }

    boolean hasConsent() {
        // Reads false until setConsent has stored a value.
        return prefs.getBoolean("haveConsent", false);
    }
}
