/*
 * Gives a short vibration when the user starts dragging a NumberPicker, if the locale fragment has
 * a vibrator.
 */
package app.onboarding

import android.os.Build
import android.os.VibrationEffect
import android.widget.NumberPicker

class VibrateOnScrollListener(
    private val fragment: LocaleFragment
) : NumberPicker.OnScrollListener {
    override fun onScrollStateChange(numberPicker: NumberPicker?, scrollState: Int) {
        val vibrator = fragment.vibrator
        val id = Build.VERSION.SDK_INT
        // State 1 is touch scrolling, and VibrationEffect needs API 26.
        if (vibrator != null && scrollState == 1 && id >= 26) {
            // Timings are in milliseconds with matching amplitudes, played once because repeat is
            // -1.
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(0L, 1L, 2L, 1L),
                    intArrayOf(0, 25, 50, 25),
                    -1
                )
            )
        }
    }
}
