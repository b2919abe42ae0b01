package com.ixlaren.view.imageeditor.layer;

import android.graphics.Matrix;
import android.graphics.RectF;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/ixlaren/view/imageeditor/layer/OnPhotoRectUpdateListener;", "", "onPhotoRectUpdate", "", "rect", "Landroid/graphics/RectF;", "matrix", "Landroid/graphics/Matrix;", "editor_release"})
public abstract interface OnPhotoRectUpdateListener {
  public abstract void onPhotoRectUpdate(@NotNull RectF rect, @NotNull Matrix matrix);
}
