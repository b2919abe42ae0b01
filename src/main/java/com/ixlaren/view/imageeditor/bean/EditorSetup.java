package com.ixlaren.view.imageeditor.bean;

import java.io.Serializable;

/**
 * What the image editor works on: the untouched original (null when the picture was never edited
 * before), the picture to edit, and where the edited picture is saved.
 */
public class EditorSetup implements Serializable {

    private final String originalPath;
    private final String editorPath;
    private final String editor2SavedPath;

    public EditorSetup(String originalPath, String editorPath, String editor2SavedPath) {
        this.originalPath = originalPath;
        this.editorPath = editorPath;
        this.editor2SavedPath = editor2SavedPath;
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
}
