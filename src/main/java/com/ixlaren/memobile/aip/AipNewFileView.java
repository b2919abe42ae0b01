/*
 * Shows a floating, optionally translucent signing panel that can be dragged by its title bar and
 * that hosts an a_2 view sized to popLayout. The constructor fixes the option strings and then
 * calls init, which inflates the layout into this view, measures the display, styles the panel,
 * and registers one-shot layout and pre-draw callbacks plus the button handlers. The first global
 * layout computes the drag bounds from the pad and display sizes and places the window. The first
 * pre-draw builds the a_2 view. Drag moves update the window's layout params within those bounds,
 * and OK or Cancel hide the panel and report to OnFinishDrawListener.
 */
package com.ixlaren.memobile.aip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.b.a_2;
import com.ixlaren.memobile.R;

import java.io.File;

/**
 * 点聚手写签名工具
 */
public class AipNewFileView extends LinearLayout {

    /**
     * The OK handler compares type with this text, and the constructor sets type to this same
     * text, so that comparison picks the image-saving branch.
     */
    public static final String SIGN_AUTO_PFX = "SIGN_AUTO_PFX";
    private Context mContext;
    /**
     * Each option flag holds "1" for on and anything else for off; the constructor overwrites
     * these defaults before init and the first pre-draw callback read them.
     */
    private String isTransparent = "0";//启用透明cansign
    private String isDrag = "0";// 启用拖拽cansign
    private String isPic = "0";// 启用印章图片cansign
    /**
     * Alpha for the backgrounds and the a_2 constructors, on the 0–255 scale of Drawable.setAlpha
     * where 255 is opaque; 120 leaves them a little under half opaque.
     */
    private int transValue = 120;// 亮度值cansign
    /**
     * Pad size, filled in on the first global layout and used there to derive startPoint and
     * endPoint.
     */
    int mActivityWindowWidth = 0;// 当前页面宽度
    int mActivityWindowHeight = 0;// 当前页面高度cansign
    /**
     * Display size in pixels from getViewSize; together with the pad size it sets the drag range.
     */
    int screenWidth = 0;// 屏幕宽度（原始）cansign
    int screenHeight = 0;// 屏幕高度（原始）cansign
    // 上一次手指位置
    float oldX = 0;
    /**
     * Raw screen coordinates of the previous and the latest touch, so each move event yields the
     * finger's travel since the last event.
     */
    float oldY = 0;
    // 当前手指位置cansign
    float newX = 0;
    float newY = 0;
    // 初始左上xy坐标 cansign
    Point startPoint = null;
    // 初始右下xy坐标cansign
    Point endPoint = null;
    private String type = "";// 签名类型cansign
    /**
     * Set only when the context is an Activity; when present, position changes go through its
     * WindowManager, otherwise through setLayoutParams.
     */
    Activity mActivity;

    private Button btnCancel, btnClean, btnOK;
    private TextView titleDrag;
    /**
     * True until the first global layout callback has set the drag bounds and the window position,
     * so that work runs once.
     */
    private boolean flag;
    private View mRootView;
    private View view;
    private WindowManager.LayoutParams lp;
    private LinearLayout popLayout;
    /**
     * Created in the first pre-draw callback and set back to null on detach.
     */
    private a_2 popContentView;
    /**
     * One-shot guard for the pre-draw callback, which otherwise fires before every frame.
     */
    private boolean isListener;
    private OnFinishDrawListener mListener;
    /**
     * Full path of the PNG written on OK; when empty, the image goes to handseal.png at the
     * external storage root.
     */
    private String mSaveFilePath;
    /**
     * Only its x and y are read, and only in the first layout pass, so it must be set before the
     * view is first laid out to replace the default position.
     */
    private WindowManager.LayoutParams mDefaultLp;
    private OnLayoutParamListener mLayoutParamListener;

    /**
     * The listener sees the params after each clamped drag step, just before they are applied to
     * the window.
     */
    public void setLayoutParamListener(OnLayoutParamListener layoutParamListener) {
        this.mLayoutParamListener = layoutParamListener;
    }

