package com.ixlaren.memobile.activity.gestureedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlaren.memobile.activity.gestureedit.view.GestureContentView;
import com.ixlaren.memobile.activity.gestureedit.view.GestureDrawline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gesture pad: the code is the numbers of the points passed (each once); in verify mode it
 * is compared with the password, and after a wrong one the pad takes no drawing until it clears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GesturePadTest {

    private final List<String> results = new ArrayList<>();

    private GestureContentView pad(boolean verify, String password) {
        GestureContentView pad = new GestureContentView(RuntimeEnvironment.getApplication(), verify, password,
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        results.add("input " + inputCode);
                    }

                    @Override
                    public void checkedSuccess() {
                        results.add("ok");
                    }

                    @Override
                    public void checkedFail() {
                        results.add("fail");
                    }
                });
        pad.setParentView(new FrameLayout(RuntimeEnvironment.getApplication()));
        int spec = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        pad.measure(spec, spec);
        pad.layout(0, 0, 900, 900);
        return pad;
    }

    @Test
    public void verifyModeComparesWithThePassword() {
        GestureContentView pad = pad(true, "1235");
        GesturePad.draw(pad, 1, 2, 3, 6);
        // A wrong gesture is shown a while; the pad takes nothing meanwhile.
        pad.clearDrawlineState(1300L);
        GesturePad.draw(pad, 1, 2, 3, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // A point passed twice counts once.
        GesturePad.draw(pad, 1, 2, 3, 2, 5);
        assertEquals(Arrays.asList("fail", "ok"), results);
    }

    @Test
    public void editModeHandsOverTheCode() {
        GesturePad.draw(pad(false, ""), 7, 5, 3, 6, 9);
        assertEquals(Arrays.asList("input 75369"), results);
    }
}
