/*
 * Configures a camera scanner view from resources and theme attributes, then looks for barcodes in
 * camera preview frames one at a time. Each frame arrives through a one-shot preview callback.
 * onPreviewFrame rotates and crops the frame, wraps it as a bitmap-backed InputImage, logs image
 * metadata at a throttled rate, and queues it on a barcode detector's task queue. When that task
 * succeeds with a result in one of the requested formats, the result goes to the ResultHandler.
 * Any other outcome, including a failure handled by BarcodeFailureListener, calls
 * requestNextFrame, so scanning continues only while the callback keeps being re-armed and pauses
 * once a match is delivered.
 */
package app.barcode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import com.google.android.gms.common.internal.LibraryVersion
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import components.ComponentRegistry
import components.TaskExecutor
import config.BarcodeScannerOptions
import detection.DetectionCallback
import detector.BarcodeDetector
import detector.BarcodeDetectorComponent
import detector.BarcodeDetectorImpl
import detector.BarcodeFeatures
import errors.MlKitException
import image.InputImage
import com.google.android.gms.tasks.OnSuccessListener
import logging.DetectionEvent
import logging.DetectionEventBuilder
import logging.DetectionRunnable
import logging.EventLogger
import logging.EventLoggers
import logging.EventType
import logging.ImageMetadata
import logging.ImageMetadataBuilder
import logging.ImageSource
import logging.InputFormat
import logging.LoggerCache
import logging.LoggingOptions
import results.ScanResult
import scanner.DeviceOrientation
import scanner.ScannerControl
import scanner.ScannerViewAttrs
import scanner.ViewFinderView
import telemetry.ClientLoggers
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Camera preview view that runs barcode detection on preview frames.
 */
