// Stand-in for the GS security keyboard SDK's configuration (com.gs.keyboard.KeyboardConfig; vendor SDK, not served).
package com.gs.keyboard;

public class KeyboardConfig {
    private KeyboardType keyboardType = KeyboardType.LETTER;
    private boolean letterEnabled = true;
    private boolean numberEnabled = true;
    private boolean symbolEnabled = true;
    private boolean numberRandom = true;
    private boolean letterUpperCase = false;

    public KeyboardConfig keyboardType(KeyboardType type) {
        this.keyboardType = type;
        return this;
    }

    public KeyboardConfig enableLetter(boolean enabled) {
        this.letterEnabled = enabled;
        return this;
    }

    public KeyboardConfig enableNumber(boolean enabled) {
        this.numberEnabled = enabled;
        return this;
    }

    public KeyboardConfig enableSymbol(boolean enabled) {
        this.symbolEnabled = enabled;
        return this;
    }

    public KeyboardConfig numberRandom(boolean random) {
        this.numberRandom = random;
        return this;
    }

    public KeyboardConfig letterUpperCase(boolean upper) {
        this.letterUpperCase = upper;
        return this;
    }

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public boolean isLetterEnabled() {
        return letterEnabled;
    }

    public boolean isNumberEnabled() {
        return numberEnabled;
    }

    public boolean isSymbolEnabled() {
        return symbolEnabled;
    }

    public boolean isNumberRandom() {
        return numberRandom;
    }

    public boolean isLetterUpperCase() {
        return letterUpperCase;
    }
}
