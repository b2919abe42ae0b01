package com.ixlaren.documentviewer;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J2\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00052\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000e2\u0014\u0010\u0010\u001a\u0010\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00070\u0006j\u0002`\bJ\u0014\u0010\u0011\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00072\u0006\u0010\u0012\u001a\u00020\u0005J\u0014\u0010\u0013\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00072\u0006\u0010\u0014\u001a\u00020\u0005J\u001c\u0010\u0015\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00072\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019J\u000e\u0010\u001a\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u0005R4\u0010\u0003\u001a(\u0012\u0004\u0012\u00020\u0005\u0012\u001e\u0012\u001c\u0012\u0004\u0012\u00020\u0005\u0012\u0012\u0012\u0010\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00070\u0006j\u0002`\b0\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R4\u0010\t\u001a(\u0012\u0004\u0012\u00020\u0005\u0012\u001e\u0012\u001c\u0012\u0004\u0012\u00020\u0005\u0012\u0012\u0012\u0010\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00070\u0006j\u0002`\b0\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/ixlaren/documentviewer/DocumentViewerRepo;", "", "()V", "documentExtensionViewers", "", "", "Lkotlin/Function0;", "Lcom/ixlaren/documentviewer/DocumentViewer;", "Lcom/ixlaren/documentviewer/DocumentViewProvider;", "documentMagicViewers", "addViewer", "", "group", "documentViewerDescriptors", "", "Lcom/ixlaren/documentviewer/DocumentDescriptor;", "documentViewerProvider", "getViewerByFileExtension", "fileExtension", "getViewerByFileMagic", "fileMagic", "getViewerByUri", "context", "Landroid/content/Context;", "uri", "Landroid/net/Uri;", "removeViewerByGroup", "document_viewer_release"})
public final class DocumentViewerRepo {
    public static final DocumentViewerRepo INSTANCE = new DocumentViewerRepo();
    // file extension -> (group -> viewer provider)
    private static final Map<String, Map<String, Function0<DocumentViewer<?>>>> documentExtensionViewers = new HashMap();
    // file magic -> (group -> viewer provider)
    private static final Map<String, Map<String, Function0<DocumentViewer<?>>>> documentMagicViewers = new HashMap();

    private DocumentViewerRepo() {
    }

    @Nullable
    public final DocumentViewer<?> getViewerByFileExtension(@NotNull String fileExtension) {
        Intrinsics.checkParameterIsNotNull(fileExtension, "fileExtension");
        Map viewersByGroup = documentExtensionViewers.get(fileExtension);
        DocumentViewer documentViewer = null;
        if (viewersByGroup == null) {
            return null;
        }
        Iterator it = viewersByGroup.values().iterator();
        if (it.hasNext()) {
            documentViewer = (DocumentViewer) ((Function0) it.next()).invoke();
        }
        return documentViewer;
    }

    @Nullable
    public final DocumentViewer<?> getViewerByFileMagic(@NotNull String fileMagic) {
        Intrinsics.checkParameterIsNotNull(fileMagic, "fileMagic");
        Map viewersByGroup = documentMagicViewers.get(fileMagic);
        DocumentViewer documentViewer = null;
        if (viewersByGroup == null) {
            return null;
        }
        Iterator it = viewersByGroup.values().iterator();
        if (it.hasNext()) {
            documentViewer = (DocumentViewer) ((Function0) it.next()).invoke();
        }
        return documentViewer;
    }

    public final void addViewer(@NotNull String group, @NotNull List<DocumentDescriptor> documentViewerDescriptors, @NotNull Function0<? extends DocumentViewer<?>> documentViewerProvider) {
        Intrinsics.checkParameterIsNotNull(group, "group");
        Intrinsics.checkParameterIsNotNull(documentViewerDescriptors, "documentViewerDescriptors");
        Intrinsics.checkParameterIsNotNull(documentViewerProvider, "documentViewerProvider");
        Iterator it = documentViewerDescriptors.iterator();
        while (it.hasNext()) {
            Map newGroupMap;
            DocumentDescriptor documentDescriptor = (DocumentDescriptor) it.next();
            String extension = documentDescriptor.getDocumentExtension();
            if (extension != null) {
                Map map = documentExtensionViewers.get(extension);
                if (map == null) {
                    newGroupMap = new HashMap();
                    documentExtensionViewers.put(extension, newGroupMap);
                    map = newGroupMap;
                }
                map.put(group, documentViewerProvider);
            }
            String magic = documentDescriptor.getDocumentMagic();
            if (magic != null) {
                Map magicMap = documentMagicViewers.get(magic);
                if (magicMap == null) {
                    newGroupMap = new HashMap();
                    documentMagicViewers.put(magic, newGroupMap);
                    magicMap = newGroupMap;
                }
                magicMap.put(group, documentViewerProvider);
            }
        }
    }

    public final void removeViewerByGroup(@NotNull String group) {
        Intrinsics.checkParameterIsNotNull(group, "group");
        for (Map extensionGroups : documentExtensionViewers.values()) {
            extensionGroups.remove(group);
        }
        for (Map magicGroups : documentMagicViewers.values()) {
            magicGroups.remove(group);
        }
    }

    @Nullable
    public final DocumentViewer<?> getViewerByUri(@NotNull Context context, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String extension = DVUtilsKt.extensionOfUri(context, uri);
        if (extension != null) {
            return getViewerByFileExtension(extension);
        }
        return null;
    }
}
