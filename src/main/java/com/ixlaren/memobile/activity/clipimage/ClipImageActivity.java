/*
 * Lets the user crop an image and returns the path of the saved crop. The image comes either from
 * a file path in the launching Intent or from a new camera shot. onCreate runs initUIView,
 * initData and initListener in that order; initData reads the extras, sets the temp directory, and
 * then either starts the camera or shows the given file. A camera result comes back through
 * onActivityResult, which shows the photo that was taken. Tapping the confirm button crops the
 * image, scales it to 800 by 800 and saves it as a JPEG on a worker thread, then finishes with
 * RESULT_OK and the saved path.
 */
package com.ixlaren.memobile.activity.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.file.FileIntentUtils;
import com.ixlaren.memobile.utils.ui.ImageOprateUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.resource.ResourceType;

import java.io.File;

/**
 * 截取图片
 */

public class ClipImageActivity extends Activity implements View.OnClickListener {
    /**
     * 需要截取的图片路径
     */
    public static String bound_String_filePath = "filePath";
    /**
     * Extra key; when its value is true, the screen opens the camera instead of loading a file
     * path.
     */
    public static String bound_String_takePhoto = "takephoto";

    /**
     * Result extra key; the confirm click puts the string "1" under it.
     */
    public static String bound_String_sendquality = "isOrignal";

    /**
     * Static, so every instance shares it. initData sets it to PathManager's user image directory,
     * and both the camera photo and the cropped result are written there.
     */
    public static String tempPath;

    /**
     * 保存结果的文件路径
     */
    private String activityResultFilePath = "";
    /**
     * 可能通过启动本Activity的Intent启动，获取其中的图片路径
     */
    private String intentImageFilePath = "";
    /**
     * 拍照得到的文件路径
     */
    private String takePhotofilePath = "";


    /**
     * 界面草图中加载图片的区域，就是支持缩放到涂鸦的panel
     */
    private ClipImageLayout mClipImageLayout;

    /**
     * 确定
     */
    private ColorBackgroundButton clipButton;
    public NavigationBar mTopbar;

    private String backButtonDesc;

