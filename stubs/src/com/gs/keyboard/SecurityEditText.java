// Stand-in for the GS security keyboard SDK's password field (com.gs.keyboard.SecurityEditText; vendor SDK, not served).
package com.gs.keyboard;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that never opens the system soft keyboard: the security keyboard types into it. */
public class SecurityEditText extends EditText {

    public SecurityEditText(Context context) {
        super(context);
        init();
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecurityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }
    }
}
