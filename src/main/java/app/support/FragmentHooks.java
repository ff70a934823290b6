package app.support;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.t_2;

public interface FragmentHooks {
    /**
     * Attaches content to the frame layout using three caller-supplied strings.
     */
    void bindView(t_2 host, FrameLayout frameLayout, String firstValue, String secondValue, String thirdValue);

    void handleResult(t_2 host, int requestCode, int resultCode, Intent intent);
}
