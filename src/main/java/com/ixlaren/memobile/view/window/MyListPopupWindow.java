/*
 * Popup list whose rows are ListPopWindowBean items shown beside an anchor view. addItemData
 * appends beans to one list that the inner adapter holds by reference. The style setters store a
 * value plus a "changed" flag on the adapter, and ViewHolder.reSetData reads them each time a row
 * is bound. Adding items does not call notifyDataSetChanged, and no setter clears a flag once it
 * is set. Setters therefore act on rows bound after the call, and a turned-on option can only be
 * overridden, not switched back off.
 */
package com.ixlaren.memobile.view.window;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

import java.util.ArrayList;

public class MyListPopupWindow extends ListPopupWindowCompat{

    private Context context;
    private Resources res;
    /**
     * Handed to the adapter in the constructor and never replaced, so every addItemData call
     * writes straight into the adapter's data.
     */
    private ArrayList<ListPopWindowBean> ListPopWindowBeans;

    MyListpopWindowAdapter adapter;

    public MyListPopupWindow(Context context) {
        super(context);
        this.context = context;
        // 设置数据源
        ListPopWindowBeans = new ArrayList<ListPopWindowBean>();

        // The type argument is the list type rather than the bean type, because the base adapter
        // takes the whole list as T and casts it.
        adapter = new MyListpopWindowAdapter<ArrayList<ListPopWindowBean>>(context, ListPopWindowBeans);
        // init reads resources through context, so the assignment above has to come first.
        init();
        setAdapter(adapter);
    }

    private void init() {
        res = context.getResources();
        // The divider is taken from the black color resource and given a height of 1.
        Drawable drawable = res.getDrawable(R.color.black);
        this.setDivider(drawable);
        this.setDividerHight(1);
    }

    /**
     * Acts as a toggle: a second call while the popup is showing dismisses it, and the anchor
     * passed in is then ignored.
     */
    public void show(View v) {
        if (isShowing()) {
            dismiss();
        } else {
            this.setAnchorView(v);
            this.show();
        }
    }

    /**
     * 设置iconType
     *
     * @param type
     *            ：设置item 左右图标类型
     */
    public void setIconTypeEnum(iconTypeEnum type) {
        // Like the setters below, this only records the value on the adapter; rows pick it up the
        // next time they are bound.
        if (null != adapter) {
            adapter.setIconTypeEnum(type);
        }
    }

    /**
     * 设置item背景
     *
     * @param color
     */
    public void setItemBackgroundColor(int color) {
        if (null != adapter) {
            adapter.setItemBackgroundColor(color);
        }
    }

    /**
     * 设置item名称颜色
     *
     * @param color
     */
    public void setItemTextColor(int color) {
        if (null != adapter) {
            adapter.setItemTextColor(color);
        }
    }

    /**
     * 设置item名称大小
     *
     * @param Size
     */
    public void setItemTextSize(int Size) {
        if (null != adapter) {
            adapter.setItemTextSize(Size);
        }
    }

    /**
     * 设置item背景
     *
     * @param resid
     */
    public void setItemBackgroundDrawable(int resid) {
        if (null != adapter) {
            adapter.setItemBackgroundDrawable(resid);
        }
    }

    /**
     * 设置item 右边icon 大小
     *
     * @param width 宽
     * @param hight 高
     */
    public void setItemRightIconSize(int width, int hight) {
        if (null != adapter) {
            adapter.setItemRightIconSize(width, hight);
        }
    }

    /**
     * 设置item左边icon大小
     *
     * @param width
     * @param hight
     */
    public void setItemLeftIconSize(int width, int hight) {
        if (null != adapter) {
            adapter.setItemLeftIconSize(width, hight);
        }
    }

    /**
     * 设置Selector背景
     *
     * @param selectorId
     */
    public void setListSelector(int selectorId) {
        if (null != adapter) {
            adapter.setListSelector(selectorId);
        }
    }

    /**
     * 左边图标点击事件
     *
     * @param clickListener
     */
    public void setIconOnClickListener(View.OnClickListener clickListener) {
        if (null != adapter) {
            adapter.setIconOnClickListener(clickListener);
        }
    }

