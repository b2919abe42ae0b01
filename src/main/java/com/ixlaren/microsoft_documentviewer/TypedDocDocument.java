package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006¨\u0006\u0007"},
   d2 = {"Lcom/ixlaren/microsoft_documentviewer/TypedDocDocument;", "Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocument;", "uri", "Landroid/net/Uri;", "typedDocDocumentParser", "Lcom/ixlaren/microsoft_documentviewer/TypedDocDocumentParser;", "(Landroid/net/Uri;Lcom/ixlaren/microsoft_documentviewer/TypedDocDocumentParser;)V", "microsoft_documentviewer_release"}
)
public final class TypedDocDocument extends MicrosoftDocument {
   public TypedDocDocument(@NotNull Uri uri, @NotNull TypedDocDocumentParser typedDocDocumentParser) {
      super(uri, typedDocDocumentParser);
      Intrinsics.checkParameterIsNotNull(uri, "uri");
      Intrinsics.checkParameterIsNotNull(typedDocDocumentParser, "typedDocDocumentParser");
   }
}
