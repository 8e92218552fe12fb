/*
 * Saves, reads and wipes string values in the app's private preferences file "Cache". Each call
 * reopens that file through the given context and leaves its handle in the shared static fields.
 */
package com.evbevio.ownstores.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHelper {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void putKey(Context context, String constant,
                              String key) {
        sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(constant, key);
        // commit() writes to disk synchronously before returning, so a getKey call made right
        // after sees the new value.
        editor.commit();
    }

    public static String getKey(Context context, String constant) {
        sharedPreferences = context.
                getSharedPreferences("Cache", Context.MODE_PRIVATE);
        // A key that was never stored comes back as "" rather than null.
        return sharedPreferences.getString(constant,"");
    }

    public static void clearSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }
}
