/*
 * Drives MultiBrowseActivity from a plain host activity. It is started through MultiImageSelector
 * for browsing or through ImageBrowser.Builder for picking, and follow() builds it from the
 * started intent. The shared control records every path it is asked to load, so the tests can tell
 * which pages were shown. Tests check the page counter title, that browse mode hides the select
 * button, and that picks stop at the limit and come back in the commit result. Another checks that
 * a video whose size cannot be read shows a toast.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.view.PreviewItemView;

/** Browse images (and videos) page by page, and pick several of them in the preview. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

    /**
     * Paths passed to loadImage, in call order. JUnit makes a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<String> loaded = new ArrayList<>();

    private final ImageBrowser.ImageControl control = new ImageBrowser.ImageControl() {
        @Override
        public boolean shouldLoadOutSide(MediaBean data) {
            return true;
        }

        @Override
        public void loadImage(MediaBean data, PreviewItemView itemView) {
            loaded.add(data.getPath());
        }

        @Override
        public void cancelImageLoad(MediaBean data, PreviewItemView itemView) {
        }

        @Override
        public void preImageBrowse(ViewPager vp, List<MediaBean> images, int current) {
        }
    };

    private static List<MediaBean> images() {
        return new ArrayList<>(Arrays.asList(new MediaBean("/a.jpg"), new MediaBean("/b.jpg"), new MediaBean("/c.jpg")));
    }

    /**
     * Reads the intent the host started, checks that it targets MultiBrowseActivity, and builds
     * that activity from it through create, start and resume.
     */
    private static MultiBrowseActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MultiBrowseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MultiBrowseActivity.class, next).setup().get();
    }

    @Test
    public void browsingPagesThroughTheImages() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the start intent is recorded here; follow() builds the browsing activity from it.
        MultiImageSelector.create().title("图片").images(images(), control).start(chat, 0);

        MultiBrowseActivity browse = follow(chat);
        TextView title = browse.findViewById(R.id.mis_title);
        ViewPager pager = browse.findViewById(R.id.mis_pager);
        // The title shows the 1-based page over the total, so page index 0 of 3 reads 1/3.
        assertEquals("1/3", title.getText().toString());
        assertTrue(loaded.contains("/a.jpg"));
        // browse only: nothing to select or send
        assertFalse(browse.findViewById(R.id.mis_select).isShown());

        // Jumps to index 2 without animation, then idles the main looper so the page-change work
        // runs before the title and loads are checked. Index 2 reads 3/3.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title.getText().toString());
        assertTrue(loaded.contains("/c.jpg"));
    }

    @Test
    public void pickingSeveralImagesInThePreviewReturnsThemUpToTheLimit() {
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaBean> all = images();
        // No preselected images, a limit of two, request code 7.
        ImageBrowser.Builder.create().withImages(all).withSelectedImages(new ArrayList<MediaBean>())
                .withMaxSelect(2).withControl(control).startFromActivity(picker, 7);

        MultiBrowseActivity browse = follow(picker);
        ViewPager pager = browse.findViewById(R.id.mis_pager);
        // Each of the three pages is shown and its select button clicked once, so three picks are
        // tried.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            browse.findViewById(R.id.mis_select).performClick();
        }
        // the third pick is over the limit of two and is refused
        browse.findViewById(R.id.mis_commit).performClick();

        assertTrue(browse.isFinishing());
        // The result code is the activity's own RESULT_COMMIT, and the picked list comes back as a
        // serializable extra under EXTRA_RESULT.
        assertEquals(MultiBrowseActivity.RESULT_COMMIT, shadowOf(browse).getResultCode());
        @SuppressWarnings("unchecked")
        List<MediaBean> picked = (List<MediaBean>) shadowOf(browse).getResultIntent()
                .getSerializableExtra(MultiBrowseActivity.EXTRA_RESULT);
        // Only the first two, in pick order, make it into the result.
        assertEquals(Arrays.asList(all.get(0), all.get(1)), picked);
    }

    @Test
    public void playingAVideoWhoseSizeCantBeReadSaysSo() throws Exception {
        // An empty temp mp4, so no width or height can be read from it.
        File video = File.createTempFile("clip", ".mp4");
        List<MediaBean> items = new ArrayList<>(Arrays.asList(new MediaBean(video.getAbsolutePath(), null, MediaBean.VIDEO)));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MultiImageSelector.create().title("视频").images(items, control).start(chat, 0);

        ViewPager pager = follow(chat).findViewById(R.id.mis_pager);
        // The first page's root_view holds the video page's views, the play button among them.
        ViewGroup page = pager.getChildAt(0).findViewById(R.id.root_view);
        // the play button is the page's last child; the file has no width or height to read
        page.getChildAt(page.getChildCount() - 1).performClick();

        assertEquals("无法读取视频尺寸", ShadowToast.getTextOfLatestToast());
    }
}
