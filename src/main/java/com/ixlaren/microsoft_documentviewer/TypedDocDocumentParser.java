/*
 * Converts a binary Word document read from a stream into one HTML file, using Apache POI's HWPF
 * reader and WordToHtmlConverter. Embedded pictures are written as separate files in the image
 * cache directory derived from destDir, and the converter is given a relative reference to each
 * one. The resulting DOM is serialized as indented UTF-8 HTML to destDir/destName, whose absolute
 * path is returned. parse only wraps a Uri in a document object tied to this parser, while the
 * conversion itself happens in convert2Html.
 */
package com.ixlaren.microsoft_documentviewer;

import android.content.Context;
import android.net.Uri;

import com.ixlaren.documentviewer.CacheType;
import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.disklrucache.DocumentViewerDiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class TypedDocDocumentParser extends MicrosoftDocumentParser<TypedDocDocument> {

    /**
     * The viewer argument is null-checked but not kept, and the parser holds no fields.
     */
    public TypedDocDocumentParser(@NotNull TypedDocDocumentViewer documentViewer) {
        Intrinsics.checkParameterIsNotNull(documentViewer, "documentViewer");
    }

    @NotNull
    @Override
    public TypedDocDocument parse(@NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        return new TypedDocDocument(uri, this);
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
            HWPFDocument wordDocument = new HWPFDocument(inStream);
            // The converter builds its HTML into a fresh, empty DOM document from the default JAXP
            // builder.
            WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            wordToHtmlConverter.setPicturesManager(new PicturesManager() {
                @Override
                @NotNull
                public final String savePicture(byte[] content, PictureType pictureType,
                                                String suggestedName, float widthInches,
                                                float heightInches) {
                    // Files are named by the converter's suggested name, so a picture whose name
                    // repeats overwrites the earlier file.
                    File file = new File(DocumentViewerDiskCache.INSTANCE.getCacheDir(destDir, CacheType.IMAGE), suggestedName);
                    Intrinsics.checkExpressionValueIsNotNull(content, "content");
                    FilesKt.writeBytes(file, content);
                    // The returned string becomes the picture's src in the HTML. For a suggested
                    // name p.png, it is the image identifier, a slash and p.png.
                    return CacheType.IMAGE.getIdentifier() + "/" + suggestedName;
                }
            });

            wordToHtmlConverter.processDocument(wordDocument);
            Document htmlDocument = wordToHtmlConverter.getDocument();

            DOMSource domSource = new DOMSource((Node) htmlDocument);
            File outFile = new File(destDir, destName);
            OutputStream out = new FileOutputStream(outFile);
            try {
                StreamResult streamResult = new StreamResult(out);

                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer serializer = tf.newTransformer();
                // The identity transformer only serializes the DOM: method html writes HTML rather
                // than XML syntax, indented and encoded as UTF-8.
                serializer.setOutputProperty("encoding", "UTF-8");
                serializer.setOutputProperty("indent", "yes");
                serializer.setOutputProperty("method", "html");
                serializer.transform(domSource, streamResult);
            } finally {
                // Closing in finally releases the file even when transform throws, though the file
                // may then hold partial output.
                out.close();
            }
            String newFile = (new File(destDir, destName)).getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(newFile, "File(destDir, destName).absolutePath");
            return new DVParsedResult(newFile, 0);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as the same throwable. rethrow's
            // RuntimeException return type lets the call be written as a throw, so the compiler
            // sees the method end here.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
