// Stand-in for the Android port of POI's XSLF slide (org.apache.poi.xslf.usermodel.XSLFSlide), drawing on the port's own awt types.
package org.apache.poi.xslf.usermodel;

import org.apache.poi.java.awt.Color;
import org.apache.poi.java.awt.Dimension;
import org.apache.poi.java.awt.Graphics2D;

import java.util.List;

/**
 * One slide of a .pptx: its paragraphs, drawn as lines of text on a white page.
 */
public class XSLFSlide {

    private final List<String> paragraphs;
    private final Dimension pageSize;

    public XSLFSlide(List<String> paragraphs, Dimension pageSize) {
        this.paragraphs = paragraphs;
        this.pageSize = pageSize;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    public void draw(Graphics2D graphics) {
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, pageSize.width, pageSize.height);
        graphics.setColor(Color.BLACK);
        float size = Math.max(12f, pageSize.height / 20f);
        graphics.setFontSize(size);
        float y = size * 2;
        for (String paragraph : paragraphs) {
            graphics.drawString(paragraph, size, y);
            y += size * 1.4f;
        }
    }
}
