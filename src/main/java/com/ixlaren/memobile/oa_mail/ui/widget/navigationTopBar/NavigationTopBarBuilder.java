/*
 * Builds child views for a NavigationTopBar through fluent creators. A shared builder hands out
 * image, text, image-with-text and arrow-text creators, and each one wraps a new ImageView or
 * TextView whose layout params, padding, listeners and content are set by chained calls and then
 * attached by build(). Per-type defaults live in CreatorInit objects. Each one is made once by
 * reflection from the class named in the creator's @Init annotation and cached in a static map
 * keyed by creator class. Every creator constructor looks up that map and applies the defaults
 * before any chained call, so defaults reach only creators constructed after the matching initX()
 * call, using the values present at that moment.
 */
package com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Dimension;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class NavigationTopBarBuilder {

    /**
     * Holds the one shared builder; the builder has no other fields, so every caller gets the same
     * object while each factory call still returns a new creator around a new view.
     */
    private static NavigationTopBarBuilder mBuilder;

    public static NavigationTopBarBuilder create() {
        // Checks for null outside the lock to skip locking once the instance exists, and again
        // inside it so a thread that waited on the lock does not create a second instance.
        if(mBuilder == null) {
            synchronized (NavigationTopBarBuilder.class) {
                if (mBuilder == null) {
                    mBuilder = new NavigationTopBarBuilder();
                }
            }
        }
        return mBuilder;
    }

    /**
     * Each initX returns the cached defaults object for that creator type and repeated calls
     * return the same instance, so settings accumulate; they must be made before constructing the
     * creators that should use them.
     */
    public static OnlyImageCreatorInit initOnlyImage() {
        return (OnlyImageCreatorInit) Creator.getInit(OnlyImageCreator.class);
    }

    public static OnlyTextCreatorInit initOnlyText() {
        return (OnlyTextCreatorInit) Creator.getInit(OnlyTextCreator.class);
    }

    public static ImageTextCreatorInit initImageText() {
        return (ImageTextCreatorInit) Creator.getInit(ImageTextCreator.class);
    }

    public static ArrowTextCreatorInit initArrowText() {
        return (ArrowTextCreatorInit) Creator.getInit(ArrowTextCreator.class);
    }

    private NavigationTopBarBuilder(){}

    /**
     * 创建仅图片子控件
     * @param context 上下文
     */
    public OnlyImageCreator onlyImage(Context context){
        // Each call makes a new view and creator; any defaults registered through the matching
        // initX() are applied during this construction.
        return new OnlyImageCreator(context);
    }

    /**
     * 创建仅文字子控件
     * @param context 上下文
     */
    public OnlyTextCreator onlyText(Context context){
        return new OnlyTextCreator(context);
    }

    /**
     * 创建图文子控件
     * @param context 上下文
     */
    public ImageTextCreator imageText(Context context) {
        return new ImageTextCreator(context);
    }

    /**
     * 创建带箭头文本控件
     * @param context 上下文
     */
    public ArrowTextCreator arrowText(Context context) {
        return new ArrowTextCreator(context);
    }



    //---------------------------------抽象控件建造者-------------------------------------------------

    public abstract static class Creator<T extends Creator, V extends View, I extends CreatorInit>
    {
        private static final String TAG = Creator.class.getSimpleName();

        /**
         * Keyed by concrete creator class and filled only by getInit; the Creator and
         * TextViewCreator constructors read it via getClass(), so an entry exists only after
         * initX() has run for that type.
         */
        private static final HashMap<Class<? extends Creator>, CreatorInit> CREATOR_INIT_MAP = new HashMap<>();

        /**
         * 初始化泛型参数，确保反射时为CreatorInit子类
         */
        @SuppressWarnings("unchecked")
        static <I extends CreatorInit> I getInit(Class<? extends Creator> creatorClz){
            // A cached entry skips reflection and is returned as is, which is why every later
            // initX() call yields the same object.
            CreatorInit creatorInit = CREATOR_INIT_MAP.get(creatorClz);
            Class<I> initClz = null;
            if (creatorInit == null) {
                try {
                    // An abstract class or one missing @Init ends in a RuntimeException that the
                    // catch blocks below do not handle, so it reaches the caller.
                    if (Modifier.isAbstract(creatorClz.getModifiers()))
                        throw new RuntimeException(creatorClz.getSimpleName() + "是抽象类");

                    if (!creatorClz.isAnnotationPresent(Init.class))
                        throw new RuntimeException(creatorClz.getSimpleName() + "缺少Init注解");

                    Init init = creatorClz.getAnnotation(Init.class);

                    initClz = (Class<I>) init.initClass();
                    // The init classes declare only private no-arg constructors, so setAccessible
                    // is needed before newInstance can call them.
                    Constructor<? extends CreatorInit> con = initClz.getDeclaredConstructor();
                    con.setAccessible(true);
                    creatorInit = con.newInstance();
                    // Cached before returning so creator constructors can find it.
                    CREATOR_INIT_MAP.put(creatorClz, creatorInit);

                    return initClz.cast(creatorInit);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, initClz.getSimpleName() + "缺少私有无参的构造函数");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a cache hit, or after one of the caught reflection failures, in which
            // case nothing was cached and creatorInit is still null, so null is returned.
            return (I) creatorInit;
        }

        /**
         * The view under construction, created by the subclass constructor and handed to the bar
         * by build().
         */
        V mChild;

        Resources mRes;

        /**
         * Starts as 0 by 0; width comes from width or widthRatio, and build() overwrites height
         * from the bar.
         */
        NavigationTopBar.LayoutParams mParams;

        private Creator(V child) {
            mChild = child;
            mRes = mChild.getResources();
            //构造中完成初始化，不接受空布局属性控件创建
            mParams = new NavigationTopBar.LayoutParams(0, 0);

            // This runs before subclass constructor bodies and field initializers, so subclass
            // state written by initData survives only in fields without initializers, and later
            // constructor code can override these defaults.
            CreatorInit creatorInit = CREATOR_INIT_MAP.get(getClass());
            if(creatorInit != null){
                initData((I) creatorInit);
            }
        }

        T get() {
            // Unchecked self cast so chained calls keep the concrete creator type, e.g.
            // OnlyTextCreator.content(...) still returns OnlyTextCreator.
            return (T) this;
        }

        abstract void initData(I init);

        int getDimension(@DimenRes int resId) {
            // Rounds to the nearest pixel, e.g. 12.6px gives (int) 13.1 = 13, and maps resource id
            // 0 to 0 so an unused side can be passed as 0.
            return resId != 0 ? (int) (mRes.getDimension(resId) + 0.5) : 0;
        }

        //---------------------------对——控件本身-------------------------------------------------

        /**
         * 点击水波纹背景
         */
        public T rippleBackground() {
            Context context = mChild.getContext();
            // Resolves the theme's selectableItemBackground so pressed feedback follows the
            // current theme; the TypedArray is recycled once the drawable is taken.
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attribute);
            mChild.setBackgroundDrawable(typedArray.getDrawable(0));
            typedArray.recycle();
            return get();
        }

        //---------------------------对——控件布局-------------------------------------------------

        /**
         * 设置控件宽度<br><br/>
         * @param width 尺寸，取值范围:LayoutParams.MATCH_PARENT,
         * LayoutParams.WRAP_CONTENT其它值为固定值
         */
        public T width(@IntRange(from = -2) int width){
            // Fixed width and ratio are kept exclusive: this clears the ratio and widthRatio
            // zeroes width, so whichever is called last wins.
            mParams.width = width;
            mParams.setWidthRatio(0);
            return get();
        }

        /**
         * 设置控件最大宽度比率<br><br/>
         * @param maxWidthRatio 宽度比例，最大为1
         */
        public T maxWidthRatio(@FloatRange(from = 0, to = 1) float maxWidthRatio) {
            mParams.setMaxWidthRatio(maxWidthRatio);
            return get();
        }

        /**
         * 设置控件宽度比率<br><br/>
         * @param widthRatio 宽度比例，最大为1
         */
        public T widthRatio(@FloatRange(from = 0, to = 1)  float widthRatio){
            mParams.setWidthRatio(widthRatio);
            mParams.width = 0;
            return get();
        }


        /**
         * 控件靠左<br><br/>
         * @param qualifying 满足条件，可能多个视图依赖一个视图左边对齐，这时需要进行区分
         */
        public T left(int qualifying){
            // 1：靠左
            mParams.setDirection(NavigationTopBar.LEFT, qualifying);
            return get();
        }




        /**
         * 控件靠右<br><br/>
         * @param qualifying 满足条件，可能多个视图依赖一个视图右边对齐，这时需要进行区分
         */
        public T right(int qualifying) {
            // 2：靠右
            mParams.setDirection(NavigationTopBar.RIGHT, qualifying);
            return get();
        }



        /**
         * 控件居中<br><br/>
         */
        public T center(){
            mParams.center();
            return get();
        }

        /**
         * 控件填充剩余<br><br/>
         */
        public T fillSurplus(){
            mParams.fillSurplus();
            return get();
        }


        /**
         * 设置控件边距<br><br/>
         */
        public T margin(int marginLeft, int marginTop, int marginRight, int marginBottom){
            mParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            return get();
        }

        /**
         * 设置控件边距<br><br/>
         */
        public T marginRes(@DimenRes int marginLeft, @DimenRes int marginTop, @DimenRes int marginRight, @DimenRes int marginBottom){
            // Each id goes through getDimension, so 0 gives a 0 margin on that side.
            marginLeft = getDimension(marginLeft);
            marginTop = getDimension(marginTop);
            marginRight = getDimension(marginRight);
            marginBottom = getDimension(marginBottom);
            return margin(marginLeft, marginTop, marginRight, marginBottom);
        }

        /**
         * 设置内边距<br><br/>
         */
        public T padding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // Overrides any padding the init defaults applied in the constructor.
            mChild.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return get();
        }

        /**
         * 设置内边距<br><br/>
         */
        public T paddingRes(@DimenRes int paddingLeft, @DimenRes int paddingTop, @DimenRes int paddingRight,  @DimenRes int paddingBottom){
            paddingLeft = getDimension(paddingLeft);
            paddingTop = getDimension(paddingTop);
            paddingRight = getDimension(paddingRight);
            paddingBottom = getDimension(paddingBottom);

            return padding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        //---------------------------对——事件-------------------------------------------------

        public T click(View.OnClickListener listener) {
            mChild.setOnClickListener(listener);
            return get();
        }

        public T touch(View.OnTouchListener listener) {
            mChild.setOnTouchListener(listener);
            return get();
        }

        public V build(NavigationTopBar topBar){
            // The bar must already have layout params, since its height decides the child's
            // height.
            int height = topBar.getLayoutParams().height;

            if(height == ViewGroup.LayoutParams.WRAP_CONTENT){
                Log.e(get().getClass().getSimpleName(), "不建议顶部栏高度取决于子控件最大高度，这样会造成子控件间高度不一，请使用固定高度");
            }

            // A fixed bar height becomes the child height minus the bar's vertical padding, e.g.
            // 48px with 4px top and 4px bottom gives 40px; MATCH_PARENT or WRAP_CONTENT, both
            // negative, pass through unchanged.
            mParams.height = height >= 0 ? height - topBar.getPaddingTop() - topBar.getPaddingBottom() : height;
            // mParams becomes the child's params, so build() is meant to run once per creator;
            // ViewGroup.addView throws for a child that already has a parent.
            topBar.addView(mChild, mParams);
            return mChild;
        }

    }

    //--------------------------------------抽象图片Builder--------------------------------------
    public abstract static class ImageViewCreator<T extends ImageViewCreator, I extends ImageCreatorInit> extends Creator<T, ImageView, ImageCreatorInit>{

        private ImageViewCreator(Context context) {
            super(new ImageView(context));
            // Set after super(), so it holds whatever the defaults did; FIT_CENTER fits the image
            // inside the view keeping its aspect ratio.
            mChild.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        @Override
        void initData(ImageCreatorInit init) {
            // Image defaults carry only padding; initData2 lets subclasses apply more.
            mChild.setPadding(init.paddingLeft, init.paddingTop, init.paddingRight, init.paddingBottom);
            initData2((I) init);
        }
        abstract void initData2(I init);

        public T imageBitmap(Bitmap bitmap) {
            mChild.setImageBitmap(bitmap);
            return get();
        }

        public T imageResId(int resId) {
            mChild.setImageResource(resId);
            return get();
        }

        public T imageDrawable(Drawable drawable) {
           mChild.setImageDrawable(drawable);
            return get();
        }
    }


    //--------------------------------------残缺子控件Builder--------------------------------------
    @Init(initClass = OnlyImageCreatorInit.class)
    public static class OnlyImageCreator extends ImageViewCreator<OnlyImageCreator, OnlyImageCreatorInit>{
        private OnlyImageCreator(Context context) {
            super(context);
        }

        /**
         * Adds no image-specific defaults beyond the padding.
         */
        @Override
        void initData2(OnlyImageCreatorInit init) {

        }
    }

    @Init(initClass = OnlyTextCreatorInit.class)
    public static class OnlyTextCreator extends TextViewCreator<OnlyTextCreator, OnlyTextCreatorInit>{

        private OnlyTextCreator(Context context) {
            super(context);
        }

        @Override
        void initData2(OnlyTextCreatorInit init) {

        }
    }

    @Init(initClass = ImageTextCreatorInit.class)
    public static class ImageTextCreator extends TextViewCreator<ImageTextCreator, ImageTextCreatorInit>{
        /**
         * Drawable shown beside the text; null until an image(...) call, and until then imageScale
         * and imageDirection only remember their arguments.
         */
        private Drawable mImage;

        private float mScale;

        private Direction mDirection;


        private ImageTextCreator(Context context) {
            super(context);
            // Setting these after super() is enough because initData2 here is empty; defaults are
            // scale 1 with the image on the left.
            mScale = 1;
            mDirection = Direction.LEFT;
        }
        /**
         * Nothing is added here; image, scale and direction come only from chained calls.
         */
        @Override
        void initData2(ImageTextCreatorInit init) {
        }

        /**
         * 设置图片<br/>
         */
        public ImageTextCreator image(Bitmap bitmap){
            mImage = new BitmapDrawable(mChild.getResources(), bitmap);
            // setCompoundDrawables draws with the drawable's own bounds, so scaling sets the
            // bounds first and the side is applied after.
            imageScale(mScale);
            return imageDirection(mDirection);
        }

        /**
         * 使用Drawable设置图片<br/>
         */
        public ImageTextCreator image(Drawable drawable){
            mImage = drawable;
            imageScale(mScale);
            return imageDirection(mDirection);
        }

        /**
         * 使用资源设置图片<br/>
         */
        public ImageTextCreator image(@DrawableRes int resId){
            mImage = mChild.getResources().getDrawable(resId);
            imageScale(mScale);
            return imageDirection(mDirection);
        }

        public ImageTextCreator imageScale(float scale){
            // Zero or negative scales fall back to 1.
            if (scale <= 0) {
                scale = 1;
            }

            if(mImage != null) {
                int width = mImage.getMinimumWidth();
                int height = mImage.getMinimumHeight();
                // Scales the drawable's minimum size with rounding, e.g. 24x24 at 1.5 gives 36x36
                // and at 1.3 gives (int) 31.7 = 31.
                mImage.setBounds(0, 0, (int) (width * scale + 0.5), (int) (height * scale + 0.5));

                //刷新
                imageDirection(mDirection);
            }

            // Remembered even with no image so a later image(...) call uses it.
            mScale = scale;
            return this;
        }

        public ImageTextCreator imagePadding(@Dimension int padding){
            mChild.setCompoundDrawablePadding(padding);
            return this;
        }

        /**
         * 设置图片方向<br/>
         */
        public ImageTextCreator imageDirection(Direction direction){
            if(mImage != null) {
                // Only the chosen side gets the drawable and the others are set to null, so
                // changing direction moves it rather than duplicating it.
                switch (direction) {
                    case LEFT:
                        mChild.setCompoundDrawables(mImage, null, null, null);
                        break;
                    case TOP:
                        mChild.setCompoundDrawables(null, mImage, null, null);
                        break;
                    case RIGHT:
                        mChild.setCompoundDrawables(null, null, mImage, null);
                        break;
                    case BOTTOM:
                        mChild.setCompoundDrawables(null, null, null, mImage);
                        break;
                }
            }

            mDirection = direction;
            return this;
        }


        public enum Direction {
            LEFT,
            TOP,
            RIGHT,
            BOTTOM
        }
    }

    //--------------------------带箭头文本---------------------------
    @Init(initClass = ArrowTextCreatorInit.class)
    public static class ArrowTextCreator extends TextViewCreator<ArrowTextCreator, ArrowTextCreatorInit>{

        private float mImageScale;

        private Drawable mArrow;

        /**
         * mImageScale and mArrow have no field initializers, so the values initData2 stored during
         * super() survive into this body. Adding "= 0" or "= null" to those fields would erase
         * them. setArrow reads mArrow, so it is applied here only when an arrow resource was set
         * through initArrowText().initArrowRes().
         */
        private ArrowTextCreator(Context context) {
            super(context);
            if (mArrow != null) {
                setArrow(mImageScale);
            }
        }

        @Override
        void initData2(ArrowTextCreatorInit init) {
            // Applies the init's arrow padding and scale; an unset scale is 0, which setArrow
            // later turns into 1.
            mChild.setCompoundDrawablePadding(init.arrowPadding);
            mImageScale = init.arrowScale;

            // Loads the default arrow named by initArrowRes; the constructor then applies it
            // through setArrow.
            mArrow = mRes.getDrawable(init.mArrowResId);
        }

        private void setArrow(float scale) {
            if (scale <= 0) {
                scale = 1;
            }

            // mArrow must already be set, from the init defaults or arrowRes, before arrowScale is
            // called.
            int width = mArrow.getMinimumWidth();
            int height = mArrow.getMinimumHeight();
            mArrow.setBounds(0, 0, (int) (width * scale + 0.5), (int) (height * scale + 0.5));
            // The arrow always goes on the left and any other compound drawables are cleared.
            mChild.setCompoundDrawables(mArrow, null, null, null);

            // Stores the clamped scale, e.g. 0 becomes 1, so a later arrowRes reuses it.
            mImageScale = scale;
        }

        /**
         * 显示图片资源<br/>
         */
        public ArrowTextCreator arrowRes(@DrawableRes int resId) {
            mArrow = mRes.getDrawable(resId);
            // Reuses the last scale; with no init defaults mImageScale is 0 and setArrow turns it
            // into 1.
            setArrow(mImageScale);
            return this;
        }

        /**
         * 图片缩放<br/>
         */
        public ArrowTextCreator arrowScale(float scale){
            setArrow(scale);
            return this;
        }

        /**
         * 图文间距<br/>
         */
        public ArrowTextCreator arrowPadding(int padding){
            mChild.setCompoundDrawablePadding(padding);
            return this;
        }

        /**
         * 图文间距{@link ArrowTextCreator#arrowPadding(int)} <br/>
         */
        public ArrowTextCreator arrowPaddingRes(@DimenRes int padding){
            // Converted through getDimension, so id 0 means no padding.
            padding = getDimension(padding);
            return arrowPadding(padding);
        }

    }






    //---------------------------------抽象文字布局基类-----------------------------------------------
    public abstract static class TextViewCreator<T extends TextViewCreator, I extends TextCreatorInit> extends Creator<T, TextView, TextCreatorInit>
    {
        private TextViewCreator(Context context) {
            super(new TextView(context));

            // This runs after initData, so single-line text with an end ellipsis is set on top of
            // the init values; gravity is centered only when the init gives none.
            CreatorInit creatorInit = Creator.CREATOR_INIT_MAP.get(getClass());
            // getClass() is the concrete creator, matching the key getInit used; a gravity of 0
            // counts as unset.
            if (creatorInit == null || ((TextCreatorInit) creatorInit).mGravity == 0) {
                mChild.setGravity(Gravity.CENTER);
            }
            mChild.setSingleLine();
            mChild.setEllipsize(TextUtils.TruncateAt.END);
        }

        @Override
        void initData(TextCreatorInit init) {
            // Sizes of 0 or less are skipped so the TextView keeps its own size; the unit is
            // pixels.
            if (init.textSizePx > 0) {
                mChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, init.textSizePx);
            }

            // 0 means unset, so a fully transparent black default colour cannot be given this way.
            if (init.textColor != 0) {
                mChild.setTextColor(init.textColor);
            }

            if (init.mGravity != 0) {
                mChild.setGravity(init.mGravity);
            }

            // Padding is always applied; unset sides are 0.
            mChild.setPadding(init.paddingLeft, init.paddingTop, init.paddingRight, init.paddingBottom);

            initData2((I) init);
        }

        abstract void initData2(I init);

        //---------------------------对——文本控件-------------------------------------------------
        /**
         * 设置内容<br/><br/>
         */
        public T content(String content){
            mChild.setText(content);
            return get();
        }

        /**
         * 设置内容<br/><br/>
         */
        public T content(@StringRes int resId){
            mChild.setText(resId);
            return get();
        }

        /**
         * 内容颜色<br/><br/>
         * @param resId 颜色资源
         */
        public T contentColorRes(@ColorRes int resId){
            // Resolves the colour resource through this view's Resources before setting it.
            int color = mRes.getColor(resId);
            return contentColor(color);
        }

        /**
         * 内容颜色<br/><br/>
         */
        public T contentColor(int color){
            mChild.setTextColor(color);
            return get();
        }

        /**
         * 内容颜色<br/><br/>
         */
        public T contentColor(ColorStateList colorStateList) {
            mChild.setTextColor(colorStateList);
            return get();
        }

        /**
         * 内容字体大小{@link TextViewCreator#contentSize(int)} 资源换算<br/><br/>
         * @param resId {@link Dimension 尺寸资源}
         */
        public T contentSizeRes(@DimenRes int resId){
            // The parameter is reused to hold the rounded pixel size.
            resId = getDimension(resId);
            return contentSize(resId);
        }

        /**
         * 内容字体大小<br/><br/>
         * @param contentSize 尺寸，单位px
         */
        public T contentSize(@Dimension int contentSize){
            // Always pixel units, unlike TextView.setTextSize(float), which uses sp.
            mChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            return get();
        }

        /**
         * 内容对齐方式,使用{@link Gravity}中的值可以叠加使用<br><br/>
         */
        public T contentGravity(int gravity) {
            mChild.setGravity(gravity);
            return get();
        }
    }

    //---------------------------------CreatorInit-------------------------------------------------

    public static abstract class CreatorInit<T extends CreatorInit>
    {
        /**
         * Default padding in pixels for views made by the matching creator; all four sides start
         * at 0.
         */
        int paddingLeft;

        int paddingTop;

        int paddingRight;

        int paddingBottom;

        /**
         * Private, so instances come only from getInit through setAccessible, with nested
         * subclasses reaching it via super().
         */
        private CreatorInit() {}

        T get() {
            // Self cast so chained setters return the concrete init type.
            return (T) this;
        }

        /**
         * 内边距<br/>
         */
        public T initPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return get();
        }

        /**
         * 内边距<br/>
         */
        public T initPaddingRes(Context context, @DimenRes int paddingLeft, @DimenRes int paddingTop, @DimenRes int paddingRight, @DimenRes int paddingBottom){
            Resources res = context.getResources();

            paddingLeft = getDimension(res, paddingLeft);
            paddingTop = getDimension(res, paddingTop);
            paddingRight = getDimension(res, paddingRight);
            paddingBottom = getDimension(res, paddingBottom);

            return initPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        int getDimension(Resources res, @DimenRes int resId) {
            // Same rounding as Creator.getDimension, e.g. 10.5px gives 11, and id 0 gives 0.
            return resId != 0 ? (int) (res.getDimension(resId) + 0.5) : 0;
        }

    }

    private static abstract class ImageCreatorInit<T extends ImageCreatorInit> extends CreatorInit<T>{

        private ImageCreatorInit() {
            super();
        }

    }

    public static abstract class TextCreatorInit<T extends TextCreatorInit> extends CreatorInit<T> {

        /**
         * Defaults read by TextViewCreator.initData, where 0 means not set; mArrowResId is
         * declared for every text init but only ArrowTextCreator reads it.
         */
        int textColor;

        float textSizePx;

        int mGravity;

        int mArrowResId;

        private TextCreatorInit() {
            super();
        }

        /**
         * 设置默认字体大小,手动换算{@link TypedValue#complexToRawPixel}<br/>
         */
        public T initTextSize(@Dimension int textSize) {
            // Stored as pixels; 0 or less leaves the TextView's size untouched.
            this.textSizePx = textSize;
            return get();
        }

        /**
         * 设置默认字体大小<br/>
         */
        public T initTexTSizeRes(Context context, @DimenRes int textSizeRes) {
            // The pixel size is truncated rather than rounded, e.g. 14.7px becomes 14.
            return initTextSize((int) context.getResources().getDimension(textSizeRes));
        }

        /**
         * 设置默认字体颜色<br/>
         */
        public T initTextColor(int color) {
            this.textColor = color;
            return get();
        }

        /**
         * 设置默认字体颜色<br/>
         */
        public T initTextColorRes(Context context, @ColorRes int colorRes) {
            return initTextColor(context.getResources().getColor(colorRes));
        }

        /**
         * 设置默认字体对齐方式<br/>
         */
        public T initGravity(int gravity) {
            // Gravity flags may be combined; 0 leaves TextViewCreator's centring in place.
            mGravity = gravity;
            return get();
        }

        /**
         * 设置默认箭头图片<br/>
         */
        public T initArrowRes(@DrawableRes int resId) {
            // Loaded in ArrowTextCreator.initData2 each time an arrow creator is constructed.
            mArrowResId = resId;
            return get();
        }
    }

    public static class OnlyImageCreatorInit extends ImageCreatorInit<OnlyImageCreatorInit>{

        private OnlyImageCreatorInit() {
            super();
        }

    }
    public static class OnlyTextCreatorInit extends TextCreatorInit<OnlyTextCreatorInit>
    {

        private OnlyTextCreatorInit() {
            super();
        }

    }


    public static class ImageTextCreatorInit extends TextCreatorInit<ImageTextCreatorInit> {

        private ImageTextCreatorInit() {
            super();
        }

    }

    public  static class ArrowTextCreatorInit extends TextCreatorInit<ArrowTextCreatorInit> {

        private ArrowTextCreatorInit() {
            super();
        }

        /**
         * Pixels later passed to setCompoundDrawablePadding when an arrow creator is made.
         */
        public ArrowTextCreatorInit initArrowPadding(int padding){
            arrowPadding = padding;
            return this;
        }

        public ArrowTextCreatorInit initArrowPaddingRes(Context context, @DimenRes int padding){
            // Rounded through getDimension; id 0 gives 0.
            return initArrowPadding(getDimension(context.getResources(), padding));
        }

        public ArrowTextCreatorInit initArrowScale(float imageScale){
            // Values of 0 or less, including the unset default, become 1 in setArrow.
            arrowScale = imageScale;
            return this;
        }

        /**
         * Private, yet ArrowTextCreator.initData2 can read it because both are nested in the same
         * top-level class.
         */
        private int arrowPadding;

        private float arrowScale;
    }

}
