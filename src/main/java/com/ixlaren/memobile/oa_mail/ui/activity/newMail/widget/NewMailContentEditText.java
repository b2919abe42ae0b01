/*
 * Mail body editor that places images inline in the text. Each image goes in as its key string,
 * with an image span covering that key, at the current selection. The cursor then moves past the
 * key, so when addImages inserts several images they land one after another in list order.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.span.NewMailContentImageSpan;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;

import java.util.List;

/**
 * 新邮件的正文输入框
 */
public class NewMailContentEditText extends SuperEditText
{
    /**
     * 图片间距
     */
    private final int mImageSpacing;

    public NewMailContentEditText(Context context)
    {
        this(context, null);
    }

    public NewMailContentEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewMailContentEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // The gap is read once from a dimension resource as whole pixels and handed to every image
        // span this view makes.
        mImageSpacing = context.getResources().getDimensionPixelOffset(R.dimen.new_mail_content_image_spacing);
    }

    /**
     * 添加图片
     *
     * @param list
     *         图片集合(图片key, 图片)
     */
    public void addImages(List<Pair<String, Drawable>> list)
    {
        for (Pair<String, Drawable> pair : list)
        {
            // Null entries are skipped, and each image goes in at the cursor that the previous
            // insertion advanced.
            if (pair != null)
                addImageInSelection(pair);
        }
    }

    /**
     * 添加图片在指定的位置
     *
     * @param image
     *         图片(图片key, 图片)
     */
    public void addImageInSelection(@NonNull Pair<String, Drawable> image)
    {
        SpannableString spanText = new SpannableString(image.first);
        NewMailContentImageSpan imageSpan = new NewMailContentImageSpan(image.second,
                ImageSpan.ALIGN_BASELINE);
        imageSpan.setImageSpacing(mImageSpacing);
        // The span covers the whole key, so the key text stays in the Editable, where it can be
        // read back, while the drawable is drawn in its place.
        spanText.setSpan(imageSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable editable = getEditableText();
        int index = getSelectionStart();
        editable.replace(index, getSelectionEnd(), spanText);

        // Moves the cursor to just after the inserted key: a selection of 3..5 and a key of 10
        // characters put the cursor at 13. A negative result is clamped to 0.
        index += spanText.length();
        int maxIndex = index < 0 ? 0 : index;
        Selection.setSelection(editable, maxIndex);
    }
}
