package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentContextImpl;
import com.ixlaren.documentviewer.DocumentParser;
import com.ixlaren.documentviewer.DocumentViewer;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\u0000*\b\b\u0000\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B\u0005¢\u0006\u0002\u0010\u0004J\b\u0010\u000b\u001a\u00020\u0006H\u0016J\u000e\u0010\f\u001a\b\u0012\u0004\u0012\u00028\u00000\bH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004¢\u0006\u0002\n\u0000R\u0018\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\bX¤\u0004¢\u0006\u0006\u001a\u0004\b\t\u0010\n¨\u0006\r"},
   d2 = {"Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocumentViewer;", "DocumentType", "Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocument;", "Lcom/ixlaren/documentviewer/DocumentViewer;", "()V", "mDocumentContext", "Lcom/ixlaren/documentviewer/DocumentContextImpl;", "mParser", "Lcom/ixlaren/documentviewer/DocumentParser;", "getMParser", "()Lcom/ixlaren/documentviewer/DocumentParser;", "getContext", "getParser", "microsoft_documentviewer_release"}
)
public abstract class MicrosoftDocumentViewer<DocumentType extends MicrosoftDocument> implements DocumentViewer<DocumentType> {
   private final DocumentContextImpl mDocumentContext = new DocumentContextImpl();

   @NotNull
   protected abstract DocumentParser<DocumentType> getMParser();

   @Override
   @NotNull
   public String getName() {
      return DocumentViewer.DefaultImpls.getName(this);
   }

   @Override
   @NotNull
   public DocumentContextImpl getContext() {
      return this.mDocumentContext;
   }

   @Override
   @NotNull
   public DocumentParser<DocumentType> getParser() {
      return this.getMParser();
   }
}
