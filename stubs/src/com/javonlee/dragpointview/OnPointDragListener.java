// Stand-in for com.javonlee.dragpointview.OnPointDragListener (DragPointView library, jitpack only).
package com.javonlee.dragpointview;

import com.javonlee.dragpointview.view.AbsDragPointView;

/**
 * Told when a drag point is pulled off (remove start/end) or springs back (recovery).
 */
public interface OnPointDragListener {

    void onRemoveStart(AbsDragPointView view);

    void onRemoveEnd(AbsDragPointView view);

    void onRecovery(AbsDragPointView view);
}
