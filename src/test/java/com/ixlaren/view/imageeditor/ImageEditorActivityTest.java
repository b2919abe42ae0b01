/*
 * Drives ImageEditorActivity under Robolectric with an empty picture file whose decoded size comes
 * from ShadowBitmapFactory hints. Each test clicks rotate, revoke and done, then reads the
 * EditorResult from the activity's result intent. Rotation is checked by the shown bitmap's
 * swapped sides, and saving by the target file existing. Revoking is checked by an unedited result
 * that keeps the given paths and writes no file. One test runs on a phone-sized screen and taps
 * the buttons where they lie, through StartFlow.
 */
package com.ixlaren.view.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.view.imageeditor.bean.EditorSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** Edit an image before sending it. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file is empty; only the width and height hints make decoding report it as w by h.
     */
    private File picture(int w, int h) throws Exception {
        File f = tmp.newFile("photo.jpg");
        ShadowBitmapFactory.provideWidthAndHeightHints(f.getPath(), w, h);
        return f;
    }

    private Activity start(EditorSetup setup) {
        // setup() takes the activity through create, start and resume before it is returned.
        Intent intent = ImageEditorActivity.Companion.intent(RuntimeEnvironment.getApplication(), setup);
        return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
    }

    private static EditorResult result(Activity activity) {
        // The result is a serializable extra keyed by the string form of RESULT_OK, so it must be
        // read under that same key.
        return (EditorResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra(String.valueOf(Activity.RESULT_OK));
    }

    @Test
    public void rotatedPictureIsSavedAndReturnedAsEdited() throws Exception {
        File src = picture(40, 20);
        // The target sits in an edit subfolder that does not exist yet, so the save has to create
        // it for target.exists() to hold.
        File target = new File(tmp.getRoot(), "edit/edit_photo.jpg");
        // With no original path given, the result reports the source path as the original.
        Activity activity = start(new EditorSetup(null, src.getPath(), target.getPath()));

        activity.findViewById(R.id.image_editor_rotate).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_editor_image)).getDrawable()).getBitmap();
        // A 40 by 20 picture turned a quarter turn shows as 20 wide by 40 tall.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        activity.findViewById(R.id.image_editor_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        EditorResult result = result(activity);
        assertTrue(result.getEditStatus());
        assertEquals(src.getPath(), result.getOriginalPath());
        assertEquals(target.getPath(), result.getEditor2SavedPath());
        assertTrue(target.exists());
    }

    // A tall photo on a phone's screen: the picture fits above the buttons, and 旋转 and 完成
    // are tapped where they lie.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aTallPhotoLeavesTheButtonsOnTheScreen() throws Exception {
        // 900 by 1600 is taller than wide. Two quarter turns bring it back to 900 by 1600.
        File src = picture(900, 1600);
        File target = new File(tmp.getRoot(), "edit_tall.jpg");
        Activity activity = start(new EditorSetup(null, src.getPath(), target.getPath()));

        // Turned twice: tall again, with 撤销 and 完成 still on the screen.
        StartFlow.tap(activity, R.id.image_editor_rotate);
        StartFlow.tap(activity, R.id.image_editor_rotate);
        // onScreen checks that the revoke button still lies within the screen after the turns.
        StartFlow.onScreen(activity.findViewById(R.id.image_editor_revoke));
        StartFlow.tap(activity, R.id.image_editor_done);

        assertTrue(activity.isFinishing());
        assertTrue(result(activity).getEditStatus());
        assertTrue(target.exists());
    }

    @Test
    public void revokedEditReturnsThePictureUntouched() throws Exception {
        File src = picture(10, 10);
        File target = new File(tmp.getRoot(), "edit_photo.jpg");
        // Here an original path is given, and it is what the result reports even after a revoke.
        Activity activity = start(new EditorSetup("/orig.png", src.getPath(), target.getPath()));

        activity.findViewById(R.id.image_editor_rotate).performClick();
        activity.findViewById(R.id.image_editor_revoke).performClick();
        activity.findViewById(R.id.image_editor_done).performClick();

        EditorResult result = result(activity);
        // Revoke undoes the rotation, so nothing is saved. The edit status is false, the saved
        // path is the untouched source, and the target is never written.
        assertFalse(result.getEditStatus());
        assertEquals("/orig.png", result.getOriginalPath());
        assertEquals(src.getPath(), result.getEditor2SavedPath());
        assertFalse(target.exists());
    }
}
