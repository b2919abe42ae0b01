/*
 * Holds a Uri together with the given TypedPptxDocumentParser via the MicrosoftDocument
 * constructor. The null checks after super fail fast with an exception.
 */
package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TypedPptxDocument extends MicrosoftDocument {
    public TypedPptxDocument(@NotNull Uri uri,
                             @NotNull TypedPptxDocumentParser typedPptxDocumentParser) {
        super(uri, typedPptxDocumentParser);
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(typedPptxDocumentParser, "typedPptxDocumentParser");
    }
}
