/*
 * TextView that converts raw text into display form by normalizing line breaks, running enabled
 * handlers over it, and doing its own truncation to maxLines so cuts and ellipses do not split a
 * span. setText works in two passes. First the raw text is stored in mTempText and handed to the
 * base class. Once a Layout exists, either immediately or on the next onMeasure, the line and
 * ellipsis offsets are read, a spanned copy is built and trimmed, and that copy is set. mCurText
 * remembers the last raw text processed so repeats are skipped, and onSizeChanged clears it to
 * force a recompute. The click action is detached while raw text is shown and restored afterwards.
 */
package com.ixlaren.memobile.view.emoji;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixlaren.memobile.utils.log.VLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持表情显示的TextView
 */

public class ExpressionTextView extends AppCompatTextView {

    public ExpressionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every shared handler starts enabled. The enable map belongs to each view, while the
        // handler list is static and shared.
        for (TextHandler textHandler : textHandlerList) {
            handleEnableMap.put(textHandler.getClass(), true);
        }
    }

    public ExpressionTextView(Context context) {
        this(context, null);
    }

    public ExpressionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //匹配换行符
    private static final Pattern SYMBOL_P = Pattern.compile("\\r\\n|\\n\\r|\\r", Pattern.CASE_INSENSITIVE);

    //文本处理器
    private static final List<TextHandler> textHandlerList = new ArrayList<>();

    static {
        textHandlerList.add(new TextStateHandler());
        textHandlerList.add(new TextExpressHandler());
        textHandlerList.add(new TextPhoneHandler());
        textHandlerList.add(new TextURLHandler());
    }

    //需要处理的文本
    private CharSequence mCurText;

    //临时文本
    private CharSequence mTempText;

    //点击事件
    private TextHandler.ContentOnClickAction mAction;

    /**
     * Click action parked while raw text is displayed. It is restored after the processed text is
     * set.
     */
    private TextHandler.ContentOnClickAction mTempAction;

    //各文本处理器是否启用
    private final SimpleArrayMap<Class<? extends TextHandler>, Boolean> handleEnableMap
            = new SimpleArrayMap<>();

    //伪焦点
    private boolean mCamouflageFocus = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-entering setText with the pending text skips the base setText, because it equals
        // mTempText. The Layout now exists, so the processing pass runs.
        if (!TextUtils.isEmpty(mTempText)) {
            //重新设置文本防止折叠位置不能与文本框的大小相适配
            setText(mTempText);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //尺寸变化后，在onSizeChanged结束后重新设置文本以重新计算折叠位置
        if ((oldw != 0 || oldh != 0) && !TextUtils.isEmpty(mCurText)) {
            post(() -> {
                if (!TextUtils.isEmpty(mCurText)) {
                    CharSequence tempText = mCurText;
                    // Cleared so the duplicate check in setText does not treat the same text as
                    // already processed.
                    mCurText = null;
                    setText(tempText);
                }
            });
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes empty, which routes through the branch that clears both text caches, as
        // recycle relies on.
        if (text == null) {
            text = "";
        }
        // Only "\r\n", "\n\r" and a lone "\r" are matched, so a lone "\n" is left as it is.
        // replaceAll returns a String, so any incoming spans are dropped.
        Matcher symbolM = SYMBOL_P.matcher(text);
        if (getMaxLines() == 1) {
            text = symbolM.replaceAll(" ");
        } else {
            text = symbolM.replaceAll("\n");
        }

        if (!TextUtils.isEmpty(text)) {
            String str = text.toString();
            String curText = mCurText == null ? null : mCurText.toString();
            //相同的文本不需要重复设置
            if (str.equals(curText)) {
                return;
            }

            String tempText = mTempText == null ? null : mTempText.toString();
            //不同文本优先设置父类文本缓存，保证TextView能正确计算折叠位置
            if (!str.equals(tempText)) {
                mCurText = null;
                mTempText = text;
                // An existing action wins. Otherwise a previously parked action is kept.
                mTempAction = mAction != null ? mAction : mTempAction;

                // Clears the movement method while raw, unspanned text is shown.
                setContentOnClickAction(null);
                super.setText(text, type);
            }

            Layout layout = getLayout();
            if (layout == null) {
                // Before the first measure there is no Layout. mTempText stays set and onMeasure
                // calls back in.
                return;
            }

            mCurText = mTempText;
            mTempText = null;
            int lineCount = layout.getLineCount();
            int maxLines = getMaxLines();
            int ellipsisStart = -1;
            int ellipsisEnd = -1;
            int retainTextEnd = -1;
            // retainTextEnd is the end offset of line maxLines-1 and stays -1 if the text has
            // fewer lines. ellipsisStart and ellipsisEnd take the smallest start and the largest
            // end of the ellipsized ranges across all lines. Example: a line starting at 20 with
            // an ellipsis start of 15 and a count of 5 gives the range 35 to 40.
            for (int i = 0; i < lineCount; i++) {
                if (i == maxLines - 1) {
                    retainTextEnd = layout.getLineEnd(i);
                }
                int ellipsisCount = layout.getEllipsisCount(i);
                if (ellipsisCount > 0) {
                    int lineEllipsisStart = layout.getLineStart(i);
                    lineEllipsisStart += layout.getEllipsisStart(i);
                    if (ellipsisStart == -1 || lineEllipsisStart < ellipsisStart) {
                        ellipsisStart = lineEllipsisStart;
                    }

                    int lineEllipsisEnd = lineEllipsisStart + ellipsisCount;
                    if (ellipsisEnd == -1 || lineEllipsisEnd > ellipsisEnd) {
                        ellipsisEnd = lineEllipsisEnd;
                    }
                }
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(mCurText);
            TextHandler.ContentOnClickAction action;
            if (mAction == null) {
                action = mTempAction;
            } else {
                action = mAction;
            }

            boolean isHandled;
            for (TextHandler handler : textHandlerList) {
                isHandled = false;
                // A handler is skipped when any registered class it is an instance of is mapped to
                // false.
                for (int i = 0; i < handleEnableMap.size(); i++) {
                    Class<? extends TextHandler> keyClz = handleEnableMap.keyAt(i);
                    if (keyClz.isInstance(handler)) {
                        if (!handleEnableMap.valueAt(i)) {
                            isHandled = true;
                        }
                    }

                    if (isHandled) {
                        break;
                    }
                }

                if (isHandled) {
                    continue;
                }
                handler.handleText(this, builder, ellipsisStart, ellipsisEnd, retainTextEnd, action);
            }

            boolean hasRetainTextEnd = retainTextEnd > 0;
            if (hasRetainTextEnd) {
                // A span that straddles the cut moves the cut back to the span's start. Here
                // spanEnd receives the span start and spanStart the span end. Example: an image
                // span over 28 to 32 with a cut at 30 moves the cut to 28.
                Object[] spans = builder.getSpans(retainTextEnd, retainTextEnd, Object.class);
                for (Object span : spans) {
                    int spanEnd = builder.getSpanStart(span);
                    int spanStart = builder.getSpanEnd(span);
                    if (spanStart > retainTextEnd && spanEnd < retainTextEnd) {
                        retainTextEnd = spanEnd;
                    }
                }
            }

            boolean noOp = ellipsisStart >= 0;
            if (noOp) {
                // A span that begins before the ellipsis start and reaches it pulls the ellipsis
                // start back to where the span begins.
                Object[] spans = builder.getSpans(ellipsisStart, ellipsisStart, Object.class);
                for (Object span : spans) {
                    int spanEnd = builder.getSpanStart(span);
                    if (spanEnd < ellipsisStart) {
                        ellipsisStart = spanEnd;
                    }
                }
            }

            noOp = ellipsisEnd > 0;
            if (noOp) {
                // A span that runs past the ellipsis end pushes the ellipsis end out to the span's
                // end.
                Object[] spans = builder.getSpans(ellipsisEnd, ellipsisEnd, Object.class);
                for (Object span : spans) {
                    int spanStart = builder.getSpanEnd(span);
                    if (spanStart > ellipsisEnd) {
                        ellipsisEnd = spanStart;
                    }
                }
            }

            if (hasRetainTextEnd) {
                int length = builder.length();
                if (retainTextEnd > length) {
                    VLogger.e("保留字段结束位置大于字符串总长度-->" + retainTextEnd + "|" + length + "\n"
                            + "builder的字符串：" + builder.toString() + "\n"
                            + "layout的字符串：" + layout.getText().toString());
                    retainTextEnd = length;
                }
                // If the cut lies after the ellipsis start, the tail is dropped and the
                // replacement below supplies the "…". With no layout ellipsis, ellipsisStart is
                // -1, so the tail is dropped with no mark. Otherwise the tail becomes "…".
                if (retainTextEnd > ellipsisStart) {
                    builder.delete(retainTextEnd, length);
                } else {
                    builder.replace(retainTextEnd, length, "…");
                }
            }

            boolean handled = false;
            if (ellipsisStart >= 0 && ellipsisEnd > 0) {
                handled = true;
            }
            //既有省略，又同时有开始结束，则替换省略范围内的字符为省略号
            if (handled && (!hasRetainTextEnd || ellipsisStart < retainTextEnd)) {
                if (hasRetainTextEnd && ellipsisEnd > retainTextEnd) {
                    ellipsisEnd = retainTextEnd;
                }
                builder.replace(ellipsisStart, ellipsisEnd, "…");
            }

            // The listener sees the builder after every handler and trim has been applied.
            customText(builder);

            text = builder;
        } else {
            mCurText = null;
            mTempText = null;
        }

        super.setText(text, type);

        // Re-attaching the action also sets LinkMovementMethod, which ClickableSpans need in order
        // to receive taps.
        if (mTempAction != null) {
            setContentOnClickAction(mTempAction);
            mTempAction = null;
        }
    }

    //是否获取焦点
    @Override
    public boolean isFocused() {
        return mCamouflageFocus || super.isFocused();
    }

    //伪焦点（状态等于true时设置获取了焦点，false则不变）
    public void setCamouflageFocus(boolean camouflageFocus) {
        mCamouflageFocus = camouflageFocus;
    }

    /** 处理文本方法 */
    private void customText(SpannableStringBuilder builder) {
        if (mCustomTextListener != null) {
            mCustomTextListener.onCustomText(builder);
        }
    }

    //内容处理点击时间响应设置
    public void setContentOnClickAction(TextHandler.ContentOnClickAction action) {
        // The movement method is only touched when the action actually changes.
        if (mAction != action) {
            mAction = action;
            if (action != null) {
                setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                setMovementMethod(null);
            }
        }
    }

    //释放
    public void recycle() {
        // setText(null) goes through the empty branch, so the caches are cleared before the fields
        // below are reset as well.
        setText(null);
        setCustomTextListener(null);
        setContentOnClickAction(null);
        mTempAction = null;
        mTempText = null;
        mCurText = null;
    }

    private CustomTextListener mCustomTextListener;

    //设置自定义的文本监听器
    public void setCustomTextListener(CustomTextListener listener) {
        mCustomTextListener = listener;
    }

    //定义自定义的文本监听器接口
    public interface CustomTextListener {
         void onCustomText(SpannableStringBuilder builder);
    }

    /**
     * Classes not registered in the constructor are ignored. The change applies on the next
     * processing pass, and because setText skips unchanged text, the same text is not reprocessed
     * until it changes or the view is resized.
     */
    public void setTextHandlerEnable(Class<? extends TextHandler> key, boolean enable) {
        int index = handleEnableMap.indexOfKey(key);
        if (index >= 0) {
            handleEnableMap.setValueAt(index, enable);
        }
    }
}
