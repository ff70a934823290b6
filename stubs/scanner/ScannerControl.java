// Stand-in for the camera scanner view library that BarcodeScannerView extends: the camera is a
// device, so this view opens android.hardware.Camera (under Robolectric the shadow camera, whose
// frames a test or the start supplies) and hands each requested preview frame to onPreviewFrame.
package scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class ScannerControl extends FrameLayout implements Camera.PreviewCallback {
    private boolean scanningEnabled;
    private boolean previewEnabled;
    private boolean laserEnabled;
    private int laserColor;
    private int borderColor;
    private int maskColor;
    private int borderStrokeWidth;
    private int borderLineLength;
    private boolean borderCornerRounded;
    private int borderCornerRadius;
    private boolean squareViewFinder;
    private float zoom;
    private float zoomStep;
    private boolean shouldScaleToFill;
    private ViewFinderView viewFinder;
    private CameraHandle handle;
    private final CameraController cameraController = new CameraController();
    /** The framing rect in frame coordinates, computed from the first analysed frame. */
    public Rect cachedFramingRect;

    public ScannerControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** The open camera, or null while the camera is stopped. */
    public static final class CameraHandle {
        public final Camera camera;
        public final int cameraId;

        CameraHandle(Camera camera, int cameraId) {
            this.camera = camera;
            this.cameraId = cameraId;
        }
    }

    /** Preview control of the open camera; a stopped preview delivers no frames. */
    public final class CameraController {
        public void stopPreview() {
            previewEnabled = false;
            if (handle != null) handle.camera.stopPreview();
        }

        public void showPreview() {
            previewEnabled = true;
            if (handle != null) {
                handle.camera.startPreview();
                requestFrame();
            }
        }

        public void releaseCamera() {
            stopCamera();
        }

        public void resumeCamera() {
            if (handle == null) startCamera(); else showPreview();
        }
    }

    /** Opens the back camera and asks it for a frame. */
    public void startCamera() {
        if (handle != null) return;
        int backCamera = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCamera = id;
                break;
            }
        }
        handle = new CameraHandle(Camera.open(backCamera), backCamera);
        handle.camera.setDisplayOrientation(getRotationCount() * 90);
        if (previewEnabled) {
            handle.camera.startPreview();
        }
        requestFrame();
    }

    public void stopCamera() {
        if (handle == null) return;
        handle.camera.setOneShotPreviewCallback(null);
        handle.camera.stopPreview();
        handle.camera.release();
        handle = null;
    }

    public void startScanning() {
        scanningEnabled = true;
        startCamera();
    }

    public void stopScanning() {
        scanningEnabled = false;
    }

    private void requestFrame() {
        if (scanningEnabled && previewEnabled && handle != null) {
            handle.camera.setOneShotPreviewCallback(this);
        }
    }

    /** Quarter turns from the camera sensor to the display, as the back camera is mounted. */
    public int getRotationCount() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(handle != null ? handle.cameraId : 0, info);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        return ((info.orientation - degrees + 360) % 360) / 90;
    }

    public CameraHandle getHandle() { return handle; }
    public CameraController getCameraController() { return cameraController; }

    public ViewFinderView getViewFinder() { return viewFinder; }

    public void setViewFinder(ViewFinderView viewFinder) {
        if (this.viewFinder != null) removeView(this.viewFinder);
        this.viewFinder = viewFinder;
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShouldScaleToFill(boolean shouldScaleToFill) { this.shouldScaleToFill = shouldScaleToFill; }
    public boolean isScanningEnabled() { return scanningEnabled; }
    public void setScanningEnabled(boolean enabled) { scanningEnabled = enabled; }
    public boolean isPreviewEnabled() { return previewEnabled; }
    public void setPreviewEnabled(boolean enabled) { previewEnabled = enabled; }
    public boolean isLaserEnabled() { return laserEnabled; }
    public void setLaserEnabled(boolean enabled) { laserEnabled = enabled; }
    public int getLaserColor() { return laserColor; }
    public void setLaserColor(int color) { laserColor = color; }
    public int getBorderColor() { return borderColor; }

    public void setBorderColor(int color) {
        borderColor = color;
        if (viewFinder != null) viewFinder.setBorderColor(color);
    }

    public int getMaskColor() { return maskColor; }
    public void setMaskColor(int color) { maskColor = color; }
    public int getBorderStrokeWidth() { return borderStrokeWidth; }
    public void setBorderStrokeWidth(int width) { borderStrokeWidth = width; }
    public int getBorderLineLength() { return borderLineLength; }
    public void setBorderLineLength(int length) { borderLineLength = length; }
    public boolean isBorderCornerRounded() { return borderCornerRounded; }
    public void setBorderCornerRounded(boolean rounded) { borderCornerRounded = rounded; }
    public int getBorderCornerRadius() { return borderCornerRadius; }
    public void setBorderCornerRadius(int radius) { borderCornerRadius = radius; }
    public boolean getSquareViewFinder() { return squareViewFinder; }
    public void setSquareViewFinder(boolean square) { squareViewFinder = square; }

    public float getZoom() { return zoom; }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoomStep() { return zoomStep; }
    public void setZoomStep(float step) { zoomStep = step; }
}
