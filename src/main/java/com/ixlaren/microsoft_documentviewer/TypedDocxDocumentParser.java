/*
 * Turns a docx stream into a single UTF-8 HTML file. Paragraphs and tables are written in the
 * order the body lists them. Every picture in the package is then saved into the image cache
 * directory under destDir and added as an img tag at the end of the page, not at its place in the
 * text. parse only wraps a Uri in a TypedDocxDocument bound to this parser. The real work runs
 * later, when convert2Html is given an open stream.
 */
package com.ixlaren.microsoft_documentviewer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlaren.documentviewer.CacheType;
import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.disklrucache.DocumentViewerDiskCache;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * DOCX 微软文档 解析器: writes paragraphs (bold/italic runs), tables and pictures as one HTML page.
 */
public final class TypedDocxDocumentParser extends MicrosoftDocumentParser<TypedDocxDocument> {

    public TypedDocxDocumentParser(TypedDocxDocumentViewer typedDocxDocumentViewer) {
    }

    @Override
    public TypedDocxDocument parse(Uri uri) {
        return new TypedDocxDocument(uri, this);
    }

    /**
     * Builds the whole page in memory and then writes it to destDir/destName. The input stream is
     * not closed here; MicrosoftDocument.convert2Html closes it after this returns or throws.
     */
    @Override
    public DVParsedResult convert2Html(Context ctx, InputStream inStream, File destDir, String destName) {
        try {
            XWPFDocument document = new XWPFDocument(inStream);
            StringBuilder html = new StringBuilder("<html>\n<head><meta charset=\"utf-8\"/></head>\n<body>\n");
            // Only paragraphs and tables are written; other body element kinds are passed over and
            // leave no trace in the page.
            for (IBodyElement element : document.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    appendParagraph(html, (XWPFParagraph) element);
                } else if (element instanceof XWPFTable) {
                    html.append("<table border=\"1\" style=\"border-collapse:collapse\">\n");
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        html.append("<tr>");
                        for (XWPFTableCell cell : row.getTableCells()) {
                            // Each cell becomes plain encoded text, so bold, italics and nested
                            // tables inside a cell are flattened to its text, and characters such
                            // as < and & show literally.
                            html.append("<td>").append(TextUtils.htmlEncode(cell.getText())).append("</td>");
                        }
                        html.append("</tr>\n");
                    }
                    html.append("</table>\n");
                }
            }
            // Pictures share this directory with whatever else the cache holds, and each is stored
            // under the file name the document gives it.
            File imageDir = DocumentViewerDiskCache.INSTANCE.getCacheDir(destDir, CacheType.IMAGE);
            for (XWPFPictureData picture : document.getAllPictures()) {
                File out = new File(imageDir, picture.getFileName());
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    fos.write(picture.getData());
                }
                // The src is relative (the IMAGE identifier, a slash and the file name), so it
                // resolves against the location of the written page.
                html.append("<img style='max-width:100%' src='").append(CacheType.IMAGE.getIdentifier())
                        .append('/').append(out.getName()).append("'/><br/>\n");
            }
            html.append("</body>\n</html>");
            File result = new File(destDir, destName);
            // UTF-8 is named explicitly so the bytes match the meta charset declared in the page
            // head.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(result), "UTF-8")) {
                writer.write(html.toString());
            }
            return new DVParsedResult(result.getAbsolutePath(), 0);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as its original exception rather than a wrapper,
            // so callers see the real POI or IO error.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only the first text slot of each run (getText(0)) is read, and runs with no text there are
     * skipped. Text is encoded before tags are added, so the tags stay live. Bold is applied first
     * and italic goes outside, so a run that is bold and italic gives "<i><b>text</b></i>". A
     * paragraph with no text still gives "<p></p>".
     */
    private static void appendParagraph(StringBuilder html, XWPFParagraph paragraph) {
        html.append("<p>");
        for (XWPFRun run : paragraph.getRuns()) {
            String text = run.getText(0);
            if (text == null) {
                continue;
            }
            String encoded = TextUtils.htmlEncode(text);
            if (run.isBold()) {
                encoded = "<b>" + encoded + "</b>";
            }
            if (run.isItalic()) {
                encoded = "<i>" + encoded + "</i>";
            }
            html.append(encoded);
        }
        html.append("</p>\n");
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type only lets callers write "throw sneakyThrow(t)", and no value is ever
        // returned.
        throw (T) thrown;
    }
}
