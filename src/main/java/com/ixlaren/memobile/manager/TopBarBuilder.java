package com.ixlaren.memobile.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

import space.sye.z.library.RefreshRecyclerView;

/**
 * Fills a {@link NavigationBar} the way most screens do: a centred title, a back arrow with text
 * on the left, a text or image button in a slot. Sizes and paddings come from the shared
 * navigationbarbean_* values.
 */
public class TopBarBuilder {

    private TopBarBuilder() {
    }

    private static float titleSize(Context context) {
        return ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_title_textsize);
    }

    private static float buttonTextSize(Context context) {
        return ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_textsize);
    }

    private static float buttonPadding(Context context) {
        return ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_buttontext_padding);
    }

    private static float imagePadding(Context context) {
        return ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_onlyimage_padding);
    }

    /**
     * Replaces the centre with one title.
     */
    public static void buildCenterTextTitle(NavigationBar bar, Context context, String title) {
        buildCenterTextTitle(bar, context, title, -1);
    }

    /**
     * Replaces the centre with one title in the given colour (-1 for the bar's colour).
     */
    public static void buildCenterTextTitle(NavigationBar bar, Context context, String title, int color) {
        bar.clearCenterContent();
        bar.addCenterContent(NavigationBar.Style.STYLE_ONLYTEXT,
                new NavigationBarBean(title, titleSize(context), color, null, 0, 0, 0, null, null));
    }

    public static void buildCenterTextTitleById(NavigationBar bar, Context context, int titleId) {
        buildCenterTextTitle(bar, context, context.getString(titleId));
    }

    public static void buildCenterTextTitleById(NavigationBar bar, Context context, int titleId, int color) {
        buildCenterTextTitle(bar, context, context.getString(titleId), color);
    }

    /**
     * Adds an image to the centre row after the title, tagged so that
     * {@link #clearCenterTextDrawableByTag(NavigationBar, String)} can take it away again.
     *
     * @param gravity the image's gravity in the row
     * @param scale   the image's size against its own (0 keeps its size)
     */
    public static void buildCenterDrawableById(NavigationBar bar, Context context, int drawableId,
                                               int gravity, float scale, String tag) {
        Drawable d = ContextCompat.getDrawable(context, drawableId);
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(d);
        iv.setTag(tag);
        LinearLayout.LayoutParams lp;
        if (scale > 0 && d != null) {
            lp = new LinearLayout.LayoutParams((int) (d.getIntrinsicWidth() * scale),
                    (int) (d.getIntrinsicHeight() * scale));
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = gravity;
        lp.leftMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        bar.getCenterLayout().addView(iv, lp);
    }

    /**
     * Removes the centre images added with the tag.
     */
    public static void clearCenterTextDrawableByTag(NavigationBar bar, String tag) {
        ViewGroup center = bar.getCenterLayout();
        for (int i = center.getChildCount() - 1; i >= 0; i--) {
            View child = center.getChildAt(i);
            if (tag != null && tag.equals(child.getTag())) {
                center.removeViewAt(i);
            }
        }
    }

    /**
     * The back arrow with the text in the left slot.
     */
    public static void buildLeftArrowText(NavigationBar bar, Context context, String text) {
        buildLeftArrowText(bar, context, text, -1);
    }

    public static void buildLeftArrowText(NavigationBar bar, Context context, String text, int color) {
        bar.setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT,
                new NavigationBarBean(text, buttonTextSize(context), color, null, 0, 0,
                        buttonPadding(context), NavigationBarBean.Direction.LEFT, null));
    }

    public static void buildLeftArrowTextById(NavigationBar bar, Context context, int textId) {
        buildLeftArrowText(bar, context, context.getString(textId));
    }

    /**
     * A text button in the slot.
     */
    public static void buildOnlyText(NavigationBar bar, Context context, NavigationBar.Location location, String text) {
        bar.setContent(location, NavigationBar.Style.STYLE_ONLYTEXT,
                new NavigationBarBean(text, buttonTextSize(context), null, 0, 0,
                        buttonPadding(context), null, null));
    }

    public static void buildOnlyTextById(NavigationBar bar, Context context, NavigationBar.Location location, int textId) {
        buildOnlyText(bar, context, location, context.getString(textId));
    }

    /**
     * An image button in the slot.
     */
    public static void buildOnlyImageById(NavigationBar bar, Context context, NavigationBar.Location location, int drawableId) {
        bar.setContent(location, NavigationBar.Style.STYLE_ONLYIMAGE,
                new NavigationBarBean(null, 0, null, drawableId, 0, imagePadding(context), null, null));
    }

    /**
     * Shows the line under the bar while the list is scrolled away from its top.
     */
    public static void buildTopBarAnimation(final NavigationBar bar, RecyclerView list) {
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                bar.drawLine(recyclerView.canScrollVertically(-1));
            }
        });
    }

    public static void buildTopBarAnimation(NavigationBar bar, RefreshRecyclerView list) {
        if (list != null) {
            buildTopBarAnimation(bar, list.getRecyclerView());
        }
    }
}
