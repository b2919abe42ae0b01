/*
 * Shows a draggable, semi-transparent handwriting pad as a window of its own. After the first
 * layout, the decor window is moved to a centring offset, and that offset and its negation become
 * the drag bounds for the title bar. On the first pre-draw, an a_2 view sized to popLayout is
 * built, set up and added to the pad. OK either writes a PNG to the public directory (type
 * SIGN_AUTO_PFX) or returns the string from x() as "writeData", always with result code 1. Cancel,
 * and any key press, close the screen without setting a result.
 */
package com.ixlaren.memobile.aip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.b.a_2;
import com.ixlaren.memobile.R;
import com.ixlaren.mmbusinesslogiclayer.PathManager;

import java.io.File;

/**
 * 调用签名组件的手写签名界面
 */
public class AipNewFileActivity extends Activity {

    private Context context;

    LinearLayout signPad;

    private LinearLayout popLayout;
    private Button btnOK, btnCancel, btnClean; // 确定按钮，取消按钮，清除按钮
    private a_2 popContentView;

    /**
     * This flag and the next two hold "1" or "0", and onCreate overwrites them with transparent
     * on, drag on and picture off.
     */
    private String isTransparent = "0"; // 是否透明

    private String isDrag = "0"; // 是否可以拖动

    private String isPic = "0"; // 是否有背景图片

    private TextView titleDrag; // 可以拖动的组件

    private WindowManager.LayoutParams lp;

    /**
     * One-shot guards. The global-layout and pre-draw listeners are never removed and fire
     * repeatedly, so these flags make each body run only once.
     */
    private boolean isListener, flag;

    /**
     * Alpha applied to the pad background and the three buttons. 120 of 255 is about 47% opaque.
     */
    private int transValue = 120; // range:0-255 , 0 means transparent, 255 means
    // not transparent

    int mActivityWindowWidth = 0;

    /**
     * Size of signPad captured on the first layout pass. It is used to work out the centring
     * offset.
     */
    int mActivityWindowHeight = 0;

    int screenWidth = 0;

    int screenHeight = 0;

    /**
     * Raw screen coordinates of the previous and latest touch events. Their difference is the drag
     * step.
     */
    float oldX = 0, oldY = 0, newX = 0, newY = 0;

    /**
     * Drag bounds set on the first layout: endPoint is the centring offset and startPoint is its
     * negation.
     */
    Point startPoint = null;

    Point endPoint = null;

    private View view;

    Drawable drawable;

    /**
     * Intent extra that chooses what OK returns. It may be null when no "type" extra was sent.
     */
    private String type = "";
    public static final String SIGN_AUTO_PFX = "SIGN_AUTO_PFX";
    public static final int REQUEST_CODE_SIGN_AUTO_PFX = 0x00000359;

