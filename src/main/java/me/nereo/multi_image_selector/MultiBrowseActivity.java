/*
 * Pages through the images of an ImageBrowser, found by the "image_tag" extra, in a ViewPager,
 * with bars that a tap on any page shows or hides. In select mode the user ticks images into
 * mSelected, which max_select caps when it is above zero, marks originals and commits, and each
 * change is reported back to the browser by path. Editing hands the current image to
 * ImageEditorActivity through paths that the browser's editor callback builds, and
 * onActivityResult writes the edited path back onto the bean kept in mEditing. updateState redraws
 * the title, boxes and commit label from the current page and runs after every page or selection
 * change.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.view.imageeditor.ImageEditorActivity;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.view.imageeditor.bean.EditorSetup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.BrowsePagerAdapter;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;

/**
 * Pages through the images of one ImageBrowser (found by the "image_tag" extra): zoomable pages,
 * and in select mode a select box, an original box, editing and a commit button that returns the
 * selection under EXTRA_RESULT with RESULT_COMMIT, as the chat's browse requests take it.
 */
public class MultiBrowseActivity extends FragmentActivity {

    /**
     * Request code of the editor; onActivityResult handles only results that carry it.
     */
    private static final int REQUEST_EDIT = 200;
    /**
     * Result code of a commit, distinct from RESULT_OK; the picker activity tests for exactly this
     * value before it finishes with the selection.
     */
    public static final int RESULT_COMMIT = 2001;
    public static final String EXTRA_RESULT = "image_data";

    private ImageBrowser mBrowser;
    private BrowsePagerAdapter mAdapter;
    private ViewPager mPager;
    private TextView mIndexText;
    private CheckBox mSelectBox;
    private CheckBox mOriginalBox;
    private Button mCommitButton;
    private View mTopBar;
    private View mBottomBar;
    /**
     * False only when image_mode is MODE_ORIGINAL; when false, the select box, original box and
     * commit button are hidden.
     */
    private boolean mSelectMode;
    /**
     * Zero or less means no limit, because every limit check here requires a value above zero.
     */
    private int mMaxSelect;
    /**
     * The browser's selected list, used as is and not copied here, or a new empty list when the
     * browser has none.
     */
    private List<MediaBean> mSelected;
    /**
     * Bean handed to the editor and kept until its result arrives; null when no edit is pending.
     */
    private MediaBean mEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mBrowser = ImageBrowser.getInstance(intent.getStringExtra("image_tag"));
        // With no browser for the tag, or no images, there is nothing to page, so the activity
        // closes before any view is set up; the null check in onDestroy covers this case.
        if (mBrowser == null || mBrowser.getImages() == null) {
            finish();
            return;
        }
        setContentView(R.layout.mis_activity_browse);
        // Any mode but MODE_ORIGINAL turns select mode on, including a missing extra.
        mSelectMode = intent.getIntExtra("image_mode", ImageBrowser.MODE_SELECT) != ImageBrowser.MODE_ORIGINAL;
        mMaxSelect = intent.getIntExtra("max_select", 0);
        mSelected = mBrowser.getSelectedImages() != null ? mBrowser.getSelectedImages() : new ArrayList<MediaBean>();

        mTopBar = findViewById(R.id.mis_top_bar);
        mBottomBar = findViewById(R.id.mis_bottom_bar);
        mIndexText = findViewById(R.id.mis_title);
        mSelectBox = findViewById(R.id.mis_select);
        mOriginalBox = findViewById(R.id.mis_original);
        mCommitButton = findViewById(R.id.mis_commit);
        TextView editText = findViewById(R.id.mis_edit);
        TextView rightEdit = findViewById(R.id.mis_right_edit);
        TextView allImages = findViewById(R.id.mis_all_images);
        findViewById(R.id.mis_back).setOnClickListener(v -> finish());

        mSelectBox.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        mCommitButton.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        // The original box needs both select mode and the select_original extra, which defaults to
        // true.
        mOriginalBox.setVisibility(mSelectMode && intent.getBooleanExtra("select_original", true) ? View.VISIBLE : View.GONE);
        editText.setVisibility(mBrowser.getEditorAction() != null ? View.VISIBLE : View.GONE);
        rightEdit.setVisibility(intent.getBooleanExtra("show_right_edit", false) ? View.VISIBLE : View.GONE);
        // The all-images link shows exactly when the right-side edit action shows.
        allImages.setVisibility(rightEdit.getVisibility());

