/*
 * Static wrapper around one private SharedPreferences file named after the package, holding login
 * and session state under the key constants below. init must run before any read, write or logout,
 * because each of them uses the static field directly; Cookies_Instant calls init in its
 * constructor.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.content.SharedPreferences;

public class App_Sp_Pref {

    public static final String USER_ID = "USER_ID";
    public static final String DS_USER_ID = "DS_USER_ID";

    public static final String USER_DP = "USER_DP";

    public static final String USERNAME = "USERNAME";

    public static final String IS_LOGGED_IN = "IS_LOGGED_IN";

    public static final String SESSION_ID = "SESSION_ID";
    public static final String CSRFTOKEN = "CSRFTOKEN";

    public static final String DS_USER = "DS_USER";

    public static final String WHATS_NEW_VERSION = "WHATS_NEW_VERSION";

    private static SharedPreferences pref_shared;

    private App_Sp_Pref() {
    }

    /**
     * Only the first call opens the file, so the first context's package name picks the file;
     * later calls do nothing.
     */
    public static void init(Context context) {
        if (pref_shared == null) {
            pref_shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public static String read(String key, String defValue) {

        return pref_shared.getString(key, defValue);
    }

    /**
     * apply() saves to disk asynchronously, but a read straight afterwards already sees the new
     * value.
     */
    public static void write(String key, String value) {
        System.out.println("Wrote to shared prefs:" + key);
        SharedPreferences.Editor prefsEditor = pref_shared.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public static boolean read(String key, boolean defValue) {

        return pref_shared.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        System.out.println("Wrote to shared prefs:" + key + ":" + value);
        SharedPreferences.Editor prefsEditor = pref_shared.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public static int read(String key, int defValue) {

        return pref_shared.getInt(key, defValue);
    }


    /**
     * Clears every key except the what's-new version; if that version was never stored, -1 is
     * written back, so a fresh install ends up with WHATS_NEW_VERSION = -1.
     */
    public static void logout() {
        int version = App_Sp_Pref.read("WHATS_NEW_VERSION", -1);
        SharedPreferences.Editor pref_edit = pref_shared.edit();
        pref_edit.clear();
        pref_edit.putInt("WHATS_NEW_VERSION", version);
        pref_edit.apply();
    }

}
