/*
 * Shows an ImagePickerView panel that slides up from the bottom while the window background fades
 * in, then slides back down with the fade reversed before finishing. The user can pick recent
 * images in the panel, open the multi-image selector or take a photo. Confirming, or a RESULT_OK
 * return from the selector or camera, sets RESULT_OK with a path list under EXTRA_IMAGE_PATH_LIST;
 * back, the cancel button and touches outside the panel set RESULT_CANCELED. Callers launch it for
 * a result through start or startWithFileClick, and the camera output path is kept in saved state
 * across recreation.
 */
package com.taltetec.imagepickerlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.taltetec.imagepickerlib.model.ImageClickEvent;
import com.taltetec.imagepickerlib.model.SelectedImageBean;
import com.taltetec.imagepickerlib.seal.CameraUtils;
import com.taltetec.imagepickerlib.widgets.ImagePickerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.browser.ImageBrowser;

import org.greenrobot.eventbus.EventBus;

public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Key of the ArrayList<String> of paths returned with RESULT_OK; the pick, shoot and confirm
     * routes all fill it.
     */
    public static final String EXTRA_IMAGE_PATH_LIST = "image_path_list";

    /** '编辑保存路径' 参数 **/
    private static final String EXTRA_EDIT_IMAGE_SAVE_PATH = "edit_image_save_path";

    private static final String EXTRA_MAX_SELECTED = "max_selected";
    private static final String EXTRA_FILE_CLICK = "file_click";

    /**
     * Request codes are told apart in onActivityResult, and any other code is ignored there.
     */
    private static final int REQUEST_PICK_IMAGES = 0;
    private static final int REQUEST_SHOOT = 1;
    /**
     * Bundle key that holds the camera output path across activity recreation.
     */
    private static final String STATE_SHOOT_FILE = "shoot_file";

    private ImagePickerView imagePickerView;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;
    private ColorDrawable backgroundDrawable;
    /**
     * Current window-background alpha. It is 0 at start, so the window opens fully transparent,
     * and both background animators start from this value.
     */
    private int backgroundAlpha;


    private File shootFile;
    /** 编辑保存路径 **/
    private String editImageSavePath;
    /**
     * Upper bound used by canPick; it is 0 when the extra is missing.
     */
    private int maxSelected;
    private boolean fileClick;
    private Toast maxToast;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera is in front, so the pending output file
        // is restored before any result arrives.
        if (savedInstanceState != null) {
            String shootPath = savedInstanceState.getString(STATE_SHOOT_FILE);
            if (shootPath != null) {
                shootFile = new File(shootPath);
            }
        }

        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.ImagePickerStyle);
        initWindow();
        setContentView(R.layout.activity_image_picker);
        imagePickerView = (ImagePickerView) findViewById(R.id.ipv_recent_image);
        initData();
        initListeners();
    }



    private void initData() {
        int color = getResources().getColor(R.color.translucent);
        backgroundDrawable = new ColorDrawable(color);
        // backgroundAlpha is still 0 here, so the window starts transparent until
        // createBackgroundAnimator fades it in.
        backgroundDrawable.setAlpha(backgroundAlpha);
        getWindow().setBackgroundDrawable(backgroundDrawable);

        Intent intent = getIntent();
        editImageSavePath = intent.getStringExtra(EXTRA_EDIT_IMAGE_SAVE_PATH);
        maxSelected = intent.getIntExtra(EXTRA_MAX_SELECTED, 0);
        fileClick = intent.getBooleanExtra(EXTRA_FILE_CLICK, false);
    }

    private void initWindow() {
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 清除半透明标志，改为透明状态栏并让布局延伸到状态栏下
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the transparent status bar, while
            // LAYOUT_STABLE keeps the insets fixed as the bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



    private void initListeners() {
        // Runs before each draw until the window has focus. It keeps the panel pushed down by its
        // own height and refreshes it while it isn't shown; once the window is focused, it removes
        // itself and starts the enter slide. Returning true never cancels a draw.
        imagePickerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imagePickerViewHeight = imagePickerView.getHeight();
                // Height is 0 before layout, so the offset is applied only once the panel is
                // measured, and it is skipped when already in place.
                if (imagePickerViewHeight > 0 && imagePickerView.getTranslationY() != imagePickerViewHeight) {
                    imagePickerView.setTranslationY(imagePickerViewHeight);
                }
                if (!imagePickerView.isShown()) {
                    imagePickerView.refresh();
                }
                if (hasWindowFocus()) {
                    imagePickerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    showEnterAnimation();
                }
                return true;
            }
        });

        imagePickerView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithCancel();
            }
        });
        imagePickerView.setShootListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned file is kept for handleShootResult and saved in
                // onSaveInstanceState.
                shootFile = CameraUtils.takePhoto(ImagePickerActivity.this, REQUEST_SHOOT);
            }
        });

        imagePickerView.setAlbumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiImageSelector.create()
                        .showCamera(false)
                        .multi()
                        .editorAction(new ImageBrowser.EditorActionListener() {
                            @Override
                            public void buildPaths(MediaBean media, String[] paths) {
                                File file = new File(media.getPath());
                                if (media.hasEditPath()) {
                                    paths[0] = media.getPath();
                                    paths[1] = paths[2] = media.getEditPath();
                                } else {
                                    paths[0] = null;
                                    paths[1] = media.getPath();
                                    paths[2] = editImageSavePath + File.separator + "edit_" + file.getName();
                                }
                            }

                            @Override
                            public void update(MediaBean media, EditorResult result) {}
                        })
                        .start(ImagePickerActivity.this, REQUEST_PICK_IMAGES);
            }
        });
        imagePickerView.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        imagePickerView.setSelectionGuard(new ImagePickerView.ImagePickerListener() {
            @Override
            public boolean canPick() {
                // Refuses only when the picked count is greater than maxSelected: with maxSelected
                // 3, a count of 3 passes, while 4 shows the toast and returns false. An allowed
                // pick or any unpick hides the toast.
                if (imagePickerView.getPickedCount() > maxSelected) {
                    showMaxToast();
                    return false;
                } else {
                    cancelToast();
                }

                return true;
            }
            @Override
            public boolean canUnpick() {
                cancelToast();
                return true;
            }
        });
        // The panel gets this listener only when the fileClick extra is set; it starts the cancel
        // exit and posts a FILE_CLICK ImageClickEvent with null data through the default EventBus.
        if (fileClick) {
            imagePickerView.setLocalFileListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitWithCancel();
                    EventBus.getDefault().post(new ImageClickEvent(ImageClickEvent.ClickEventType.FILE_CLICK, null));
                }
            });
        }
    }



    private void showMaxToast() {
        // The toast is made once and reused, so repeated refusals re-show the same toast instead
        // of stacking new ones; its text is formatted only at creation.
        String tips = getString(R.string.beyond_max_selected, maxSelected);
        if (maxToast == null) {
            maxToast = Toast.makeText(this, tips, Toast.LENGTH_SHORT);
        }
        maxToast.show();
    }

    private void cancelToast() {
        if (maxToast != null) {
            maxToast.cancel();
        }
    }

    private Animator createBackgroundAnimator(boolean show) {
        // Animating from the current alpha lets an exit that interrupts an enter fade from
        // wherever the enter stopped, for example from 120 down to 0, instead of jumping.
        ValueAnimator animator = ValueAnimator.ofInt(backgroundAlpha, show ? 255 : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                backgroundAlpha = (int) animation.getAnimatedValue();
                backgroundDrawable.setAlpha(backgroundAlpha);
            }
        });
        return animator;
    }

    private void showEnterAnimation() {
        // Any running exit is cancelled and dropped first. A call while an enter has already
        // started is ignored, so the slide isn't restarted.
        if (exitAnimator != null) {
            if (exitAnimator.isRunning()) {
                exitAnimator.cancel();
            }
            exitAnimator = null;
        }
        if (enterAnimator != null && enterAnimator.isStarted()) {
            return;
        }
        // Slides from the current offset, normally the panel height set in onPreDraw, up to 0.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imagePickerView, "translationY", imagePickerView.getTranslationY(), 0);
        enterAnimator = new AnimatorSet().setDuration(300);
        enterAnimator.playTogether(translationY, createBackgroundAnimator(true));
        enterAnimator.start();
    }

    private void showExitAnimation() {
        // Mirrors showEnterAnimation: a running enter is cancelled so the two never drive
        // translationY together.
        if (enterAnimator != null) {
            if (enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            enterAnimator = null;
        }
        if (exitAnimator != null && exitAnimator.isStarted()) {
            return;
        }
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imagePickerView, "translationY", imagePickerView.getTranslationY(), imagePickerView.getHeight());
        exitAnimator = new AnimatorSet().setDuration(300);
        exitAnimator.playTogether(translationY, createBackgroundAnimator(false));

        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel is told to intercept touches for the rest of the exit.
                imagePickerView.setInterceptTouch(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finish runs only when the slide ends, so the caller receives the result that was
                // set before showExitAnimation.
                finish();
            }
        });
        exitAnimator.start();
    }

    private void exitWithCancel() {
        // A second cancel is ignored while an exit is under way. This also keeps an outside touch
        // or back press from replacing the RESULT_OK already set by confirmSelection.
        if (exitAnimator != null && exitAnimator.isStarted()) {
            return;
        }
        setResult(Activity.RESULT_CANCELED);
        showExitAnimation();
    }

    @Override
    public void onBackPressed() {
        exitWithCancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shootFile != null) {
            outState.putString(STATE_SHOOT_FILE, shootFile.getAbsolutePath());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turning off the window transition leaves the slide-out as the only visible exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event outside the panel, whether down, move or up, is consumed and starts the
        // cancel exit, so no view under it receives the event.
        if (isTouchOutside(event)) {
            exitWithCancel();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutside(MotionEvent event) {
        int[] location = new int[2];
        imagePickerView.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + imagePickerView.getWidth();
        int bottom = top + imagePickerView.getHeight();
        float x = event.getRawX();
        float y = event.getRawY();

        // Edges count as inside; the panel's screen location is compared with the event's raw
        // screen coordinates.
        return !(x >= left && x <= right && y >= top && y <= bottom);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PICK_IMAGES:
                handlePickResult(resultCode, data);
                break;
            case REQUEST_SHOOT:
                handleShootResult(resultCode, data);
                break;
        }
    }

    private void handlePickResult(int resultCode, Intent data) {
        switch (resultCode) {
            // Any result other than RESULT_OK is ignored, and the picker stays open.
            case Activity.RESULT_OK :
                // 选择结果
                List<Serializable> sImageBeanList = (List<Serializable>) data.getSerializableExtra("select_result");
                List<MediaBean> imageBeanList = new ArrayList<MediaBean>();
                for (Serializable s : sImageBeanList) {
                    imageBeanList.add((MediaBean) s);
                }

                // 处理图片
                ArrayList<String> imagePathList = new ArrayList<String>();
                String imagePath;
                for (MediaBean bean : imageBeanList) {
                    if (bean.hasEditPath()) {
                        imagePath = bean.getEditPath();
                    } else {
                        imagePath = bean.getPath();
                    }
                    imagePathList.add(imagePath);
                }

                finishWithResult(imagePathList);

                // Finishes at once, without the exit slide.
                finish();
                break;
        }
    }

    private void handleShootResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK :
                String[] paths = new String[1];
                // A missing camera file still yields RESULT_OK, with a one-element list holding
                // null, after a toast.
                if (shootFile == null) {
                    Toast.makeText(ImagePickerActivity.this, R.string.obtain_photo_path_fail, Toast.LENGTH_SHORT)
                            .show();
                    paths[0] = null;
                } else {
                    paths[0] = shootFile.getAbsolutePath();
                }

                finishWithPaths(paths);

                finish();
                break;
        }
    }

    private void confirmSelection() {
        // Paths come straight from the panel's picked beans, in getPickedImages order.
        List<SelectedImageBean> selectedBeanList = imagePickerView.getPickedImages();
        ArrayList<String> imagePathList = new ArrayList<String>();
        for (SelectedImageBean bean : selectedBeanList) {
            imagePathList.add(bean.getPath());
        }
        finishWithResult(imagePathList);

        showExitAnimation();
    }

    /**
     * Wraps the varargs into the ArrayList that putStringArrayListExtra needs, keeping any null
     * entries.
     */
    private void finishWithPaths(String... imagePaths) {
        ArrayList<String> imagePathList = new ArrayList<String>();
        Collections.addAll(imagePathList, imagePaths);

        finishWithResult(imagePathList);
    }

    private void finishWithResult(ArrayList<String> imagePathList) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_IMAGE_PATH_LIST, imagePathList);
        setResult(Activity.RESULT_OK, data);
    }



    /**
     * Leaves out the fileClick extra, so the local-file listener is never set.
     */
    public static void start(Activity activity, int requestCode, int maxSelected, @NonNull String editImageSavePath) {
        Intent starter = new Intent(activity, ImagePickerActivity.class);
        starter.putExtra(EXTRA_MAX_SELECTED, maxSelected);
        starter.putExtra(EXTRA_EDIT_IMAGE_SAVE_PATH, editImageSavePath);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Same as start, but it also passes fileClick, which decides whether the local-file listener
     * is set.
     */
    public static void startWithFileClick(Activity activity, int requestCode, int maxSelected, boolean fileClick, @NonNull String editImageSavePath) {
        Intent starter = new Intent(activity, ImagePickerActivity.class);
        starter.putExtra(EXTRA_MAX_SELECTED, maxSelected);
        starter.putExtra(EXTRA_EDIT_IMAGE_SAVE_PATH, editImageSavePath);
        starter.putExtra(EXTRA_FILE_CLICK, fileClick);
        activity.startActivityForResult(starter, requestCode);
    }
}
