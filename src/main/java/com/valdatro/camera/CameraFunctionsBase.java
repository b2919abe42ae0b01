package com.valdatro.camera;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 11},
   bv = {1, 0, 2},
   d1 = {"\u0000X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\f\n\u0002\u0010\t\n\u0000\b&\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u0018\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020\u001eH\u0004J \u0010+\u001a\u00020)2\u0006\u0010,\u001a\u00020)2\u0006\u0010-\u001a\u00020)2\u0006\u0010.\u001a\u00020)H\u0004J\u0010\u0010/\u001a\u00020\"2\u0006\u0010(\u001a\u00020)H\u0016J\u000e\u00100\u001a\u00020\u001e2\u0006\u0010(\u001a\u00020)J\b\u00101\u001a\u00020\u000eH\u0016J\b\u00102\u001a\u00020\u000eH\u0016J\u0018\u00103\u001a\u00020'2\u0006\u0010(\u001a\u00020)2\u0006\u00104\u001a\u00020\"H\u0016J\b\u00105\u001a\u000206H\u0004R\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\u0000\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\t\u001a\u00020\nX\u0084\u0004¢\u0006\b\n\u0000\u001a\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\u00020\u000eX\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\u00020\u0014X\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\u00020\u000eX\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u001a\u0010\u0010\"\u0004\b\u001b\u0010\u0012R\u001a\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001dX\u0084\u0004¢\u0006\b\n\u0000\u001a\u0004\b\u001f\u0010 R\u001a\u0010!\u001a\b\u0012\u0004\u0012\u00020\"0\u001dX\u0084\u0004¢\u0006\b\n\u0000\u001a\u0004\b#\u0010 R\u0011\u0010\u0002\u001a\u00020\u0003¢\u0006\b\n\u0000\u001a\u0004\b$\u0010%¨\u00067"},
   d2 = {"Lcom/valdatro/camera/CameraDevice;", "Lcom/valdatro/camera/CameraFunctions;", "preview", "Lcom/valdatro/camera/CameraPreview;", "callback", "Lcom/valdatro/camera/CameraFunctions$Callback;", "(Lcom/valdatro/camera/CameraPreview;Lcom/valdatro/camera/CameraFunctions$Callback;)V", "getCallback", "()Lcom/valdatro/camera/CameraFunctions$Callback;", "mDefaultChooseSizeStrategy", "Lcom/valdatro/camera/ChooseSizeStrategy$AspectRatioStrategy;", "getMDefaultChooseSizeStrategy", "()Lcom/valdatro/camera/ChooseSizeStrategy$AspectRatioStrategy;", "mPictureCaptureInProgress", "", "getMPictureCaptureInProgress", "()Z", "setMPictureCaptureInProgress", "(Z)V", "mPreviewBytesPool", "Lcom/valdatro/camera/ByteArrayPool;", "getMPreviewBytesPool", "()Lcom/valdatro/camera/ByteArrayPool;", "setMPreviewBytesPool", "(Lcom/valdatro/camera/ByteArrayPool;)V", "mRecordingFrameInProgress", "getMRecordingFrameInProgress", "setMRecordingFrameInProgress", "mSizeMaps", "Landroid/util/SparseArray;", "Lcom/valdatro/camera/Size;", "getMSizeMaps", "()Landroid/util/SparseArray;", "mSizeStrategyMaps", "Lcom/valdatro/camera/ChooseSizeStrategy;", "getMSizeStrategyMaps", "getPreview", "()Lcom/valdatro/camera/CameraPreview;", "cacheCameraSize", "", "kind", "", "size", "constraintZoom", "zoom", "maxZoom", "maxConstraintZoom", "getCameraSizeStrategy", "getSize", "isCapturingPicture", "isRecordingFrame", "setCameraSizeStrategy", "strategy", "timeStampInNs", "", "camera_release"}
)
public abstract class CameraFunctionsBase extends CameraFunctions {
   private boolean mPictureCaptureInProgress;
   private boolean mRecordingFrameInProgress;
   @NotNull
   private final CameraPreview preview;
   @NotNull
   private final Callback callback;
   @NotNull
   private ByteArrayPool mPreviewBytesPool;
   @NotNull
   private final SparseArray<ChooseSizeStrategy> mSizeStrategyMaps;
   @NotNull
   private final SparseArray<Size> mSizeMaps;
   @NotNull
   private final ChooseSizeStrategy.AspectRatioStrategy mDefaultChooseSizeStrategy;

