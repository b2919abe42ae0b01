package com.ixlaren.view.imageeditor.bean;

import java.io.Serializable;

/**
 * What the image editor returns (under the key String.valueOf(resultCode)): the original path
 * (the edited picture itself when the setup named none), the picture that was edited, where the
 * edit was saved, and whether anything was edited and saved.
 */
public class EditorResult implements Serializable {

    private final String originalPath;
    private final String editorPath;
    private final String editor2SavedPath;
    private final boolean editStatus;

    public EditorResult(String originalPath, String editorPath, String editor2SavedPath, boolean editStatus) {
        this.originalPath = originalPath;
        this.editorPath = editorPath;
        this.editor2SavedPath = editor2SavedPath;
        this.editStatus = editStatus;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getEditorPath() {
        return editorPath;
    }

    public String getEditor2SavedPath() {
        return editor2SavedPath;
    }

    public boolean getEditStatus() {
        return editStatus;
    }
}
