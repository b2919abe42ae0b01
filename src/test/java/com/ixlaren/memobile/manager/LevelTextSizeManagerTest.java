/*
 * Checks the text-size levels through the size each level's style gives the
 * common_widget_text_size attribute. One test pins level 1 to 16sp and compares every level with
 * the one below it; the other feeds the two indices just outside the range and expects an index
 * error.
 */
package com.ixlaren.memobile.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.TypedValue;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ThemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The text-size levels: six of them, each bigger than the one before, level 1 the standard size.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTextSizeManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pixel size that a level's style gives the widget text-size attribute, read through the app's
     * theme helper.
     */
    private float sizeOf(int level) {
        return ThemeUtil.getThemeDimension(context, LevelTextSizeManager.obtainStyleByLevel(level),
                R.attr.common_widget_text_size);
    }

    @Test
    public void levelsGrowFromSmallToLargeWithLevelOneStandard() {
        assertEquals(6, LevelTextSizeManager.obtainLevelCount());
        // 16sp is converted with the current display metrics, so the check holds at any density;
        // 0.01 allows for float rounding.
        float standard = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        assertEquals(standard, sizeOf(1), 0.01f);
        // Starting at 1 compares each level with the one below: with six levels that is five
        // checks, 1 against 0 up to 5 against 4.
        for (int level = 1; level < LevelTextSizeManager.obtainLevelCount(); level++) {
            assertTrue("level " + level + " is not bigger than " + (level - 1), sizeOf(level) > sizeOf(level - 1));
        }
    }

    @Test
    public void aLevelOutsideTheRangeIsRefused() {
        // -1 and the level count, 6, are the first indices below and above the valid range 0 to 5.
        for (int level : new int[]{-1, LevelTextSizeManager.obtainLevelCount()}) {
            try {
                LevelTextSizeManager.obtainStyleByLevel(level);
                fail("level " + level + " gave a style");
            } catch (ArrayIndexOutOfBoundsException expected) {
                // the level is an index into the styles
            }
        }
    }
}