    public void setOnFinishDrawListener(OnFinishDrawListener listener) {
        this.mListener = listener;
    }

    public void setDefaultLp(WindowManager.LayoutParams defaultLp) {
        mDefaultLp = defaultLp;
    }

    //保存文件的全路径
    public void setSaveFilePath(String saveFilePath) {
        mSaveFilePath = saveFilePath;
    }

    public AipNewFileView(Context context) {
        this(context, null);
    }

    public AipNewFileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assigns type and the option flags before init, because init and the callbacks it registers
     * branch on them; the field initializers' values are replaced here.
     */
    public AipNewFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isListener = true;
        flag = true;
        type = "SIGN_AUTO_PFX";
        isTransparent = "1";
        isDrag = "1";
        isPic = "0";
        init();
    }

    private void init() {
        mContext = getContext();
        // With a non-null root, inflate attaches the layout and returns that root, so mRootView is
        // this view itself and the position code reads and writes its own layout params.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_aip_newfile, this);
        btnCancel = (Button) mRootView.findViewById(R.id.btnCancel1);
        btnClean = (Button) mRootView.findViewById(R.id.btnClean1);
        btnOK = (Button) mRootView.findViewById(R.id.btnOK1);
        titleDrag = (TextView) mRootView.findViewById(R.id.title_drag);
        popLayout = (LinearLayout) mRootView.findViewById(R.id.popLayout);
        signPad = (LinearLayout) mRootView.findViewById(R.id.signPad);
        // Also sets mActivity as a side effect, which decides how later position updates are
        // applied.
        Point point = getViewSize(mContext);
        screenWidth = point.x;
        screenHeight = point.y;
        LinearLayout signCon = (LinearLayout) this.findViewById(R.id.signCon);// 需要透明的内容
        // Parsing gives an opaque grey background; the alpha set below then decides how
        // see-through it is.
        signCon.setBackgroundColor(Color.parseColor("#707070"));
        if ("1".equals(isTransparent)) {
            // 启用透明

            signCon.getBackground().setAlpha(transValue);
            btnCancel.getBackground().setAlpha(transValue);
            btnClean.getBackground().setAlpha(transValue);
            btnOK.getBackground().setAlpha(transValue);
        } else {
            // 不启用透明
            signCon.getBackground().setAlpha(255);
        }
        // 顶部拖拽图片
        if ("1".equals(isDrag)) {
            // 如果开启拖拽功能
            titleDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // 拖动中
                        case MotionEvent.ACTION_MOVE:
                            // The latest point becomes the old one before the new raw point is
                            // read, so the delta covers only this event.
                            oldX = newX;
                            oldY = newY;
                            // 当前手指位置
                            newX = event.getRawX();
                            newY = event.getRawY();
                            // 更新控件位置
                            updatePosition(oldX, oldY, newX, newY);
                            break;
                        // 初次按下
                        case MotionEvent.ACTION_DOWN:
                            // 当前手指位置
                            newX = event.getRawX();
                            newY = event.getRawY();
                            break;
                        default:
                            break;
                    }
                    // Returning true marks every event as handled, including the press, so the
                    // move events that follow keep arriving here.
                    return true;
                }
            });
        } else {
            // 如果不开启拖拽功能，隐藏拖拽效果
            titleDrag.setVisibility(View.GONE);
        }

        // Runs after every layout pass but does its work once, when signPad first has a real size.
        signPad.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 首次布局完成时初始化窗口位置
                        if (flag) {
                            flag = false;
                            mActivityWindowWidth = signPad.getWidth();// 获取当前页面宽cansign
                            mActivityWindowHeight = signPad.getHeight();// 获取当前页面高cansign

                            // 计算可拖动范围
                            // 左上cansign
                            int x = (mActivityWindowWidth - screenWidth) / 2;
                            int y = (mActivityWindowHeight - screenHeight) / 2;
                            startPoint = new Point(x, y);
                            // 右下cansign
                            x = (screenWidth - mActivityWindowWidth) / 2;
                            y = (screenHeight - mActivityWindowHeight) / 2;
                            endPoint = new Point(x, y);
                            // 设置窗口初始位置
                            view = mRootView;
                            // The cast needs the view to carry WindowManager.LayoutParams, as it
                            // does when added through a WindowManager; any other params type
                            // throws ClassCastException.
                            lp = (WindowManager.LayoutParams) view.getLayoutParams();
                            // A supplied default position wins; otherwise the window starts at
                            // endPoint, (140, 660) in the example above.
                            if (mDefaultLp != null) {
                                lp.x = mDefaultLp.x;
                                lp.y = mDefaultLp.y;
                            } else {
                                lp.x = endPoint.x;
                                lp.y = endPoint.y;
                            }
                            // updateViewLayout relays out the window with the new params; without
                            // an activity the params are only set on the view.
                            if (mActivity != null) {
                                mActivity.getWindowManager().updateViewLayout(view, lp);
                            } else {
                                view.setLayoutParams(lp);
                            }

                        }
                    }
                });

        // Creation waits for pre-draw so popLayout already has its measured width and height,
        // which are passed to the a_2 constructor.
        popLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // 只回调一次
                        if (isListener) {
                            isListener = false;
                            // 启用透明
                            if ("1".equals(isTransparent)) {
                                // 启用印章图片
                                if ("1".equals(isPic)) {
                                    Bitmap bitmap = BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.ic_signspan);
                                    popContentView = new a_2(mContext, true, popLayout
                                            .getWidth(), popLayout.getHeight(), 0,
                                            true, bitmap, transValue);
                                }
                                // 不启用印章图片
                                else {
                                    popContentView = new a_2(mContext, true, popLayout
                                            .getWidth(), popLayout.getHeight(), 0,
                                            transValue, false);
                                }
                            }
                            // 不启用透明
                            else {
                                // 启用印章图片
                                if ("1".equals(isPic)) {
                                    Bitmap bitmap = BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.ic_signspan);
                                    popContentView = new a_2(mContext, true, popLayout
                                            .getWidth(), popLayout.getHeight(), 0,
                                            true, bitmap);

                                }
                                // 不启用印章图片
                                else {
                                    popContentView = new a_2(mContext, true, popLayout
                                            .getWidth(), popLayout.getHeight(), 0,
                                            false, null);
                                }
                            }
                            // 手写签名试用版登录
                            int res = popContentView.a("HWSEALDEMO", 4, "");
                            if (res != 1) {
                                Toast.makeText(mContext,
                                        "印章登录失败，不能对文件进行操作！错误值：" + res, Toast.LENGTH_LONG)
                                        .show();
                            }
                            // 设置笔迹参数
                            popContentView.d(10, Color.BLACK);
                            // 快速导入手写板
                            popContentView.i(true);
                            // Adding the view last means every call above has run before it
                            // appears in popLayout.
                            popLayout.addView(popContentView);
                        }
                        // Returning true lets the current frame draw; false would cancel it.
                        return true;
                    }
                });
        // 确定按钮监听
        btnOK.setOnClickListener(v -> {
            // Stays empty unless the image branch runs; whatever it holds is what onFinishDraw
            // receives.
            String saveBitmapPath = "";
            Intent data = new Intent();
            // Any non-empty type other than SIGN_AUTO enters this branch, but only SIGN_AUTO_PFX
            // saves an image; an empty type or SIGN_AUTO instead puts the result of x() into the
            // Intent.
            if (!TextUtils.isEmpty(type)
                    && (!"SIGN_AUTO".equals(type))) {
                // 签名类型为SIGN_AUTO_PFX时保存手写图片
                if (SIGN_AUTO_PFX.equals(type)) {
                    // 保存手写图片（可自定义路径）
                    if (TextUtils.isEmpty(mSaveFilePath)) {
                        saveBitmapPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "handseal.png";
                    } else {
                        saveBitmapPath = mSaveFilePath;
                    }
                    File file = new File(saveBitmapPath);
                    // An existing file at the path is removed first, so if no bitmap comes back,
                    // no file is left there.
                    if (file.exists()) {
                        file.delete();
                    }
                    Bitmap bitmap = popContentView.a(true, false);
                    // Nothing is written when a(true, false) returns null, yet onFinishDraw still
                    // gets the path.
                    if (bitmap != null) {
                        popContentView.a(bitmap, saveBitmapPath);
                    }
                }
            }
            // 增加手写笔迹数据通信
            else {
                String writeData = popContentView.x();
                data.putExtra("writeData", writeData);
            }
            // OK and Cancel both hide this view and popContentView and call k(true) before
            // notifying the listener; Cancel also calls z().
            setVisibility(GONE);
            popContentView.setVisibility(GONE);
            popContentView.k(true);
            if (mListener != null) {
                mListener.onFinishDraw(saveBitmapPath);
            }
        });

        // 返回按钮监听
        btnCancel.setOnClickListener(v -> {
            setVisibility(GONE);
            popContentView.setVisibility(GONE);
            popContentView.k(true);
            popContentView.z();
            if (mListener != null) {
                mListener.onCancelDraw();
            }
        });
        // 清除按钮监听
        btnClean.setOnClickListener(v -> popContentView.k(true));
    }

    /**
     * 当前手机设备的屏幕宽和高
     */
    private Point getViewSize(Context context) {
        // Uses the activity's default display when there is one and the resource display metrics
        // otherwise; either way the result is display pixels, not this view's size.
        int width, height;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            WindowManager wm = ((Activity) context).getWindowManager();
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        point.set(width, height);

        return point;
    }

    /**
     * 移动时更新窗口位置
     */
    private void updatePosition(float oldx, float oldy, float x, float y) {
        // Each axis is checked on its own, so a diagonal drag that hits one edge still slides
        // along the other axis.
        float moveX = x - oldx;
        float moveY = y - oldy;
        // 设置窗口位置
        view = mRootView;
        lp = (WindowManager.LayoutParams) view.getLayoutParams();
        // The compound assignment casts the float sum back to int and drops the fraction: 10 + 2.6
        // gives 12, and 10 - 2.6 gives 7.
        if (isMoveX(lp.x, moveX)) {
            lp.x += moveX;
        }
        if (isMoveY(lp.y, moveY)) {
            lp.y += moveY;
        }
        if (mLayoutParamListener != null) {
            mLayoutParamListener.onLayoutParamCallback(lp);
        }
        if (mActivity != null) {
            mActivity.getWindowManager().updateViewLayout(view, lp);
        } else {
            view.setLayoutParams(lp);
        }

    }

    /**
     * The bounds are exclusive and come from the first layout pass. With endPoint.x at 140, a step
     * that would reach 140 or beyond is rejected, while a step from 140 to 130 is accepted.
     */
    private boolean isMoveX(int x, float moveX) {
        float nextX = x + moveX;
        return nextX > startPoint.x && nextX < endPoint.x;
    }

    private boolean isMoveY(int y, float moveY) {
        float nextY = y + moveY;
        return nextY > startPoint.y && nextY < endPoint.y;
    }

    /**
     * Assigned in init; its first real size sets the drag range.
     */
    LinearLayout signPad;

    @Override
    protected void onDetachedFromWindow() {
        // Null if the first pre-draw never ran; after q and z the reference is dropped from this
        // view.
        if (popContentView != null) {
            popContentView.q("");
            popContentView.z();
            popContentView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * onFinishDraw gets the saved image path on OK, which is empty when no image branch ran;
     * onCancelDraw gets no arguments.
     */
    public interface OnFinishDrawListener {
        void onFinishDraw(String savePath);

        void onCancelDraw();
    }

    public interface OnLayoutParamListener {
        void onLayoutParamCallback(ViewGroup.LayoutParams lp);
    }
}
