package com.ixlaren.view.imageeditor.view;

/**
 * The editing functions of the image editor.
 */
public enum EditorMode {
    ScrawlMode,
    RotateMode,
    CropMode
}
