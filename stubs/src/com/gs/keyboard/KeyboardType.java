// Stand-in for the GS security keyboard SDK's keyboard type (com.gs.keyboard.KeyboardType; vendor SDK, not served).
package com.gs.keyboard;

public enum KeyboardType {
    LETTER(0), NUMBER(1), SYMBOL(2);

    private final int code;

    KeyboardType(int code) {
        this.code = code;
    }

    /** 0 letter, 1 number, 2 symbol. */
    public int getCode() {
        return code;
    }
}
