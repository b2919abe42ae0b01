/*
 * Drives a device camera through the legacy android.hardware.Camera API and passes its preview
 * frames to a callback, which is how both single pictures and recordings are produced here. open()
 * picks the camera id for the requested facing and opens it. Once the preview surface is ready, it
 * binds the surface, applies sizes and parameters and queues preview buffers, and the preview's
 * onSurfaceChanged repeats those three steps in the same order. mCamera and mCameraParameters are
 * shared by the setters, which edit the cached parameters and push them back with setParameters.
 * takePicture and startRecord only raise flags that the preview-buffer callback checks on each
 * frame.
 */
package com.valdatro.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The size kinds used here are 0 for preview, 1 for picture and 2 for video, and video reuses the
 * preview size.
 */
public final class Camera1 extends CameraFunctionsBase {

	public final static Companion companion = new Companion(null);
	private final static int INVALID_CAMERA_ID = -1;
	/**
	 * Keyed by the int flash value held in the base class, so 0 is off and 3 is auto.
	 */
	private final static SparseArrayCompat<String> FLASH_MODES;
	/**
	 * Maps the public facing value to the Camera constant. SparseIntArray.get returns 0 for an
	 * unknown key, and 0 is CAMERA_FACING_BACK, so an unmapped facing selects a back camera.
	 */
	private final static SparseIntArray INTERNAL_FACINGS = new SparseIntArray();
	static {
		FLASH_MODES = new SparseArrayCompat<>();
		FLASH_MODES.put(0, Camera.Parameters.FLASH_MODE_OFF);
		FLASH_MODES.put(1, Camera.Parameters.FLASH_MODE_ON);
		FLASH_MODES.put(2, Camera.Parameters.FLASH_MODE_TORCH);
		FLASH_MODES.put(3, Camera.Parameters.FLASH_MODE_AUTO);
		FLASH_MODES.put(4, Camera.Parameters.FLASH_MODE_RED_EYE);
		INTERNAL_FACINGS.put(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		INTERNAL_FACINGS.put(1, Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
	/**
	 * Stays -1 until chooseCamera finds a match. If no camera matches the facing, it keeps
	 * whatever id was chosen before.
	 */
	private int mCameraId = INVALID_CAMERA_ID;
	private final ArrayList<Size> mPreviewSizes = new ArrayList<>();
	private final ArrayList<Size> mPictureSizes = new ArrayList<>();
	private Camera mCamera;
	private Camera.Parameters mCameraParameters;
	/**
	 * Set by open and cleared by closePreview. adjustCameraParameters and the orientation code use
	 * it to stop and restart a running preview around changes.
	 */
	private boolean mPreviewing;

	public Camera1(@NotNull CameraPreview preview, @NotNull CameraFunctions.Callback callback) {
		super(preview, callback);
		preview.setCallback(new CameraPreview.PreviewCallback() {
			@Override
			public void onSurfaceChanged() {
				// Buffers must come after the parameters, because setPreviewBuffers reads the
				// preview size and format from the camera.
				setUpPreviewSurface();
				adjustCameraParameters();
				setPreviewBuffers(Boolean.valueOf(false));
			}
		});
	}

	@Override
	public boolean open() {
		chooseCamera();
		openCamera();
		// When the surface isn't ready yet, onSurfaceChanged performs this setup later.
		if (getPreview().isReady()) {
			setUpPreviewSurface();
			adjustCameraParameters();
			setPreviewBuffers(Boolean.valueOf(false));
		}
		if (mCamera != null) {
			mCamera.startPreview();
		}
		mPreviewing = true;
		return true;
	}

	@Override
	public void close() {
		// Detaches the buffer callback first, so no frame arrives while the preview stops and the
		// camera is released.
		setPreviewBuffers(Boolean.valueOf(true));
		closePreview();
		closeCamera();
		getMPreviewBytesPool().clear();
	}

	private final void closePreview() {
		if (mPreviewing) {
			if (mCamera != null) {
				mCamera.stopPreview();
			}
			mPreviewing = false;
		}
	}

	private final void closeCamera() {
		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = (Camera) null;
		mCameraParameters = (Camera.Parameters) null;
		// Fires even when no camera was open, including from openCamera on every open.
		getCallback().onCameraClosed();
	}

	@Override
	public void setAutoFocus(boolean autoFocus) {
		if (setAutoFocusInternal(autoFocus) && mCamera != null) {
			mCamera.setParameters(mCameraParameters);
		}
	}

	private final boolean setAutoFocusInternal(boolean autoFocus) {
		boolean changed = false;
		// Stored even when no camera is open, so adjustCameraParameters can reapply it through
		// getMAutoFocus.
		setMAutoFocus(autoFocus);
		Camera.Parameters p = mCameraParameters;
		if (p != null && isCameraOpened()) {
			List modes = p.getSupportedFocusModes();
			String focusMode;
			// Prefers continuous modes, then infinity. Without any of them it falls back to the
			// first mode the camera lists.
			if (autoFocus) {
				if (modes.contains("continuous-picture")) {
					focusMode = "continuous-picture";
				} else if (modes.contains("continuous-video")) {
					focusMode = "continuous-video";
				} else if (modes.contains("infinity")) {
					focusMode = "infinity";
				} else {
					focusMode = (String) modes.get(0);
				}
			} else if (modes.contains("auto")) {
				focusMode = "auto";
			} else if (modes.contains("macro")) {
				focusMode = "macro";
			} else {
				focusMode = (String) modes.get(0);
			}
			p.setFocusMode(focusMode);
			// True only when the cached parameters were edited. Callers then still need
			// setParameters for the change to reach the camera.
			changed = true;
		}
		return changed;
	}

	@Override
	public void setFlash(int flash) {
		if (setFlashInternal(flash) && mCamera != null) {
			mCamera.setParameters(mCameraParameters);
		}
	}

	private final boolean setFlashInternal(int flash) {
		boolean result;
		setMFlash(flash);
		done: {
			if (mCameraParameters != null) {
				Camera.Parameters params;
				decided: {
					params = mCameraParameters;
					if (isCameraOpened()) {
						List modes = params.getSupportedFlashModes();
						String mode = FLASH_MODES.get(flash);
						// A null supported list means the camera reports no flash modes, so it
						// takes the fallback below.
						if (modes != null && modes.contains(mode)) {
							params.setFlashMode(mode);
							setMFlash(flash);
							result = true;
							break decided;
						}

						// unsupported mode: fall back to flash off
						if (modes == null || !modes.contains(mode)) {
							// Example: asking for torch (2) on a camera without it writes off and
							// stores 0, so getMFlash no longer reports 2.
							String currentMode = FLASH_MODES.get(0);
							params.setFlashMode(currentMode);
							setMFlash(0);
							result = true;
							break decided;
						}

						result = false;
						break decided;
					}

					// Without an open camera the requested value is only remembered for the next
					// adjustCameraParameters.
					setMFlash(flash);
					result = false;
				}

				if (result) {
					break done;
				}
			}

			result = false;
		}

		return result;
	}

	@SuppressLint("ObsoleteSdkInt")
	private final void setUpPreviewSurface() {
		try {
			Camera camera = mCamera;
			if (camera != null) {
				if (getPreview().getOutputClass() == SurfaceHolder.class) {
					// Before ICE_CREAM_SANDWICH the preview is stopped while its display surface
					// is swapped, then restarted.
					boolean needsToStopPreview = mPreviewing && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
					if (needsToStopPreview) {
						camera.stopPreview();
					}

					camera.setPreviewDisplay(getPreview().getSurfaceHolder());
					if (needsToStopPreview) {
						camera.startPreview();
					}
				} else {
					camera.setPreviewTexture(getPreview().getSurfaceTexture());
				}
			}

		} catch (IOException exp) {
			// An IOException from binding the surface is rethrown unchecked, out of open or
			// onSurfaceChanged.
			throw new RuntimeException(exp);
		}
	}

	private final void chooseCamera() {
		int internalFacing = INTERNAL_FACINGS.get(getFacing());
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			// Fills the shared mCameraInfo, so after the loop it describes the matching camera. If
			// none matched, it describes the last camera checked.
			Camera.getCameraInfo(i, mCameraInfo);

			if (mCameraInfo.facing == internalFacing) {
				mCameraId = i;
				break;
			}
		}
	}

	private final void openCamera() {
		// Releases any camera already held, because a Camera can't be opened twice.
		closeCamera();
		mCamera = Camera.open(mCameraId);
		Camera camera = mCamera;
		if (camera != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Android only allows turning off the shutter sound from JELLY_BEAN_MR1 on.
				camera.enableShutterSound(false);
			}

			mCameraParameters = camera.getParameters();
			mPreviewSizes.clear();
			Camera.Parameters params = mCameraParameters;

			List<Camera.Size> sizes;
			// A null parameter object or null size list leaves the size list empty instead of
			// failing.
			if (params == null || (sizes = params.getSupportedPreviewSizes()) == null) {
				sizes = new ArrayList<Camera.Size>();
			}

			for (Camera.Size it : sizes) {
				mPreviewSizes.add(new Size(it.width, it.height));
			}

			mPictureSizes.clear();
			params = mCameraParameters;
			if (params == null || (sizes = params.getSupportedPictureSizes()) == null) {
				sizes = new ArrayList<Camera.Size>();
			}

			for (Camera.Size it : sizes) {
				mPictureSizes.add(new Size(it.width, it.height));
			}
			// Applied at open, and updated later by updateDisplayOrientation.
			camera.setDisplayOrientation(calcDisplayOrientation(getDisplayOrientation()));
			getCallback().onCameraOpened();
		}
	}

	private final void adjustCameraParameters() {
		final Camera.Parameters p = mCameraParameters;
		if (p != null) {
			Size previewResolutionSize = getCameraSizeStrategy(0).chooseSize(getPreview(),
					getDisplayOrientation(), mCameraInfo.orientation, getFacing(), mPreviewSizes);

			// Video frames come from the preview stream, so kind 2 caches the same size as the
			// preview.
			cacheCameraSize(0, previewResolutionSize);
			cacheCameraSize(2, previewResolutionSize);
			Size pictureResolutionSize = getCameraSizeStrategy(1).chooseSize(getPreview(),
					getDisplayOrientation(), mCameraInfo.orientation, getFacing(), mPictureSizes);

			cacheCameraSize(1, pictureResolutionSize);
			// The camera doesn't accept a new preview size while the preview runs, so the preview
			// is stopped and restarted around setParameters.
			if (mPreviewing && mCamera != null) {
				mCamera.stopPreview();
			}

			// NV21 is the format setPreviewBuffers sizes its buffers for.
			p.setPreviewFormat(ImageFormat.NV21);
			p.setPreviewSize(previewResolutionSize.getWidth(), previewResolutionSize.getHeight());
			MediaLogKt.logMED(this, "previewSize is " + previewResolutionSize);
			p.setPictureSize(pictureResolutionSize.getWidth(), pictureResolutionSize.getHeight());
			MediaLogKt.logMED(this, "pictureSize is " + pictureResolutionSize);
			p.setRotation(calcCameraRotation(getDisplayOrientation()));
			p.setRecordingHint(true);
			// Reapplies the stored focus and flash choices to the new parameter object.
			setAutoFocusInternal(getMAutoFocus());
			setFlashInternal(getMFlash());
			if (mCamera != null) {
				mCamera.setParameters(p);
			}

			if (mPreviewing && mCamera != null) {
				mCamera.startPreview();
			}

		}
	}

	@Override
	public void setCameraSizeStrategy(int kind, @NotNull ChooseSizeStrategy strategy) {
		// video frames come from the preview stream
		if (kind == 2) {
			// Keeps preview and video on one strategy, because adjustCameraParameters gives both
			// the same size.
			super.setCameraSizeStrategy(0, strategy);
		}

		super.setCameraSizeStrategy(kind, strategy);
	}

	@Override
	@SuppressLint("ObsoleteSdkInt")
	public void updateDisplayOrientation(int displayOrientation) {
		Camera camera = mCamera;
		if (camera != null) {
			Camera.Parameters params = mCameraParameters;
			if (params != null) {
				// setRotation only changes the orientation recorded for captured pictures. The
				// on-screen preview is turned by setDisplayOrientation below.
				params.setRotation(calcCameraRotation(displayOrientation));
			}

			camera.setParameters(mCameraParameters);
			boolean needsToStopPreview = mPreviewing && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
			if (needsToStopPreview) {
				camera.stopPreview();
			}

			camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
			if (needsToStopPreview) {
				camera.startPreview();
			}

		}
	}

	@Override
	public void takePicture() {
		// The message names start(), but the state checked is whether mCamera is set, which open
		// sets.
		if (!isCameraOpened()) {
			throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
		} else {
			startTakePictureInternal();
		}
	}


	private final void startTakePictureInternal() {
		// Repeated calls while a capture is pending are ignored. The next preview frame completes
		// the capture.
		if (!getMPictureCaptureInProgress()) {
			getCallback().onStartCapturePicture();
			setMPictureCaptureInProgress(true);

		}
	}

	private final void stopTakePictureInternal() {
		if (getMPictureCaptureInProgress()) {
			setMPictureCaptureInProgress(false);
		}
	}

	@Override
	public void startRecord() {
		if (!getMRecordingFrameInProgress()) {
			getCallback().onStartRecordingFrame(this.timeStampInNs());
			// Recording switches continuous autofocus on if it was off.
			if (!getAutoFocus()) {
				setAutoFocus(true);
			}
			setMRecordingFrameInProgress(true);
		}
	}

	@Override
	public void stopRecord() {
		if (getMRecordingFrameInProgress()) {
			setMRecordingFrameInProgress(false);
			getCallback().onStopRecordingFrame(timeStampInNs());
		}
	}

	private final long recordDiscardGapInNano() {
		long discardGapInNano = 0L;
		Camera cam = mCamera;
		if (cam != null) {
			Camera.Parameters cameraParameters = cam.getParameters();
			int[] previewFpsRange = new int[2];
			cameraParameters.getPreviewFpsRange(previewFpsRange);
			// Preview fps ranges are scaled by 1000, so this is the frame interval at the
			// mid-range rate. Example: 15000..30000 gives 1e9 / 45000 * 2000 ≈ 44,444,444 ns, one
			// frame at 22.5 fps.
			if (previewFpsRange.length == 2) {
				Double frameInterval = 1.0E9D / (previewFpsRange[0] + previewFpsRange[1]);
				discardGapInNano = (long) (frameInterval * 1000 * 2);
			}
		}
		return discardGapInNano;
	}

	private final void setPreviewBuffers(boolean clear) {
		final Camera cam = mCamera;
		int i = 0;
		if (cam != null) {
			// The clearing path runs from close; the other path runs only while no capture or
			// recording is in progress.
			if (clear) {
				cam.setPreviewCallbackWithBuffer(null);
			} else if (!this.getMPictureCaptureInProgress() && !this.getMRecordingFrameInProgress()) {
				// drop the old buffer callback before queueing new buffers
				cam.setPreviewCallbackWithBuffer(null);
				Camera.Parameters cameraParameters = cam.getParameters();
				final Camera.Size previewSize = cameraParameters.getPreviewSize();
				final long discardGapInNano = recordDiscardGapInNano();
				// NV21 uses 12 bits per pixel
				final int sizeInByte = previewSize.width * previewSize.height * 3 / 2;
				final int mx = getCameraSizeStrategy(0).getMaxFactor(new Size(previewSize.width, previewSize.height));
				// The pool is rebuilt only when the buffer size changes, so same-size
				// reconfigurations keep their existing buffers.
				if (this.getMPreviewBytesPool().getPerSize() != sizeInByte) {
					this.getMPreviewBytesPool().clear();
					setMPreviewBytesPool(new ByteArrayPool(mx, sizeInByte));
				}

				// queue two buffers for the preview callback
				while (i <= 1) {
					cam.addCallbackBuffer(this.getMPreviewBytesPool().getBytesForced());
					++i;
				}

				// previewSize and format are read once here and kept by the callback. A later size
				// change needs another setPreviewBuffers call, as onSurfaceChanged does.
				cameraParameters = cam.getParameters();
				final int format = cameraParameters.getPreviewFormat();
				MediaLogKt.logMED(this, "setPreviewBuffers discardGapInNano is " + discardGapInNano);
				cam.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
					@Override
					public final void onPreviewFrame(final byte[] data, final Camera camera) {
						// A null or empty frame follows the last branch and is handed straight
						// back.
						final boolean dataValidate = (data != null ? data.length : 0) > 0;
						if (Camera1.this.getMPictureCaptureInProgress() && dataValidate) {
							// A picture is a single preview frame. The frame goes to the callback,
							// a pool buffer is queued in its place, and the capture flag is
							// cleared.
							Camera1.this.getCallback().onFrameRecording(data, data.length, Camera1.this.getMPreviewBytesPool(), previewSize.width, previewSize.height, format, Camera1.this.calcCameraRotation(Camera1.this.getDisplayOrientation()), Camera1.this.getFacing(), Camera1.this.timeStampInNs());
							final byte[] bytes2 = Camera1.this.getMPreviewBytesPool().getBytes(Long.valueOf(0L), TimeUnit.NANOSECONDS);
							if (bytes2 != null) {
								cam.addCallbackBuffer(bytes2);
							}
							Camera1.this.stopTakePictureInternal();
						} else if (Camera1.this.getMRecordingFrameInProgress() && dataValidate) {
							// frames arriving faster than the gap allows are handed back unused
							final byte[] bytes3 = Camera1.this.getMPreviewBytesPool().getBytes(discardGapInNano, TimeUnit.NANOSECONDS);
							if (bytes3 != null) {
								Camera1.this.getCallback().onFrameRecording(data, data.length, Camera1.this.getMPreviewBytesPool(), previewSize.width, previewSize.height, format, Camera1.this.calcCameraRotation(Camera1.this.getDisplayOrientation()), Camera1.this.getFacing(), Camera1.this.timeStampInNs());
								cam.addCallbackBuffer(bytes3);
							} else {
								cam.addCallbackBuffer(data);
							}
						} else {
							// When nothing wants the frame, the same buffer is requeued, so the
							// camera always keeps its buffers.
							cam.addCallbackBuffer(data);
						}
					}
				});
			}
		}
	}

	@Override
	public boolean isCameraOpened() {
		return mCamera != null;
	}

	@Override
	public void setZoom(int zoom) {
		Camera.Parameters p = mCameraParameters;
		if (p != null) {
			boolean zoomSupported = p.isZoomSupported();
			if (!zoomSupported) {
				return;
			}

			// zoom levels run from 1 to 10
			zoom = zoom <= 1 ? 1 : (zoom >= 10 ? 10 : zoom);
			p.setZoom(this.constraintZoom(zoom, 10, p.getMaxZoom()));
			if (mCamera != null) {
				mCamera.setParameters(mCameraParameters);
			}
		}

	}

	@Override
	public int getZoom() {
		int value = 1;
		Camera camera = this.mCamera;
		if (camera != null) {

			// Reads live parameters from the camera instead of the cached copy, and passes
			// constraintZoom its bounds in the reverse order from setZoom.
			Camera.Parameters p = camera.getParameters();
			if (p != null) {
				boolean zoomSupported = p.isZoomSupported();
				if (zoomSupported) {
					value = constraintZoom(p.getZoom(), p.getMaxZoom(), 10);
				}
			}
		}
		return value;
	}

	@Override
	public void focus(@Nullable Rect focusRect, @Nullable Rect meteringRect, @Nullable final Function1<? super Boolean, Unit> cb) {
		final Camera cam = mCamera;
		final Camera.Parameters p = mCameraParameters;
		// Without an open camera, cb is told false and no focus is attempted.
		boolean needFocusCallback = this.mCamera != null && this.mCameraParameters != null;
		List list;
		if (needFocusCallback) {
			if (focusRect != null && focusRect.width() > 0 && focusRect.height() > 0 && p.getMaxNumFocusAreas() > 0) {
				final Rect focusArea = getFocusArea(focusRect);
				if (focusArea.width() > 0 && focusArea.height() > 0) {
					// 1000 is the highest weight Camera.Area accepts.
					list = CollectionsKt.listOf(new Camera.Area[]{new Camera.Area(focusArea, 1000)});
					p.setFocusAreas(list);
				}
			}
			if (meteringRect != null && meteringRect.width() > 0 && meteringRect.height() > 0 && p.getMaxNumMeteringAreas() > 0) {
				final Rect meteringArea = getFocusArea(meteringRect);
				if (meteringArea.width() > 0 && meteringArea.height() > 0) {
					list = CollectionsKt.listOf(new Camera.Area[]{
							new Camera.Area(meteringArea, 1000)
					});
					p.setMeteringAreas(list);
				}
			}
			// Stops any running focus, then turns off continuous autofocus, which picks auto or
			// macro. That edit lands in p, the same cached object, before setParameters.
			cam.cancelAutoFocus();
			if (getAutoFocus()) {
				this.setAutoFocus(false);
			}
			cam.setParameters(p);
			cam.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public final void onAutoFocus(boolean success, Camera camera) {
					if (cb != null) {
						cb.invoke(Boolean.valueOf(success));
					}
					// The one-shot focus is cancelled once reported, so each focus call performs a
					// single scan.
					cam.cancelAutoFocus();
				}
			});
		} else if (cb != null) {
			cb.invoke(Boolean.valueOf(false));
		}
	}

	// maps a rect in preview view coordinates to the camera's -1000..1000 area space
	private final Rect getFocusArea(Rect rect) {
		Size previewSize = this.getSize(0);
		Rect calculateRect;
		// With the preview not ready, an empty Rect is returned, which focus skips because its
		// width is 0.
		if (previewSize.getHeight() >= 0 && previewSize.getWidth() >= 0 && this.getPreview().isReady()) {
			Matrix matrix = new Matrix();
			RectF prf = new RectF(0, 0, this.getPreview().getWidth(), this.getPreview().getHeight());
			RectF maxCameraAreaRectF = new RectF(-1000, -1000, 1000, 1000);
			// Scaled to -1000..1000 first, so the rotation about the origin turns the rect about the
			// preview's centre. The camera shows its image turned by the display orientation, and
			// a front camera's mirrored before that.
			matrix.setRectToRect(prf, maxCameraAreaRectF, Matrix.ScaleToFit.FILL);
			// Example: back camera with orientation 90 on a 1080x1920 preview. The top-left tap
			// (0,0,108,192) scales to (-1000,-1000,-800,-800), and rotating by -90 maps it to
			// (-1000,800,-800,1000).
			matrix.postRotate(-((float) calcDisplayOrientation(this.getDisplayOrientation())));
			if (this.mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				matrix.postScale(-1f, 1f);
			}
			RectF focusRectRectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
			matrix.mapRect(focusRectRectF);
			int clampLeft = (int) maxCameraAreaRectF.left;
			int clampRight = (int) maxCameraAreaRectF.bottom;
			Function1 clampFun = clamp(clampLeft, clampRight);
			// Each side is clamped to -1000..1000, because mapped rects can extend past the camera
			// area.
			calculateRect = new Rect(((Number) clampFun.invoke(Integer.valueOf((int) focusRectRectF.left))).intValue(), ((Number) clampFun.invoke(Integer.valueOf((int) focusRectRectF.top))).intValue(), ((Number) clampFun.invoke(Integer.valueOf((int) focusRectRectF.right))).intValue(), ((Number) clampFun.invoke(Integer.valueOf((int) focusRectRectF.bottom))).intValue());
		} else {
			calculateRect = new Rect();
		}
		return calculateRect;
	}


	private final Function1<Integer, Integer> clamp(final int min, final int max) {
		return new Function1<Integer, Integer>() {
			@Override
			public final Integer invoke(Integer value) {
				int clamped = value;
				if (clamped < min) {
					clamped = min;
				} else if (clamped > max) {
					clamped = max;
				}
				return clamped;
			}
		};
	}

	private final int calcDisplayOrientation(int screenOrientationDegrees) {
		// Front cameras are mirrored, so the angle runs the other way. Example: front orientation
		// 270 on a screen at 90 gives (360 - 0) % 360 = 0, and back orientation 90 on a screen at
		// 0 gives 90.
		return this.mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (this.mCameraInfo.orientation + screenOrientationDegrees) % 360) % 360 : (this.mCameraInfo.orientation - screenOrientationDegrees + 360) % 360;
	}


	private final int calcCameraRotation(int screenOrientationDegrees) {
		if (this.mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (this.mCameraInfo.orientation + screenOrientationDegrees) % 360;
		}
		// Example: back camera orientation 90 with screen at 90 gives 90 + 90 + 180 = 360 % 360 =
		// 0; with screen at 0 it gives 90.
		int landscapeFlip = screenOrientationDegrees != 90 && screenOrientationDegrees != 270 ? 0 : 180;
		return (this.mCameraInfo.orientation + screenOrientationDegrees + landscapeFlip) % 360;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker param1) {
			this();
		}
	}
}
