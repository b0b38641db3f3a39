/*
 * Checks a drawn gesture against the one stored in the default SharedPreferences. A gesture is
 * encoded as the array string of its cell indexes, row*3+column, so cells (0,0), (1,1), (2,2)
 * become "[0, 4, 8]", and the two strings are compared for equality. The preferences sit in a
 * static field set by the constructor, so an instance must be created before any static method is
 * used.
 */
package com.evlevio.bestpaycsclient.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evlevio.bestpaycsclient.view.GestureCell;

import java.util.Arrays;
import java.util.List;

public final class GesturePasswordManager {
    private static Context context;

    public GesturePasswordManager(Context pContext) {
    	GesturePasswordManager.context = pContext;
    	prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
    }

    public static SharedPreferences prefs;
    public static String prefKey = "gesture_password";

    public static String getStoredPattern() {
        return prefs.getString(prefKey, "");
    }

    public static String encodePattern(List<GestureCell> pattern) {
        if (pattern != null) {
            final int length = pattern.size();
            byte[] res = new byte[length];
            for (int i = 0; i < length; i++) {
                GestureCell point = pattern.get(i);
                res[i] = (byte) (point.getRow() * 3 + point.getColumn());
            }
            // Arrays.toString gives a bracketed, comma-separated form, and the stored value must
            // be written in exactly that form to match.
            return Arrays.toString(res);
        } else {
            return "";
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static int verifyPattern(List<GestureCell> pattern) {
        // Returns 1 on a match, 0 on a mismatch and -1 when nothing is stored; a null pattern
        // encodes to the empty string and so gives 0 when a pattern exists.
        final String saved = getStoredPattern();
        if (!saved.isEmpty()) {
            if (saved.equals(encodePattern(pattern))) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }
}
