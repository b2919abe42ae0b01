/*
 * Drives one camera through the camera2 API. open picks a device by facing, chooses the preview
 * and picture sizes with the inherited size strategies, creates a handler thread and two image
 * readers, then asks for the device asynchronously. onOpened starts a session whose repeating
 * request feeds both the preview surface and the YUV reader. updatePreview rebuilds that request
 * from the shared autofocus, flash and zoom state whenever a setter changes it. Reader listeners
 * run on the handler thread and pass the JPEG bytes or the NV21 frames to the callback, and close
 * releases everything that open created.
 */
package com.valdatro.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The camera on the camera2 API: preview into the view's surface, JPEG pictures and YUV frames
 * (handed on as NV21) through image readers. Subclasses may offer more picture sizes
 * (collectPictureSizes).
 */
@SuppressLint("MissingPermission")
public class BaseCamera extends CameraFunctionsBase {

    private final Context context;
    private final CameraManager manager;
    /**
     * Created in open and quit in close; every device, session and reader callback runs on this
     * thread through the handler.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set only in onOpened and cleared on disconnect, error or close, so its nullness is what
     * isCameraOpened and open's early return test.
     */
    private CameraDevice device;
    private CameraCaptureSession session;
    /**
     * Kept so that updatePreview and focus can change and resend the same builder instead of
     * building the request again.
     */
    private CaptureRequest.Builder previewRequest;
    /**
     * Characteristics of the chosen camera, read later for the sensor orientation and for the zoom
     * crop.
     */
    private CameraCharacteristics characteristics;
    private ImageReader pictureReader;
    private ImageReader frameReader;
    /**
     * Kept within ZOOM_MIN..ZOOM_MAX by setZoom; at ZOOM_MIN the crop covers the whole sensor.
     */
    private int zoom = ZOOM_MIN;

