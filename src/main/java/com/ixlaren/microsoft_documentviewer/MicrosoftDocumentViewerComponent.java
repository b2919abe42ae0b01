package com.ixlaren.microsoft_documentviewer;

import android.content.Context;

import com.ixlaren.documentviewer.DocumentDescriptor;
import com.ixlaren.documentviewer.DocumentViewerComponent;
import com.ixlaren.documentviewer.DocumentViewerRepo;

import java.util.Arrays;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bÆ\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0014¨\u0006\t"},
   d2 = {"Lcom/ixlaren/microsoft_documentviewer/MicrosoftDocumentViewerComponent;", "Lcom/ixlaren/documentviewer/DocumentViewerComponent;", "()V", "doClose", "", "context", "Landroid/content/Context;", "doStart", "doStop", "microsoft_documentviewer_release"}
)
public final class MicrosoftDocumentViewerComponent extends DocumentViewerComponent {
   public static final MicrosoftDocumentViewerComponent INSTANCE;

   @Override
   protected void doStart(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super.doStart(context);
      DocumentViewerRepo repo = DocumentViewerRepo.INSTANCE;
      String groupName = "microsoftDocumentViewer";
      List docList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("doc", null)}));
      Intrinsics.checkExpressionValueIsNotNull(docList, "Arrays.asList(DocumentDescriptor(\"doc\", null))");
      repo.addViewer(groupName, docList, () -> new TypedDocDocumentViewer());
      repo = DocumentViewerRepo.INSTANCE;
      groupName = "microsoftDocumentViewer";
      List docxList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("docx", null)}));
      Intrinsics.checkExpressionValueIsNotNull(docxList, "Arrays.asList(DocumentDescriptor(\"docx\", null))");
      repo.addViewer(groupName, docxList, () -> new TypedDocxDocumentViewer());
      repo = DocumentViewerRepo.INSTANCE;
      groupName = "microsoftDocumentViewer";
      List xlsList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("xls", null)}));
      Intrinsics.checkExpressionValueIsNotNull(xlsList, "Arrays.asList(DocumentDescriptor(\"xls\", null))");
      repo.addViewer(groupName, xlsList, () -> new TypedXlsDocumentViewer());
      repo = DocumentViewerRepo.INSTANCE;
      groupName = "microsoftDocumentViewer";
      List xlsxList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("xlsx", null)}));
      Intrinsics.checkExpressionValueIsNotNull(xlsxList, "Arrays.asList(DocumentDescriptor(\"xlsx\", null))");
      repo.addViewer(groupName, xlsxList, () -> new TypedXlsxDocumentViewer());
      repo = DocumentViewerRepo.INSTANCE;
      groupName = "microsoftDocumentViewer";
      List pptxList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("pptx", null)}));
      Intrinsics.checkExpressionValueIsNotNull(pptxList, "Arrays.asList(DocumentDescriptor(\"pptx\", null))");
      repo.addViewer(groupName, pptxList, () -> new TypedPptxDocumentViewer());
      repo = DocumentViewerRepo.INSTANCE;
      groupName = "microsoftDocumentViewer";
      List pptList = Arrays.asList((Object[])(new DocumentDescriptor[]{new DocumentDescriptor("ppt", null)}));
      Intrinsics.checkExpressionValueIsNotNull(pptList, "Arrays.asList(DocumentDescriptor(\"ppt\", null))");
      repo.addViewer(groupName, pptList, () -> new TypedPptDocumentViewer());
   }

   @Override
   protected void doStop(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super.doStop(context);
      DocumentViewerRepo.INSTANCE.removeViewerByGroup("microsoftDocumentViewer");
   }

   @Override
   protected void doClose(@NotNull Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super.doClose(context);
      DocumentViewerRepo.INSTANCE.removeViewerByGroup("microsoftDocumentViewer");
   }

   private MicrosoftDocumentViewerComponent() {
   }

   static {
      MicrosoftDocumentViewerComponent instance = new MicrosoftDocumentViewerComponent();
      INSTANCE = instance;
   }
}