    /**
     * 右边图标点击事件
     *
     * @param clickListener
     */
    public void setIconRightOnClickListener(View.OnClickListener clickListener) {
        if (null != adapter) {
            adapter.setIconRightOnClickListener(clickListener);
        }
    }

    /**
     * 文字点击事件
     *
     * @param clickListener
     *            ： 文字点击事件
     */
    public void setTextOnClickListener(View.OnClickListener clickListener) {
        if (null != adapter) {
            adapter.setTextOnClickListener(clickListener);
        }
    }

    /**
     * 是否显示item右边图标
     *
     * @param isshow
     *            ：是否显示
     */
    public void setShowRightIcon(boolean isshow) {
        if (null != adapter) {
            adapter.setShowRightIcon(isshow);
        }
    }

    /**
     * 是否显示item右边check图标
     *
     * @param isshow
     *            ：是否显示
     */
    public void setShowCheckIcon(boolean isshow) {
        if (null != adapter) {
            adapter.setShowCheckIcon(isshow);
        }
    }

    /**
     * 添加item数据
     *
     * @param LeftImageId
     *            ：左边图片id
     * @param name
     *            ：item名称
     */
    public void addItemData(int LeftImageId, String name) {
        // The right icon id stays at the bean's default, so it is applied only if the right icon
        // is shown and that id is nonzero.
        ListPopWindowBean model = new ListPopWindowBean();
        model.setLeftImageResId(LeftImageId);
        model.setName(name);
        ListPopWindowBeans.add(model);
    }

    /**
     * 添加item数据（文字居中）
     *
     * @param name
     *            ：item名称
     * @param color
     *            ：文字颜色
     */
    public void addItemData(String name, int color) {
        ListPopWindowBean model = new ListPopWindowBean();
        model.setName(name);
        model.setTxtColor(color);
        // Both flags give a nonzero gravity, which reSetData applies to the text. The icon-type
        // branches can still overwrite it: with left type chosen, the text goes back to
        // Gravity.LEFT.
        model.setTxtGravity(Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL);
        ListPopWindowBeans.add(model);
    }

    /**
     * 添加item数据
     *
     * @param bean
     */
    public void addItemData(ListPopWindowBean bean) {
        ListPopWindowBeans.add(bean);
    }

    /**
     * 添加item数据
     *
     * @param name
     *            :item名称
     */
    public void addItemData(String name) {
        ListPopWindowBean model = new ListPopWindowBean();
        model.setName(name);
        ListPopWindowBeans.add(model);
    }

    /**
     * 设置item显示文字位置
     *
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        // Only Gravity.LEFT has an effect in reSetData; any other value sets the flag, but no
        // branch matches it.
        adapter.setContentGravity(gravity);
    }

    /**
     * 添加item数据
     *
     * @param LeftImageId
     *            ：左边图片id
     * @param name
     *            ：item名称
     * @param RightImageId
     *            ：右边图片id
     *            ，如果需要右边固定不变化图标直接把RightImageId字段替换位0即可
     */
    public void addItemData(int LeftImageId, String name, int RightImageId) {
        // Besides adding the item, this switches the whole list to the both icon type and turns on
        // right icons. Example: after addItemData(l, "A") then addItemData(l, "B", r), row A also
        // shows the right layout, with its image left unchanged because A's right id is 0.
        ListPopWindowBean model = new ListPopWindowBean();
        model.setLeftImageResId(LeftImageId);
        model.setName(name);
        model.setRightIconResId(RightImageId);
        ListPopWindowBeans.add(model);
        setIconTypeEnum(iconTypeEnum.both);
        setShowRightIcon(true);
    }

    public ArrayList<ListPopWindowBean> getListPopWindowBeans() {
        return ListPopWindowBeans;
    }

    /**
     * 自定义适配器
     *
     * @param <T>
     */
    private class MyListpopWindowAdapter<T> extends AbstractListViewAdpapter<T> {
        public MyListpopWindowAdapter(Context context, T data) {
            super(context, data);
        }

