/*
 * Callbacks that let a host activity fill a FrameLayout from three string values and pass on
 * activity results.
 */
package app.support;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public interface FragmentHooks {
    void bindView(FragmentActivity host, FrameLayout frameLayout, String firstValue, String secondValue, String thirdValue);

    void handleResult(FragmentActivity host, int requestCode, int resultCode, Intent intent);
}
