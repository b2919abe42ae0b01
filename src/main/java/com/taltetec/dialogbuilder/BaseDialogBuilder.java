/*
 * Collects dialog settings through chained setters that return the concrete subclass type, then
 * create() builds an AlertDialog around the subclass's content view, shows it, lets the subclass
 * adjust it, and finally sets the window's gravity, animation, background and size. Subclasses
 * supply two hooks: createContentView runs before the dialog exists, and customizeDialog runs
 * after it is shown. Because of that order, customizeDialog can look up views through the dialog.
 * Every setting is read only inside create(), so setters called afterwards do not change a dialog
 * that is already built.
 */
package com.taltetec.dialogbuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 基础构造器 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    /** {@link DialogFlag} */
    public static final int DIRECTION_CENTER = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_TOP    = 3;
    public static final int DIRECTION_FULL   = 4;

    /**
     * Values accepted by setDirection. The field's default of 0 matches none of them and takes the
     * switch's default branch in applyGravity.
     */
    @IntDef({DIRECTION_CENTER, DIRECTION_BOTTOM, DIRECTION_TOP, DIRECTION_FULL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface DialogFlag {}

    private boolean cancelable;
    private boolean cancelableOnTouchOutside;
    private boolean transparentBackground;
    private boolean hasSize;
    private boolean windowAnimated;
    /**
     * Stays 0 until setDirection is called. The switch treats 0 as centered, with the custom
     * animation style if one was given.
     */
    @DialogFlag
    private int direction;
    /**
     * Used only when hasSize is set. Without setSize the window is laid out MATCH_PARENT in both
     * dimensions.
     */
    private int width;
    private int height;
    private int windowAnimationRes;

    private DialogInterface.OnShowListener      showListener;
    private DialogInterface.OnCancelListener    cancelListener;
    private DialogInterface.OnDismissListener   dismissListener;

    /**
     * Package-private so subclasses can inflate layouts and resolve resources with it.
     */
    Context context;

    BaseDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The unchecked cast holds as long as each subclass names itself as T, as CustomDialogBuilder
     * extends BaseDialogBuilder<CustomDialogBuilder> does.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** 是否可以被取消 */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /** 点击外部是否可以取消 */
    public T setCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return self();
    }

    /** 设置取消监听 */
    public T setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return self();
    }

    /** 设置消除监听 */
    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return self();
    }

    /** 设置透明的window背景 */
    public T setTransparentBackground() {
        transparentBackground = true;
        return self();
    }

    /** 设置window大小 (默认宽高MATCH_PARENT) */
    public T setSize(int width, int height) {
        this.width = width;
        this.height = height;
        hasSize = true;
        return self();
    }

    /** 设置Dialog位置 (默认中间) */
    public T setDirection(@DialogFlag int direction) {
        this.direction = direction;
        return self();
    }

    /** 设置window进退场动画 (默认中间无动画)
     * @param doAnimation 是否开启动画
     * @param windowAnimations 是否配置动画样式 - 最多只能传一个样式 */
    public T setWindowAnimations(boolean doAnimation, @StyleRes int... windowAnimations) {
        windowAnimated = doAnimation;
        // Only exactly one style is stored. Passing none, or more than one, keeps the previous
        // value, which starts at 0.
        if(windowAnimations.length == 1)
            windowAnimationRes = windowAnimations[0];
        return self();
    }

    /** 设置弹出监听 */
    public T setOnShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
        return self();
    }

    /** 创建alert对话框 */
    public Dialog create() {
        // createContentView is called here, before any dialog exists, so subclasses must not touch
        // the dialog inside it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .setOnDismissListener(dismissListener)
                .setView(createContentView()).create();
        dialog.setOnShowListener(showListener);
        // Showing the dialog installs its content. customizeDialog and the window calls below run
        // after this, so dialog.findViewById can find the inflated views.
        dialog.show();

        customizeDialog(dialog);
        // Set after show and after customizeDialog, so this value is the one in effect.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

        Window window = dialog.getWindow();
        if(window != null) {
            applyGravity(window);
            applyWindowLayout(window);
        }
        return dialog;
    }

    /** 创建并弹出对话框(create已将其弹出)，应用里的界面用这个名字 */
    public Dialog show() {
        return create();
    }

    /** 定制对话框 */
    protected abstract void customizeDialog(Dialog dialog);

    /** 创建对话框的内容 */
    protected abstract View createContentView();

    /** 配置window位置 */
    private void applyGravity(@NonNull Window window) {
        int gravity = 0;
        int animationId = 0;

        // TOP gives Gravity.TOP and animation id 0. CENTER and FULL give gravity 0 and id 0.
        // BOTTOM uses the custom style, or DialogAnimation_Bottom when none was set. Any other
        // value, including the unset 0, centers the window and uses the custom style if present.
        switch (direction) {
            case DIRECTION_TOP:
                gravity = Gravity.TOP;
                break;

            case DIRECTION_CENTER:
            case DIRECTION_FULL:
                break;

            case DIRECTION_BOTTOM:
                gravity = Gravity.BOTTOM;
                animationId = windowAnimationRes != 0 ? windowAnimationRes : R.style.DialogAnimation_Bottom;
                break;

            default:
                gravity = Gravity.CENTER;
                if(windowAnimationRes != 0)
                    animationId = windowAnimationRes;
                break;
        }

        window.setGravity(gravity);
        // The animation is applied only when enabled. For example, DIRECTION_TOP with animation on
        // still passes id 0.
        if(windowAnimated)
            window.setWindowAnimations(animationId);
    }

    /** 根据配置windows的一些基础参数 */
    private void applyWindowLayout(@NonNull Window window) {
        // Without setTransparentBackground, the window always gets the bg_default_dialog drawable.
        if(transparentBackground)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        else
            window.setBackgroundDrawableResource(R.drawable.bg_default_dialog);

        int dialogWidth, dialogHeight;
        if(hasSize) {
            dialogWidth = width;
            dialogHeight = height;
        } else dialogWidth = dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        // A zero in either dimension skips setLayout. For example, setSize(0, 300) leaves the
        // window's layout untouched.
        if (dialogWidth != 0 && dialogHeight != 0)
            window.setLayout(dialogWidth, dialogHeight);
    }
}
