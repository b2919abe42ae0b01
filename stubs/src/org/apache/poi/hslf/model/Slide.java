// Stand-in for the Android port of POI's HSLF slide (org.apache.poi.hslf.model.Slide), drawing on the port's own awt types.
package org.apache.poi.hslf.model;

import org.apache.poi.java.awt.Color;
import org.apache.poi.java.awt.Dimension;
import org.apache.poi.java.awt.Graphics2D;

import java.util.List;

/**
 * One slide of a .ppt: its text runs, drawn as lines of text on a white page.
 */
public class Slide {

    private final List<String> texts;
    private final Dimension pageSize;

    public Slide(List<String> texts, Dimension pageSize) {
        this.texts = texts;
        this.pageSize = pageSize;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void draw(Graphics2D graphics) {
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, pageSize.width, pageSize.height);
        graphics.setColor(Color.BLACK);
        float size = Math.max(12f, pageSize.height / 20f);
        graphics.setFontSize(size);
        float y = size * 2;
        for (String text : texts) {
            for (String line : text.split("\r|\n")) {
                graphics.drawString(line, size, y);
                y += size * 1.4f;
            }
        }
    }
}
