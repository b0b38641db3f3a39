/*
 * Picks merchant and terminal identifiers for the build flavor when the class loads, and turns a
 * pipe-separated string of status codes into a small integer query state.
 */
package com.evlevio.bestpaycsclient.constants;

import android.text.TextUtils;

import com.evlevio.bestpaycsclient.BuildConfig;

import java.util.HashSet;

public final class PayConfig {

    public static final String merchantId;

    public static final String terminalId;


    static {
        // Each final field gets exactly one assignment on every branch, as Java requires for a
        // static final; ENV44 and any unrecognized flavor share the same values.
        if ("PRODUCTION".equals(BuildConfig.FLAVOR)) {
            merchantId = "440106014022";
        } else if ("PRIVATE".equals(BuildConfig.FLAVOR)) {
            merchantId = "440106014021";
        } else if ("ENV44".equals(BuildConfig.FLAVOR)) {
            merchantId = "440106003094";
        } else {
            merchantId = "440106003094";
        }

        if ("PRODUCTION".equals(BuildConfig.FLAVOR)) {
            terminalId = "8604400000143100";
        } else if ("PRIVATE".equals(BuildConfig.FLAVOR)) {
            terminalId = "8613052900079605";
        } else if ("ENV44".equals(BuildConfig.FLAVOR)) {
            terminalId = "8613051700001006";
        } else {
            terminalId = "8613051700001006";
        }
    }

    /**
     * 将以"|"分隔的状态码归类为查询状态
     */
    public static int classifyCodes(String codes) {
        // Null or empty input, and any set that matches no branch (such as "101" alone), returns
        // 0.
        int state = 0;
        HashSet<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(codes)) {
            String[] newCodes = codes.trim().split("\\|");
            for (int i = 0; i < newCodes.length; i++) {
                set.add(newCodes[i]);
            }
        }

        if (!set.isEmpty()) {
            // Order matters: "100|101" and "100|101|104" give 4 because the 101 test comes first,
            // "100|104" gives 3, "100" gives 1 and "104" gives 2.
            if (set.contains("100") && set.contains("101")) {
                state = 4;
            } else if (set.contains("100") && set.contains("104")) {
                state = 3;
            } else if (set.contains("100") && !set.contains("104")) {
                state = 1;
            } else if (!set.contains("100") && set.contains("104")) {
                state = 2;
            }
        }
        return state;
    }
}
