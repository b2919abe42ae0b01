/*
 * Full-screen camera screen that records a short video or takes a photo, lets the user preview the
 * result, and returns the saved file path to the caller. A caller launches it through one of the
 * static start methods, which put the save directories and optional location info into the intent.
 * onCreate then reads that data, checks permissions, and configures the camera only once every
 * required permission is granted. The record button drives capture; each recording or picture ends
 * in a callback that dismisses the loading dialog and calls switchArea, which swaps the live
 * preview for the video player or the image viewer. mCurrentShowType, set during that swap,
 * decides what finishRecord returns, while mPermissionStateMap holds the last known grant state
 * that the lifecycle and visibility methods consult before starting or stopping the preview.
 */
package com.ixlaren.memobile.activity.videorecord;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.basecallback.IVoidCallBack;
import com.ixlaren.memobile.utils.PermissionUIUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.videorecordbutton.VideoRecordButton;
import com.ixlaren.memobile.watermark.LocInfo;
import com.ixlaren.memobile.watermark.WaterMask;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.view.imageeditor.ImageEditorActivity;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.view.imageeditor.bean.EditorSetup;
import com.valdatro.camera.CameraView;
import com.valdatro.camera.ChooseSizeStrategy;
import com.valdatro.codec.camera.AudioDevice;
import com.valdatro.codec.camera.CapturePictureHandler;
import com.valdatro.codec.camera.Mp4Muxer;
import com.valdatro.codec.camera.Mp4RecorderProcessor;
import com.taltetec.dialogbuilder.DialogBuilders;
import com.taltetec.dialogbuilder.LoadingDialogBuilder;
import com.rallenex.video.views.VideoPlayView;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 短视频录制的Activity
 * 默认存储的图片与视频位置：/storage/emulated/0/DCIM/...
 *
 */
public class VideoRecordActivity extends AppCompatActivity {

    /**
     * Base directory for both default save folders: the public DCIM directory, resolved once when
     * the class is loaded.
     */
    private static final String DEFAULT_SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Permissions checked when no location info was passed in; all four must be granted before the
     * camera is configured.
     */
    private static final String[] PERMISSION_MANIFEST = new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //加载有位置信息情况下的权限
    private static final String[] PERMISSION_LOCATION_MANIFEST = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //权限请求码
    private static final int PERMISSION_REQUEST_CODE = 1;
    //视频结果码
    public static final int RESULT_VIDEO = 128;
    //图片结果码
    public static final int RESULT_IMAGE = 127;
    //权限设置页面请求码
    private static final int PERMISSION_SETTING_REQUEST_CODE = 255;
    /**
     * Request code for the image editor; onActivityResult handles its result and replaces the
     * image path when editing succeeded.
     */
    private static final int IMAGE_EDIT_REQUEST_CODE = 254;

    /**
     * Intent extra key under which finishRecord returns the path of the video or image being
     * shown, or null when nothing is shown.
     */
    public static final String RESULT_SAVE_PATH = "result_save_path";
    /**
     * Intent extra keys read by initData; every start method fills the two directory keys, and the
     * location variants also fill LOCATION_INFO.
     */
    public static final String VIDEO_SAVE_DIR_PATH = "video_save_dir_path";
    public static final String IMAGE_SAVE_DIR_PATH = "image_save_dir_path";
    /**
     * Holds a serializable LocInfo; when it is present, the screen works in photo-only mode with a
     * location watermark.
     */
    public static final String LOCATION_INFO = "location_info";

    //最长录制时长
    private static final int MAX_RECORD_TIME = 10000;

    //显示类型的枚举标识
    private static final int NONE = 0X7FD;
    /**
     * VIDEO and IMAGE, together with NONE, are the values of mCurrentShowType; the switch
     * statements only need them to differ from each other.
     */
    private static final int VIDEO = 0X7FF;
    private static final int IMAGE = 0X7FE;

    //切换区域的枚举标识
    private static final int VIDEO_RECORD = 0X0000;
    /**
     * VIDEO_RECORD, VIDEO_CHOICE and PICTURE_CHOICE are the areas accepted by switchArea; any
     * other value leaves the screen unchanged.
     */
    private static final int VIDEO_CHOICE = 0X0001;
    private static final int PICTURE_CHOICE = 0X0002;

