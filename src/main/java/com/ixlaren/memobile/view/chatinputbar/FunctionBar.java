/*
 * Builds the chat input bar's function panel. setChatType fills a single page of FunctionBean
 * entries, chosen by chat type and by ConfigurationManager switches. FunctionPageAdapter asks
 * addFunctionPage for each page, and that page shows a grid RecyclerView whose FunctionViewAdapter
 * binds each bean into a FunctionItemView with an icon above a label. Sizes, colour and label
 * strings are static and are loaded once by initField from the first context. A tap reports the
 * page's beans and the tapped label to the OnFunctionClickListener, may flip the bean between its
 * main and sub function, and then rebinds the grid.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.StringUIUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.chatinputbar.listener.OnFunctionClickListener;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.manager.RecyclerMode;

/**
 * 聊天输入框的功能Bar（PageView方式）
 */

public class FunctionBar extends BaseExtensionBar {


    /**
     * Side of each item's square icon in whole pixels; used both by the item layout and by the
     * page height sum in addFunctionPage.
     */
    private static int IMAGESIDELENGTH;

    /**
     * Pixel size given both to the label TextView and to the Paint that measures text height, so
     * the computed item height matches the drawn label.
     */
    private static float TEXTSIZE;


    private static int TEXTMARGIN;


    /**
     * Used as padding around the grid, as each item's top and bottom padding, and in both height
     * sums of addFunctionPage.
     */
    private static int PADDING;

    private static int TEXTCOLOR;


    /**
     * One id shared by every icon; the label's BELOW rule only looks at siblings inside the same
     * item, so sharing it is enough.
     */
    private static final int IMAGE_ID = IdUtil.generateOnlyId();

    private Context mContext;


    /**
     * One bean list per pager page; setChatType only ever adds one list, so the pager shows
     * exactly one page.
     */
    private List<List<FunctionBean>> functionPages;

    /**
     * Grid views cached by page position, so a page that is instantiated again reuses its grid and
     * adapter.
     */
    private SparseArray<SuperRefreshRecyclerView> functionViews;


    /**
     * May be null; the click handler checks before calling it.
     */
    private OnFunctionClickListener functionClickListener;


    public FunctionBar(Context context) {
        super(context);
        mContext = context;
        initField();
    }

    /**
     * Once true, the static sizes and strings keep the values read from the first context for
     * every later instance.
     */
    private static boolean IS_INIT = false;

    /**
     * Localized labels filled by initField; listeners receive these same strings as the tapped
     * text and can compare against them.
     */
    public static String PICTURE;
    public static String TAKEPHOTO;
    public static String FILE;
    public static String LOCATION;
    public static String VOICECHAT;
    public static String VIDEOCHAT;
    public static String SHAKESHAKE;
    public static String REDPACKAGE;
    public static String RECEIPTMODE;
    public static String NORMALREADING;
    public static String BURNREADING;

    //初始化view所需要的字段
    private void initField() {
        // The outer test skips the lock after initialization; the inner test stops a thread that
        // waited on the lock from loading everything a second time.
        if (!IS_INIT) {
            synchronized (FunctionItemView.class) {
                if (!IS_INIT) {
                    // Adding 0.5 before the int cast rounds a positive dimension to the nearest
                    // pixel, e.g. 12.6 becomes 13.
                    PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.functionitemview_padding) + 0.5);
                    IMAGESIDELENGTH = (int) (ThemeUtil.getThemeDimension(mContext, R.attr.chat_input_bar_function_item_image_border) + 0.5);
                    TEXTSIZE = ThemeUtil.getThemeDimension(mContext, R.attr.chat_input_bar_function_item_text_size);

                    TEXTMARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.functionitemview_text_margin) + 0.5);
                    TEXTCOLOR = ResourcesUtil.getResourcesColor(mContext, R.color.chatinputbar_functionitem_textcolor);


