// Stand-in for the camera scanner view library's orientation helper: the configuration's
// orientation (1 portrait, which the scanner compares with Surface.ROTATION_90; 2 landscape).
package scanner;

import android.content.Context;

public final class DeviceOrientation {
    private DeviceOrientation() {}

    public static int getRotation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