    /**
     * Camera preview that also records video and captures pictures; all capture goes through it.
     */
    private CameraView mCVVideoPreview;
    /**
     * Focus indicator, moved to the tapped rectangle and hidden again when focusing finishes.
     */
    private ImageView mIVFocusArea;
    private ImageView mIVSwitchBtn;
    private ImageView mIVCloseBtn;
    private ImageView mIVClearBtn;
    private ImageView mIVCheckBtn;
    private ImageView mIVEditBtn;
    /**
     * Shows the captured or edited photo while the picture-choice area is shown.
     */
    private ImageView mIVBrowse;
    /**
     * Container for the recording controls, visible only in the VIDEO_RECORD area.
     */
    private RelativeLayout mRLRecordArea;
    private TextView mTVRecordTips;
    /**
     * Container for the confirm, discard and edit buttons, visible while a video or image result
     * is previewed.
     */
    private FrameLayout mFLChoiceArea;
    private LinearLayout mLayoutLocation;//水印

    /**
     * Handles touch gestures on the preview such as tap-to-focus, and its zoom state is reset
     * before each camera switch.
     */
    private CameraViewManager mCameraViewManager;
    private VideoPlayView mVPVPlay;
    private VideoRecordButton mVRBRecord;
    /**
     * Kept so that showPermissionNoPassDialog does not open a second dialog while one is showing;
     * set back to null on dismiss or cancel.
     */
    private AlertDialog mPermissionTipsDialog;
    /**
     * Created lazily on first use and then reused, with only its tip text updated afterward.
     */
    private Dialog mLoadingDialog;

    /**
     * Last known grant state per permission, written by checkPermission and
     * onRequestPermissionsResult; isAllPermissionPass throws while the map is empty, so it must be
     * filled before the preview is started or stopped.
     */
    private Map<String, Boolean> mPermissionStateMap = new HashMap<>();

    /**
     * Default save directories, replaced in initData by any non-empty directory from the intent;
     * unlike directories passed through the start methods, these have no trailing slash.
     */
    private String mVideoSaveDirPath = DEFAULT_SAVE_DIR + "/smallVideoRecord";
    private String mImageSaveDirPath = DEFAULT_SAVE_DIR + "/takePicture";
    /**
     * Decides which result finishRecord returns and whether edit does anything; only
     * changeVideoOrImageChoiceAreaVisibility changes it.
     */
    private int mCurrentShowType = NONE;
    /**
     * Path of the last recorded video: reset to null when a new recording starts and set again
     * when it stops.
     */
    private String mVideoSavePath;
    /**
     * Path of the last captured photo, replaced by the edited copy when the image editor reports a
     * change.
     */
    private String mImageSavePath;
    private LocInfo mLocInfo;//水印：位置、时间、地点

    @Retention(RetentionPolicy.SOURCE)
    private @interface Area {

    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ShowType {
    }

    /**
     * 开启短视频录制页面
     *
     * @param context          当前Activity上下文
     * @param videoSaveDirPath 录制完毕视频存放绝对路径
     * @param imageSaveDirPath 拍照后图片存放绝对路径
     * @param requestCode      请求码
     */
    public static void start(@NonNull BaseActivity context, @NonNull String videoSaveDirPath, @NonNull String imageSaveDirPath, int requestCode) {

        // Each directory gets a trailing slash; for example "/sdcard/DCIM/video" becomes
        // "/sdcard/DCIM/video/".
        videoSaveDirPath = completionDirPath(videoSaveDirPath);
        imageSaveDirPath = completionDirPath(imageSaveDirPath);

        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra(VIDEO_SAVE_DIR_PATH, videoSaveDirPath);
        intent.putExtra(IMAGE_SAVE_DIR_PATH, imageSaveDirPath);
        // The result comes back to the caller's onActivityResult with RESULT_VIDEO, RESULT_IMAGE
        // or RESULT_CANCELED, and the path under RESULT_SAVE_PATH.
        context.startActivityForResult(intent, requestCode);
        // The slide-in from the bottom pairs with the slide-out that finish applies.
        context.overridePendingTransition(R.anim.anim_slide_bottom_in, 0);
    }

    /**
     * 开启短视频录制页面,有水印（位置、时间、地点）
     *
     * @param context          当前Activity上下文
     * @param videoSaveDirPath 录制完毕视频存放绝对路径
     * @param imageSaveDirPath 拍照后图片存放绝对路径
     * @param loc              水印（位置、时间、地点）
     * @param requestCode      请求码
     */
    public static void startWithLocation(@NonNull BaseActivity context, @NonNull String videoSaveDirPath, @NonNull String imageSaveDirPath, LocInfo loc,int requestCode) {

        videoSaveDirPath = completionDirPath(videoSaveDirPath);
        imageSaveDirPath = completionDirPath(imageSaveDirPath);

        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra(VIDEO_SAVE_DIR_PATH, videoSaveDirPath);
        intent.putExtra(IMAGE_SAVE_DIR_PATH, imageSaveDirPath);
        // initData reads this back with getSerializableExtra and casts it to LocInfo.
        intent.putExtra(LOCATION_INFO,loc);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.anim_slide_bottom_in, 0);
    }

