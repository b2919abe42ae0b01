/*
 * Builds a security keyboard window from the view_gs_keyboard layout and connects it to every
 * SecurityEditText found under the given parent layout. The constructor loads letter, number and
 * symbol Keyboard layouts, choosing either the land or the plain XML variants. It then shows the
 * layout for the configured type and lets the three tab TextViews switch between layouts. Each
 * SecurityEditText gets a touch listener that makes it the current field and opens the keyboard on
 * a short tap. Last, every -3 key in the three layouts is relabelled as login, which must run
 * after the layouts exist.
 */
package com.ixlaren.memobile.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.a.a_2;
import com.gs.keyboard.KeyboardConfig;
import com.gs.keyboard.KeyboardType;
import com.gs.keyboard.SecurityEditText;
import com.gs.keyboard.SecurityKeyboard;
import com.ixlaren.memobile.R;

import java.util.List;

public class MiracleSecurityKeyboard extends SecurityKeyboard {

    public MiracleSecurityKeyboard(final ViewGroup parentLayout, KeyboardConfig securityConfigure) {
        // A null configuration falls back to a new default KeyboardConfig.
        if (securityConfigure == null) {
            this.configuration = new KeyboardConfig();
        } else {
            this.configuration = securityConfigure;
        }

        this.mParentLayout = parentLayout;
        this.mContext = parentLayout.getContext();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout_ params on the XML root are not applied; the
        // window width and height are set below.
        mMainView = inflater.inflate(R.layout.view_gs_keyboard, null);

        setContentView(mMainView);
        setWidth(a_2.b(mContext));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // A fully transparent colour, so only the inflated layout's own backgrounds show.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setFocusable(true);

        setPopupWindowTouchModal(this, false);
        setAnimationStyle(R.style.PopupKeybroad);

        // When this comparison holds, the _land XML variants are loaded, otherwise the plain ones;
        // everything below works with whichever set was chosen.
        if (a_2.a(mContext, 236) > (int) (a_2.a(mContext) * 3 / 5.0f)) {
            mKeyboardLetter = new Keyboard(mContext,
                    R.xml.gs_keyboard_english_land);
            mKeyboardNumber = new Keyboard(mContext,
                    R.xml.gs_keyboard_number_land);
            mKeyboardSymbol = new Keyboard(mContext,
                    R.xml.gs_keyboard_symbols_shift_land);
        } else {
            mKeyboardLetter = new Keyboard(mContext, R.xml.gs_keyboard_english);
            mKeyboardNumber = new Keyboard(mContext, R.xml.gs_keyboard_number);
            mKeyboardSymbol = new Keyboard(mContext,
                    R.xml.gs_keyboard_symbols_shift);
        }
        keyboardView = (KeyboardView) mMainView.findViewById(R.id.keyboard_view);

        tvSymbol = (TextView) mMainView.findViewById(R.id.tv_symbol);
        tvLetter = (TextView) mMainView.findViewById(R.id.tv_letter);
        tvNumber = (TextView) mMainView.findViewById(R.id.tv_number);

        // A disabled type only hides its tab. Its keyboard is still built and is still shown if it
        // is the configured type.
        if (!configuration.isLetterEnabled())
            tvLetter.setVisibility(View.GONE);
        if (!configuration.isNumberEnabled())
            tvNumber.setVisibility(View.GONE);
        if (!configuration.isSymbolEnabled())
            tvSymbol.setVisibility(View.GONE);

        switchKeyboardType(
                configuration.getKeyboardType(),
                configuration.isNumberRandom(),
                configuration.isLetterUpperCase());

        initNumbers();
        randomNumbers();

        // Codes 0, 1 and 2 select letter, number and symbol; any other code falls back to letters.
        switch (configuration.getKeyboardType().getCode()) {
            case 0:
                keyboardView.setKeyboard(mKeyboardLetter);
                break;
            case 1:
                keyboardView.setKeyboard(mKeyboardNumber);
                break;
            case 2:
                keyboardView.setKeyboard(mKeyboardSymbol);
                break;
            default:
                keyboardView.setKeyboard(mKeyboardLetter);
                break;
        }

        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);

        // Only the number tab calls randomNumbers before switching; the letter and symbol tabs
        // just pass the configured flags and set their layout.
        tvNumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchKeyboardType(KeyboardType.NUMBER,
                        MiracleSecurityKeyboard.this.configuration.isNumberRandom(),
                        MiracleSecurityKeyboard.this.configuration.isLetterUpperCase());
                randomNumbers();
                keyboardView.setKeyboard(mKeyboardNumber);
            }
        });

        tvLetter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchKeyboardType(KeyboardType.LETTER,
                        MiracleSecurityKeyboard.this.configuration.isNumberRandom(),
                        MiracleSecurityKeyboard.this.configuration.isLetterUpperCase());
                keyboardView.setKeyboard(mKeyboardLetter);
            }
        });

        tvSymbol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchKeyboardType(KeyboardType.SYMBOL,
                        MiracleSecurityKeyboard.this.configuration.isNumberRandom(),
                        MiracleSecurityKeyboard.this.configuration.isLetterUpperCase());
                keyboardView.setKeyboard(mKeyboardSymbol);
            }
        });

        List<View> children = getAllChildren(parentLayout);
        for (int i = 0; i < children.size(); i++) {
            View view = children.get(i);
            if (view instanceof SecurityEditText) {
                SecurityEditText securityEditText = (SecurityEditText) view;
                // After the loop, curEditText holds the last SecurityEditText in children order
                // until a touch replaces it.
                this.curEditText = securityEditText;
                // Each field gets its own listener, so each keeps its own lastTime.
                securityEditText.setOnTouchListener(new View.OnTouchListener() {

                    // 记录按下的时间
                    private long lastTime = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        boolean flag = false;
                        // The down event only records the time and returns false, so the field
                        // still handles it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            lastTime = System.currentTimeMillis();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Focus moves and the system keyboard is hidden on every up, whether
                            // the tap was short or not.
                            curEditText = (SecurityEditText) v;
                            curEditText.requestFocus();
                            hideSystemKeyboard(v);

                            // 短按时弹出安全键盘
                            if ((System.currentTimeMillis() - lastTime) <= 500) {
                                showKeyboard(mParentLayout);
                                flag = true;
                            }
                        }


                        // Example: a down at 1000 ms and an up at 1400 ms gives 400, so the
                        // keyboard opens and the up is consumed. An up at 1600 ms gives 600, so
                        // nothing opens and false lets the field handle the up itself.
                        return flag;
                    }
                });
            }
        }

        modifyLetterKeyboard();
    }

    /**
     * 将各键盘中 -3 键的标签改为登录
     */
    private void modifyLetterKeyboard() {
        modifyLetterKeyboard(mKeyboardNumber);
        modifyLetterKeyboard(mKeyboardLetter);
        modifyLetterKeyboard(mKeyboardSymbol);

    }

    /**
     * Changes labels in place on the Key objects held by the given Keyboard and leaves keys with
     * other codes as they are. Every key needs at least one code, since codes[0] is read.
     */
    private void modifyLetterKeyboard(Keyboard keyboard) {
        List<Keyboard.Key> keylist = keyboard.getKeys();

        for (Keyboard.Key key : keylist) {
            if (key.codes[0] == -3) {
                key.label = "登  录";
            }
        }
    }
}
