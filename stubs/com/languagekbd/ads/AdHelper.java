package com.languagekbd.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's shared ad helper (not served anywhere; an ad service): it remembers the
 * option that asked for an unlock and shows no ad.
 */
public class AdHelper {

    public static String selectedOption = "";

    public static void showFallbackAd(Activity activity, boolean rewarded) {
        Log.i("AdHelper", "showFallbackAd: no ad shown");
    }
}
