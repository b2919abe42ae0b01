// Stand-in for the GS security keyboard SDK's screen helper (com.gs.a.a, obfuscated; vendor SDK, not served).
package com.gs.a;

import android.content.Context;
import android.util.DisplayMetrics;

public class a_2 {

    /** dp to px, rounded. */
    public static int a(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Screen height in px. */
    public static int a(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Screen width in px. */
    public static int b(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
