/*
 * Lays out, in code, a NoScrollViewPager panel with a bottom tab bar and a row of page indicator
 * points, and leaves page content and page count to subclasses. The constructor builds the child
 * views and hooks page changes to setCurrentPoint. Callers then call init, which runs the
 * subclass's initPage, builds one point per page when there is more than one page, and selects a
 * point. A position set before any points exist is held in mLastSetPosition until init applies it.
 * Pixel sizes are read once into static fields, and resetAllItemView uses reflection to clear the
 * static IS_INIT flags of each constructed subclass and its direct superclass, so the next
 * construction reads them again.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.noscrollviewpager.NoScrollViewPager;
import com.ixlaren.memobile.view.sidelinelayout.SideLineLinearLayout;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseExtensionBar extends BaseItemView{

    /**
     * Each concrete subclass whose constructor has run, stored once however many instances are
     * built; resetAllItemView walks this set.
     */
    private static Set<Class<? extends BaseExtensionBar>> itemClzes = new HashSet<>();

    protected Context mContext;

    /**
     * Pixel sizes shared by all instances, filled by initFields from the context of the first bar
     * built.
     */
    private static int LLTABBAR_HEIGHT;
    private static int LLINDICATOR_BOTTOMMARGIN;
    private static int POINT_SIDELENGTH;
    private static int POINT_MARGIN;
    /**
     * View ids taken once at class load and shared by every instance; the RelativeLayout rules in
     * initChildView refer to the tab bar and pager by them.
     */
    private static int VPCONTENT_ID = IdUtil.generateOnlyId();
    private static int LLTABBAR_ID = IdUtil.generateOnlyId();


    private static boolean IS_INIT = false;

    protected NoScrollViewPager mVPContent;
    protected LinearLayout mLLIndicator;
    protected View mLLTabBar;
    protected int mColumn;

    /**
     * 存储指示点尚未创建时setCurrentPoint的参数{position}
     * init后重置为-1
     */
    private int mLastSetPosition;

    public BaseExtensionBar(Context context) {
        super(context);
        mContext = context;

        // Order matters: initChildView creates mVPContent, which initListener then attaches to.
        // These overridable methods run inside the base constructor, so a subclass override runs
        // before the subclass's own field initializers and constructor body.
        initFields();
        initChildView();
        initListener();


        // getClass() is the runtime subclass, so resetAllItemView can reach that subclass's own
        // IS_INIT.
        itemClzes.add(getClass());
    }

    /**
     * 布局由代码构建，请忽略该方法
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void initFields() {
        // Double-checked, so until resetAllItemView only the first construction reads resources;
        // later bars, even with another context, reuse the cached values.
        if (!IS_INIT) {
            synchronized (BaseExtensionBar.class) {
                if (!IS_INIT) {
                    // Adding .5 before the int cast rounds the float dimension to the nearest
                    // pixel, e.g. 47.6 becomes 48.1 and then 48.
                    LLTABBAR_HEIGHT = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.baseextensionbar_lltabbar_height) + .5);
                    LLINDICATOR_BOTTOMMARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.baseextensionbar_lindicator_bottommargin) + .5);
                    POINT_SIDELENGTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.baseextensionbar_point_sidelength) + .5);
                    POINT_MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.baseextensionbar_point_margin) + .5);

                    IS_INIT = true;
                }
            }
        }
    }

    protected void initChildView() {
        // A custom tab bar still gets LLTABBAR_ID, overwriting any id it had, and the fixed
        // LLTABBAR_HEIGHT; the pager's ABOVE rule needs that id.
        mLLTabBar = buildBottomTabBar();
        if (mLLTabBar == null) {
            mLLTabBar = new SideLineLinearLayout(mContext);
        }
        mLLTabBar.setId(LLTABBAR_ID);
        RelativeLayout.LayoutParams llTabBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LLTABBAR_HEIGHT);
        llTabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mLLTabBar, llTabBarParams);

        mVPContent = new NoScrollViewPager(mContext);
        mVPContent.setId(VPCONTENT_ID);
        RelativeLayout.LayoutParams vpContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vpContentParams.addRule(RelativeLayout.ABOVE, LLTABBAR_ID);
        addView(mVPContent, vpContentParams);

        // Added last so it draws over the pager: aligned to the pager's bottom edge, centred, and
        // raised by LLINDICATOR_BOTTOMMARGIN.
        mLLIndicator = new LinearLayout(mContext);
        RelativeLayout.LayoutParams llIndicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llIndicatorParams.addRule(RelativeLayout.ALIGN_BOTTOM, VPCONTENT_ID);
        llIndicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llIndicatorParams.bottomMargin = LLINDICATOR_BOTTOMMARGIN;

        addView(mLLIndicator, llIndicatorParams);
    }

    /**
     * 子类可返回自定义的底部tab布局，返回null时使用默认布局
     */
    protected View buildBottomTabBar() {
        return null;
    }


    protected void initListener() {
        mVPContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * With no points yet, the position is only remembered for init. Otherwise exactly the point at
     * position is enabled and all others are disabled; a position outside 0 to count-1 throws.
     */
    protected void setCurrentPoint(int position) {
        int count = mLLIndicator.getChildCount();
        if (count <= 0) {
            /******
             * 指示点尚未创建时先保存位置，
             * init时再设置
             ******/
            mLastSetPosition = position;
        } else {
            if (position < 0 || position >= count) {
                throw new IndexOutOfBoundsException();
            }

            View view;
            for (int i = 0; i < count; i++) {
                view = mLLIndicator.getChildAt(i);
                if (i == position) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
            }
        }
    }

    /**
     * Points start disabled until setCurrentPoint enables one; with POINT_MARGIN on both sides,
     * neighbours sit 2 × POINT_MARGIN apart.
     */
    private void addPoint() {
        View view = new View(mContext);
        view.setBackgroundResource(getPointDrawable());
        view.setEnabled(false);

        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(POINT_SIDELENGTH, POINT_SIDELENGTH);
        lpParams.leftMargin = POINT_MARGIN;
        lpParams.rightMargin = POINT_MARGIN;
        mLLIndicator.addView(view, lpParams);
    }

    @DrawableRes
    protected int getPointDrawable() {
        return R.drawable.selector_point;
    }


    /**
     * 页数，即指示点个数
     */
    protected abstract int getPageCount();

    /**
     * 初始化页面内容
     */
    protected abstract void initPage();

    protected void initPoint() {
        // Cleared first so a repeated init does not stack extra points.
        mLLIndicator.removeAllViews();
        int count = getPageCount();
        // Three pages give three points, but one page gives an empty row.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                addPoint();
            }
        }
    }


    /**
     * 每行展示个数
     *
     * @param column
     */
    public void setColumn(int column) {
        mColumn = column;
    }

    public void init(){
        initPage();
        initPoint();

        // Prefers a position stored before points existed; before any call mLastSetPosition holds
        // its default 0. Example: setCurrentPoint(2) with no points stores 2, and init over three
        // pages enables point 2. With one page there are still no points, so the position is
        // stored again and then dropped.
        setCurrentPoint(mLastSetPosition >= 0 ? mLastSetPosition : mVPContent.getCurrentItem());
        // From here on, later inits select the pager's current item.
        mLastSetPosition = -1;
    }


    /**
     * 通过反射重置所有已创建子类的静态初始化标志，
     * 使其下次创建时重新读取资源
     */
    public static void resetAllItemView() {
        try {
            Class<?> clz;
            Field[] fields;
            Set<Class<?>> superClzes = new HashSet<>();

            // Each registered subclass's own static IS_INIT is set false, read through a null
            // target because it is static.
            for (Class<? extends BaseExtensionBar> itemClz : itemClzes) {
                fields = itemClz.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals("IS_INIT")) {
                        f.setAccessible(true);
                        f.setBoolean(null, false);
                    }
                }

                // Only the direct superclass is checked, and each only once: superClzes records it
                // after its IS_INIT is found, so BaseExtensionBar's flag is cleared for the first
                // subclass and skipped for the rest.
                clz = itemClz.getSuperclass();
                if (!superClzes.contains(clz)) {
                    fields = clz.getDeclaredFields();
                    for (Field f : fields) {
                        if (!f.getName().equals("IS_INIT")) {
                            continue;
                        }

                        f.setAccessible(true);
                        boolean isInit = f.getBoolean(null);
                        if (isInit) {
                            f.setBoolean(null, false);
                        }
                        superClzes.add(clz);
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure ends the walk; flags already cleared stay cleared.
            e.printStackTrace();
        }
    }

}