                    PICTURE = ResourcesUtil.getResourcesString(mContext, R.string.picture);
                    TAKEPHOTO = ResourcesUtil.getResourcesString(mContext, R.string.take_photo);
                    FILE = ResourcesUtil.getResourcesString(mContext, R.string.file);
                    LOCATION = ResourcesUtil.getResourcesString(mContext, R.string.location);
                    VIDEOCHAT = ResourcesUtil.getResourcesString(mContext, R.string.video_chat);
                    VOICECHAT = ResourcesUtil.getResourcesString(mContext, R.string.voice_chat);

                    SHAKESHAKE = ResourcesUtil.getResourcesString(mContext, R.string.shake_shake);
                    REDPACKAGE = ResourcesUtil.getResourcesString(mContext, R.string.red_package);

                    RECEIPTMODE = ResourcesUtil.getResourcesString(mContext, R.string.receipt_mode);
                    BURNREADING = ResourcesUtil.getResourcesString(mContext, R.string.burn_reading);
                    NORMALREADING = ResourcesUtil.getResourcesString(mContext, R.string.normal_reading);

                    IS_INIT = true;
                }
            }
        }
    }

    /**
     * 设置聊天类型（单聊or群聊）
     * 加载对应聊天类型的FunctionBean
     */
    public void setChatType(ChatType chatType) {
        // Fresh lists drop earlier pages and cached grids, so calling again rebuilds everything
        // for the new chat type. Both lists are created only here, so this must run before the
        // pager asks for pages.
        functionViews = new SparseArray<>();
        functionPages = new ArrayList<>();
        List<FunctionBean> functionList = new ArrayList<>();
        // List order is grid order: file and location first, then the optional entries. Example: a
        // personal chat with every switch on gives 7 items (file, location, video, voice, red
        // package, burn reading, shake).
        functionList.add(new FunctionBean(R.drawable.item_functionbar_file, FILE));
        functionList.add(new FunctionBean(R.drawable.item_functionbar_location, LOCATION));
        //音视频通话
        if (ConfigurationManager.get().isMediaVoipChatEnable()) {
            functionList.add(new FunctionBean(R.drawable.item_functionbar_videochat, VIDEOCHAT));
            functionList.add(new FunctionBean(R.drawable.item_functionbar_voicechat, VOICECHAT));
        }
        //红包
        if (ConfigurationManager.get().enableRedPacket()) {
            functionList.add(new FunctionBean(R.drawable.item_functionbar_redpackage, REDPACKAGE));
        }

        // In a group chat, burn reading needs both the global and the group switch, and shake is
        // never shown.
        boolean readingEnable = ConfigurationManager.get().enableMessageFire();
        boolean showShake = true;
        if (ChatType.GROUP == chatType) {
            showShake = false;
            if (readingEnable) {
                readingEnable = ConfigurationManager.get().enableGroupMessageFire();
            }
        }

        //阅后即焚
        if (readingEnable) {
            // The four-argument constructor marks a sub function, so the item starts as
            // BURNREADING and each tap toggles it to NORMALREADING and back.
            functionList.add(new FunctionBean(R.drawable.item_functionbar_burnreading, BURNREADING, R.drawable.item_functionbar_normal, NORMALREADING));
        }
        if (showShake) {
            //摇一摇
            functionList.add(new FunctionBean(R.drawable.item_functionbar_shakeshake, SHAKESHAKE, 0, null, false));
        }

        functionPages.add(functionList);
    }

    @Override
    protected void initPage() {
        // The tab bar is hidden because there is only one page.
        mLLTabBar.setVisibility(GONE);
        mVPContent.setAdapter(new FunctionPageAdapter());
    }

    @Override
    protected int getPageCount() {
        // functionPages is null until setChatType runs, so calling this earlier throws
        // NullPointerException.
        return functionPages.size();
    }


    private RelativeLayout addFunctionPage(ViewGroup container, int position) {
        int count;
        // Only the first call for a position builds the grid and attaches its adapter; later calls
        // wrap the cached one.
        SuperRefreshRecyclerView srrv = functionViews.get(position);
        if (srrv == null) {
            srrv = new SuperRefreshRecyclerView(mContext);

            srrv.setPadding(PADDING, PADDING, PADDING, PADDING);

            MEMRecyclerViewManager.with(new FunctionViewAdapter(position), new GridLayoutManager(mContext, mColumn))
                    .setMode(RecyclerMode.NONE).into(srrv, mContext);

            srrv.finishInflate();
            functionViews.put(position, srrv);
        }
        RelativeLayout layout = new RelativeLayout(mContext);
        //重写测量
        Paint paint = new Paint();
        paint.setTextSize(TEXTSIZE);
        float textHeight = StringUIUtil.measureTextHeight(paint);
        //算出FunctionItemView的高度
        int itemHeight = (int) (0.5 + IMAGESIDELENGTH + TEXTMARGIN + textHeight + PADDING * 2);
        count = functionPages.get(position).size();
        // Ceiling division: 7 items in 4 columns gives 1 + 1 = 2 rows; 8 items gives 2 + 0 = 2.
        int row = count / mColumn + (count % mColumn > 0 ? 1 : 0);
        // Adds three PADDING: the grid's top and bottom padding from setPadding, plus one more.
        int height = itemHeight * row + PADDING * 3;
        // The parent's layout height caps the page. MATCH_PARENT is rejected with an exception, a
        // larger computed height switches the page to MATCH_PARENT, and with no parent the
        // computed height is kept. A WRAP_CONTENT height (-2) is below any computed height, so the
        // page then fills.
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup.LayoutParams params = ((ViewGroup) parent).getLayoutParams();
            int parentHeight = params.height;
            if (parentHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                throw new RuntimeException("扩展栏高度不支持MATCH_PARENT模式");
            } else if (height > parentHeight) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // The grid is centred vertically inside the wrapper that is handed to the pager.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(srrv, params);
        container.addView(layout);
        return layout;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        functionClickListener = listener;
    }

    public class FunctionViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        private List<FunctionBean> functionBeans;

        /**
         * Holds the page list itself, so bean flag changes made on click are seen when items
         * rebind.
         */
        FunctionViewAdapter(int position) {
            functionBeans = functionPages.get(position);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final FunctionItemView view = new FunctionItemView(mContext);
            parent.addView(view);
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder bhvh, final int position) {
            FunctionItemView view = (FunctionItemView) bhvh.getItemView();
            final FunctionBean bean = functionBeans.get(position);
            // Read at bind time; the click handler below flips this captured value.
            boolean need = bean.needSubShow();
            boolean isBinded = false;
            // The sub icon and label show only when the bean has a sub function and its flag is
            // set; otherwise the main pair is bound.
            if (bean.hasSubFunction() && need) {
                view.setImageRes(bean.getSubFunctionResourceId());
                view.setText(bean.getSubFunctionName());
                isBinded = true;
            }
            if (!isBinded) {
                view.setImageRes(bean.getFunctionResourceId());
                view.setText(bean.getFunctionName());
            }
            boolean clickble = bean.isClickable();
            if (clickble) {
                // Only clickable beans get a handler; the setClickable call below still disables
                // the view for the others.
                view.setOnClickListener(v -> {
                    if (functionClickListener != null) {
                        // Passes the whole page list and the label currently shown, so a toggled
                        // burn-reading item reports NORMALREADING.
                        functionClickListener.onFunctionClick(functionBeans, view.getText());
                    }
                    // notifyDataSetChanged rebinds and reads the new flag, so each tap alternates
                    // between main and sub.
                    if (bean.isClickChange())
                        bean.setNeedSubShow(!need);
                    // Rebinds every item on each tap, whether or not a flag changed.
                    notifyDataSetChanged();
                });
            }
            view.setClickable(clickble);
        }

        @Override
        public int getItemCount() {
            return functionBeans.size();
        }
    }

    private class FunctionPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Same value as getPageCount.
            return functionPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addFunctionPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the wrapper; the grid stays cached in functionViews.
            container.removeView((View) object);
        }
    }

    /**
     * An icon centred at the top with a label below it, built in code.
     */
    private class FunctionItemView extends BaseItemView {

        private ImageView mImage;
        private TextView mText;

        public FunctionItemView(Context context) {
            super(context);
            initRoot();
            initChild();
        }


        @Override
        protected int getLayoutId() {
            // No layout resource; initChild adds the children instead.
            return 0;
        }


        private void initRoot() {
            // Vertical padding only; this is the PADDING * 2 term in the item height sum.
            setPadding(0, PADDING, 0, PADDING);
        }

        private void initChild() {
            mImage = new ImageView(mContext);
            mImage.setId(IMAGE_ID);
            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(IMAGESIDELENGTH, IMAGESIDELENGTH);
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(mImage, imgParams);

            mText = new TextView(mContext);
            mText.setTextColor(TEXTCOLOR);
            // Pixel units, so TEXTSIZE is applied as measured and not scaled again.
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            txtParams.addRule(RelativeLayout.BELOW, IMAGE_ID);
            txtParams.topMargin = TEXTMARGIN;
            addView(mText, txtParams);
        }


        public void setImageRes(int resId) {
            mImage.setImageResource(resId);
        }


        public void setText(String text) {
            mText.setText(text);
        }

        public String getText() {
            return mText.getText().toString();
        }
    }


    /**
     * GROUP removes shake and adds the group switch check for burn reading.
     */
    public enum ChatType {
        PERSONAL, GROUP
    }

    /**
     * A grid entry: a main icon and label, plus an optional sub pair that can be shown in their
     * place.
     */
    public class FunctionBean {

        private int mFunctionResourceId;
        private String mFunctionName;
        private int mSubFunctionResourceId;
        private String mSubFunctionName;

        /**
         * Set only by the constructors that take a sub function.
         */
        private boolean mHasSubFunction = false;
        /**
         * Starts false, so the main pair shows first.
         */
        private boolean mNeedSubShow = false;
        private boolean mShow = true;
        private boolean mClickable = true;
        /**
         * When false, taps leave needSubShow unchanged.
         */
        private boolean mClickChange = true;

        public FunctionBean(int functionResourceId, String functionName) {
            mFunctionResourceId = functionResourceId;
            mFunctionName = functionName;
        }

        public FunctionBean(int functionResourceId, String functionName, int subFunctionResourceId, String subFunctionName) {
            mFunctionResourceId = functionResourceId;
            mFunctionName = functionName;
            mSubFunctionResourceId = subFunctionResourceId;
            mSubFunctionName = subFunctionName;
            mHasSubFunction = true;
        }

        /**
         * Sets clickChange after the four-argument constructor has already marked a sub function.
         */
        public FunctionBean(int functionResourceId, String functionName, int subFunctionResourceId, String subFunctionName, boolean clickChange) {
            this(functionResourceId, functionName, subFunctionResourceId, subFunctionName);
            mClickChange = clickChange;
        }

        public int getFunctionResourceId() {
            return mFunctionResourceId;
        }

        public String getFunctionName() {
            return mFunctionName;
        }

        public int getSubFunctionResourceId() {
            return mSubFunctionResourceId;
        }

        public String getSubFunctionName() {
            return mSubFunctionName;
        }

        public boolean hasSubFunction() {
            return mHasSubFunction;
        }

        public boolean needSubShow() {
            return mNeedSubShow;
        }

        public void setNeedSubShow(boolean need) {
            mNeedSubShow = need;
        }

        public boolean isShow() {
            return mShow;
        }

        public void setShow(boolean show) {
            mShow = show;
        }

        public boolean isClickable() {
            return mClickable;
        }

        public void setClickable(boolean clickable) {
            mClickable = clickable;
        }


        public boolean isClickChange() {
            return mClickChange;
        }
    }
}
