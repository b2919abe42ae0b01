/*
 * Collects picker options through chained setters and, on start, either opens
 * MultiImageSelectorActivity with them as extras or, once images(...) was given, builds an
 * ImageBrowser over that list and starts it. The choice rests only on whether mImages is null. The
 * picker path also stores the editor callback in a static field, from which the picker activity
 * passes it on when it opens its preview.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;

/**
 * Entry point of the image selector: picks images from the device (MultiImageSelectorActivity),
 * or, once images(...) was given, browses those images (MultiBrowseActivity).
 * The picked images come back in onActivityResult as an ArrayList of MediaBean under EXTRA_RESULT.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_TITLE = "select_title";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Used when count(...) is never called; the picker activity falls back to the same 9 when the
     * extra is missing.
     */
    private static final int DEFAULT_COUNT = 9;

    /** The editor callback of the selector that was started last; the activity reads it. */
    private static ImageBrowser.EditorActionListener sEditorAction;

    private boolean mShowCamera = true;
    private int mMaxCount = DEFAULT_COUNT;
    private int mMode = MODE_MULTI;
    private String mTitle;
    private List<MediaBean> mImages;
    private ImageBrowser.ImageControl mControl;
    private ImageBrowser.ItemActionListener mAction;
    private ImageBrowser.EditorActionListener mEditorAction;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * Package-private read of the static callback; the picker activity reads it when it opens its
     * preview.
     */
    static ImageBrowser.EditorActionListener getEditorAction() {
        return sEditorAction;
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * Stored as is; the picker refuses any new pick once its list holds this many.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /**
     * In single mode the picker hides checkboxes and the commit button and returns on the first
     * pick.
     */
    public MultiImageSelector single() {
        mMode = MODE_SINGLE;
        return this;
    }

    public MultiImageSelector multi() {
        mMode = MODE_MULTI;
        return this;
    }

    public MultiImageSelector title(String title) {
        mTitle = title;
        return this;
    }

    public MultiImageSelector editorAction(ImageBrowser.EditorActionListener action) {
        mEditorAction = action;
        return this;
    }

    /**
     * Browse the given images instead of picking from the device.
     */
    public MultiImageSelector images(List<MediaBean> images, ImageBrowser.ImageControl control) {
        mImages = images;
        mControl = control;
        return this;
    }

    /**
     * Same as the two-argument form, plus an item action for the browser.
     */
    public MultiImageSelector images(List<MediaBean> images, ImageBrowser.ImageControl control,
                                     ImageBrowser.ItemActionListener action) {
        images(images, control);
        mAction = action;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        // A non-null image list, even an empty one, takes the browse path; the camera, count, mode
        // and title options never reach it.
        if (mImages != null) {
            browser().startFromActivity(activity, requestCode);
        } else {
            activity.startActivityForResult(createIntent(activity), requestCode);
        }
    }

    public void start(Fragment fragment, int requestCode) {
        if (mImages != null) {
            browser().startFromFragment(fragment, requestCode);
        } else {
            fragment.startActivityForResult(createIntent(fragment.getContext()), requestCode);
        }
    }

    /**
     * The browser always starts on the first image, and the editor callback goes to it directly
     * rather than through the static field.
     */
    private ImageBrowser.Builder browser() {
        return ImageBrowser.Builder.create()
                .withImages(mImages)
                .withControl(mControl)
                .withAction(mAction)
                .withEditorAction(mEditorAction)
                .withUnselected(true)
                .withFirstShow(0);
    }

    private Intent createIntent(Context context) {
        // Overwrites the callback of any earlier selector, including with null, right before the
        // picker starts.
        sEditorAction = mEditorAction;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mMode);
        // Without a title the extra is left out, and the picker keeps its layout's own title.
        if (mTitle != null) {
            intent.putExtra(EXTRA_TITLE, mTitle);
        }
        return intent;
    }
}
