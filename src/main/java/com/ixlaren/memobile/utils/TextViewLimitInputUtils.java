/*
 * Attaches a watcher to an EditText that caps its length at a given count, can reject input
 * containing CJK ideographs, toggles a bound view by whether the field is empty, and shows an
 * "n/max" counter. Each edit goes through afterTextChanged into checkMaxInput, which either
 * truncates the text or records it in oldtext as the last accepted text; the optional filter
 * restores oldtext instead. The setters only change fields the watcher reads, so they take effect
 * from the next edit.
 */
package com.ixlaren.memobile.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.memobile.utils.string.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewLimitInputUtils {
    private int Signture_MAX_COUNT = 30;
    private EditText signtrueEditText;
    private boolean isfilterChinese = false;
    private boolean isShowOverMaxToast = false;
    private String overMaxtoastString;
    private View bingView;
    private TextView noticeTextView;

    public TextViewLimitInputUtils(final EditText editText, final int signture_MAX_COUNT) {
        this.signtrueEditText = editText;
        this.Signture_MAX_COUNT = signture_MAX_COUNT;
        signtrueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isfilterChinese) {
                    String newString = s.toString();
                    if (isContainChinese(newString)) {
                        // Restoring the last accepted text fires this watcher again, so the
                        // restored text then passes through the length check and the counter
                        // update.
                        signtrueEditText.setText(oldtext);
                        signtrueEditText.setSelection(oldtext.length());
                    } else {
                        checkMaxInput(s);
                    }
                } else {
                    checkMaxInput(s);
                }

                // Runs after any rewrite above, so visibility follows the final text; for example,
                // clearing all text hides the bound view.
                if (null != bingView) {
                    if (signtrueEditText.getText().length() > 0) {
                        bingView.setVisibility(View.VISIBLE);
                    } else {
                        bingView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Last text that passed the checks; it starts empty, so a rejected first edit clears the
     * field.
     */
    String oldtext ="";
    private void checkMaxInput(Editable s) {
        String newtext = s.toString();
        int newTextLength = newtext.length();
        // Counts UTF-16 chars as String.length does, so a character outside the Basic Multilingual
        // Plane counts as two.
        if (newTextLength > Signture_MAX_COUNT) {
            String showText = newtext.substring(0, Signture_MAX_COUNT);
            // setText re-enters the watcher with exactly max chars, which takes the else branch
            // and updates oldtext and the counter; for example, with a max of 30, a paste that
            // reaches 35 chars keeps the first 30.
            signtrueEditText.setText(showText);
            if (isShowOverMaxToast) {
                String showMsg = overMaxtoastString;
                if (StringUtils.isEmpty(showMsg)) {
                    showMsg = "已经超过限制个数";
                }
                Toast.makeText(signtrueEditText.getContext(), showMsg, Toast.LENGTH_SHORT).show();
            }
            // Puts the cursor at the end of the truncated text; the index is valid because that
            // text's length equals the max.
            signtrueEditText.setSelection(Signture_MAX_COUNT);
            oldtext = showText;
        } else {
            oldtext = newtext;
            if (null != noticeTextView) {
                noticeTextView.setText(newTextLength + "/" + Signture_MAX_COUNT);
            }

        }
    }

    public void setNoticeTextView(TextView noticeTextView) {
        this.noticeTextView = noticeTextView;
    }

    public void setfilterChinese(boolean isfilterChinese) {
        this.isfilterChinese = isfilterChinese;
    }

    /**
     * Returns true on the first char in the CJK ideograph range; an empty string yields false.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public void setBingView(View v) {
        this.bingView = v;
    }

    public void setShowOverMaxToast(boolean isShowOverMaxToast, String overMaxtoastString) {
        this.isShowOverMaxToast = isShowOverMaxToast;
        this.overMaxtoastString = overMaxtoastString;
    }
}
