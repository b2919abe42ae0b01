package com.ixlaren.microsoft_documentviewer;

import android.content.Context;

import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.DocumentParseException;
import com.ixlaren.documentviewer.DocumentParser;

import java.io.File;
import java.io.InputStream;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = {"\u00000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\b&\u0018\u0000*\b\b\u0000\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B\u0005¢\u0006\u0002\u0010\u0004J(\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016¨\u0006\u000f"},
   d2 = {"Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocumentParser;", "DocumentType", "Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocument;", "Lcom/ixlaren/documentviewer/DocumentParser;", "()V", "convert2Html", "Lcom/ixlaren/documentviewer/DVParsedResult;", "ctx", "Landroid/content/Context;", "inStream", "Ljava/io/InputStream;", "destDir", "Ljava/io/File;", "destName", "", "microsoft_documentviewer_release"}
)
public abstract class MicrosoftDocumentParser<DocumentType extends MicrosoftDocument> implements DocumentParser<DocumentType> {

   @Override
   @NotNull
   public DocumentType parse(@NotNull String content) {
      Intrinsics.checkParameterIsNotNull(content, "content");
      return DocumentParser.DefaultImpls.parse(this, content);
   }

   @NotNull
   public DVParsedResult convert2Html(@NotNull Context ctx, @NotNull InputStream inStream, @NotNull File destDir, @NotNull String destName) {
      Intrinsics.checkParameterIsNotNull(ctx, "ctx");
      Intrinsics.checkParameterIsNotNull(inStream, "inStream");
      Intrinsics.checkParameterIsNotNull(destDir, "destDir");
      Intrinsics.checkParameterIsNotNull(destName, "destName");
      throw sneakyThrow(new DocumentParseException("unsupported convert2Html function..."));
   }

   // Rethrows the given throwable without declaring its checked type.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
