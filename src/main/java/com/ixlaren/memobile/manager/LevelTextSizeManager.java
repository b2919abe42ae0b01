/*
 * Maps a text-size level index, from 0 to 5, to one of six theme styles; index 1 is the standard
 * style.
 */
package com.ixlaren.memobile.manager;

import android.support.annotation.StyleRes;

import com.ixlaren.memobile.R;

public class LevelTextSizeManager {
    private final static int[] LEVEL_STYLE = {
            R.style.level_1_text_size_app_theme,
            R.style.level_2_text_size_app_theme_standard,
            R.style.level_3_text_size_app_theme,
            R.style.level_4_text_size_app_theme,
            R.style.level_5_text_size_app_theme,
            R.style.level_6_text_size_app_theme};

    public static int obtainLevelCount() {
        return LEVEL_STYLE.length;
    }

    @StyleRes
    public static int obtainStyleByLevel(int level) {
        // There is no range check: a level outside 0 to obtainLevelCount() - 1 throws
        // ArrayIndexOutOfBoundsException.
        return LEVEL_STYLE[level];
    }
}