    public BaseCamera(CameraPreview preview, Context ctx, Callback callback) {
        super(preview, callback);
        this.context = ctx;
        this.manager = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The picture sizes the camera offers for a format; subclasses may add high-resolution ones. */
    protected void collectPictureSizes(List<Size> sizes, StreamConfigurationMap map, int format) {
        // getOutputSizes gives null for a format the camera can't output, which leaves the list
        // unchanged.
        android.util.Size[] outputs = map.getOutputSizes(format);
        if (outputs != null) {
            for (android.util.Size size : outputs) {
                sizes.add(new Size(size.getWidth(), size.getHeight()));
            }
        }
    }

    private String chooseCamera() throws CameraAccessException {
        // Any facing other than FACING_FRONT asks for the back lens.
        int wanted = getFacing() == FACING_FRONT ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == wanted) {
                return id;
            }
        }
        // When no camera has the wanted lens the first one listed is used, and null is returned
        // only when the device has no cameras.
        String[] ids = manager.getCameraIdList();
        return ids.length > 0 ? ids[0] : null;
    }

    @Override
    public boolean open() {
        // Calling open again on an open camera returns true without reopening; with no camera
        // service the device is still null and false is returned.
        if (manager == null || device != null) {
            return device != null;
        }
        try {
            String id = chooseCamera();
            if (id == null) {
                return false;
            }
            characteristics = manager.getCameraCharacteristics(id);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return false;
            }
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            List<Size> previewSizes = new ArrayList<>();
            // Preview sizes come from the YUV outputs because the frame reader reads at the
            // preview size in that format.
            for (android.util.Size s : map.getOutputSizes(ImageFormat.YUV_420_888)) {
                previewSizes.add(new Size(s.getWidth(), s.getHeight()));
            }
            List<Size> pictureSizes = new ArrayList<>();
            collectPictureSizes(pictureSizes, map, ImageFormat.JPEG);
            // Strategy 0 chooses the preview size and strategy 1 the picture size; a missing
            // sensor orientation counts as 0.
            Size previewSize = getCameraSizeStrategy(0).chooseSize(getPreview(), getDisplayOrientation(),
                    sensor == null ? 0 : sensor, getFacing(), previewSizes);
            Size pictureSize = getCameraSizeStrategy(1).chooseSize(getPreview(), getDisplayOrientation(),
                    sensor == null ? 0 : sensor, getFacing(), pictureSizes);
            cacheCameraSize(0, previewSize);
            // Kind 2 also gets the preview size, since the frames handed on in onFrame come from
            // the reader running at that size.
            cacheCameraSize(2, previewSize);
            cacheCameraSize(1, pictureSize);

            thread = new HandlerThread("BaseCamera");
            thread.start();
            handler = new Handler(thread.getLooper());
            // A strategy given no sizes returns -1x-1; ImageReader.newInstance throws
            // IllegalArgumentException for it, and the catch below then closes and returns false.
            pictureReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            pictureReader.setOnImageAvailableListener(this::onPicture, handler);
            frameReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 3);
            frameReader.setOnImageAvailableListener(this::onFrame, handler);
            // The preview buffer is sized before any session exists, so the preview surface
            // matches the chosen preview size.
            getPreview().setBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // openCamera answers later on the handler, so true from open means only that the
            // request was made; isCameraOpened stays false until onOpened runs.
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    device = camera;
                    getCallback().onCameraOpened();
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The device is cleared here without onCameraClosed, so a later close skips
                    // the device step.
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                }
            }, handler);
            return true;
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            MediaLogKt.logMEE(this, "open camera failed", e);
            // close releases the thread and readers this call may already have made, so the next
            // open starts from nothing.
            close();
            return false;
        }
    }

    private void startPreview() {
        // Without a ready preview surface no session is made and the call just returns.
        if (device == null || !getPreview().isReady()) {
            return;
        }
        try {
            Surface surface = getPreview().getSurface();
            previewRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            previewRequest.addTarget(surface);
            // The repeating request targets the preview and frame surfaces, so every preview frame
            // also reaches onFrame.
            previewRequest.addTarget(frameReader.getSurface());
            // The picture reader is configured in the session but is not a target here;
            // takePicture's still request can only target a surface that was configured in the
            // session.
            device.createCaptureSession(Arrays.asList(surface, frameReader.getSurface(), pictureReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession s) {
                            // Until the session is stored, updatePreview and takePicture return
                            // early and focus reports false.
                            session = s;
                            updatePreview();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession s) {
                            MediaLogKt.logMEE(BaseCamera.this, "preview session failed");
                        }
                    }, handler);
        } catch (CameraAccessException e) {
            MediaLogKt.logMEE(this, "preview failed", e);
        }
    }

    private void updatePreview() {
        if (session == null || previewRequest == null) {
            return;
        }
        // Settings made before the session exists are only stored; this first call after
        // configuration applies them.
        previewRequest.set(CaptureRequest.CONTROL_AF_MODE, getAutoFocus()
                ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_OFF);
        // Only FLASH_TORCH lights the torch; any other flash value turns the flash off in the
        // preview.
        previewRequest.set(CaptureRequest.FLASH_MODE, getMFlash() == FLASH_TORCH
                ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        Rect crop = cropFor(zoom);
        if (crop != null) {
            previewRequest.set(CaptureRequest.SCALER_CROP_REGION, crop);
        }
        try {
            session.setRepeatingRequest(previewRequest.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            MediaLogKt.logMEE(this, "repeating request failed", e);
        }
    }

    private Rect cropFor(int zoom) {
        if (characteristics == null) {
            return null;
        }
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (active == null || max == null) {
            return null;
        }
        // Zoom maps linearly onto 1..max digital zoom and the crop is centred. For example, an
        // active array of 4000x3000 with max 4 and zoom halfway between the limits gives factor
        // 2.5, a 1600x1200 crop and the rectangle (1200, 900, 2800, 2100).
        float factor = 1f + (max - 1f) * (zoom - ZOOM_MIN) / (float) (ZOOM_MAX - ZOOM_MIN);
        int w = (int) (active.width() / factor);
        int h = (int) (active.height() / factor);
        int l = (active.width() - w) / 2;
        int t = (active.height() - h) / 2;
        return new Rect(l, t, l + w, t + h);
    }

    private void onPicture(ImageReader reader) {
        try (Image image = reader.acquireLatestImage()) {
            if (image == null) {
                return;
            }
            // A JPEG comes in one plane; its bytes are copied out because the buffer is invalid
            // once the image is closed at the end of the try.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            getCallback().onPictureCaptured(data, data.length, image.getWidth(), image.getHeight(), ImageFormat.JPEG,
                    sensor == null ? 0 : sensor, getFacing(), timeStampInNs());
        } finally {
            // Cleared even when no image was available or the callback throws, so a later
            // takePicture is not blocked.
            setMPictureCaptureInProgress(false);
        }
    }

    private void onFrame(ImageReader reader) {
        try (Image image = reader.acquireLatestImage()) {
            // Frames are acquired and closed even when not recording, which keeps the reader from
            // filling up; they are only handed on while recording.
            if (image == null || !getMRecordingFrameInProgress()) {
                return;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            // Luma takes w*h bytes and the two quarter-size chroma planes take w*h/2 more;
            // 1280x720 gives 921600 + 460800 = 1382400 bytes.
            byte[] nv21 = new byte[w * h * 3 / 2];
            Image.Plane[] planes = image.getPlanes();
            copyPlane(planes[0], w, h, nv21, 0, 1);
            // NV21: V then U, interleaved, at half resolution
            copyPlane(planes[2], w / 2, h / 2, nv21, w * h, 2);
            // V samples go to even offsets after the luma and U samples to the odd ones, both with
            // a step of 2.
            copyPlane(planes[1], w / 2, h / 2, nv21, w * h + 1, 2);
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            getCallback().onFrameRecording(nv21, nv21.length, getMPreviewBytesPool(), w, h, ImageFormat.NV21,
                    sensor == null ? 0 : sensor, getFacing(), timeStampInNs());
        }
    }

    /**
     * Reads w x h samples by row stride and pixel stride and writes one every step bytes from
     * offset. For a chroma plane with row stride 1280, pixel stride 2 and w = 640, sample (r, c)
     * comes from r*1280 + 2*c.
     */
    private static void copyPlane(Image.Plane plane, int w, int h, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int index = row * rowStride + col * pixelStride;
                // The last row of a plane can end before a full row stride; out-of-range reads are
                // skipped but pos still moves, so their bytes stay zero.
                if (index < buffer.limit() && pos < out.length) {
                    out[pos] = buffer.get(index);
                }
                pos += step;
            }
        }
    }

    @Override
    public void close() {
        // Releases the session, then the device, the readers and the thread, nulling each, so a
        // repeated close does nothing more.
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
            // onCameraClosed fires only when a device was actually open.
            getCallback().onCameraClosed();
        }
        if (pictureReader != null) {
            pictureReader.close();
            pictureReader = null;
        }
        if (frameReader != null) {
            frameReader.close();
            frameReader = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    @Override
    public boolean isCameraOpened() {
        return device != null;
    }

    @Override
    public void takePicture() {
        // Ignored while a capture is in progress; the flag is cleared in onPicture or in the catch
        // below.
        if (device == null || session == null || getMPictureCaptureInProgress()) {
            return;
        }
        setMPictureCaptureInProgress(true);
        getCallback().onStartCapturePicture();
        try {
            CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            request.addTarget(pictureReader.getSurface());
            // The still request uses the same crop as the preview, so the picture matches the
            // current zoom.
            Rect crop = cropFor(zoom);
            if (crop != null) {
                request.set(CaptureRequest.SCALER_CROP_REGION, crop);
            }
            session.capture(request.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            setMPictureCaptureInProgress(false);
            MediaLogKt.logMEE(this, "capture failed", e);
        }
    }

    @Override
    public void startRecord() {
        // The start and stop callbacks fire only on a change of state, so repeated calls send no
        // duplicates.
        if (!getMRecordingFrameInProgress()) {
            getCallback().onStartRecordingFrame(timeStampInNs());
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

    @Override
    public void setZoom(int zoom) {
        // An out-of-range value is clamped to the nearest limit before the preview request is
        // resent.
        this.zoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, zoom));
        updatePreview();
    }

    @Override
    public int getZoom() {
        return zoom;
    }

    @Override
    public void setFlash(int flash) {
        setMFlash(flash);
        updatePreview();
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        setMAutoFocus(autoFocus);
        updatePreview();
    }

    @Override
    public void focus(Rect focusRect, Rect meteringRect, Function1<? super Boolean, Unit> cb) {
        if (session == null || previewRequest == null) {
            if (cb != null) {
                cb.invoke(false);
            }
            return;
        }
        // Sends one capture with the autofocus trigger set to start, then sets the builder back to
        // idle so later repeating requests don't trigger again.
        previewRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            session.capture(previewRequest.build(), null, handler);
            previewRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            if (cb != null) {
                // True means the trigger request was submitted; no capture callback is attached to
                // report what the focus did.
                cb.invoke(true);
            }
        } catch (CameraAccessException | IllegalStateException e) {
            if (cb != null) {
                cb.invoke(false);
            }
        }
    }

    @Override
    public void updateDisplayOrientation(int value) {
        // Stores the orientation the size strategies use at the next open and updates the
        // preview's transform.
        setDisplayOrientation(value);
        getPreview().setDisplayOrientation(value);
    }
}