    CheckBox imageQuaityCheckBox;
    /**
     * Rotation in degrees read by ImageOprateUtils from the file that was loaded last.
     */
    private int currentRotate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUIView();
        initData();
        initListener();
    }

    /**
     * 初始化界面
     */
    public void initUIView() {
        setContentView(R.layout.activity_clipimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initTopBar();

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipButton = (ColorBackgroundButton) findViewById(R.id.mBtnSend);
    }

    //标题栏
    private void initTopBar() {
        // The text size and padding are stored as string resources and read as floats.
        float buttonTextSize = ResourcesUtil.getResourcesFloat(ClipImageActivity.this, R.string.navigationbarbean_buttontext_textsize);
        float onlyImagePadding = ResourcesUtil.getResourcesFloat(ClipImageActivity.this, R.string.navigationbarbean_onlyimage_padding);

        mTopbar = (NavigationBar) findViewById(R.id.mTopBar);

        NavigationBarBean centerBean = new NavigationBarBean(getString(R.string.clip_image),buttonTextSize,
                null,0,0,0, null,null);
        mTopbar.addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT, centerBean);
        NavigationBarBean leftFirstBean = new NavigationBarBean(getString(R.string.back),buttonTextSize,
                null,0,0,onlyImagePadding, NavigationBarBean.Direction.LEFT,null);
        // The left slot shows an arrow with back text; initListener makes a click on it finish the
        // screen.
        mTopbar.setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, leftFirstBean);
        mTopbar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 导入数据
     */
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            intentImageFilePath = bundle.getString(bound_String_filePath);
            // If there are no extras, toTakePhoto keeps its default of false and the path from the
            // Intent is shown instead.
            toTakePhoto = bundle.getBoolean(bound_String_takePhoto, false);
        }
        // This must be set before startCamera runs, because the photo path is built from it;
        // clipAndSave uses it again later for the result file.
        tempPath = PathManager.get().getDirByResType(ResourceType.UserImg,false);

        if (toTakePhoto) {
            startCamera();
        } else {
            displayImage(intentImageFilePath);
        }

        //创建图片临时文件夹
        File dir = new File(tempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 处理事件监听
     */
    public void initListener() {
        clipButton.setOnClickListener(this);
        mTopbar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * The decoded and possibly rotated source image, filled by rotateBitmap; it stays null if
     * decoding fails.
     */
    Bitmap bitmap;//原图
    public Bitmap clipBitmap;//裁剪后的图片

    /**
     * 裁剪保存图片
     */
    private void clipAndSave() {
        // clip() returns the region chosen in the layout. The scaling below ignores the aspect
        // ratio, so a crop that is not square gets stretched to 800 by 800 pixels.
        clipBitmap = mClipImageLayout.clip();
        //压缩分辨率
        clipBitmap = Bitmap.createScaledBitmap(clipBitmap, 800, 800, false);

        // For a camera source, the full photo is deleted once the crop exists, so only the cropped
        // file stays in the temp directory.
        if (toTakePhoto) {
            File file = new File(takePhotofilePath);
            file.delete();
        }
        // The result file is named after the current time in milliseconds and saved with a .jpg
        // extension in the temp directory.
        activityResultFilePath = tempPath+"/" + System.currentTimeMillis() + ".jpg";
        ImageOprateUtils.savePhotoToSDCard(clipBitmap, activityResultFilePath);
    }


    /**
     * 拍照部分应用方法============================================================================
     */
    public boolean toTakePhoto = false;

    /**
     * Request code that links the camera launch to the check in onActivityResult.
     */
    public static final int WHAT_CAMERA = 222;

    private void startCamera() {
        try {
            //启动相机并获取图片
            Intent takePhotoClick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//创建拍照intent
            //指定相片存放路径
            File dir = new File(tempPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The photo path uses the same millisecond-timestamp naming as the crop result, and
            // the crop later deletes this file.
            takePhotofilePath = tempPath+"/" + System.currentTimeMillis() + ".jpg";
            File mCurrentPhotoFile = new File(takePhotofilePath);

            if (mCurrentPhotoFile.exists()) {
                mCurrentPhotoFile.mkdirs();
            }
            // The target file is passed to the camera app through EXTRA_OUTPUT, so the full-size
            // image is written to that path instead of being returned in the result Intent.
            Uri imageFilePath = FileIntentUtils.uriForFile(this, mCurrentPhotoFile);
            takePhotoClick.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
            startActivityForResult(takePhotoClick, WHAT_CAMERA);
        } catch (Exception e) {
            ToastUtils.showShort("您的相机暂时无法使用！");
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a cancelled capture closes the screen without a result.
        if (requestCode == WHAT_CAMERA & resultCode == Activity.RESULT_OK) {
            displayImage(takePhotofilePath);
        } else {
            finish();
        }
    }

    /**
     * 展示图片
     */
    private void displayImage(String showPath) {
        File file = new File(showPath);
        // A missing file and a failed decode both show the same toast and leave the crop view
        // without an image.
        if (file.exists()) {
            rotateBitmap(showPath);
            if (bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                mClipImageLayout.setBitmap(bitmap);
            }
        } else {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void rotateBitmap(String filepath) {
        try {
            // Exceptions are only printed. If decoding fails, bitmap keeps its earlier value; if
            // rotation fails, it keeps the unrotated decode.
            bitmap = ImageOprateUtils.getBitmap(filepath);
            currentRotate = ImageOprateUtils.readPictureDegree(filepath);
            // Rotation is applied only for positive degrees: a reading of 90 turns the image a
            // quarter turn before it is shown, and 0 leaves it as decoded.
            if (currentRotate > 0) {
                bitmap = ImageOprateUtils.rotaingImageView(currentRotate, bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clipButton) {
            // Cropping, scaling and writing the file run on ThreadFactory's single executor, off
            // the UI thread. setResult and finish are then called from that same thread, after the
            // file has been saved.
            ThreadFactory.single().execute(new Runnable() {
                @Override
                public void run() {
                    clipAndSave();
                    Intent data = new Intent();
                    data.putExtra(bound_String_filePath, activityResultFilePath);
                    data.putExtra(bound_String_sendquality, "1");
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
