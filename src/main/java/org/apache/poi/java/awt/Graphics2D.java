/*
 * Wraps a Canvas with one Paint whose colour follows setColor, and each draw call sets the paint's
 * style before drawing.
 */
package org.apache.poi.java.awt;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * java.awt.Graphics2D of the Android port: draws onto an Android Canvas with a current colour.
 */
public class Graphics2D {

    public final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as black; the constructor copies it onto the paint.
     */
    private Color color = Color.BLACK;

    public Graphics2D(Canvas canvas) {
        this.canvas = canvas;
        paint.setColor(color.getRGB());
    }

    public void setColor(Color color) {
        this.color = color;
        paint.setColor(color.getRGB());
    }

    public Color getColor() {
        return color;
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        // Width and height become the right and bottom edges: x 10 with width 5 draws to 15.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawString(String text, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        // Resets the style to fill, because drawRect may have left the paint in stroke style.
        canvas.drawText(text, x, y, paint);
    }

    public void setFontSize(float size) {
        paint.setTextSize(size);
    }

    public void drawImage(Image image, int x, int y, Object observer) {
        // A null bitmap draws nothing, and the observer is not used.
        if (image.getBitmap() != null) {
            canvas.drawBitmap(image.getBitmap(), x, y, null);
        }
    }
}