        mPager = findViewById(R.id.mis_pager);
        mAdapter = new BrowsePagerAdapter(this, mBrowser.getImages(), mBrowser);
        // A tap on a page hides both bars if the top bar is visible, and otherwise shows both.
        mAdapter.setItemClickListener(v -> toggleBars());
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change redraws the title and both boxes for the new image.
                updateState();
            }
        });
        int first = intent.getIntExtra("image_first_show", 0);
        // Page 0 is already current, and an index at or past the image count is ignored: first 5
        // with 5 images stays on page 0.
        if (first > 0 && first < mAdapter.getCount()) {
            mPager.setCurrentItem(first, false);
        }
        // The browser receives the pager only after the pager is on its start page.
        mBrowser.preImageBrowse2(mPager);

        mSelectBox.setOnClickListener(v -> toggleSelect());
        mOriginalBox.setOnClickListener(v -> {
            MediaBean bean = current();
            if (bean != null) {
                // The original flag is stored on the bean itself, so updateState reads it back
                // when the user returns to this page.
                bean.setOriginal(mOriginalBox.isChecked());
                mBrowser.notifyOriginalClick(bean.getPath(), bean.isOriginal());
            }
        });
        editText.setOnClickListener(v -> edit());
        rightEdit.setOnClickListener(v -> {
            ImageBrowser.RightEditActionListener action = mBrowser.getRightEditAction();
            // The down action needs both a registered listener and a current image.
            if (action != null && current() != null) {
                action.onDownAction(current());
            }
        });
        allImages.setOnClickListener(v -> {
            ImageBrowser.RightEditActionListener action = mBrowser.getRightEditAction();
            if (action != null) {
                action.onShowAllImgAction(new WeakReference<Context>(this));
            }
        });
        mCommitButton.setOnClickListener(v -> commit());
        // Draws the start page, because staying on page 0 fires no page-change callback.
        updateState();
    }

    private MediaBean current() {
        int index = mPager.getCurrentItem();
        // Null when the pager's index is not below the adapter's count, as with an empty image
        // list, where index 0 meets a count of 0.
        return index < mAdapter.getCount() ? mAdapter.getBrowseItem(index) : null;
    }

    private void toggleBars() {
        int visibility = mTopBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mTopBar.setVisibility(visibility);
        mBottomBar.setVisibility(visibility);
    }

    private void updateState() {
        MediaBean bean = current();
        // The title is one-based: index 2 of 5 images shows "3/5".
        mIndexText.setText((mPager.getCurrentItem() + 1) + "/" + mAdapter.getCount());
        mSelectBox.setChecked(bean != null && mSelected.contains(bean));
        mOriginalBox.setChecked(bean != null && bean.isOriginal());
        // The label is the done text plus the count over the limit, such as (2/9), or just (2)
        // when there is no limit.
        mCommitButton.setText(getString(R.string.mis_action_done) + "(" + mSelected.size()
                + (mMaxSelect > 0 ? "/" + mMaxSelect : "") + ")");
    }

    private void toggleSelect() {
        MediaBean bean = current();
        if (bean == null) {
            return;
        }
        // contains and remove go by MediaBean equality, so an equal bean counts as the same image.
        if (mSelected.contains(bean)) {
            mSelected.remove(bean);
        } else if (mMaxSelect > 0 && mSelected.size() >= mMaxSelect) {
            Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(bean);
        }
        // Reports the state after the tap, which stays false when the limit refused the image.
        mBrowser.notifySelectClick(bean.getPath(), mSelected.contains(bean));
        updateState();
    }

    /**
     * The editor takes three paths from the caller: the original (may be null), the picture to
     * edit and where to save the edited picture.
     */
    private void edit() {
        ImageBrowser.EditorActionListener action = mBrowser.getEditorAction();
        MediaBean bean = current();
        if (action == null || bean == null) {
            return;
        }
        String[] paths = new String[3];
        // The callback fills the three slots in place, and the editor setup takes them in that
        // order.
        action.buildPaths(bean, paths);
        // Kept so that onActivityResult knows which bean the edited file belongs to.
        mEditing = bean;
        startActivityForResult(ImageEditorActivity.Companion.intent(this,
                new EditorSetup(paths[0], paths[1], paths[2])), REQUEST_EDIT);
    }

    private void commit() {
        // Committing with nothing ticked returns the image on screen as the whole selection.
        if (mSelected.isEmpty() && current() != null) {
            mSelected.add(current());
        }
        mBrowser.notifyCommitClick();
        Intent data = new Intent();
        // A new ArrayList copy of the selection goes into the result.
        data.putExtra(EXTRA_RESULT, new ArrayList<>(mSelected));
        setResult(RESULT_COMMIT, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK editor result that has data and a pending bean is handled; anything else ends
        // after the base-class call.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null && mEditing != null) {
            EditorResult result = (EditorResult) data.getSerializableExtra(String.valueOf(resultCode));
            if (result != null && result.getEditStatus()) {
                mEditing.setEditPath(result.getEditor2SavedPath());
                // The edited image is also selected, unless it already is or the limit, when above
                // zero, is reached.
                if (!mSelected.contains(mEditing) && (mMaxSelect <= 0 || mSelected.size() < mMaxSelect)) {
                    mSelected.add(mEditing);
                }
                ImageBrowser.EditorActionListener action = mBrowser.getEditorAction();
                if (action != null) {
                    action.update(mEditing, result);
                }
                // Clears the adapter's primary item and then notifies the adapter, so the pages
                // are rebuilt with the new edit path.
                mAdapter.clearPrimary();
                mAdapter.notifyDataSetChanged();
                updateState();
            }
            // Cleared after every handled editor result, whether the edit succeeded or not.
            mEditing = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is still null when onCreate finished early, so nothing is released in that
        // case.
        if (mAdapter != null && mBrowser != null) {
            mAdapter.releaseViews();
            mBrowser.release();
        }
    }

}
