/*
 * Shows the device's media in a four-column grid that ImageListLoader fills, and keeps the picks
 * in resultList. In single mode a preview tap on an image returns it at once. In multi mode the
 * adapter's select callback toggles an image within mMaxCount, and a preview tap opens
 * MultiBrowseActivity over the whole grid with resultList as its selection. The camera cell saves
 * a photo to a new file and returns it. Every successful ending goes through commit, which returns
 * a copy of resultList under MultiImageSelector.EXTRA_RESULT with RESULT_OK, while the back button
 * returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.memobile.utils.file.FileIntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.AbstractMediaAdapter;
import me.nereo.multi_image_selector.adapter.FolderAdapter;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.bean.MediaItem;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.seal.ImageListLoader;

/**
 * Grid of the device's images (MediaStore) to pick from: single or multi mode, an optional
 * camera cell, a preview in MultiBrowseActivity, and the picked images returned under
 * MultiImageSelector.EXTRA_RESULT.
 */
public class MultiImageSelectorActivity extends FragmentActivity {

    /**
     * Loader id; initLoader reuses a loader already running under this id instead of starting a
     * new one.
     */
    private static final int IMAGE_LOADER_ID = 1000;
    private static final int COLUMNS = 4;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_BROWSE = 101;

    private boolean mShowCamera;
    private int mMaxCount;
    private int mMode;
    private ImageGridAdapter mImageAdapter;
    private Button mSubmitButton;
    private File mTmpFile;
    /**
     * Picks in the order they were made; handed to the loader and the browser, and copied out on
     * commit.
     */
    private final ArrayList<MediaBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);
        Intent intent = getIntent();
        // The defaults match MultiImageSelector's: camera on, 9 images and multi mode.
        mShowCamera = intent.getBooleanExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, true);
        mMaxCount = intent.getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(MultiImageSelector.EXTRA_SELECT_MODE, MultiImageSelector.MODE_MULTI);
        String title = intent.getStringExtra(MultiImageSelector.EXTRA_TITLE);
        TextView titleView = findViewById(R.id.mis_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        findViewById(R.id.mis_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mSubmitButton = findViewById(R.id.mis_commit);
        // Single mode has no commit button, because a pick returns at once.
        mSubmitButton.setVisibility(mMode == MultiImageSelector.MODE_MULTI ? View.VISIBLE : View.GONE);
        mSubmitButton.setOnClickListener(v -> commit());

        GridView grid = findViewById(R.id.mis_grid);
        mImageAdapter = new ImageGridAdapter(this, COLUMNS, 1, mShowCamera, grid);
        mImageAdapter.setCheckboxVisible(mMode == MultiImageSelector.MODE_MULTI);
        mImageAdapter.setSelectListener(new AbstractMediaAdapter.OnImageSelectListener() {
            @Override
            public void onClick(MediaItem image, int position) {
                select(image);
            }
        });
        mImageAdapter.setPreviewListener(new AbstractMediaAdapter.OnImagePreviewListener() {
            @Override
            public void onClick(int position) {
                // The camera cell has its own position value; any other position indexes getItems2
                // directly.
                if (position == ImageGridAdapter.CAMERA_POSITION) {
                    showCameraAction();
                } else if (mMode == MultiImageSelector.MODE_SINGLE) {
                    // In single mode a preview tap picks the image instead of previewing it.
                    select(mImageAdapter.getItems2().get(position));
                } else {
                    browse(position);
                }
            }
        });
        grid.setAdapter(mImageAdapter);
        updateDoneText();
        getSupportLoaderManager().initLoader(IMAGE_LOADER_ID, null,
                new ImageListLoader(this, resultList, mImageAdapter, new FolderAdapter(this), false));
    }

    /**
     * Single mode returns the image at once; multi mode toggles it, up to the maximum count.
     */
    protected void select(MediaItem image) {
        // Single mode replaces any earlier pick with this one and returns at once.
        if (mMode == MultiImageSelector.MODE_SINGLE) {
            resultList.clear();
            resultList.add(toBean(image));
            commit();
            return;
        }
        // Builds a new bean from the item's path and type, so contains relies on MediaBean
        // equality to find an earlier pick of the same image.
        MediaBean bean = toBean(image);
        if (resultList.contains(bean)) {
            resultList.remove(bean);
        } else {
            // With mMaxCount 9, the tenth new pick is refused with a toast, and the grid is not
            // toggled.
            if (resultList.size() >= mMaxCount) {
                Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            resultList.add(bean);
        }
        // Reached only when the list changed, so the grid and button stay in step with resultList.
        mImageAdapter.toggleSelection(image);
        updateDoneText();
    }

    private void updateDoneText() {
        // Enabled only with at least one pick; the label ends in the count over the limit, for
        // example (3/9).
        mSubmitButton.setEnabled(!resultList.isEmpty());
        mSubmitButton.setText(getString(R.string.mis_action_done) + "(" + resultList.size() + "/" + mMaxCount + ")");
    }

    private void browse(int position) {
        // The browser gets every grid item as a new bean in the same order, so position is the
        // page that opens first.
        List<MediaBean> images = new ArrayList<>();
        for (MediaItem item : mImageAdapter.getItems2()) {
            images.add(toBean(item));
        }
        ImageBrowser.Builder.create()
                .withImages(images)
                .withSelectedImages(resultList)
                .withMaxSelect(mMaxCount)
                .withFirstShow(position)
                .withEditorAction(MultiImageSelector.getEditorAction())
                .startFromActivity(this, REQUEST_BROWSE);
    }

    /**
     * The photo goes to a new file, named by the current time, under the app's external pictures
     * folder; mTmpFile keeps it for onActivityResult.
     */
    private void showCameraAction() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mTmpFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentUtils.uriForFile(this, mTmpFile));
        // resolveActivity returns null when no app can take a picture, and then only a toast
        // shows.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    private void commit() {
        Intent data = new Intent();
        // A copy, so the result holds the picks as they were at commit.
        data.putExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(resultList));
        setResult(RESULT_OK, data);
        finish();
    }

    private static MediaBean toBean(MediaItem item) {
        MediaBean bean = new MediaBean(item.path);
        bean.setType(item.getMediaType());
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A photo counts only when the camera reported success and the file exists; it is
            // added to the picks, and all of them return at once.
            if (resultCode == RESULT_OK && mTmpFile != null && mTmpFile.exists()) {
                resultList.add(new MediaBean(mTmpFile.getAbsolutePath()));
                commit();
            } else if (mTmpFile != null) {
                // A cancelled or failed capture leaves no file behind.
                mTmpFile.delete();
            }
        } else if (requestCode == REQUEST_BROWSE && resultCode == MultiBrowseActivity.RESULT_COMMIT) {
            // A commit from the preview finishes with resultList as it stands now.
            commit();
        } else if (requestCode == REQUEST_BROWSE) {
            // Any other return from the preview redraws the button and the grid, because
            // resultList was handed to the preview as its selection.
            updateDoneText();
            mImageAdapter.notifyDataSetChanged();
        }
    }
}
