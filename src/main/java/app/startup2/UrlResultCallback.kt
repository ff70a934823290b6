package app.startup2

import android.widget.Toast

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class UrlResultCallback(
    private val activity: StartUpActivity
): d.b_2<d.a_2>{

    override fun b(result: d.a_2) {
        // Only result 15 is taken as a valid scan; with no data the stored URL becomes the string
        // "null".
        if (result.a == 15) {
            activity.qrCodeUrl = result.b?.data.toString()
        } else {
            Toast.makeText(activity, "URL not valid", Toast.LENGTH_SHORT).show()
        }
    }

}
