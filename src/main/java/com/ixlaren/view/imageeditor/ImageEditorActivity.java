/*
 * Loads the picture at the setup's editor path and keeps an undo list of operations. The shown
 * bitmap is rebuilt from the untouched source on every change, so revoke only drops the last entry
 * and re-renders. In scrawl mode, touches are scaled from view to bitmap coordinates and extend
 * the current path. Done writes a JPEG only when some operation exists, and returns the paths plus
 * an edited flag.
 */
package com.ixlaren.view.imageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlaren.memobile.R;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.view.imageeditor.bean.EditorSetup;
import com.ixlaren.view.imageeditor.view.EditorMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits one picture before it is sent: scrawl on it with a pen, rotate it, revoke the last
 * operation; "done" saves the result to the setup's save path and returns an EditorResult under
 * the key String.valueOf(RESULT_OK).
 */
public class ImageEditorActivity extends Activity {

    public static final String EXTRA_SETUP = "editor_setup";

    /**
     * Builds the launch intent that carries the setup under EXTRA_SETUP.
     */
    public static final Companion Companion = new Companion();

    private EditorSetup setup;
    private Bitmap source;
    private Bitmap working;
    private ImageView imageView;
    private EditorMode mode = EditorMode.ScrawlMode;
    /** Each operation: a path on the bitmap (scrawl) or a null entry for a 90° rotation. */
    private final List<Path> operations = new ArrayList<>();
    private Path currentPath;
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final class Companion {
        private Companion() {
        }

        public Intent intent(Context context, EditorSetup setup) {
            Intent intent = new Intent(context, ImageEditorActivity.class);
            intent.putExtra(EXTRA_SETUP, setup);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup = (EditorSetup) getIntent().getSerializableExtra(EXTRA_SETUP);
        source = setup == null ? null : BitmapFactory.decodeFile(setup.getEditorPath());
        // A missing setup or an undecodable file ends the activity with RESULT_CANCELED before any
        // layout is set.
        if (source == null) {
            Toast.makeText(this, R.string.image_editor_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_image_editor);
        pen.setColor(Color.RED);
        pen.setStyle(Paint.Style.STROKE);
        // The stroke width scales with the picture with a 4 px minimum; for example, a 1200 px
        // wide source gives 12 px.
        pen.setStrokeWidth(Math.max(4f, source.getWidth() / 100f));
        imageView = findViewById(R.id.image_editor_image);
        render();
        imageView.setOnTouchListener(this::onScrawl);
        findViewById(R.id.image_editor_scrawl).setOnClickListener(v -> mode = EditorMode.ScrawlMode);
        findViewById(R.id.image_editor_rotate).setOnClickListener(v -> {
            // Each press adds one 90° turn. It also leaves scrawl mode, so touches stop drawing
            // until the scrawl button is pressed again.
            mode = EditorMode.RotateMode;
            operations.add(null);
            render();
        });
        findViewById(R.id.image_editor_revoke).setOnClickListener(v -> {
            if (!operations.isEmpty()) {
                // Removes the last operation, whether it is a path or a rotation.
                operations.remove(operations.size() - 1);
                render();
            }
        });
        findViewById(R.id.image_editor_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.image_editor_done).setOnClickListener(v -> done());
    }

    public EditorMode getMode() {
        return mode;
    }

    /** Replays the operations on a copy of the source. */
    private void render() {
        // The whole list is replayed from a fresh copy each time. Each path is drawn on the bitmap
        // as rotated at the moment it was drawn.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Path op : operations) {
            if (op == null) {
                Matrix m = new Matrix();
                m.postRotate(90);
                // A 90° turn swaps width and height; for example, 800x600 becomes 600x800.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true)
                        .copy(Bitmap.Config.ARGB_8888, true);
            } else {
                new Canvas(bitmap).drawPath(op, pen);
            }
        }
        working = bitmap;
        imageView.setImageBitmap(working);
    }

    private boolean onScrawl(View v, MotionEvent event) {
        // A zero-sized view is rejected first because it would divide by zero in the scaling
        // below.
        if (mode != EditorMode.ScrawlMode || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        // Stretches the full view size onto the bitmap; for example, with a 400 px view and a 1200
        // px bitmap, a touch at x = 100 maps to x = 300.
        float x = event.getX() * working.getWidth() / v.getWidth();
        float y = event.getY() * working.getHeight() / v.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // The path is added on touch-down, so one stroke is one undoable operation; later
                // moves change the same Path object.
                operations.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    // Re-renders on every move so the stroke shows while it is being drawn.
                    render();
                }
                break;
            default:
                break;
        }
        // Returning true consumes the gesture, so the move and up events keep arriving.
        return true;
    }

    private void done() {
        String original = setup.getOriginalPath() != null ? setup.getOriginalPath() : setup.getEditorPath();
        // Any operation counts as an edit, even rotations that add up to a full turn.
        boolean edited = !operations.isEmpty();
        if (edited) {
            File target = new File(setup.getEditor2SavedPath());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                working.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // On a write failure the activity stays open, so the user can retry or cancel.
                Toast.makeText(this, R.string.image_editor_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent data = new Intent();
        // The result is stored under the string form of RESULT_OK. The third path is the saved
        // file when edited and the editor path otherwise.
        data.putExtra(String.valueOf(RESULT_OK), new EditorResult(original, setup.getEditorPath(),
                edited ? setup.getEditor2SavedPath() : setup.getEditorPath(), edited));
        setResult(RESULT_OK, data);
        finish();
    }
}