class BarcodeScannerView(context: Context, private val formats:IntArray) :
    ScannerControl(context, null) {

    /**
     * Receives the chosen barcode. While it is null, onPreviewFrame drops each frame without
     * re-arming the preview callback.
     */
    @JvmField
    var resultHandler: ResultHandler? = null
    /**
     * Log tag, also read by BarcodeFailureListener.
     */
    @JvmField
    val tag: String = "MlKitScannerView"
    // Format mask starts at 2 and includes every requested format.
    @JvmField
    val options: BarcodeScannerOptions =
        BarcodeScannerOptions(formats.copyOf().fold(2) { mask, format -> mask or format })

    /**
     * Defaults come from app resources first, so any attribute missing from the theme falls back
     * to them. The styled attributes below then override them, and the final values are copied
     * into a new ViewFinderView.
     */
    init {
        isScanningEnabled = true
        isPreviewEnabled = true
        isLaserEnabled = true
        laserColor = resources.getColor(R.color.scanner_laser)
        borderColor = resources.getColor(R.color.scanner_border)
        maskColor = resources.getColor(R.color.scanner_mask)
        borderStrokeWidth = resources.getInteger(R.integer.scanner_border_width)
        borderLineLength = resources.getInteger(R.integer.scanner_border_length)
        isBorderCornerRounded = false
        borderCornerRadius = 0
        squareViewFinder = false
        zoom = 1.0f
        zoomStep = 0.1f
        var viewFinderOffset = 0

        // With a null AttributeSet and zero default style, only values from the context theme are
        // found. Each index below is read into the property it sets, with the current value as its
        // fallback.
        val attributes =
            context.theme.obtainStyledAttributes(null, ScannerViewAttrs.ScannerView, 0, 0)
        try {
            // Read with a fixed default of true, not with one of the resource defaults above.
            setShouldScaleToFill(attributes.getBoolean(10, true))


            isLaserEnabled = attributes.getBoolean(
                7,
                isLaserEnabled
            )
            laserColor = attributes.getColor(
                6,
                laserColor
            )
            borderColor = attributes.getColor(
                1,
                borderColor
            )
            maskColor = attributes.getColor(
                8,
                maskColor
            )
            borderStrokeWidth = attributes.getDimensionPixelSize(
                3,
                borderStrokeWidth
            )
            borderLineLength = attributes.getDimensionPixelSize(
                2,
                borderLineLength
            )
            isBorderCornerRounded = attributes.getBoolean(
                9,
                isBorderCornerRounded
            )
            borderCornerRadius = attributes.getDimensionPixelSize(
                4,
                borderCornerRadius
            )
            squareViewFinder = attributes.getBoolean(
                11,
                squareViewFinder
            )
            zoom = attributes.getFloat(0, zoom)
            // viewFinderOffset is local: it is only passed to the ViewFinderView and is not kept
            // on this view.
            viewFinderOffset = attributes.getDimensionPixelSize(
                5,
                viewFinderOffset
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if one of the reads throws.
            attributes.recycle()
        }

        val viewFinderView = ViewFinderView(getContext())
        viewFinderView.setBorderColor(borderColor)
        viewFinderView.setLaserColor(laserColor)
        viewFinderView.setLaserEnabled(isLaserEnabled)
        viewFinderView.setBorderStrokeWidth(borderStrokeWidth)
        viewFinderView.setBorderLineLength(borderLineLength)
        viewFinderView.setMaskColor(maskColor)
        viewFinderView.setBorderCornerRounded(isBorderCornerRounded)
        viewFinderView.setBorderCornerRadius(borderCornerRadius)
        viewFinderView.setSquareViewFinder(squareViewFinder)
        viewFinderView.setViewFinderOffset(viewFinderOffset)

        // Installed after every ViewFinderView setter has run, so the finder is fully configured
        // when it becomes the view's finder.
        viewFinder  = viewFinderView

    }

    /**
     * The preview callback is one-shot, so each frame that should be followed by another must call
     * this. A null camera does nothing. A RuntimeException from the camera is logged rather than
     * thrown, so callers such as the detection listeners carry on.
     */
    fun requestNextFrame(camera: Camera?) {
        try {
            camera?.setOneShotPreviewCallback(this)
        } catch (e: RuntimeException) {
            Log.e(tag, e.toString(), e)
        }
    }

    /**
     * Returns the constructor's array itself, not a copy. onPreviewFrame filters detector results
     * against it, while options keep the mask built at construction.
     */
    fun getFormats(): IntArray {
        return formats
    }

    //for image analysis
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        Log.e(tag, "onPreviewFrame called")
        // Returning here without requestNextFrame means no further frames arrive until it is
        // called from elsewhere.
        if(resultHandler == null){
            Log.e(tag, "Result Handler is null....")
            return
        }
        var yuv = data
        val parameters = camera?.parameters
        val size = parameters?.previewSize
        // 1024x768 is used only when the camera, its parameters or its preview size is null.
        var width = size?.width ?: 1024
        var height = size?.height ?: 768
        // Frames are only analysed in this orientation.
        if (DeviceOrientation.getRotation(context) == Surface.ROTATION_90) {
            // For a rotation count of 1 or 3, the frame's width and height swap. For example, a
            // 1280x720 preview becomes 720x1280, matching the buffer rotated below.
            val rotationCount = getRotationCount()
            if (rotationCount == 1 || rotationCount == 3) {
                val tmp = width
                width = height
                height = tmp
            }
            // This path requires a non-null camera.
            val previewSize = camera!!.parameters.previewSize
            var previewWidth = previewSize.width
            var previewHeight = previewSize.height

            val rotationCount1 = getRotationCount()
            if (rotationCount1 == 1 || rotationCount1 == 3) {
                // Each pass rotates the first previewWidth * previewHeight bytes a quarter turn
                // clockwise: pixel (x, y) goes to x * previewHeight + previewHeight - y - 1. In a
                // 4x2 frame, pixel (0, 0) lands at index 1. The dimensions swap after each pass,
                // so a count of 3 runs three passes.
                for (i in 0 until rotationCount1) {
                    val rotatedData = ByteArray(yuv!!.size)
                    for (y in 0 until previewHeight) {
                        for (x in 0 until previewWidth) {
                            rotatedData[x * previewHeight + previewHeight - y - 1] =
                                yuv[x + y * previewWidth]
                        }
                    }
                    val tmp = previewHeight
                    previewHeight = previewWidth
                    previewWidth = tmp
                    yuv = rotatedData
                }
            }

            var rect: Rect? = null
            // The framing rectangle is computed once under this view's lock and reused for later
            // frames. While the finder has no rectangle or has zero size, nothing is cached and
            // the computation is retried on the next frame.
            synchronized(this) {
                if (cachedFramingRect == null) {
                    val framingRect: Rect? = viewFinder.getFramingRect()
                    val containerWidth: Int = viewFinder.getWidth()
                    val containerHeight: Int = viewFinder.getHeight()
                    if (framingRect == null || containerWidth == 0 || containerHeight == 0) {
                        // no usable framing rect yet, the whole frame is compressed
                    } else {
                        val newFramingRect = Rect(framingRect)
                        // Scaling applies only on an axis where the frame is smaller than the
                        // view. For example, left 200 with frame width 720 and view width 1080
                        // becomes 200 * 720 / 1080 = 133.
                        if (width < containerWidth) {
                            newFramingRect.left = newFramingRect.left * width / containerWidth
                            newFramingRect.right = newFramingRect.right * width / containerWidth
                        }
                        if (height < containerHeight) {
                            newFramingRect.top = newFramingRect.top * height / containerHeight
                            newFramingRect.bottom = newFramingRect.bottom * height / containerHeight
                        }
                        cachedFramingRect = newFramingRect
                    }
                }
                rect = cachedFramingRect
            }
            // width and height were already swapped to match the rotated buffer. The JPEG is
            // cropped to rect, or covers the whole frame when rect is null, at quality 80, then
            // decoded into the Bitmap the detector reads.
            val yuvImage = YuvImage(yuv, ImageFormat.NV21, width, height, null)
            val out = ByteArrayOutputStream()
            yuvImage.compressToJpeg(rect, 80, out)
            val compressed = out.toByteArray()
            val image = BitmapFactory.decodeByteArray(compressed, 0, compressed.size)
            out.close()

            // Start time for the construction duration, which also covers the logger lookup below.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val inputImage = InputImage (image)
            val imageHeight = image.height
            val imageWidth = image.width
            val allocationByteCount = image.allocationByteCount
            // The event logger comes from a shared cache keyed by LoggingOptions, created on first
            // use under the EventLoggers class lock.
            val logger = synchronized(EventLoggers::class.java) {
                val flags = (1 or 2).toByte()
                if (flags.toInt() != 3) {
                    val builder = StringBuilder()
                    if ((flags.toInt() and 1) == 0) {
                        builder.append(" enableFirelog")
                    }
                    if ((flags.toInt() and 2) == 0) {
                        builder.append(" firelogEventType")
                    }
                    throw IllegalStateException("Missing required properties:" + builder.toString())
                }
                val loggingOptions = LoggingOptions("vision-common", true, 1)
                synchronized(EventLoggers::class.java) {
                    if (EventLoggers.cache == null) {
                        EventLoggers.cache = LoggerCache(2)
                    }
                    EventLoggers.cache.get(loggingOptions) as EventLogger
                }
            }
            val constructionTime = SystemClock.elapsedRealtime() - elapsedRealtime
            val eventType = EventType.INPUT_IMAGE_CONSTRUCTION
            val now = SystemClock.elapsedRealtime()
            // Image construction is logged at most once every 30 seconds.
            val lastLoggedTimes = logger.lastLoggedTimes
            // lastLoggedTimes lives on the shared logger, keyed by event type, so the window
            // applies across all callers of that logger. The timestamp is stored before the event
            // is built.
            if (lastLoggedTimes.get(eventType) == null ||
                now - (lastLoggedTimes.get(eventType) as Long) > TimeUnit.SECONDS.toMillis(30L)
            ) {
                lastLoggedTimes.put(eventType, now)
                val metadataBuilder = ImageMetadataBuilder()
                metadataBuilder.format = InputFormat.BITMAP
                metadataBuilder.source = ImageSource.BITMAP
                // Masking with 0x7fffffff clears the sign bit, so a value such as -1 becomes
                // 2147483647 rather than a negative count. durationMs is masked the same way with
                // Long.MAX_VALUE.
                metadataBuilder.byteCount = allocationByteCount and 0x7fffffff
                metadataBuilder.height = imageHeight and 0x7fffffff
                metadataBuilder.width = imageWidth and 0x7fffffff
                metadataBuilder.durationMs = Long.MAX_VALUE and constructionTime
                metadataBuilder.rotation = 0
                val imageMetadata = ImageMetadata(metadataBuilder)
                val eventBuilder = DetectionEventBuilder()
                eventBuilder.imageMetadata = imageMetadata
                val event = DetectionEvent(eventBuilder)
                val versionTask = logger.versionTask
                // Uses the version from the logger's task when that task has succeeded, otherwise
                // the version registered for the logger's library name.
                val version = if (versionTask.isSuccessful) versionTask.result as String
                    else LibraryVersion.getInstance().getVersion(logger.libraryName)
                // The event is handed to the shared TaskExecutor rather than sent directly from
                // the preview callback.
                TaskExecutor.INSTANCE.execute(DetectionRunnable(logger, event, version))
            }

            Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.")
            // The detector implementation is looked up by these options in the component, while a
            // new BarcodeDetector wrapper is built for every frame.
            val component = ComponentRegistry.getInstance().get(BarcodeDetectorComponent::class.java)
            val detectorImpl = component.detectors.get(options) as BarcodeDetectorImpl
            var executor = options.executor
            val executorSelector = component.executorSelector
            // Falls back to the component's default executor when the options carry none.
            if (executor == null) {
                executor = executorSelector.defaultExecutor.get() as Executor
            }
            val clientLogger = ClientLoggers.forLibrary(
                if (BarcodeFeatures.isBundled()) "barcode-scanning" else "play-services-mlkit-barcode-scanning"
            )
            val barcodeDetector = BarcodeDetector(options, detectorImpl, executor, clientLogger)
            // Under the detector's lock, a closed detector yields a failed task with code 14, and
            // an image under 32 pixels on either side yields one with code 3. Otherwise the
            // detection callback is queued on the detector's executor with its cancellation token.
            val task: Task<List<ScanResult>> = synchronized(barcodeDetector) {
                if (barcodeDetector.isClosed.get()) {
                    Tasks.forException<List<ScanResult>>(MlKitException("This detector is already closed!", 14))
                } else if (inputImage.width >= 32 && inputImage.height >= 32) {
                    barcodeDetector.taskQueue.run(
                        barcodeDetector.executor,
                        DetectionCallback(barcodeDetector, inputImage),
                        barcodeDetector.cancellationSource.token
                    )
                } else {
                    Tasks.forException<List<ScanResult>>(
                        MlKitException("InputImage width and height should be at least 32!", 3)
                    )
                }
            }

            // The loop keeps the last result whose format is in getFormats(), so with several
            // matches the later one wins, and non-matching results are only logged. A match goes
            // to resultHandler and no next frame is requested, so scanning pauses after a hit. No
            // match, or an empty list, re-arms the callback.
            task.addOnSuccessListener(OnSuccessListener { results: List<ScanResult> ->
                if (results.isNotEmpty()) {
                    var result: ScanResult? = null
                    for (item in results) {
                        if (getFormats().contains(item.format())) {
                            result = item
                        } else {
                            val barcode = item.barcode
                            Log.e(tag, "scanned code ${barcode.rawValue()} of type ${barcode.valueType()} and format ${item.format()}")
                        }
                    }

                    if (result != null) {
                        resultHandler?.onBarcodeDetected(result)
                    } else {
                        requestNextFrame(camera)
                    }
                } else {
                    Log.e(tag, "Barcode scan successful but empty.... ")
                    requestNextFrame(camera)
                }
            })
                .addOnFailureListener(
                    BarcodeFailureListener(this, camera))
        } else {
            // Frames in any other display rotation are skipped, but the callback is still re-armed
            // so preview frames keep coming.
            requestNextFrame(camera)
        }

    }

    /**
     * Same effect as assigning resultHandler directly. Frames are analysed only once a handler is
     * set and a frame has been requested.
     */
    fun setResultHandler(resultHandler: ResultHandler) {
        this.resultHandler = resultHandler
    }

    /**
     * onBarcodeDetected runs from the detection task's success listener with the matching result.
     * After it, this view requests no further frame by itself.
     */
    interface ResultHandler {
        fun onBarcodeDetected(rawResult: ScanResult)
    }


}
