// Stand-in for the Android port of POI's XSLF slide show (org.apache.poi.xslf.usermodel.XMLSlideShow), reading the .pptx package directly.
package org.apache.poi.xslf.usermodel;

import org.apache.poi.java.awt.Dimension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A .pptx file: its page size (ppt/presentation.xml) and its slides (ppt/slides/slideN.xml) with
 * the text of their paragraphs.
 */
public class XMLSlideShow {

    /** EMUs per screen pixel at 96 dpi. */
    private static final int EMU_PER_PIXEL = 9525;

    private static final Pattern SLIDE = Pattern.compile("ppt/slides/slide(\\d+)\\.xml");
    private static final Pattern SIZE = Pattern.compile("<p:sldSz[^>]*\\bcx=\"(\\d+)\"[^>]*\\bcy=\"(\\d+)\"");
    private static final Pattern PARAGRAPH = Pattern.compile("<a:p>(.*?)</a:p>|<a:p .*?>(.*?)</a:p>", Pattern.DOTALL);
    private static final Pattern TEXT = Pattern.compile("<a:t>(.*?)</a:t>", Pattern.DOTALL);

    private final Dimension pageSize;
    private final XSLFSlide[] slides;

    public XMLSlideShow(InputStream in) throws IOException {
        TreeMap<Integer, String> slideXml = new TreeMap<>();
        String presentation = null;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                Matcher m = SLIDE.matcher(name);
                if (m.matches()) {
                    slideXml.put(Integer.parseInt(m.group(1)), read(zip));
                } else if ("ppt/presentation.xml".equals(name)) {
                    presentation = read(zip);
                }
            }
        }
        if (presentation == null) {
            throw new IOException("not a pptx package");
        }
        Matcher size = SIZE.matcher(presentation);
        pageSize = size.find()
                ? new Dimension((int) (Long.parseLong(size.group(1)) / EMU_PER_PIXEL),
                (int) (Long.parseLong(size.group(2)) / EMU_PER_PIXEL))
                : new Dimension(960, 720);
        List<XSLFSlide> list = new ArrayList<>();
        // Slides come in the order of the number in their part name, whereas POI orders them by
        // the slide list in presentation.xml.
        for (String xml : slideXml.values()) {
            List<String> paragraphs = new ArrayList<>();
            Matcher p = PARAGRAPH.matcher(xml);
            while (p.find()) {
                String body = p.group(1) != null ? p.group(1) : p.group(2);
                StringBuilder text = new StringBuilder();
                Matcher t = TEXT.matcher(body);
                while (t.find()) {
                    text.append(unescape(t.group(1)));
                }
                if (text.length() > 0) {
                    paragraphs.add(text.toString());
                }
            }
            list.add(new XSLFSlide(paragraphs, pageSize));
        }
        slides = list.toArray(new XSLFSlide[0]);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Only the five named XML entities are decoded, and numeric character references stay as
     * written, unlike with POI's XML parser.
     */
    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public XSLFSlide[] getSlides() {
        return slides;
    }
}
