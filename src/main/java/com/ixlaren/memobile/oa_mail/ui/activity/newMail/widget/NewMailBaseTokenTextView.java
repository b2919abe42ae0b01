/*
 * Base for token-entry text views in the new-mail screen: it extends the token-autocomplete widget
 * with a type parameter for the token object and gives subclasses a layout inflater. Every
 * constructor funnels into the three-argument one, so the inflater is set however the view is
 * created.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tokenautocomplete.TokenCompleteTextView;

/**
 * 新邮件：基础token自动补齐文本控件
 */
public abstract class NewMailBaseTokenTextView<O> extends TokenCompleteTextView<O>
{

    /**
     * 文本项布局填充器
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * 基础Edit控件构造函数
     *
     * @param context
     *         上下文
     */
    public NewMailBaseTokenTextView(Context context)
    {
        // Passes null attributes, which the next constructor turns into a default style attribute
        // of 0.
        this(context, null);
    }

    /**
     * 基础Edit控件构造函数
     *
     * @param context
     *         上下文
     * @param attrs
     *         属性
     */
    public NewMailBaseTokenTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 基础Edit控件构造函数
     *
     * @param context
     *         上下文
     * @param attrs
     *         属性
     * @param defStyleAttr
     *         需要覆盖的样式属性
     */
    public NewMailBaseTokenTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The system inflater service is fetched once here and kept, so subclasses can reuse it
        // rather than look it up again.
        LayoutInflater server = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater = server;
    }

}
