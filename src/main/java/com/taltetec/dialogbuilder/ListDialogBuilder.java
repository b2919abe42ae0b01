/*
 * Builds a dialog that shows items in a RecyclerView with dividers, above a cancel text view. The
 * items, the click listener and selected mode are handed to SelectableListAdapter when the content
 * is created. The cancel options only style the cancel view. After the dialog is shown,
 * customizeDialog attaches the cancel click, which runs the callback and then dismisses. It also
 * sets this builder's own dismiss listener on the dialog and gives the dialog to item listeners
 * that extend DialogClickListener.
 */
package com.taltetec.dialogbuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltetec.dialogbuilder.bean.BaseBean;
import com.taltetec.dialogbuilder.decoration.DividerDecoration;
import com.taltetec.dialogbuilder.util.DensityUtils;
import com.taltetec.dialogbuilder.util.ResourceUtils;

import java.util.List;

/** 列表对话框构建器 */
public class ListDialogBuilder<T> extends BaseDialogBuilder<ListDialogBuilder<T>> {
    private List<BaseBean<T>>           items;
    /**
     * Kept apart from the base builder's dismiss listener and set directly on the dialog in
     * customizeDialog.
     */
    private DialogInterface.OnDismissListener dismissListener2;
    private ItemClickListener<T>        itemClickListener;
    private boolean                     openSelectedMode;
    /**
     * Wildcard because each setCancelButton call picks its own data type B.
     */
    private CancelButtonOptions<?>      cancelBean;
    private View                        cancelView;
    private android.view.View.OnClickListener  cancelClickListener;

    ListDialogBuilder(Context context) {
        super(context);
    }

    /** 设置列表数据 */
    public ListDialogBuilder<T> setItems(List<BaseBean<T>> items) {
        this.items = items;
        return self();
    }

    /** 设置item点击事件 */
    public ListDialogBuilder<T> setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
        return self();
    }

    /** 设置取消键 */
    public <B> ListDialogBuilder<T> setCancelButton(CancelButtonOptions<B> cancelBean, CancelClickListener<B> listener) {
        this.cancelBean = cancelBean;
        // Wraps the typed callback into a plain OnClickListener. A null listener still yields a
        // wrapper, so the cancel view then just dismisses.
        this.cancelClickListener = v -> {
            if(listener != null)
                listener.onCancelClick(v, cancelBean.data);
        };
        return self();
    }

    /** 重写以改用 {@link #setDismissListener(DialogInterface.OnDismissListener)} */
    @Override
    public ListDialogBuilder<T> setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Routes the base setter here, so the base builder's dismiss listener stays null and only
        // dismissListener2 reaches the dialog.
        return setDismissListener(listener);
    }

    /** 设置消除监听 可用于链式 */
    public ListDialogBuilder<T> setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener2 = listener;
        return self();
    }

    /** 启用selected-mode (选择模式) */
    public ListDialogBuilder<T> enableSelectedMode() {
        this.openSelectedMode = true;
        return self();
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.view_content_list_dialog, null);
        RecyclerView ryList = contentView.findViewById(R.id.rv_list);

        // A 0.3 dp divider thickness converted to pixels.
        int dividerThick = DensityUtils.dip2px(context, 0.3f);
        ryList.addItemDecoration(new DividerDecoration(context, DividerDecoration.Orientation.HORIZONTAL, R.color.decoration_default_color, dividerThick));
        // The adapter takes the items at content-creation time. setItems must therefore come
        // before create; setting items later does not change a shown list.
        ryList.setAdapter(new SelectableListAdapter<>(context, items, itemClickListener, openSelectedMode));
        ryList.setLayoutManager(new LinearLayoutManager(context));

        TextView tv = contentView.findViewById(R.id.tv_cancel);
        if(cancelBean != null) {
            // 0 means no color was given, and the layout's color stays. A textSize of 0 or less is
            // likewise ignored. TextView.setTextSize(float) reads the value as sp.
            if (cancelBean.textColor != 0)
                tv.setTextColor(cancelBean.textColor);
            if (cancelBean.textSize > 0)
                tv.setTextSize(cancelBean.textSize);
        }
        // Kept so customizeDialog can attach the click handler once the dialog exists.
        cancelView = tv;

        return contentView;
    }

    @Override
    protected void customizeDialog(Dialog dialog) {
        // The cancel callback runs first, then the dialog is dismissed.
        cancelView.setOnClickListener(v -> {
            if(cancelClickListener != null)
                cancelClickListener.onClick(v);
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dismissListener2);
        // Gives the shown dialog to listeners that need it. This runs during create, before any
        // item can be clicked.
        if(itemClickListener instanceof DialogClickListener)
            ((DialogClickListener) itemClickListener).setDialog(dialog);
    }

    public interface ItemClickListener<T> {
        void onClick(View view, T data);
    }

    public interface CancelClickListener<T> {
        void onCancelClick(View view, T data);
    }

    /**
     * Item listener that also receives the dialog. setDialog is private, but the enclosing builder
     * can call it because this class is nested.
     */
    public static abstract class DialogClickListener<T> implements ItemClickListener<T> {
        private Dialog dialog;
        @Override
        public void onClick(View view, T data) {
            onClick(dialog, view, data);
        }

        private void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        protected abstract void onClick(Dialog dialog, View view, T data);
    }

    /**
     * textColor holds a resolved color int, not a resource id. data is handed back to the
     * CancelClickListener on click.
     */
    public static class CancelButtonOptions<T> {
        private int textColor, textSize;
        private T data;

        public CancelButtonOptions(int textColor, int textSize, T data) {
            this.textColor = textColor;
            this.textSize = textSize;
            this.data = data;
        }

        /**
         * Resolves the color resource to a color int when the options are constructed.
         */
        public CancelButtonOptions(Context context, @ColorRes int textColor, int textSize, T data) {
            this.textColor = ResourceUtils.getColorCompat(context, textColor);
            this.textSize = textSize;
            this.data = data;
        }
    }
}
