// Stand-in for the camera scanner view library's camera helper: whether the camera has a torch.
package scanner;

import android.hardware.Camera;
import java.util.List;

public final class CameraCapabilities {
    private CameraCapabilities() {}

    public static boolean hasFlash(Camera camera) {
        if (camera == null) return false;
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }
}
