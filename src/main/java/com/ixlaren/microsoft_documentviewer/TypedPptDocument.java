/*
 * Pairs a Uri with the given TypedPptDocumentParser through the MicrosoftDocument constructor.
 * Both arguments are checked for null only after that super call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TypedPptDocument extends MicrosoftDocument {
    public TypedPptDocument(@NotNull Uri uri,
                            @NotNull TypedPptDocumentParser typedPptDocumentParser) {
        super(uri, typedPptDocumentParser);
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(typedPptDocumentParser, "typedPptDocumentParser");
    }
}
