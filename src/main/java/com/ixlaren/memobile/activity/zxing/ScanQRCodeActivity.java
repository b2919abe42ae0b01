/*
 * A QR scanning screen built on the MipcaActivityCapture base. onCreate sets a black status bar,
 * the scan layout and a top bar, then registers the activity as the scan result callback. A
 * decoded text is shown in a confirm dialog whose button returns it to the caller under the extra
 * "data" with result code QRCODE_RESULT and closes the screen. A failed decode shows a notice
 * dialog instead. Buttons toggle the camera light and pick an image from the album, and the top
 * bar's left item closes the screen.
 */
package com.ixlaren.memobile.activity.zxing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.zxing.MipcaActivityCapture;
import com.app.zxing.camera.CameraManager;
import com.app.zxing.camera.ScanResultCallback;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.AppUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

public class ScanQRCodeActivity extends MipcaActivityCapture
        implements View.OnClickListener, ScanResultCallback, NavigationBarListener {
    /**
     * True means the next tap of the light button switches the light on; light_up_Click flips it
     * on every tap.
     */
    boolean isopen = true;
    public static final int QRCODE_REQUEST = 9999;
    public static final int QRCODE_RESULT = 8888;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //5.0以上的手机，需要改变状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // The layout must be set before initTopBar, because findViewById looks the bar up in it.
        setContentView(R.layout.activity_toscan);
        initTopBar();
        AppUtil.setStatusBarTextLight(ScanQRCodeActivity.this,true);
        // After this, decode results arrive in scan_sucess or scan_failed below.
        setmResultCallback(this);
    }

    private NavigationBar mTopbar;
    /**
     * Tap events from the bar come back through onClick(ViewGroup, Location), since the activity
     * itself is the listener.
     */
    private void initTopBar() {
        mTopbar = (NavigationBar) findViewById(R.id.mTopBar);
        mTopbar.setFitsSystemWindows(false);
        String title = ResourcesUtil.getResourcesString(this,R.string.scan);
        TopBarBuilder.buildCenterTextTitle(mTopbar,this,title);

        TopBarBuilder.buildLeftArrowTextById(mTopbar,this,R.string.back);

        mTopbar.setNavigationBarListener(this);
    }

    public void photo_Click(View v) {
        // 本地相册选择二维码图片
        chooseImage();
    }

    /**
     * The light state is tracked only in isopen, so it assumes the light starts off when the
     * screen opens.
     */
    public void light_up_Click(View v) {
        if (isopen) {
            CameraManager.get().openLight();
            isopen = false;
        } else {
            CameraManager.get().closeLight();
            isopen = true;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void scan_sucess(String result) {
        showDialog(result);
    }

    @Override
    public void scan_failed() {
        showNoFindQrCodeDialog("未发现二维码图片");
    }

    private void showNoFindQrCodeDialog(String body) {
        CustomDialog dialog = new CustomDialog(this, false, false, true, getString(R.string.notice), true, null, false,
                null);
        dialog.setBodyText(body);
        dialog.show();
    }

    /**
     * The raw decoded text is the dialog body, and the confirm listener captures it to return it.
     */
    private void showDialog(final String resultString) {
        CustomDialog dialog = new CustomDialog(this, false, false, true, getString(R.string.is_openurl), true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("data",resultString);
                        // The caller gets the text with code 8888, not RESULT_OK, so it must check
                        // for QRCODE_RESULT.
                        setResult(QRCODE_RESULT,intent);
                        finish();
                    }
                }, true, null);
        dialog.setBodyText(resultString);
        dialog.show();
    }

    @Override
    public void onClick(ViewGroup containView, NavigationBar.Location location) {
        // Only the left arrow is handled; taps on any other location do nothing.
        switch (location) {
            case LEFT_FIRST:
                finish();
                break;
        }
    }
}
