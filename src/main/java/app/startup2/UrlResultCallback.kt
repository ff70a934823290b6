/*
 * Takes the URL returned by a launched activity: result code 15 stores the returned intent's data
 * as the activity's qrCodeUrl, and any other code shows a short URL not valid toast.
 */
package app.startup2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.widget.Toast

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class UrlResultCallback(
    private val activity: StartUpActivity
): ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == 15) {
            // With no intent or no data, toString yields the text null, and that text is stored as
            // it is.
            activity.qrCodeUrl = result.data?.data.toString()
        } else {
            Toast.makeText(activity, "URL not valid", Toast.LENGTH_SHORT).show()
        }
    }

}