        @Override
        public int getLayoutResourceId() {
            return R.layout.listpopwindow_item;
        }

        /**
         * Used only when changeItemBackground is true, and the setter that sets that flag also
         * overwrites this field, so this default never reaches setBackgroundColor.
         */
        private int mItemBackgroundColor = R.color.listpop_item_bg_color;
        private boolean changeItemBackground = false;

        private int mItemBackgroundDrawable;
        private boolean changeItemBackgroundDrawable = false;

        private int mItemTextColor;
        private boolean changeItemTextColor = false;

        private int mItemTextSize;
        private boolean changeItemTextSize = false;

        private int selectorId;
        private boolean changeIteSelector = false;

        /**
         * Null until setItemLeftIconSize runs; that same call sets the flag that guards its use.
         */
        private LinearLayout.LayoutParams leftIconParams;
        private boolean changeItemLeftIconSize = false;

        private LinearLayout.LayoutParams RightIconParams;

        private boolean mShowRightIcon;
        private boolean mShowCheckIcon;
        private boolean changeItemRightIconSize = false;
        private boolean changeIconType = false;
        /**
         * With left as the default, a row shows the left icon layout as the item layout defines it
         * until setIconTypeEnum or setIconViewOnRight sets changeIconType.
         */
        private iconTypeEnum iconType = iconTypeEnum.left;

        private View.OnClickListener iconOnClickListener;
        private View.OnClickListener iconRightOnClickListener;
        private View.OnClickListener textOnClickListener;

        int contentGravity;
        boolean changeGravity = false;

        /**
         * Only raises the flag; iconType stays as it is, so by default the left-icon branch runs.
         */
        public void setIconViewOnRight() {
            changeIconType = true;
        }

        @Override
        public T getViewHolder(Context context, View view) {
            // Building the holder runs initUIView through the base constructor and tags the view,
            // so getView can fetch the holder from convertView later.
            T viewholder = (T) new ViewHolder(context, view);
            return viewholder;
        }

        // 设置item背景
        public void setItemBackgroundColor(int color) {
            changeItemBackground = true;
            this.mItemBackgroundColor = color;
        }

        // 设置item名称颜色
        public void setItemTextColor(int color) {
            changeItemTextColor = true;
            this.mItemTextColor = color;
        }

        // 设置item名称大小
        public void setItemTextSize(int Size) {
            changeItemTextSize = true;
            this.mItemTextSize = Size;
        }

        /**
         * 设置item背景
         *
         * @param resid
         */
        public void setItemBackgroundDrawable(int resid) {
            changeItemBackgroundDrawable = true;
            this.mItemBackgroundDrawable = resid;
        }

        // 设置item左图标大小
        public void setItemLeftIconSize(int width, int hight) {
            changeItemLeftIconSize = true;
            // Width and height are in pixels, or the LayoutParams constants, as
            // LinearLayout.LayoutParams takes them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, hight);
            this.leftIconParams = params;
        }

        // 设置item右图标大小
        public void setItemRightIconSize(int width, int hight) {
            changeItemRightIconSize = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, hight);
            this.RightIconParams = params;
        }

        // 设置Selector背景
        public void setListSelector(int selectorId) {
            changeIteSelector = true;
            this.selectorId = selectorId;
        }

        // 左边图标点击事件
        public void setIconOnClickListener(View.OnClickListener clickListener) {
            iconOnClickListener = clickListener;
        }

        // 右边图标点击事件
        public void setIconRightOnClickListener(View.OnClickListener clickListener) {
            iconRightOnClickListener = clickListener;
        }

        // 文字点击事件
        public void setTextOnClickListener(View.OnClickListener clickListener) {
            textOnClickListener = clickListener;
        }

        public void setShowRightIcon(boolean isshow) {
            mShowRightIcon = isshow;
        }

        public void setShowCheckIcon(boolean isshow) {
            mShowCheckIcon = isshow;
        }

        /**
         * iconType
         *
         * @param type
         *            ：设置icon在左在右
         */
        public void setIconTypeEnum(iconTypeEnum type) {
            changeIconType = true;
            iconType = type;
            // Both and right need the right layout, so these types also turn mShowRightIcon on;
            // choosing left later does not turn it off.
            if (iconType == iconTypeEnum.both | iconType == iconTypeEnum.right) {
                setShowRightIcon(true);
            }
        }