    /**
     * Always sends type SIGN_AUTO_PFX, so this entry point makes OK save a bitmap and not return
     * writeData.
     */
    public static void startForResult(Activity context) {
        Intent _intent = new Intent();
        _intent.setClass(context, AipNewFileActivity.class);
        _intent.putExtra("type", SIGN_AUTO_PFX);
        context.startActivityForResult(_intent, REQUEST_CODE_SIGN_AUTO_PFX);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        isListener = true;
        flag = true;
        type = getIntent().getStringExtra("type");
        isTransparent = "1";
        isDrag = "1";
        isPic = "0";
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the pad do not close it, so a stroke that strays off the pad does not lose
        // the signature.
        this.setFinishOnTouchOutside(false);
        // A fully transparent window background means only the pad's own views are seen over the
        // previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.activity_aip_newfile);

        btnCancel = (Button) findViewById(R.id.btnCancel1);
        btnClean = (Button) findViewById(R.id.btnClean1);
        btnOK = (Button) findViewById(R.id.btnOK1);
        titleDrag = (TextView) findViewById(R.id.title_drag);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        signPad = (LinearLayout) findViewById(R.id.signPad);

        Point p = getScreenSize(this);
        screenWidth = p.x;
        screenHeight = p.y;

        LinearLayout signCon = (LinearLayout) findViewById(R.id.signCon);

        signCon.setBackgroundColor(Color.parseColor("#707070"));
        if ("1".equals(isTransparent)) {
            // Alpha is set on each background drawable, so the buttons fade the same way as the
            // pad.
            signCon.getBackground().setAlpha(transValue);  //0~255透明度值
            btnCancel.getBackground().setAlpha(transValue);
            btnClean.getBackground().setAlpha(transValue);
            btnOK.getBackground().setAlpha(transValue);
        } else {
            signCon.getBackground().setAlpha(255);
        }

        if ("1".equals(isDrag)) {
            titleDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // DOWN only records the start point. Each MOVE shifts the window by the step
                    // since the previous event, and returning true is needed to keep receiving
                    // MOVE events after DOWN.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            newX = event.getRawX();
                            newY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            oldX = newX;
                            oldY = newY;
                            newX = event.getRawX();
                            newY = event.getRawY();
                            updatePosition(oldX, oldY, newX, newY);

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }

                    return true;
                }
            });
        } else {
            titleDrag.setVisibility(View.GONE);
        }

        signPad.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (flag) {
                            flag = false;
                            mActivityWindowWidth = signPad.getWidth();
                            mActivityWindowHeight = signPad.getHeight();

                            // Example: screen 1080 wide and pad 800 gives startPoint.x =
                            // (800-1080)/2 = -140 and endPoint.x = 140. Integer division truncates
                            // toward zero.
                            int moveX = (mActivityWindowWidth - screenWidth) / 2;
                            int moveY = (mActivityWindowHeight - screenHeight) / 2;

                            startPoint = new Point(moveX, moveY);

                            moveX = (screenWidth - mActivityWindowWidth) / 2;
                            moveY = (screenHeight - mActivityWindowHeight) / 2;

                            endPoint = new Point(moveX, moveY);

                            view = getWindow().getDecorView();
                            lp = (WindowManager.LayoutParams) view.getLayoutParams();
                            // The window starts at endPoint, so the first drag along each axis can
                            // only move toward startPoint.
                            lp.x = endPoint.x;
                            lp.y = endPoint.y;
                            getWindowManager().updateViewLayout(view, lp);
                        }
                    }
                });

        popLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (isListener) {
                            isListener = false;
                            if ("1".equals(isTransparent)) {
                                if ("1".equals(isPic)) {
                                    Bitmap myPaper = BitmapFactory
                                            .decodeResource(getResources(), R.drawable.ic_signspan);

                                    // Four constructor forms are chosen by isTransparent and
                                    // isPic. With the values set in onCreate, only the
                                    // transparent, no-picture form is reached.
                                    popContentView = new a_2(context, true,
                                            popLayout.getWidth(), popLayout
                                            .getHeight(), 0, true, myPaper, transValue);
                                } else {
                                    popContentView = new a_2(context, true,
                                            popLayout.getWidth(), popLayout
                                            .getHeight(), 0, transValue, false);
                                }
                            } else {
                                if ("1".equals(isPic)) {
                                    Bitmap myPaper = BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.ic_signspan);

                                    popContentView = new a_2(context, true,
                                            popLayout.getWidth(), popLayout.getHeight(), 0, true, myPaper);
                                } else {
                                    popContentView = new a_2(context, true, popLayout
                                            .getWidth(), popLayout.getHeight(), 0, false, null);
                                }
                            }

                            // Any result other than 1 only shows a toast. Setup still goes on and
                            // the view is still added.
                            int lReusltd = popContentView.a("HWSEALDEMO", 4, "");

                            if (lReusltd != 1) {
                                Toast.makeText(context, "印章登录失败，不能对文件进行操作！",
                                        Toast.LENGTH_LONG).show();
                            }

                            popContentView.d(10, Color.BLACK);
                            popContentView.i(true);
                            popLayout.addView(popContentView);
                        }
                        // Returning true lets the current frame draw. The view added above appears
                        // once popLayout lays it out.
                        return true;
                    }
                });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Null, empty or "SIGN_AUTO" types return writeData. SIGN_AUTO_PFX saves a bitmap.
                // Any other type returns an intent with no extras.
                if (!TextUtils.isEmpty(type) && !"SIGN_AUTO".equals(type)) {
                    if (SIGN_AUTO_PFX.equals(type)) {
                        String saveBitmapPath = PathManager.get().getPublicDirPath() + File.separator + "handseal.png";
                        File saveBitmapFile = new File(saveBitmapPath);
                        // The old file is deleted first, so when no bitmap comes back the path
                        // holds no stale image from an earlier signature.
                        if (saveBitmapFile.exists()) {
                            saveBitmapFile.delete();
                        }
                        // This branch puts nothing in the intent. The caller must read the image
                        // from the fixed handseal.png path.
                        Bitmap signBmp = popContentView.a(true, false);
                        if (signBmp != null) {
                            popContentView.a(signBmp, saveBitmapPath);
                        }
                    }
                } else {
                    String writeData =
                            // 本函数用于获取签名组件中的签名数据
                            popContentView.x();

                    data.putExtra("writeData", writeData);
                }

                // Result code 1 is used for every OK path, including the one with no extras.
                setResult(1, data);
                finish();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popContentView.k(true);
            }
        });
    }

    /**
     * Each axis moves on its own. A step is dropped, not clamped, if it would reach or pass a
     * bound: with endPoint.x 140 and lp.x 130, a step of 15 gives 145 and is refused, so the
     * window stays at 130. The compound += truncates the float sum to int.
     */
    private void updatePosition(float x1, float y1, float x2, float y2) {
        float moveX = x2 - x1, moveY = y2 - y1;

        view = getWindow().getDecorView();
        lp = (WindowManager.LayoutParams) view.getLayoutParams();

        if (isMoveX(lp.x, moveX)) {
            lp.x += moveX;
        }
        if (isMoveY(lp.y, moveY)) {
            lp.y += moveY;
        }

        getWindowManager().updateViewLayout(view, lp);
    }

    private boolean isMoveX(int x, float moveX) {
        float nextX = x + moveX;
        return nextX > startPoint.x && nextX < endPoint.x;
    }

    private boolean isMoveY(int y, float moveY) {
        float nextY = y + moveY;
        return nextY > startPoint.y && nextY < endPoint.y;
    }

    @Override
    protected void onDestroy() {
        // popContentView is created only at the first pre-draw, so it can still be null if the
        // activity is destroyed before then.
        if (popContentView != null) {
            popContentView.q("");
            popContentView.z();
            popContentView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the pad without setting a result.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    private Point getScreenSize(Activity context) {
        Point p = new Point();

        WindowManager windowManager = context.getWindowManager();

        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        p.set(width, height);

        return p;
    }
}
