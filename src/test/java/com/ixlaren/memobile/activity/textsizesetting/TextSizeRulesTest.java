/*
 * Opens the text-size screen with level 1 stored and drives a TextSizeSettingPresenter built on
 * that screen. changeLevel with obtainLevelCount() or with -1 leaves the stored level at 1, so
 * valid levels run from 0 to count − 1. Level 0 is stored, and the preview's text size then
 * matches the common_widget_text_size of level 0's style.
 */
package com.ixlaren.memobile.activity.textsizesetting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Only levels that have a text-size style are stored; the preview follows the stored level.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSizeRulesTest {

    @Test
    public void levelsOutsideTheStylesAreIgnored() {
        PermanentStatus.get().setTextSizeLevel(1);
        TextSizeSettingActivity screen = StartFlow.open(new Intent(StartFlow.app(), TextSizeSettingActivity.class));
        TextSizeSettingContract.ITextSizeSettingPresenter presenter = new TextSizeSettingPresenter(screen);

        presenter.changeLevel(LevelTextSizeManager.obtainLevelCount());
        presenter.changeLevel(-1);
        assertEquals(1, PermanentStatus.get().getTextSizeLevel());

        presenter.changeLevel(0);
        assertEquals(0, PermanentStatus.get().getTextSizeLevel());
        float smallest = ThemeUtil.getThemeDimension(screen, LevelTextSizeManager.obtainStyleByLevel(0),
                R.attr.common_widget_text_size);
        // Half a pixel of tolerance allows for rounding between the theme dimension and the size
        // the view reports.
        assertEquals(smallest, ((TextView) screen.findViewById(R.id.tv_preview)).getTextSize(), 0.5f);
    }
}