        public void setContentGravity(int gravity) {
            changeGravity = true;
            contentGravity = gravity;
        }

        // 设置item 侧图标 点击内容
        class ViewHolder extends AbstractViewHolder {
            LinearLayout contentlayout;
            LinearLayout Iconlayout_right;
            LinearLayout Iconlayout_left;
            ImageView iv_icon;
            ImageView iv_icon_right;
            ImageView check_icon_right;
            TextView tv_name;
            LinearLayout rootlayout;
            LinearLayout selectorlayout;
            LinearLayout layout_text;

            // 数据
            ListPopWindowBean data;

            Context context;

            /**
             * The base constructor calls initUIView before this body runs. The view fields keep
             * what initUIView assigns only because they are declared without initializers; an
             * initializer would run after super and wipe them.
             */
            public ViewHolder(Context context, View view) {
                super(view);
                this.context = context;
            }

            @Override
            public void initUIView(View view) {
                iv_icon = (ImageView) view.findViewById(R.id.itemicon);
                iv_icon_right = (ImageView) view.findViewById(R.id.itemicon_right);
                check_icon_right = (ImageView) view.findViewById(R.id.itemcheck_right);
                tv_name = (TextView) view.findViewById(R.id.contactitem_name);
                rootlayout = (LinearLayout) view.findViewById(R.id.rootlayout);
                selectorlayout = (LinearLayout) view.findViewById(R.id.ll_selectorlayout);

                contentlayout = (LinearLayout) view.findViewById(R.id.ll_content);
                Iconlayout_right = (LinearLayout) view.findViewById(R.id.iconlayout_right);
                Iconlayout_left = (LinearLayout) view.findViewById(R.id.iconlayout_left);
                layout_text = (LinearLayout) view.findViewById(R.id.layout_text);
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void reSetData(T itemData) {
                // Assumes every item in the list is a ListPopWindowBean.
                data = (ListPopWindowBean) itemData;

                // The left image and name are set on every bind, so a recycled row never keeps the
                // previous item's text.
                iv_icon.setImageResource(data.getLeftImageResId());
                tv_name.setText(data.getName());

                // 设置文字水平居左，靠左
                if (changeGravity && contentGravity == Gravity.LEFT) {

                    // Widens the selector and content layouts to fill their parent.
                    LinearLayout.LayoutParams selectorlayoutParams = (LinearLayout.LayoutParams) selectorlayout
                            .getLayoutParams();
                    LinearLayout.LayoutParams contentlayoutParams = (LinearLayout.LayoutParams) contentlayout
                            .getLayoutParams();

                    selectorlayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
                    contentlayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;

                    selectorlayout.setLayoutParams(selectorlayoutParams);
                    contentlayout.setLayoutParams(contentlayoutParams);
                }

                // itme背景
                if (changeItemBackground) {
                    // If a drawable background was also set, the step below runs second and
                    // replaces this color.
                    rootlayout.setBackgroundColor(mItemBackgroundColor);
                }
                // item背景Drawable
                if (changeItemBackgroundDrawable) {
                    rootlayout.setBackgroundResource(mItemBackgroundDrawable);
                }
                // itme文字颜色
                if (changeItemTextColor) {
                    tv_name.setTextColor(mItemTextColor);
                }
                // itme文字颜色
                if (data.getTxtColor() != 0) {
                    // A nonzero per-item color wins over the adapter-wide color set just above.
                    tv_name.setTextColor(data.getTxtColor());
                }

                // Per-item gravity can still be replaced further down: the right and left icon
                // types call setGravity again.
                if (data.getTxtGravity() != 0) {
                    tv_name.setGravity(data.getTxtGravity());
                }
                // itme文字大小
                if (changeItemTextSize) {
                    // The int is passed to TextView.setTextSize, which treats it as scaled sp.
                    tv_name.setTextSize(mItemTextSize);
                }
                // itme左icon大小
                if (changeItemLeftIconSize) {
                    iv_icon.setLayoutParams(leftIconParams);
                }
                // itme右icon大小
                if (changeItemRightIconSize) {
                    iv_icon_right.setLayoutParams(RightIconParams);
                }

                // itme selector
                if (changeIteSelector) {
                    selectorlayout.setBackgroundResource(selectorId);
                }

                // 设置icon类型（在左在右）
                if (changeIconType) {
                    // With right type, the item's left image id is shown in the right icon slot,
                    // and the text is centred with its margins cleared.
                    if (iconType == iconTypeEnum.right) {
                        Iconlayout_right.setVisibility(View.VISIBLE);
                        Iconlayout_left.setVisibility(View.GONE);
                        if (data.getLeftImageResId() != 0) {
                            iv_icon_right.setImageResource(data.getLeftImageResId());
                        }
                        tv_name.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_text.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        layout_text.setLayoutParams(layoutParams);

                    } else if (iconType == iconTypeEnum.left) {
                        Iconlayout_right.setVisibility(View.GONE);
                        Iconlayout_left.setVisibility(View.VISIBLE);
                        if (data.getLeftImageResId() != 0) {
                            iv_icon.setImageResource(data.getLeftImageResId());
                        }
                        tv_name.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_text.getLayoutParams();
                        // The left type puts a 10-pixel left margin on the text block, undoing the
                        // zero margins the right type sets.
                        layoutParams.setMargins(10, 0, 0, 0);
                        layout_text.setLayoutParams(layoutParams);

                    } else if (iconType == iconTypeEnum.both) {
                        // Both only makes the right layout visible; the left layout keeps whatever
                        // state the row already had.
                        Iconlayout_right.setVisibility(View.VISIBLE);

                    } else if (iconType == iconTypeEnum.txtCenter) {
                        // contentCenter has no branch here, so choosing it sets changeIconType
                        // with no effect on the row.
                        Iconlayout_right.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_name.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        tv_name.setLayoutParams(layoutParams);
                        tv_name.setGravity(Gravity.CENTER);
                        tv_name.setSingleLine();

                    }
                }

                // 设置右边图标是否显示
                if (mShowRightIcon) {
                    // The right image is replaced only when the item has a nonzero right id;
                    // otherwise the slot keeps its earlier image, such as the left image put there
                    // by the right type. setShowRightIcon(false) only skips this block and never
                    // hides the layout.
                    Iconlayout_right.setVisibility(View.VISIBLE);
                    iv_icon_right.setVisibility(View.VISIBLE);
                    if (data.getRightIconResId() != 0) {
                        iv_icon_right.setImageResource(data.getRightIconResId());
                    }
                }

                // 设置右边check图标
                if (mShowCheckIcon) {
                    // The check icon shares the right layout, so turning it on also makes that
                    // layout visible.
                    Iconlayout_right.setVisibility(View.VISIBLE);
                    check_icon_right.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 设置每项View监听 由Adapter设置
             *
             * @param itemData
             *            :item数据
             */
            @Override
            public <T> void initListener(T itemData) {

                // The item is stored as the view's tag, so a shared listener can read the clicked
                // row's bean from the view it receives. Listeners are attached only when set, so a
                // null listener leaves any earlier one in place.
                if (iconOnClickListener != null) {
                    iv_icon.setTag(itemData);
                    iv_icon.setOnClickListener(iconOnClickListener);
                }
                if (iconRightOnClickListener != null) {
                    iv_icon_right.setTag(itemData);
                    iv_icon_right.setOnClickListener(iconRightOnClickListener);
                }

                if (textOnClickListener != null) {
                    tv_name.setTag(itemData);
                    tv_name.setOnClickListener(textOnClickListener);
                }

            }
        }

    }

    /**
     * Read only by the adapter's setIconTypeEnum and reSetData; contentCenter is matched by no
     * branch.
     */
    public enum iconTypeEnum {
        left, // 图标位于左边
        both, // 两侧都有图标
        txtCenter, // 文字居中
        contentCenter,
        right // 图标位于右侧
    }

}
