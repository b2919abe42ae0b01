/*
 * Defines four named attribute keys as constants for use with AttributedCharacterIterator text.
 */
package org.apache.poi.java.awt.font;

import java.text.AttributedCharacterIterator;

/**
 * java.awt.font.TextAttribute of the Android port: the text attributes TextLayout reads.
 */
public final class TextAttribute extends AttributedCharacterIterator.Attribute {

    public static final TextAttribute SIZE = new TextAttribute("size");
    public static final TextAttribute FOREGROUND = new TextAttribute("foreground");
    public static final TextAttribute UNDERLINE = new TextAttribute("underline");
    public static final TextAttribute WEIGHT = new TextAttribute("weight");

    public static final Integer UNDERLINE_ON = 0;
    public static final Float WEIGHT_BOLD = 2.0f;

    /**
     * Private, so these four constants are the only instances; Attribute equality goes by
     * identity.
     */
    private TextAttribute(String name) {
        super(name);
    }
}