   @NotNull
   public final CameraPreview getPreview() {
      return this.preview;
   }

   @NotNull
   public final Callback getCallback() {
      return this.callback;
   }

   protected final void setMPreviewBytesPool(@NotNull ByteArrayPool pool) {
      Intrinsics.checkParameterIsNotNull(pool, "<set-?>");
      this.mPreviewBytesPool = pool;
   }

   @NotNull
   protected final ByteArrayPool getMPreviewBytesPool() {
      return this.mPreviewBytesPool;
   }

   protected final void setMPictureCaptureInProgress(boolean inProgress) {
      this.mPictureCaptureInProgress = inProgress;
   }

   protected final boolean getMPictureCaptureInProgress() {
      return this.mPictureCaptureInProgress;
   }

   protected final void setMRecordingFrameInProgress(boolean inProgress) {
      this.mRecordingFrameInProgress = inProgress;
   }

   protected final boolean getMRecordingFrameInProgress() {
      return this.mRecordingFrameInProgress;
   }

   @NotNull
   protected final SparseArray<ChooseSizeStrategy> getMSizeStrategyMaps() {
      return this.mSizeStrategyMaps;
   }

   @NotNull
   protected final SparseArray<Size> getMSizeMaps() {
      return this.mSizeMaps;
   }

   @NotNull
   protected final ChooseSizeStrategy.AspectRatioStrategy getMDefaultChooseSizeStrategy() {
      return this.mDefaultChooseSizeStrategy;
   }

   @Override
   public boolean isCapturingPicture() {
      return this.mPictureCaptureInProgress;
   }

   @Override
   public boolean isRecordingFrame() {
      return this.mRecordingFrameInProgress;
   }

   @Override
   public void setCameraSizeStrategy(int kind, @NotNull ChooseSizeStrategy strategy) {
      Intrinsics.checkParameterIsNotNull(strategy, "strategy");
      if(!this.isCapturingPicture() && !this.isRecordingFrame()) {
         ChooseSizeStrategy oldStrategy = this.mSizeStrategyMaps.get(kind);
         if(!Intrinsics.areEqual(oldStrategy, strategy)) {
            this.mSizeStrategyMaps.put(kind, strategy);
            // Reopen the camera so the new strategy takes effect
            if(this.isCameraOpened()) {
               this.close();
               this.open();
            }
         }

      }
   }

   @Override
   @NotNull
   public ChooseSizeStrategy getCameraSizeStrategy(int kind) {
      ChooseSizeStrategy strategy = this.mSizeStrategyMaps.get(kind);
      if(strategy != null) {
         return strategy;
      } else {
         switch(kind) {
         case 0:
            strategy = this.mDefaultChooseSizeStrategy;
            return strategy;
         case 1:
            strategy = this.mDefaultChooseSizeStrategy;
            return strategy;
         case 2:
            strategy = this.mDefaultChooseSizeStrategy;
            return strategy;
         default:
            throw new IllegalArgumentException("非法参数 kind=" + kind + " !");
         }
      }
   }

   protected final long timeStampInNs() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1?SystemClock.elapsedRealtimeNanos():SystemClock.elapsedRealtime() * 1000000;
   }

   @NotNull
   public final Size getSize(int kind) {
      Size size = this.mSizeMaps.get(kind);
      return size != null?size:new Size(-1, -1);
   }

   protected final void cacheCameraSize(int kind, @NotNull Size size) {
      Intrinsics.checkParameterIsNotNull(size, "size");
      this.mSizeMaps.put(kind, size);
   }

   // Maps a zoom value from [0, maxZoom] onto [0, maxConstraintZoom]
   protected final int constraintZoom(int zoom, int maxZoom, int maxConstraintZoom) {
      return (int)((float)zoom / (float)maxZoom * maxConstraintZoom);
   }

   public CameraFunctionsBase(@NotNull CameraPreview preview, @NotNull Callback callback) {
      super();
      Intrinsics.checkParameterIsNotNull(preview, "preview");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      this.preview = preview;
      this.callback = callback;
      this.mPreviewBytesPool = ByteArrayPool.Companion.getEmpty();
      this.mSizeStrategyMaps = new SparseArray();
      this.mSizeMaps = new SparseArray();
      ChooseSizeStrategy.Companion factory = ChooseSizeStrategy.Companion;
      Context context = this.preview.getView().getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "preview.getView().context");
      this.mDefaultChooseSizeStrategy = factory.create(context);
   }
}