    /**
     * 开启短视频录制页面,有水印（位置、时间、地点）
     */
    public static void startWithLocation(@NonNull Fragment fragment, @NonNull String videoSaveDirPath, @NonNull String imageSaveDirPath, LocInfo loc,int requestCode) {

        videoSaveDirPath = completionDirPath(videoSaveDirPath);
        imageSaveDirPath = completionDirPath(imageSaveDirPath);

        Intent intent = new Intent(fragment.getContext(), VideoRecordActivity.class);
        intent.putExtra(VIDEO_SAVE_DIR_PATH, videoSaveDirPath);
        intent.putExtra(IMAGE_SAVE_DIR_PATH, imageSaveDirPath);
        intent.putExtra(LOCATION_INFO,loc);
        // Starting from the fragment sends the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        // The transition is applied on the host activity, so the fragment must be attached when
        // this is called.
        fragment.getActivity().overridePendingTransition(R.anim.anim_slide_bottom_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is applied before the layout is inflated, and again whenever the window
        // regains focus.
        changeFullScreen();

        setContentView(R.layout.activity_record_video);

        // Views must be bound before listeners and intent data are set up, since both use the
        // fields filled here.
        initViews();

        initListeners();

        // initData must run before checkPermission, because the presence of location info decides
        // which permission list is checked.
        initData();

        // When any permission is missing, checkPermission starts a request, and the camera is set
        // up later from onRequestPermissionsResult.
        if (checkPermission()) {
            initVideoRecordAbout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkPermission in onCreate has already filled mPermissionStateMap, so this check does
        // not throw on the first resume.
        if (isAllPermissionPass()) {
            // If the preview fails to start, the screen closes with RESULT_CANCELED.
            boolean success = mCVVideoPreview.start();
            if (!success) {
                ToastUtils.showShort("开启相机失败！");
                closeRecord();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is stopped only under the same condition that onResume uses to start it.
        if (isAllPermissionPass()) {
            mCVVideoPreview.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window flags are reapplied each time focus returns, for example after the permission
        // dialog or another activity closes.
        if (hasFocus) {
            changeFullScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each answer overwrites the map entry for its permission; for example, granting the
        // camera but denying storage leaves allPass false and opens the settings dialog.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allPass = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean thisPass = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                allPass &= thisPass;
                mPermissionStateMap.put(permissions[i], thisPass);
            }
            if (allPass) {
                initVideoRecordAbout();
            } else {
                showPermissionNoPassDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the system settings page, the camera is configured only if it was blocked
        // before and every permission is now granted; otherwise checkPermission asks again.
        if (requestCode == PERMISSION_SETTING_REQUEST_CODE) {
            if (!isAllPermissionPass() && checkPermission()) {
                initVideoRecordAbout();
            }
        } else if (requestCode == IMAGE_EDIT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The editor result is stored under the key String.valueOf(resultCode), which for
                // RESULT_OK (-1) is "-1".
                EditorResult result = (EditorResult) data.getSerializableExtra(String.valueOf(resultCode));
                if (result.getEditStatus()) {
                    // The edited copy replaces the original path, and switchArea reloads the
                    // picture preview from it.
                    mImageSavePath = result.getEditor2SavedPath();
                    switchArea(PICTURE_CHOICE);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation slides the screen down, matching the slide-in of the start methods,
        // and applies to every path that calls finish.
        overridePendingTransition(0,R.anim.anim_slide_bottom_out);
    }

    private void initViews() {
        mCVVideoPreview = (CameraView) findViewById(R.id.cv_video_preview);
        mRLRecordArea = (RelativeLayout) findViewById(R.id.rl_record_area);
        mFLChoiceArea = (FrameLayout) findViewById(R.id.fl_choice_area);
        mIVFocusArea = (ImageView) findViewById(R.id.iv_focus_area);
        mIVSwitchBtn = (ImageView) findViewById(R.id.iv_switch_btn);
        mIVCloseBtn = (ImageView) findViewById(R.id.iv_close_btn);
        mIVClearBtn = (ImageView) findViewById(R.id.iv_clear_btn);
        mIVCheckBtn = (ImageView) findViewById(R.id.iv_check_btn);
        mIVEditBtn = (ImageView) findViewById(R.id.iv_edit);
        mIVBrowse = (ImageView) findViewById(R.id.iv_browse);
        mTVRecordTips = (TextView) findViewById(R.id.tv_record_tips);

        mLayoutLocation = (LinearLayout) findViewById(R.id.mLayoutLocation);
        // The record button and the player are configured here, so their fields exist before
        // initListeners and initLocationInfo use them.
        initVideoRecordBtn();
        initVideoPlayView();
    }

    /**
     * Fills and shows the watermark overlay, switches the record button to camera-only mode and
     * hides the record tips; null info leaves the layout unchanged.
     */
    private void initLocationInfo(LocInfo info) {
        if (info != null) {
            mLayoutLocation.setVisibility(View.VISIBLE);
            TextView mTvTime = (TextView) mLayoutLocation.findViewById(R.id.mTvTime);
            TextView mTvDate = (TextView) mLayoutLocation.findViewById(R.id.mTvDate);
            TextView mTvLoc = (TextView) mLayoutLocation.findViewById(R.id.mTvLoc);
            TextView mTvUser = (TextView) mLayoutLocation.findViewById(R.id.mTvUser);
            //水印
            mTvTime.setText(info.getTime());
            mTvDate.setText(info.getDate());
            mTvLoc.setText(info.getLocStr());
            mTvUser.setText(info.getUserName());

            mVRBRecord.isOnlyCamera(true);
            changeVisibility(mTVRecordTips, View.GONE);
        }
    }

    private void initVideoRecordBtn() {
        mVRBRecord = (VideoRecordButton) findViewById(R.id.vrb_record);
        //按屏幕密度换算边距
        final float density = getResources().getDisplayMetrics().density;
        final float recordMargin = 10 * density;
        mVRBRecord.setCCMargin(recordMargin);
        mVRBRecord.setCVMargin(recordMargin);
        mVRBRecord.setProgressWidth(12f);
        mVRBRecord.setScaleICRatio(0.2f);
        mVRBRecord.setProgressColor(Color.parseColor("#FF00CF00"));
        mVRBRecord.setOutCircleColor(Color.parseColor("#FFCCCCCC"));
        mVRBRecord.setRecordTime(MAX_RECORD_TIME);
    }

    private void initVideoPlayView() {
        mVPVPlay = (VideoPlayView) findViewById(R.id.vpv_play);
        mVPVPlay.setPendingVolume(1f, 1f);
    }

    private void initListeners() {
        // The gesture manager reports camera switches and focus events back here so the focus
        // indicator can follow them.
        mCameraViewManager = CameraViewManager.buildTouchAction(mCVVideoPreview, new CameraViewManager.ActionHandler() {
            @Override
            void switchCamera(CameraView cameraView) {
                int currentFacing = cameraView.getFacing();
                // Facing 0 is the value initVideoRecordAbout opens the camera with; the indicator
                // is hidden when the view reports it.
                if (currentFacing == 0) {
                    changeVisibility(mIVFocusArea, View.GONE);
                }
            }

            @Override
            void focus(CameraView cameraView, Rect focusRect) {
                // The indicator's position is set to the left and top of the focus rectangle.
                mIVFocusArea.setX(focusRect.left);
                mIVFocusArea.setY(focusRect.top);
                changeVisibility(mIVFocusArea, View.VISIBLE);
            }

            @Override
            void focusResult(boolean success) {
                changeVisibility(mIVFocusArea, View.GONE);
            }
        });
        mVRBRecord.setOnButtonTouchListener(new VideoRecordButton.OnButtonTouchListener() {
            @Override
            public void onTouchDownStart() {
                changeVisibility(mTVRecordTips, View.GONE);
            }

            @Override
            public void onTouchDownEnd() {
                // Recording starts when the press-down phase completes, and its result arrives
                // later in onStopRecordingFrame.
                mCVVideoPreview.startRecord();
            }

            /**
             * 拍摄照片时回调
             */
            @Override
            public void onTouchDownCancel() {
                // The loading dialog stays up until onPictureCapturedResult dismisses it on the
                // main thread.
                showLoadingDialog(true, "拍照中…");
                mCVVideoPreview.takePicture();
            }

            @Override
            public void onTouchUpStart() {
                // Only an active recording is stopped, so a release after a picture does not open
                // the encoding dialog; onStopRecordingFrame dismisses it.
                if (mCVVideoPreview.isRecording()) {
                    showLoadingDialog(true, "视频编码中，请稍后…");
                    mCVVideoPreview.stopRecord();
                }
            }

            @Override
            public void onTouchUpEnd() {
                // The tips come back only when no location info is set, so photo-only mode stays
                // free of them.
                changeVisibility(mTVRecordTips, mLocInfo != null ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTouchUpCancel() {

            }
        });
        mIVSwitchBtn.setOnClickListener(v -> {
            // Zoom gesture state is reset before the camera switch.
            mCameraViewManager.resetZoomAbout();
            CameraViewUtil.switchCamera(mCVVideoPreview);
        });
        mIVCloseBtn.setOnClickListener(v -> closeRecord());
        // Confirm returns the shown file, discard goes back to recording, and edit opens the image
        // editor.
        mIVCheckBtn.setOnClickListener(v -> finishRecord());
        mIVClearBtn.setOnClickListener(v -> cancelRecord());
        mIVEditBtn.setOnClickListener(v -> edit());
    }

    private void initData() {
        Intent intent = getIntent();
        // Null or empty extras keep the default DCIM subdirectories.
        setNotEmptyPath(intent.getStringExtra(VIDEO_SAVE_DIR_PATH), dirPath -> mVideoSaveDirPath = dirPath);
        setNotEmptyPath(intent.getStringExtra(IMAGE_SAVE_DIR_PATH), dirPath -> mImageSaveDirPath = dirPath);
        //水印
        mLocInfo = (LocInfo) intent.getSerializableExtra(LOCATION_INFO);
        initLocationInfo(mLocInfo);
    }

    /**
     * @return 重新填充过的文件夹路径
     */
    private static String completionDirPath(String dirPath) {
        // A path that already ends in a slash is returned unchanged, so applying this twice gives
        // the same result.
        if (!dirPath.endsWith("/")) {
            dirPath += "/";
        }
        return dirPath;
    }

    /**
     * Invokes the callback only for a non-empty path, so the defaults survive missing extras.
     */
    private void setNotEmptyPath(String path, IVoidCallBack<String> callBack) {
        if (!TextUtils.isEmpty(path)) {
            callBack.callBack(path);
        }
    }

    /**
     * Checks each permission in the active list and records it in mPermissionStateMap; if any is
     * missing, it asks for the whole list at once, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        boolean allPass = true;

        String[] apply_PERMISSION_MANIFEST;//根据是否有位置信息选择权限列表

        // With location info, the list leaves out audio recording, matching the camera-only mode
        // set by initLocationInfo.
        if(mLocInfo != null){
            apply_PERMISSION_MANIFEST = PERMISSION_LOCATION_MANIFEST;
        }else{
            apply_PERMISSION_MANIFEST = PERMISSION_MANIFEST;
        }

        for (String manifest : apply_PERMISSION_MANIFEST) {
            boolean isPassThis = ContextCompat.checkSelfPermission(this, manifest) == PackageManager.PERMISSION_GRANTED;
            allPass &= isPassThis;
            mPermissionStateMap.put(manifest, isPassThis);
        }
        if (!allPass) {
            // The whole list is requested, including permissions that are already granted.
            ActivityCompat.requestPermissions(this, apply_PERMISSION_MANIFEST, PERMISSION_REQUEST_CODE);
        }
        return allPass;
    }

    /**
     * Precondition: checkPermission or onRequestPermissionsResult must have filled the map, or
     * this throws; otherwise it returns true only if every recorded permission is granted.
     */
    private boolean isAllPermissionPass() {
        if (mPermissionStateMap.isEmpty()) {
            throw new RuntimeException("当前权限状态集合为空，不能进行判断");
        }
        boolean allPass = true;
        Collection<Boolean> values = mPermissionStateMap.values();
        for (boolean pass : values) {
            allPass &= pass;
        }
        return allPass;
    }

    private void showPermissionNoPassDialog() {
        // A new dialog is built only when none is showing, so repeated denials do not stack
        // dialogs.
        if (mPermissionTipsDialog == null || !mPermissionTipsDialog.isShowing()) {
            Set<Map.Entry<String, Boolean>> entries = mPermissionStateMap.entrySet();
            List<String> noPermissionList = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : entries) {
                if (!entry.getValue()) {
                    // Each denied permission is turned into display text by PermissionUIUtils and
                    // listed in the dialog.
                    String permission = PermissionUIUtils.transformPermission(entry.getKey());
                    noPermissionList.add(permission);
                }
            }
            String[] noPermissionArray = new String[noPermissionList.size()];
            noPermissionList.toArray(noPermissionArray);
            // The positive button opens the permission settings with
            // PERMISSION_SETTING_REQUEST_CODE, which onActivityResult handles; the negative button
            // closes the screen; cancelling asks for permissions again.
            mPermissionTipsDialog = new AlertDialog.Builder(this)
                    .setMessage("缺少以下权限，是否需要跳转到权限页面开启？")
                    .setItems(noPermissionArray, null)
                    .setPositiveButton("需要", (dialog, which) -> PermissionUIUtils.goToPermission(VideoRecordActivity.this, PERMISSION_SETTING_REQUEST_CODE))
                    .setNegativeButton("不需要", (dialog, which) -> {
                        // Shows a toast only if some permission is still missing, then finishes in
                        // either case.
                        if (!isAllPermissionPass()) {
                            Toast.makeText(VideoRecordActivity.this, "缺少权限，无法使用视频录制功能", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    })
                    .setOnDismissListener(dialog -> mPermissionTipsDialog = null)
                    .setOnCancelListener(dialog -> {
                        mPermissionTipsDialog = null;
                        // Cancelling the dialog starts another permission request through
                        // checkPermission.
                        checkPermission();
                    })
                    .create();
            mPermissionTipsDialog.show();
        }
    }

    private void changeFullScreen() {
        Window window = getWindow();
        // Lollipop and newer get immersive sticky mode, which hides the status and navigation bars
        // and lays the content out behind them; KitKat only hides the status bar; older versions
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Configures the camera, the video muxer and the picture handler; it is called only after all
     * permissions pass, from onCreate, onRequestPermissionsResult or onActivityResult.
     */
    private void initVideoRecordAbout() {
        // Opens with facing 0, the same value the camera-switch handler checks.
        final int currentFacing = 0;
        mCVVideoPreview.initCamera(currentFacing, ChooseSizeStrategy.Factory.create(this));

        // The processor builds a muxer for each recording and reports start and stop, so the video
        // path is known for the preview and the result.
        mCVVideoPreview.setMp4RecorderProcessor(new Mp4RecorderProcessor() {
            @NotNull
            @Override
            public Mp4Muxer createMp4Muxer(int width, int height) {
                // Each muxer writes into mVideoSaveDirPath with an I-frame interval setting of 5
                // and its own audio device built from default parameters.
                Mp4Muxer.Params params = new Mp4Muxer.Params();
                params.setIFrameInterval(5);
                params.setOutputDir(mVideoSaveDirPath);
                AudioDevice audioDevice = AudioDevice.Factory.create(new AudioDevice.Params());
                return new Mp4Muxer(VideoRecordActivity.this, params, audioDevice);
            }

            @Override
            public void onStartRecordingFrame(CameraView cameraView, long startTimeInNs) {
                super.onStartRecordingFrame(cameraView, startTimeInNs);
                // Clears the previous video path as soon as a new recording starts.
                mVideoSavePath = null;
            }

            @Override
            public void onStopRecordingFrame(CameraView cameraView, long stopTimeInNs) {
                // A failure while finishing the file is caught so the UI is still reset; the
                // finally block runs in either case.
                boolean recordFail = false;
                try {
                    super.onStopRecordingFrame(cameraView, stopTimeInNs);
                } catch (Exception e) {
                    recordFail = true;
                } finally {
                    // The path is read even on failure, so cancelRecord, which runs in that case,
                    // deletes whatever file it names.
                    mVideoSavePath = getMMp4Path();
                    final boolean finalRecordFail = recordFail;
                    // UI changes go through runOnUiThread, so they run on the main thread
                    // whichever thread calls this callback.
                    runOnUiThread(() -> {//取消Loading提示Dialog，切换到视频预览或重置
                        showLoadingDialog(false, null);
                        if (!finalRecordFail) {
                            switchArea(VIDEO_CHOICE);
                        } else {//录制失败，重置
                            cancelRecord();
                            ToastUtils.showShort("请抱歉，录制失败了。");
                        }
                    });
                }
            }
        });

        // Pictures are saved under mImageSaveDirPath, which is read when the handler is built, so
        // initData must have set it first.
        mCVVideoPreview.setCapturePictureHandler(new CapturePictureHandler(mImageSaveDirPath) {
            @Override
            public void onPictureCapturedResult(@NonNull CameraView cameraView, @NonNull String picturePath, Throwable errorThrowable) {
                super.onPictureCapturedResult(cameraView, picturePath, errorThrowable);
                // The path is kept only if it names an image file, so a failed capture leaves the
                // previous path in place.
                if (FileUtils.fileIsImage(picturePath)) {
                    mImageSavePath = picturePath;
                }
                runOnUiThread(() -> {
                    //关闭Loading提示Dialog
                    showLoadingDialog(false, null);
                    if (errorThrowable != null) {
                        VLogger.e(errorThrowable, "onPictureCapturedResult Error!");
                        ToastUtils.showShort("请抱歉，图片拍摄失败了。");
                    } else {
                        // With location info, the watermark step runs in a later main-thread
                        // message, and only then is the picture preview shown.
                        if (mLocInfo != null) {//水印
                            mIVBrowse.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            new Handler().post(() -> {
                                Bitmap bitmap = BitmapFactory.decodeFile(mImageSavePath);
                                // The decoded photo, the location info and the same saved path are
                                // passed to WaterMask before the preview loads the file.
                                WaterMask.drawLocBitmap(VideoRecordActivity.this, bitmap, mLocInfo, mImageSavePath);
                                runOnUiThread(() -> switchArea(PICTURE_CHOICE));
                            });
                        } else {
                            switchArea(PICTURE_CHOICE);
                        }
                    }
                });
            }
        });

        // Starts the preview right after setup; onResume also starts it whenever permissions are
        // granted.
        mCVVideoPreview.start();
    }

    /**
     * Shows or hides the shared loading dialog; the first call builds it with the given tips, and
     * later calls only update the text before showing or dismissing it.
     */
    private void showLoadingDialog(boolean show, String tips) {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogBuilders.createLoadingBuilder(this)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTips(tips)
                    .setTintColorRes(R.color.blue_theme)
                    .create();
        } else {
            LoadingDialogBuilder.updateTips(mLoadingDialog, tips);
        }
        if (show) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Recording shows the controls and the live preview; both choice areas stop the preview and
     * show the player or the image, and only the picture area offers editing.
     */
    private void switchArea(int area) {
        switch (area) {
            case VIDEO_RECORD:
                changeVideoRecordAreaVisibility(true);
                changeVideoOrImageChoiceAreaVisibility(false, NONE, false);
                break;
            case VIDEO_CHOICE:
                changeVideoRecordAreaVisibility(false);
                changeVideoOrImageChoiceAreaVisibility(true, VIDEO, false);
                break;
            case PICTURE_CHOICE:
                changeVideoRecordAreaVisibility(false);
                changeVideoOrImageChoiceAreaVisibility(true, IMAGE, true);
                break;
        }
    }

    /**
     * @param isShow true：显示录像区域并开启预览， false：隐藏录像区域并停止预览
     */
    private void changeVideoRecordAreaVisibility(boolean isShow) {
        final int visibility = isShow ? View.VISIBLE : View.GONE;
        if (mRLRecordArea.getVisibility() != visibility) {
            mRLRecordArea.setVisibility(visibility);
        }
        // Starting and stopping the preview follows the area's visibility, so the camera runs only
        // while the recording controls are shown; both calls need mPermissionStateMap filled.
        if (isShow) {
            if (isAllPermissionPass()) {
                mCVVideoPreview.start();
            }
        } else {
            if (isAllPermissionPass()) {
                mCVVideoPreview.stop();
            }
        }
    }

    /**
     * @param isShow   true：显示图片或视频预览选择框， false：隐藏图片或视频预览选择框
     * @param type     显示图片选择框或视频选择框
     * @param showEdit 图片选择框中时候显示编辑按钮
     */
    private void changeVideoOrImageChoiceAreaVisibility(boolean isShow, int type, boolean showEdit) {
        // Hiding the choice area forces NONE and no edit button, whatever the caller passed.
        if (!isShow) {  //这两个参数重置
            type = NONE;
            showEdit = false;
        }

        // Stored before the switch, because finishRecord and edit read it to decide what the
        // confirm and edit buttons act on.
        mCurrentShowType = type;
        switch (mCurrentShowType) {
            case NONE:
                changeVisibility(mVPVPlay, View.GONE);
                changeVisibility(mIVBrowse, View.GONE);
                //清空类的状态
                mVPVPlay.requestStop();
                mIVBrowse.setImageDrawable(null);
                break;
            case VIDEO:
                changeVisibility(mVPVPlay, View.VISIBLE);
                changeVisibility(mIVBrowse, View.GONE);
                // With a null or empty video path, the player is visible but nothing is played.
                if (!TextUtils.isEmpty(mVideoSavePath)) {
                    mVPVPlay.playVideo(mVideoSavePath);
                }
                break;
            case IMAGE:
                changeVisibility(mVPVPlay, View.GONE);
                changeVisibility(mIVBrowse, View.VISIBLE);
                if (!TextUtils.isEmpty(mImageSavePath)) {
                    mIVBrowse.setImageURI(Uri.fromFile(new File(mImageSavePath)));
                }
                break;
        }
        int editBtnVisibility = showEdit ? View.VISIBLE : View.GONE;//编辑
        // Editing is never offered with location info, so the watermarked photo is returned as
        // drawn.
        if(mLocInfo != null){
            editBtnVisibility = View.GONE;
        }
        changeVisibility(mIVEditBtn,editBtnVisibility);

        int choiceAreaVisibility = isShow ? View.VISIBLE : View.GONE;
        changeVisibility(mFLChoiceArea, choiceAreaVisibility);
    }

    private void changeVisibility(View view, int targetVisibility) {
        if (view.getVisibility() != targetVisibility) {
            view.setVisibility(targetVisibility);
        }
    }

    /**
     * 关闭录像，直接结束当前Activity
     */
    private void closeRecord() {
        // Used by the close button and by a failed camera start in onResume.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 切回录制区域，并尝试删除当前显示的视频文件。
     */
    private void cancelRecord() {
        // switchArea(VIDEO_RECORD) sets mCurrentShowType to NONE, so the video path is read
        // directly.
        switchArea(VIDEO_RECORD);
        // The file named by mVideoSavePath is deleted whenever that path is set, for example after
        // a failed recording or when a previewed video is discarded.
        String currentShowPath = mVideoSavePath;
        if (!TextUtils.isEmpty(currentShowPath)) {
            File mVideoFile = new File(mVideoSavePath);
            boolean deleteResult = mVideoFile.delete();
            VLogger.d("路径为%s的小视频删除%b", mVideoSaveDirPath, deleteResult);
        }
        // The record button's progress goes back to zero for the next capture.
        mVRBRecord.setProgress(0);
    }

    /**
     * 结束录像布局显示时候直接返回保存成功的路径。
     */
    private void finishRecord() {
        Intent intent = new Intent();
        // With nothing shown, the path is null and the result code is RESULT_CANCELED; a video
        // gives RESULT_VIDEO (128) and a photo gives RESULT_IMAGE (127).
        intent.putExtra(RESULT_SAVE_PATH, getCurrentShowPath());
        setResult(getResultCode(), intent);
        finish();
    }

    private int getResultCode() {
        int result = RESULT_CANCELED;
        switch (mCurrentShowType) {
            case VIDEO:
                result = RESULT_VIDEO;
                break;
            case IMAGE:
                result = RESULT_IMAGE;
                break;
        }
        return result;
    }

    /**
     * Returns the path that matches mCurrentShowType, or null for NONE.
     */
    private String getCurrentShowPath() {
        String result = null;
        switch (mCurrentShowType) {
            case VIDEO:
                result = mVideoSavePath;
                break;
            case IMAGE:
                result = mImageSavePath;
                break;
        }
        return result;
    }

    private void edit() {
        // Nothing happens without a captured photo path, or when that path does not name an
        // existing regular file.
        if (TextUtils.isEmpty(mImageSavePath)) return;
        File editFile = new File(mImageSavePath);
        if (editFile.exists() && editFile.isFile()) {
            // Only the image preview can be edited; any other show type ignores the request.
            switch (mCurrentShowType) {
                case IMAGE:
                    // The edited copy goes to the editor cache directory with an edit_ prefix; for
                    // example, photo.jpg becomes <cache dir>/edit_photo.jpg.
                    String target = PathManager.get().getImageEditorCacheDir() + File.separator + "edit_" + editFile.getName();
                    EditorSetup setup = new EditorSetup(null, mImageSavePath, target);
                    Intent intent = ImageEditorActivity.Companion.intent(this, setup);
                    // The result returns to onActivityResult with IMAGE_EDIT_REQUEST_CODE.
                    startActivityForResult(intent, IMAGE_EDIT_REQUEST_CODE);
                    break;
            }
        }
    }

}
