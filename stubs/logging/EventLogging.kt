// Stand-in for ML Kit's usage logging of image construction: events are written to the Android
// log with the library version; nothing is sent.
package logging

import android.util.Log
import com.google.android.gms.common.internal.LibraryVersion
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

data class LoggingOptions(val libraryName: String, val enableFirelog: Boolean, val firelogEventType: Int)

/** The loggers by options; kind is ML Kit's logger kind. */
class LoggerCache(kind: Int) {
    private val loggers = HashMap<LoggingOptions, EventLogger>()

    @Synchronized
    fun get(options: LoggingOptions): EventLogger = loggers.getOrPut(options) { EventLogger(options.libraryName) }
}

class EventLogger(val libraryName: String) {
    /** When each event type was last logged (elapsed realtime). */
    val lastLoggedTimes = HashMap<EventType, Long>()
    val versionTask: Task<String> = Tasks.forResult(LibraryVersion.getInstance().getVersion(libraryName))
}

enum class EventType { INPUT_IMAGE_CONSTRUCTION }

enum class InputFormat { BITMAP }

enum class ImageSource { BITMAP }

class ImageMetadataBuilder {
    var format: InputFormat? = null
    var source: ImageSource? = null
    var byteCount = 0
    var height = 0
    var width = 0
    var durationMs = 0L
    var rotation = 0
}

class ImageMetadata(builder: ImageMetadataBuilder) {
    val description = "${builder.format} from ${builder.source}: ${builder.width}x${builder.height}, " +
        "${builder.byteCount} bytes, rotation ${builder.rotation}, made in ${builder.durationMs} ms"
}

class DetectionEventBuilder {
    var imageMetadata: ImageMetadata? = null
}

class DetectionEvent(builder: DetectionEventBuilder) {
    val imageMetadata = builder.imageMetadata
}

class DetectionRunnable(private val logger: EventLogger, private val event: DetectionEvent, private val version: String) : Runnable {
    override fun run() {
        Log.d(logger.libraryName, "$version ${EventType.INPUT_IMAGE_CONSTRUCTION}: ${event.imageMetadata?.description}")
    }
}
