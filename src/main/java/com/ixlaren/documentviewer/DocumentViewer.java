package com.ixlaren.documentviewer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0003J\b\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u000e\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00000\tH&\u00a8\u0006\n", d2 = {"Lcom/ixlaren/documentviewer/DocumentViewer;", "DocumentType", "Lcom/ixlaren/documentviewer/Document;", "", "getContext", "Lcom/ixlaren/documentviewer/DocumentContext;", "getName", "", "getParser", "Lcom/ixlaren/documentviewer/DocumentParser;", "document_viewer_release"})
public interface DocumentViewer<DocumentType extends Document> {
    @NotNull
    DocumentContext getContext();

    @NotNull
    String getName();

    @NotNull
    DocumentParser<DocumentType> getParser();

    @Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
    public static final class DefaultImpls {
        @NotNull
        public static <DocumentType extends Document> String getName(DocumentViewer<DocumentType> documentViewer) {
            String simpleName = documentViewer.getClass().getSimpleName();
            Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
            return simpleName;
        }
    }
}
