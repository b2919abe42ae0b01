/*
 * Shortens text that lays out to more than two lines so it fits in two. If the last dot lies
 * beyond what fits, it keeps the tail starting three characters before that dot and puts "..." in
 * the middle; otherwise it cuts the end and adds "...". setText registers a one-shot pre-draw
 * listener, which reads the finished layout and rewrites the text. mShouldAdd stops that rewrite
 * from registering the listener again.
 */
package com.ixlaren.memobile.view.chatitemview.customchildview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 需要实现超过两行的文本移动中间显示... xx...xx
 */

public class EllipsisTextView extends TextView {

    /**
     * Cleared while the listener rewrites the text, so its own setText call does not queue another
     * pass.
     */
    private boolean mShouldAdd = true;

    private ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Removed before anything else so each registration runs only once, even when the text
            // is left unchanged.
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (getLineCount() > 2) {
                mShouldAdd = false;
                String originString = getText().toString();
                int indexOfDot = originString.lastIndexOf(".");
                // This is the end offset of the second line, which is how many characters fit in
                // two lines.
                int firstLineEnd = getLayout().getLineEnd(1);
                if (indexOfDot != -1 && firstLineEnd < indexOfDot) {
                    int pos = indexOfDot - 3;
                    String endString = originString.substring(pos);
                    // Example: 40 characters fit, the dot is at 50 and the length is 54, so pos is
                    // 47 and endString has 7 characters. 7 < 37, so firstPart keeps 30 characters,
                    // giving 30 + 3 + 7 = 40.
                    if (endString.length() < firstLineEnd - 3) {
                        String firstPart = originString.substring(0,
                                firstLineEnd - 3 - endString.length());
                        String targetString = firstPart + "..." + endString;
                        setText(targetString);
                        mShouldAdd = true;
                        return true;
                    }
                }
                // The fallback keeps firstLineEnd - 3 characters plus "...", so the result is
                // firstLineEnd characters long. Math.max keeps the cut at zero or above when fewer
                // than three characters fit.
                String firstString = originString.substring(0, Math.max(0, firstLineEnd - 3)) + "...";
                setText(firstString);
                mShouldAdd = true;
            }
            return true;
        }
    };

    public EllipsisTextView(Context context) {
        this(context, null);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Registers only for non-empty text, and not while the listener is replacing the text
        // itself.
        if (text != null && !"".equals(text) && listener != null && mShouldAdd) {
            getViewTreeObserver().addOnPreDrawListener(listener);
        }
        super.setText(text, type);
    }
}
