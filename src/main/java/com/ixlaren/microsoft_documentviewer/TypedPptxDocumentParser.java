/*
 * Renders each slide of an OOXML PowerPoint stream, read with Apache POI's XSLF classes, to a PNG
 * file, and builds an HTML page that stacks those images at full width. One page-sized bitmap is
 * shared by all slides: each slide is drawn into it, compressed to the image cache directory
 * derived from destDir, then cleared. The page is written as UTF-8 to destDir/destName, and its
 * absolute path is returned in a DVParsedResult.
 */
package com.ixlaren.microsoft_documentviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.ixlaren.documentviewer.CacheType;
import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.disklrucache.DocumentViewerDiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import org.apache.poi.java.awt.Dimension;
import org.apache.poi.java.awt.Graphics2D;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.jetbrains.annotations.NotNull;

public final class TypedPptxDocumentParser extends MicrosoftDocumentParser<TypedPptxDocument> {

    /**
     * The viewer is only null-checked, and nothing is stored.
     */
    public TypedPptxDocumentParser(@NotNull TypedPptxDocumentViewer typedPptxDocumentViewer) {
        Intrinsics.checkParameterIsNotNull(typedPptxDocumentViewer, "typedPptxDocumentViewer");
    }

    @NotNull
    @Override
    public TypedPptxDocument parse(@NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        return new TypedPptxDocument(uri, this);
    }

    @NotNull
    @Override
    public DVParsedResult convert2Html(@NotNull Context ctx,
                                                     @NotNull InputStream inStream,
                                                     @NotNull File destDir,
                                                     @NotNull String destName) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(inStream, "inStream");
        Intrinsics.checkParameterIsNotNull(destDir, "destDir");
        Intrinsics.checkParameterIsNotNull(destName, "destName");
        try {
            XMLSlideShow pptx = new XMLSlideShow(inStream);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<html>\n<body> \n");

            File imageCacheDir = DocumentViewerDiskCache.INSTANCE.getCacheDir(destDir, CacheType.IMAGE);
            Dimension pgSize = pptx.getPageSize();
            // Memory is width × height × 4 bytes. A 960 by 540 page takes 2,073,600 bytes, held
            // until recycle below.
            Bitmap r = Bitmap.createBitmap(pgSize.width, pgSize.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(r);

            // An empty slideshow skips the loop and yields an HTML page with an empty body.
            for (int i = 0, len = pptx.getSlides().length; i < len; i++) {
                XSLFSlide slidePPTX = pptx.getSlides()[i];
                Graphics2D graphics2D = new Graphics2D(canvas);
                slidePPTX.draw(graphics2D);
                // Index 2 gives pptx-image-2.png. The pptx- prefix keeps these names apart from
                // the ppt- images written by the binary-format parser.
                String imgName = "pptx-image-" + i + ".png";
                File out = new File(imageCacheDir, imgName);
                FileOutputStream imgStream = new FileOutputStream(out);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    r.compress(Bitmap.CompressFormat.PNG, 100, imgStream);
                } finally {
                    imgStream.close();
                }
                // Reset every pixel to transparent before the next slide draws into the same
                // bitmap; otherwise this slide's content would show through.
                r.eraseColor(0);
                // The style stretches each image to the page width and stacks the images
                // vertically.
                stringBuilder.append("<img style='width:100%;display:block' src='"
                        + CacheType.IMAGE.getIdentifier()
                        + "/" + out.getName()
                        + "' /> <br/>\n");
            }

            r.recycle();
            stringBuilder.append("</body>\n" + "</html>");
            File result = new File(destDir, destName);
            FilesKt.writeText(result, stringBuilder.toString(), kotlin.text.Charsets.UTF_8);
            String newFile = result.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(newFile, "result.absolutePath");
            return new DVParsedResult(newFile, 0);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
