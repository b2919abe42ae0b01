/*
 * Creates TypedXlsxDocument objects bound to this parser and renders an XLSX workbook stream as a
 * full HTML page. convert2Html writes the page through WorkbookToHtml into destDir/destName. It
 * returns that file's absolute path in a DVParsedResult. Any failure, checked or not, is rethrown
 * without wrapping.
 */
package com.ixlaren.microsoft_documentviewer;

import android.content.Context;
import android.net.Uri;

import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.microsoft_documentviewer.fetech_in.WorkbookToHtml;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

/**
 * XLSX 微软文档 解析器
 */
public final class TypedXlsxDocumentParser extends MicrosoftDocumentParser<TypedXlsxDocument> {

    public TypedXlsxDocumentParser(TypedXlsxDocumentViewer typedXlsxDocumentViewer) {
    }

    @Override
    public TypedXlsxDocument parse(Uri uri) {
        return new TypedXlsxDocument(uri, this);
    }

    @Override
    public DVParsedResult convert2Html(Context ctx, InputStream inStream, File destDir, String destName) {
        try {
            final File output = new File(destDir, destName);
            // Closing the writer here flushes the HTML file before its path is handed back to the
            // caller.
            try (final FileWriter fileWriter = new FileWriter(output)) {
                WorkbookToHtml workbookToHtml = WorkbookToHtml.create(inStream, fileWriter);
                workbookToHtml.setCompleteHTML(true);
                workbookToHtml.printPage(ctx);
            }
            final String absolutePath = new File(destDir, destName).getAbsolutePath();
            return new DVParsedResult(absolutePath, 0);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this return is never reached; throw just ends the
            // branch for the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
