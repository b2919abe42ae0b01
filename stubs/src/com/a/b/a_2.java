// Stand-in for the vendor AIP document/e-seal view SDK (com.a.b.a, a proprietary viewer that can't be had).
package com.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain stand-in for the vendor's document and handwriting view. It keeps an opened document's
 * bytes (and saves them back), holds text-field values and settings, and records finger strokes
 * as a handwriting pad whose picture can be taken and saved. It renders no AIP/PDF pages and
 * verifies no licence: login and licence checks always refuse.
 */
@SuppressWarnings("unused")
public class a_2 extends View {

    /** Set by the app when the view must support electronic seals. */
    public boolean i;

    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> removed = new ArrayList<>();
    private final Map<String, String> values = new HashMap<>();
    private final Bitmap paper;
    private Path current;
    private boolean fingerWrite;
    private byte[] document;
    private String documentPath;
    private int currentPage = -1;
    private int action;
    private float zoom = 1f;

    public a_2(Context context) {
        super(context);
        paper = null;
        initPen();
    }

    public a_2(Context context, boolean pad, int width, int height, int flags, boolean usePaper, Bitmap paper) {
        super(context);
        this.paper = usePaper ? paper : null;
        initPen();
    }

    public a_2(Context context, boolean pad, int width, int height, int flags, boolean usePaper, Bitmap paper, int alpha) {
        this(context, pad, width, height, flags, usePaper, paper);
        setAlpha(alpha / 255f);
    }

    public a_2(Context context, boolean pad, int width, int height, int flags, int alpha, boolean usePaper) {
        this(context, pad, width, height, flags, usePaper, null);
        setAlpha(alpha / 255f);
    }

    private void initPen() {
        pen.setStyle(Paint.Style.STROKE);
        pen.setColor(Color.BLACK);
        pen.setStrokeWidth(4);
        pen.setStrokeCap(Paint.Cap.ROUND);
    }

    // ---- documents ----

    /** Opens a document file; 0 when read, -1 otherwise. */
    public int d(String path) {
        return open(path);
    }

    /** Opens a temporary/AIP document file; 0 when read, -1 otherwise. */
    public int b(String path) {
        return open(path);
    }

    private int open(String path) {
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return -1;
        }
        document = bytes;
        documentPath = path;
        currentPage = 0;
        return 0;
    }

    /** Opens a document from its bytes. */
    public int c(byte[] bytes) {
        if (bytes == null) {
            return -1;
        }
        document = bytes.clone();
        documentPath = null;
        currentPage = 0;
        return 0;
    }

    /** Saves the document to savePath, or where it was opened from when savePath is empty. */
    public int q(String savePath) {
        String target = savePath == null || savePath.isEmpty() ? documentPath : savePath;
        if (document == null || target == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(document);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The document's bytes; null when none is open. */
    public byte[] E() {
        return document == null ? null : document.clone();
    }

    /** Closes the document and clears the pad. */
    public void z() {
        document = null;
        documentPath = null;
        currentPage = -1;
        strokes.clear();
        removed.clear();
        invalidate();
    }

    public int K() {
        return currentPage;
    }

    /** Pages: one while a document is open (no renderer), -1 otherwise. */
    public int C() {
        return document == null ? -1 : 1;
    }

    /** Moves by delta pages. */
    public void d(int delta) {
        e(currentPage + delta);
    }

    /** Goes to a page. */
    public void e(int page) {
        if (document != null && page >= 0 && page < C()) {
            currentPage = page;
        }
    }

    public void b(float zoom) {
        this.zoom = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
    }

    /** Shows or hides the view's tool bar (there is none here). */
    public void b(boolean show) {
    }

    // ---- fields, settings and search ----

    /** Sets a named value (a text field, or a setting such as SET_FONTFILES_PATH). */
    public int a(String name, String value) {
        if (name == null) {
            return -1;
        }
        values.put(name, value);
        return 0;
    }

    public int a(Map<String, String> map) {
        if (map == null) {
            return -1;
        }
        values.putAll(map);
        return 0;
    }

    /** Text search needs a renderer: nothing is found. */
    public String a(String text, int matchCase, int start, int end, int reverse) {
        return "";
    }

    /** Pasting node data needs a renderer: always fails. */
    public int a(String nodes, int page, int pageWidth, int pageHeight, int left, int top) {
        return -1;
    }

    /** The handwriting nodes: one entry per stroke, as "stroke:<n>" lines. */
    public String x() {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < strokes.size(); n++) {
            sb.append("stroke:").append(n).append('\n');
        }
        return sb.toString();
    }

    // ---- licence ----

    /** Vendor login: no licence can be verified by the stand-in, so it always refuses (0). */
    public int a(String user, int userType, String password) {
        return 0;
    }

    /** Licence PIN check: always refused. */
    public int o(String managerPin) {
        return -1;
    }

    /** The seal serial number of the open file; none without the vendor engine. */
    public String J() {
        return "";
    }

    /** Adding a seal needs the vendor's signing engine and a licence: nothing is added. */
    public void a(String sealPath, String pfxFile, String password, int sealType) {
    }

    // ---- handwriting pad ----

    /** Lets the finger write (true) or not. */
    public void i(boolean enable) {
        fingerWrite = enable;
    }

    /** Sets the current action (0 mouse, 3 eraser, 4 pen, ...). */
    public void g(int type) {
        action = type;
        fingerWrite = type == 4;
    }

    public void c(int width, int color) {
        pen.setStrokeWidth(width);
        pen.setColor(color);
    }

    public void d(int width, int color) {
        c(width, color);
    }

    /** true clears every stroke, false brings them back. */
    public void k(boolean delete) {
        if (delete) {
            removed.clear();
            removed.addAll(strokes);
            strokes.clear();
        } else {
            strokes.addAll(removed);
            removed.clear();
        }
        invalidate();
    }

    /** The handwriting as a bitmap of the view's size; null when nothing is written. */
    public Bitmap a(boolean transparent, boolean withPaper) {
        if (strokes.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        if (withPaper && paper != null) {
            canvas.drawBitmap(paper, 0, 0, null);
        }
        for (Path p : strokes) {
            canvas.drawPath(p, pen);
        }
        return out;
    }

    /** Saves a bitmap as PNG; true when written. */
    public boolean a(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fingerWrite) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paper != null) {
            canvas.drawBitmap(paper, 0, 0, null);
        }
        for (Path p : strokes) {
            canvas.drawPath(p, pen);
        }
    }
}
