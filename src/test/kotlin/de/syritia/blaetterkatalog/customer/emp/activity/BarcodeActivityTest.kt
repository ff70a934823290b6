/*
 * Drives BarcodeActivity as MainActivity's scan button starts it, with the main screen opened
 * against the shared shop server and a back camera registered with ShadowCamera. scan clicks the
 * button and builds the activity from the started intent. screen returns the fragment currently
 * shown by the activity's navigation host. showCode paints a ZXing-encoded code into a white NV21
 * frame and feeds that frame to the camera's preview callback. The tests cover the info page with
 * an EAN result that opens in the web shop, store and undecodable codes with the torch, and a
 * denied camera permission.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import app.api.openTheMainScreen
import app.api.closeTheTranslations
import app.api.await
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.Camera
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.karumi.dexter.DexterActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerInformation
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerNoArticle
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper

/**
 * The barcode scanner, launched as the main screen's scan button does (through
 * MainActivity.barcodeLauncher). The camera is Robolectric's shadow camera; frames are drawn codes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi", shadows = [ShadowYuvImageJpeg::class])
class BarcodeActivityTest {
    /**
     * Taken from ShopApiTest, so these tests use that same server.
     */
    private val server = ShopApiTest.shopServer
    private lateinit var apiUrl: String
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        // The trailing slash is dropped so the expected link below can be joined as
        // "$apiUrl/search/...".
        apiUrl = server.baseUrl().removeSuffix("/")
        main = openTheMainScreen(server)
        // the device's back camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    /** The scan button: BarcodeActivity for a result (through barcodeLauncher), started as Android would. */
    private fun scan(): Pair<Intent, BarcodeActivity> {
        // The click goes through MainActivity.barcodeLauncher, and the shadow records the intent
        // started for a result.
        main.binding!!.scanButton.performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        // The started intent is returned as well, so a test can hand the scanner's result back to
        // MainActivity with receiveResult.
        return started to Robolectric.buildActivity(BarcodeActivity::class.java, started).setup().get()
    }

    private fun BarcodeActivity.screen(): Fragment {
        // Navigation transactions are posted, so the looper is idled before the primary navigation
        // fragment is read.
        ShadowLooper.idleMainLooper()
        return navHostFragment!!.childFragmentManager.primaryNavigationFragment!!
    }

    /** A camera frame (NV21) showing the code inside the scanner's view finder. */
    private fun BarcodeActivity.showCode(format: BarcodeFormat, content: String, hints: Map<EncodeHintType, Any> = emptyMap()) {
        // Waits until the scanner fragment is shown and its view holds a camera handle; a frame
        // sent earlier would have no camera to reach.
        val scanner = await("camera") { (screen() as? BarcodeScannerFragment)?.scannerView?.takeIf { it.handle != null } }
        val camera = scanner.handle!!.camera
        val parameters = camera.parameters
        // The preview size is set to 1280 × 960 so the camera's parameters match the frame layout
        // built below.
        parameters.setPreviewSize(1280, 960)
        camera.parameters = parameters
        // NV21 is a luma plane of width × height bytes followed by half as many chroma bytes:
        // 1,228,800 + 614,400 = 1,843,200 bytes. Luma 255 is white and chroma 128 is neutral, so
        // the frame is a plain white picture.
        val frame = ByteArray(1280 * 960 * 3 / 2) { if (it < 1280 * 960) 255.toByte() else 128.toByte() }
        // Falls back to the whole frame when the view finder has no rectangle yet.
        val finder = scanner.viewFinder.getFramingRect() ?: Rect(0, 0, 1280, 960)
        // The code is encoded at exactly the finder's size, so it fills the area the scanner looks
        // at.
        val code = MultiFormatWriter().encode(content, format, finder.width(), finder.height(), hints)
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Dark modules become luma 0 at row top + y and column left + x. For a finder at left
            // 200 and top 100, module (3, 5) lands at index 105 × 1280 + 203 = 134,603. Chroma
            // stays neutral, so the code is black on white.
            if (code[x, y]) frame[(finder.top + y) * 1280 + finder.left + x] = 0
        }
        // Delivers the frame to the preview callback as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame)
    }

    @Test
    fun firstLaunchExplainsThenAScannedEanOpensItsSearchInTheWebShop() {
        // With this flag true, the scanner opens on the information page first.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.showBarcodeScannerInfo, true)
        // Granted up front so the scanner can open the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        val (intent, first) = scan()
        val info = first.screen() as BarcodeScannerInformation
        assertEquals("Start scanning", info.binding!!.button.text.toString())
        info.binding!!.button.performClick()
        first.showCode(BarcodeFormat.EAN_13, "4006381333931")
        // The scanner finishes once it has a result; await polls until then.
        await("result") { first.takeIf { it.isFinishing } }
        val result = shadowOf(first)
        assertEquals(MainActivity.RESULT_OPEN_URL, result.resultCode)
        // The EAN travels as a search refinement under the shop URL.
        val link = "$apiUrl/search/?prefn1=EAN&prefv1=4006381333931"
        assertEquals(link, result.resultIntent.dataString)
        // Hands the scanner's result to MainActivity as the result launcher's callback would.
        shadowOf(main).receiveResult(intent, result.resultCode, result.resultIntent)
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        val browser = host.childFragmentManager.primaryNavigationFragment as BrowserFragment
        assertEquals(link, shadowOf(browser.binding!!.d).lastLoadedUrl)

        // a later launch opens the scanner at once
        val (_, later) = scan()
        assertTrue(later.screen() is BarcodeScannerFragment)
    }

    @Test
    fun aStoreCodeAndACodeWithoutTextShowTheNoArticleScreen() {
        // False skips the information page, so the scanner fragment shows directly.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.showBarcodeScannerInfo, false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (_, scanner) = scan()

        // the torch button turns the camera's flash to torch and back off
        val fragment = await("camera") { (scanner.screen() as? BarcodeScannerFragment)?.takeIf { it.scannerView?.handle != null } }
        val camera = fragment.scannerView!!.handle!!.camera
        // Off and torch are declared as supported before the press, so the button has two modes to
        // switch between.
        camera.parameters = camera.parameters.also { shadowOf(it).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH) }
        // Each press flips the flash mode; the state after each click is checked.
        fragment.binding!!.button.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        fragment.binding!!.button.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)

        // a store's code: its thanks, the picture and the way to the shop
        scanner.showCode(BarcodeFormat.QR_CODE, "EMP-STORE-MEN-JACKETS")
        val store = await("no-article screen") { scanner.screen() as? BarcodeScannerNoArticle }
        // The asserted barcode is the code's text after the store prefix, in lower case:
        // "EMP-STORE-MEN-JACKETS" gives "men-jackets".
        assertEquals("men-jackets", store.barcode)
        // The text check looks only at the start of the message.
        assertTrue(store.binding!!.textView.text.startsWith("Thank you for visiting one of our stores."))
        assertEquals(View.VISIBLE, store.binding!!.button1.visibility)

        // "try again" scans once more; a code whose bytes are no text has no article
        store.binding!!.button.performClick()
        // With this hint the code's bytes are Latin-1, not UTF-8 text, so ö and ß do not come out
        // as readable text.
        val latin1 = mapOf(EncodeHintType.CHARACTER_SET to "ISO-8859-1")
        scanner.showCode(BarcodeFormat.QR_CODE, "Gr\u00f6\u00dfe 42", latin1)
        // Waits for a no-article screen with a null barcode, so the earlier store screen with
        // "men-jackets" is not mistaken for it.
        val unknown = await("no-article screen") { (scanner.screen() as? BarcodeScannerNoArticle)?.takeIf { it.barcode == null } }
        assertEquals("Sorry, we found no article for this code.", unknown.binding!!.textView.text.toString())
        assertEquals(View.GONE, unknown.binding!!.button1.visibility)
        // A code without an article keeps the scanner open.
        assertTrue(!scanner.isFinishing)

        // the store code's shop button hands its category search back as result 10
        val (_, again) = scan()
        again.showCode(BarcodeFormat.QR_CODE, "EMP-STORE-MEN-JACKETS")
        await("no-article screen") { again.screen() as? BarcodeScannerNoArticle }.binding!!.button1.performClick()
        assertEquals(10, shadowOf(again).resultCode)
        // Built from getApiUrl, so the expected link follows whatever URL is stored. Note the
        // category search has no slash before "?", unlike the EAN link.
        assertEquals(DataStorePreferences.getApiUrl() + "/search?cgid=men-jackets", shadowOf(again).resultIntent.dataString)
    }

    @Test
    fun deniedCameraPermissionClosesTheScanner() {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.showBarcodeScannerInfo, false)
        // Denied in the shadow application, so the scanner has to ask through Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val (_, scanner) = scan()

        // the permission request Dexter shows, answered "deny"
        val request = shadowOf(scanner).nextStartedActivity
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The denial is delivered with the request code Dexter used, as Android would after the
        // permission dialog.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        await("scanner closed") { scanner.takeIf { it.isFinishing } }
        // A denied permission ends the scanner with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
    }
}
