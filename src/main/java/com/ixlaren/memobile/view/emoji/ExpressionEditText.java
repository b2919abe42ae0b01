/*
 * EditText that shows "[name]" tokens found in the expression map as image spans sized to 1.2
 * times the measured text height. The conversion is applied in setText, append and paste, and
 * appendExpress inserts a single expression at the cursor. Pasting is handled here instead of by
 * the base class so clipboard text gets the same conversion. A character limit is enforced after
 * IME composing and commit and after paste: the overflow is cut off and a single reused Toast is
 * shown.
 */
package com.ixlaren.memobile.view.emoji;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;
import com.ixlaren.memobile.view.span.CenterAlignImageSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionEditText extends SuperEditText {

    /**
     * Non-greedy, so "[a][b]" yields two matches, "[a]" and "[b]", instead of one match spanning
     * both.
     */
    private final static Pattern EXPRESS_P = Pattern.compile("\\[(.*?)\\]", Pattern.CASE_INSENSITIVE);
    private final static Map<String, Integer> expressesMap = Express.getExpressesMap();
    /**
     * Integer.MAX_VALUE means no limit until setEnterTextLengthMaxSize is called.
     */
    private int mEnterTextLengthMaxSize = Integer.MAX_VALUE;
    /**
     * Zero means not yet computed. The value is filled lazily from the paint on the first
     * expression built.
     */
    private float mMeasureHeight;
    private Toast mToast;
    private Context mContext;

    public ExpressionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ExpressionEditText(Context context) {
        this(context, null);
    }

    public ExpressionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initMeasureHeight() {
        Paint paint = getPaint();
        float textSize = ExpressUtil.measureTextHeight(paint);
        // Example: a measured text height of 40 gives a 48 px target height for every expression
        // image.
        mMeasureHeight = textSize * 1.2f;
    }

    /**
     * express is the key text the span covers, so the whole token is one image and is deleted as a
     * unit. It is inserted at the selection start without replacing any selected text.
     */
    public void appendExpress(String express, int resId) {
        if (mMeasureHeight == 0) {
            initMeasureHeight();
        }
        Bitmap bitmap = Express.getExpress(mContext, resId);
        float height = bitmap.getHeight();
        // Example: a 96 px bitmap with a 48 px target gives a scale of 0.5.
        float scale = mMeasureHeight / height;
        bitmap = ExpressUtil.zoomBitmap(bitmap, scale);
        SpannableString spannableString = new SpannableString(express);
        ImageSpan imageSpan = new CenterAlignImageSpan(mContext, bitmap);
        spannableString.setSpan(imageSpan, 0, express.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(getSelectionStart(), spannableString);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // buildExpressText returns null for null or empty text, in which case the original value
        // is passed through.
        SpannableString spannableString = buildExpressText(text);
        super.setText(spannableString != null ? spannableString : text, type);
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        SpannableString spannableString = buildExpressText(text);
        super.append(spannableString != null ? spannableString : text, start, end);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean result;
        // Paste is consumed here and never reaches the base class, which is why the method returns
        // true.
        if (id == android.R.id.paste) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            CharSequence charSequence;
            if (clipData != null) {
                Editable editable = getText();
                int min = 0;
                int max = editable.length();

                // When the view has no focus, min and max stay at 0 and the full length, so the
                // paste replaces all existing text.
                if (isFocused()) {
                    int selStart = getSelectionStart();
                    int selEnd = getSelectionEnd();

                    min = Math.max(0, Math.min(selStart, selEnd));
                    max = Math.max(0, Math.max(selStart, selEnd));
                }

                boolean handle = false;

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    charSequence = item.coerceToText(mContext);
                    // Styled clipboard text is flattened to plain text, so only the expression
                    // spans built below end up in the field.
                    if (charSequence instanceof Spanned) {
                        charSequence = charSequence.toString();
                    }
                    SpannableString spannableString = buildExpressText(charSequence);
                    if (spannableString != null) {
                        // The first converted item replaces the selection. Each later item is
                        // inserted at the cursor after a newline.
                        if (!handle) {
                            // Collapsing the selection to max before the replace leaves the cursor
                            // after the inserted text, where any further items go.
                            Selection.setSelection(editable, max);
                            editable.replace(min, max, spannableString);
                            handle = true;
                        } else {
                            editable.insert(getSelectionEnd(), "\n");
                            editable.insert(getSelectionEnd(), spannableString);
                        }
                    }
                }
            }
            // Trimming runs even when the clipboard was empty, so the length limit is always
            // reapplied after a paste.
            deleteBeyondText();
            result = true;
        } else {
            result = super.onTextContextMenuItem(id);
        }
        return result;
    }


    /**
     * Returns null for empty input. Bracket tokens that are not keys in the expression map stay as
     * plain text.
     */
    private SpannableString buildExpressText(CharSequence text) {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(text)) {
            if (mMeasureHeight == 0) {
                initMeasureHeight();
            }

            spannableString = new SpannableString(text);
            Matcher matcher = EXPRESS_P.matcher(text);
            while (matcher.find()) {
                String expressKey = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                Integer value = expressesMap.get(expressKey);
                if (value != null) {
                    Bitmap bitmap = Express.getExpress(mContext, value);
                    float height = bitmap.getHeight();
                    float scale = mMeasureHeight / height;
                    bitmap = ExpressUtil.zoomBitmap(bitmap, scale);
                    ImageSpan imageSpan = new CenterAlignImageSpan(mContext, bitmap);
                    spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    public void setEnterTextLengthMaxSize(int enterTextLengthMaxSize) {
        this.mEnterTextLengthMaxSize = enterTextLengthMaxSize;
    }

    @Override
    protected void afterComposingText() {
        deleteBeyondText();
    }

    @Override
    protected void afterCommitText() {
        deleteBeyondText();
    }

    /** 删除超出部分文本 */
    private void deleteBeyondText() {
        Editable editable = getText();
        int length = editable.length();
        if (length > mEnterTextLengthMaxSize) {
            // Example: with a limit of 10 and a length of 13, characters 10 to 12 are removed.
            editable.delete(mEnterTextLengthMaxSize, length);
            showToast("当前输入文本内容长度已超出最大限制\n已自动删除超出部分");
        }
    }

    private void showToast(String toast) {
        // Reusing one Toast makes repeated overflows update the same message instead of queuing
        // new ones.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, toast, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(toast);
        }
        mToast.show();
    }
}
