// Stand-in for the Android port of POI's HSLF slide show (org.apache.poi.hslf.usermodel.SlideShow), read with real POI's low-level HSLFSlideShow.
package org.apache.poi.hslf.usermodel;

import org.apache.poi.hslf.HSLFSlideShow;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.hslf.record.TextBytesAtom;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.java.awt.Dimension;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A .ppt file: its page size and its slides with their text.
 */
public class SlideShow {

    /** Master units per inch in a .ppt, and the screen's pixels per inch. */
    private static final int MASTER_DPI = 576;
    private static final int SCREEN_DPI = 96;

    private final Dimension pageSize;
    private final Slide[] slides;

    public SlideShow(InputStream in) throws IOException {
        HSLFSlideShow hss = new HSLFSlideShow(in);
        Document document = null;
        for (Record record : hss.getRecords()) {
            if (record instanceof Document) {
                document = (Document) record;
            }
        }
        if (document == null) {
            throw new IOException("no document record");
        }
        pageSize = new Dimension(
                (int) (document.getDocumentAtom().getSlideSizeX() * SCREEN_DPI / MASTER_DPI),
                (int) (document.getDocumentAtom().getSlideSizeY() * SCREEN_DPI / MASTER_DPI));
        List<Slide> list = new ArrayList<>();
        SlideListWithText[] lists = document.getSlideListWithTexts();
        if (lists != null) {
            for (SlideListWithText slwt : lists) {
                if (slwt.getInstance() != 0) {
                    continue; // 0 holds the slides; masters and notes are not shown
                }
                for (SlideListWithText.SlideAtomsSet set : slwt.getSlideAtomsSets()) {
                    List<String> texts = new ArrayList<>();
                    for (Record r : set.getSlideRecords()) {
                        if (r instanceof TextCharsAtom) {
                            texts.add(((TextCharsAtom) r).getText());
                        } else if (r instanceof TextBytesAtom) {
                            texts.add(((TextBytesAtom) r).getText());
                        }
                    }
                    list.add(new Slide(texts, pageSize));
                }
            }
        }
        slides = list.toArray(new Slide[0]);
    }

    public Dimension getPageSize() {
        return pageSize;
    }

    public Slide[] getSlides() {
        return slides;
    }
}
