/*
 * Keeps whether the user agreed to the privacy terms as one boolean in the private "config"
 * preferences. It reads false until setAgreePrivacy stores a value.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String AGREE_PRIVACY = "agree_privacy";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getAgreePrivacy(Context context) {
        return preferences(context).getBoolean(AGREE_PRIVACY, false);
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // getAgreePrivacy sees it right away.
        preferences(context).edit().putBoolean(AGREE_PRIVACY, agree).apply();
    }
}
