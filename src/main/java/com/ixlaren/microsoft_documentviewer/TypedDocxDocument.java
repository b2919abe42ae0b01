/*
 * Ties a Uri to the given TypedDocxDocumentParser by passing both to the MicrosoftDocument
 * constructor. Java runs that super call before the null checks that follow.
 */
package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TypedDocxDocument extends MicrosoftDocument {
    public TypedDocxDocument(@NotNull Uri uri,
                             @NotNull TypedDocxDocumentParser typedDocxDocumentParser) {
        super(uri, typedDocxDocumentParser);
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(typedDocxDocumentParser, "typedDocxDocumentParser");
    }
}
