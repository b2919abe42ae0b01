/*
 * Wraps one BoundEditText that fills this horizontal row. The constructor sets the box's id,
 * number input type, length filter, hint and single-line mode, and the methods below read, expose
 * or replace its text.
 */
package com.ixlaren.memobile.view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;

/**
 * The box the SMS verification code is typed into: digits only, at most {@link #MAX_LENGTH}.
 */
public class ValidateEdittextView extends LinearLayout {

    public static final int MAX_LENGTH = 8;

    private final BoundEditText mEditText;

    public ValidateEdittextView(Context context) {
        this(context, null);
    }

    public ValidateEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new BoundEditText(context);
        // A view needs an id for the framework to save and restore its state, which for an edit
        // box includes the typed text; code can also find the box by this id.
        mEditText.setId(R.id.edittext_content);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEditText.setHint(R.string.empty_security_validation);
        mEditText.setSingleLine(true);
        // Width 0 with weight 1 makes the box take the whole width of the row.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The code typed so far, trimmed.
     */
    public String getValidateCode() {
        // Null text gives an empty string, and spaces around the code are dropped, so " 1234 "
        // gives "1234".
        return mEditText.getText() == null ? "" : mEditText.getText().toString().trim();
    }

    public BoundEditText getEditText() {
        return mEditText;
    }

    public void setValidateCode(String code) {
        mEditText.setText(code);
    }
}
