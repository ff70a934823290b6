/*
 * Handles the web view's shareFile request by turning a data URI into a cached file and opening
 * the system share sheet for it. shareFile parses the raw URI on the calling thread and sends an
 * analytics event; if parsing fails it answers with success false at once, otherwise it launches a
 * coroutine on the IO dispatcher. There createShareFileIntent gets a content URI from getFileURI,
 * which decodes the data, writes it to the path built by createCacheFile and wraps it with
 * FileProvider. The intent is then checked and started on the Main dispatcher. Each branch of
 * shareFile ends in sendShareResponse, and reportShareError logs each failure and sends it to
 * analytics.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.model.AnalyticsEvent
import com.selviren.mobile.sdk.core.analytics.model.payload.ShareFilePayload
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.Dispatchers
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.io.assets.writer.FileWriter
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.util.DataUri
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.IntentUtils
import com.selviren.mobile.sdk.core.util.stripPrefix

import java.io.File
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope, so the launch in shareFile runs in the context defined below.
 */
internal class ShareDelegate : NativeFunctionsDelegate, SdkComponent, CoroutineScope {

    override var parentComponent: SdkComponent? by WeakReferenceDelegate()

    /**
     * The getter builds a new Job on every access, so each launch gets its own IO context and Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    override fun canHandle(message: WebViewMessage): Boolean {
        return (message.action == "shareFile")
    }

    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeFunctionsController
    ) {
        // Any action other than shareFile falls through with no reply.
        when (message.action) {
            "shareFile" -> {
                shareFile(
                    message = message,
                    nativeFunctionsController = nativeFunctionsController
                )
            }
        }
    }

    internal fun shareFile(
        message: WebViewMessage,
        nativeFunctionsController: NativeFunctionsController
    ) {
        // Each param is cast with as String?, so a missing value becomes null, but a non-string
        // value throws ClassCastException.
        val fileName = message.params["fileName"] as String?
        val dataUriRawValue =
            message.params["dataUri"] as String?
        var dataUri: DataUri? = null
        if (dataUriRawValue != null) {
            // Splits on every comma, so a payload that itself contains a comma gives more than two
            // parts and is rejected below.
            val splitDataUri = dataUriRawValue.split(",")
            // For example, "data:text/plain,hello" gives the MIME type "text/plain", the data
            // "hello" and isBase64 false.
            if (splitDataUri.size == 2 && splitDataUri[0].startsWith("data:")) {
                var mimeType = splitDataUri[0].stripPrefix("data:")
                val data = splitDataUri[1]
                var isBase64 = false
                // Only the part before the first semicolon is kept, so
                // "text/plain;charset=utf-8;base64" becomes "text/plain" with isBase64 true.
                if (mimeType.endsWith(";base64")) {
                    mimeType = mimeType.split(";")[0]
                    isBase64 = true
                }
                var validMimeType = mimeType
                if (validMimeType.isBlank()) {
                    // Default value is used when the mime type is missing or empty
                    validMimeType = "*/*"
                }
                dataUri = DataUri(mimeType = validMimeType, data = data, isBase64 = isBase64)
            }
        }

        // The analytics event is sent before validation and carries the raw string, so unparseable
        // input is recorded too.
        val shareEvent = createAnalyticsEvent(Analytics.Event.SHARE_FILE)
        shareEvent.payload(
            ShareFilePayload(
                fileName = fileName,
                dataUri = dataUri,
                dataUriRaw = dataUriRawValue
            )
        )
        sendAnalyticsEvent(shareEvent)

        // A parse failure answers the web view right away, without starting a coroutine or
        // touching the file system.
        if (dataUri == null) {
            reportShareError(
                message = "Failed to parse the Data URI.",
                fileName = fileName,
                dataUri = null,
                dataUriRawValue = dataUriRawValue
            )

            sendShareResponse(
                message = message,
                nativeFunctionsController = nativeFunctionsController,
                fileName = fileName,
                dataUri = null,
                dataUriRawValue = dataUriRawValue,
                success = false
            )

            return
        }

        // A val copy is needed because a captured var cannot be smart cast to non-null inside the
        // launch lambda.
        val validDataUri: DataUri = dataUri
        launch {
            val shareIntent = createShareFileIntent(fileName, validDataUri, dataUriRawValue)
            // A null intent means getFileURI has already reported why, so only the reply is sent
            // here.
            if (shareIntent == null) {
                sendShareResponse(
                    message = message,
                    nativeFunctionsController = nativeFunctionsController,
                    fileName = fileName,
                    dataUri = validDataUri,
                    dataUriRawValue = dataUriRawValue,
                    success = false
                )
                return@launch
            }

            val application = KlarnaMobileSDKCommon.getApplication()
            if (application != null) {
                // Resolving and starting the activity happen on the Main dispatcher, while file
                // work stays on IO.
                withContext(Dispatchers.Main) {
                    if (IntentUtils.canResolve(application, shareIntent)) {
                        // The chooser is started from the application context rather than an
                        // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                        val shareIntentChooser =
                            Intent.createChooser(shareIntent, null).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        // The value returned by IntentUtils.launch is passed on as the success
                        // flag of the reply.
                        val success = IntentUtils.launch(this@ShareDelegate, application, shareIntentChooser)
                        sendShareResponse(
                            message = message,
                            nativeFunctionsController = nativeFunctionsController,
                            fileName = fileName,
                            dataUri = validDataUri,
                            dataUriRawValue = dataUriRawValue,
                            success = success
                        )
                    } else {
                        sendShareResponse(
                            message = message,
                            nativeFunctionsController = nativeFunctionsController,
                            fileName = fileName,
                            dataUri = validDataUri,
                            dataUriRawValue = dataUriRawValue,
                            success = false
                        )
                        reportShareError(
                            message = "Couldn't find any activities on the device to handle the " +
                                "file we were trying to share.",
                            fileName = fileName,
                            dataUri = validDataUri,
                            dataUriRawValue = dataUriRawValue
                        )
                    }
                }
            } else {
                sendShareResponse(
                    message = message,
                    nativeFunctionsController = nativeFunctionsController,
                    fileName = fileName,
                    dataUri = validDataUri,
                    dataUriRawValue = dataUriRawValue,
                    success = false
                )
                reportShareError(
                    message = "Missing application while trying to share a file.",
                    fileName = fileName,
                    dataUri = validDataUri,
                    dataUriRawValue = dataUriRawValue
                )
            }
        }

    }

    /**
     * Returns null when no file URI could be made; otherwise it builds an ACTION_SEND intent typed
     * with the parsed MIME type.
     */
    internal suspend fun createShareFileIntent(
        fileName: String?,
        dataUri: DataUri,
        dataUriRawValue: String?
    ): Intent? {
        val fileUri = getFileURI(fileName, dataUri, dataUriRawValue)
            ?: return null

        return Intent().apply {
            action = Intent.ACTION_SEND
            type = dataUri.mimeType
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // The read grant lets the receiving app open the content URI without any file
            // permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Setting clipData lets the read grant carry through the chooser to the app the user
            // picks; a null file name gives the clip a null label.
            clipData = ClipData.newRawUri(fileName, fileUri)
        }
    }

    /**
     * Only builds the path and creates the folder; the file itself is written by getFileURI.
     */
    private fun createCacheFile(context: Context, fileName: String?, dataUri: DataUri): File {
        val sharedFilesFolder =
            File("${context.cacheDir}/klarna_mobile_sdk_shared_files")
        // mkdirs does nothing when the folder already exists, so repeated shares reuse it.
        sharedFilesFolder.mkdirs()

        // Only the last path segment of the requested name is used, so the file stays in the shared folder
        var fileNameWithExtension = fileName?.let { File(it).name } ?: ""
        // A null, empty or whitespace name gets a random "file_<uuid>" name, so each such share
        // writes a new file.
        if (fileNameWithExtension.isBlank()) {
            fileNameWithExtension =
                "file_${UUID.randomUUID()}"
        }

        var fileExtension: String? = null
        if (fileNameWithExtension.isNotBlank()) {
            // The extension starts after the first dot, so "report.tar.gz" yields "tar.gz" and
            // ".profile" yields "profile".
            val extensionStartIndex =
                fileNameWithExtension.indexOf(".")
            val suggestedExtension = if (extensionStartIndex == -1) {
                ""
            } else {
                fileNameWithExtension.substring(extensionStartIndex + 1, fileNameWithExtension.length)
            }

            // Use this extension only if the validation passes
            if (suggestedExtension.isNotEmpty() && suggestedExtension != fileNameWithExtension) {
                fileExtension = suggestedExtension
            }
        }

        if (fileExtension == null) {
            // Fallback to the file extension from the MIME type
            val mimeType = dataUri.mimeType

            fileExtension =
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            if (!fileExtension.isNullOrBlank()) {
                fileNameWithExtension += ".$fileExtension"
            }
        }

        // A named file that already exists at this path is overwritten when its bytes are written.
        return File(
            sharedFilesFolder.path,
            fileNameWithExtension
        )
    }

    internal suspend fun getFileURI(fileName: String?, dataUri: DataUri, dataUriRawValue: String?): Uri? {
        // Empty data is rejected before any IO work, so no empty file is created.
        if (dataUri.data.isEmpty()) {
            reportShareError(
                message = "Didn't create the file URI. The data content is empty.",
                fileName = fileName,
                dataUri = dataUri,
                dataUriRawValue = dataUriRawValue
            )
            return null
        }

        // Decoding, writing and URI lookup all run on the IO dispatcher, and the URI or null
        // becomes the result of withContext.
        return withContext(Dispatchers.IO) {
            val context = KlarnaMobileSDKCommon.getApplication()
            val fileUri = if (context != null) {
                try {
                    val file = createCacheFile(context, fileName, dataUri)
                    // Invalid Base64 throws IllegalArgumentException, which the catch below turns
                    // into a reported error and null.
                    val data = if (dataUri.isBase64) {
                        Base64.decode(dataUri.data, Base64.NO_WRAP)
                    } else {
                        // Non-Base64 data is written as the UTF-8 bytes of the text as it arrives.
                        dataUri.data.toByteArray()
                    }

                    // Holding FileWriter.lock serializes this write with any other code that
                    // writes under the same lock.
                    synchronized(FileWriter.lock) {
                        file.writeBytes(data)
                    }

                    // Try to add a file URL for sharing
                    if (file.exists()) {
                        if (file.canRead()) {
                            val fileProviderAuthority =
                                "${context.applicationContext.packageName}.klarna.fileprovider.share"
                            // The authority must match a FileProvider declared for this package
                            // whose paths cover the cache folder; otherwise getUriForFile throws
                            // and the catch handles it.
                            FileProvider.getUriForFile(context, fileProviderAuthority, file)
                        } else {
                            reportShareError(
                                message = "Failed to read the file URI. " +
                                    "The file is not readable in the path.",
                                fileName = fileName,
                                dataUri = dataUri,
                                dataUriRawValue = dataUriRawValue
                            )
                            null
                        }
                    } else {
                        reportShareError(
                            message = "Failed to get the file URI. " +
                                "The file doesn't exist in the path.",
                            fileName = fileName,
                            dataUri = dataUri,
                            dataUriRawValue = dataUriRawValue
                        )
                        null
                    }
                } catch (e: Throwable) {
                    reportShareError(
                        message = "Failed to get the file URI. Error: ${e.message}",
                        fileName = fileName,
                        dataUri = dataUri,
                        dataUriRawValue = dataUriRawValue
                    )
                    null
                }
            } else {
                null
            }

            // A null from any earlier branch, not only a missing application, reaches this report,
            // so those failures log a second error with this message.
            if (fileUri != null) {
                fileUri
            } else {
                reportShareError(
                    message = "Missing application to get the file URI to share.",
                    fileName = fileName,
                    dataUri = dataUri,
                    dataUriRawValue = dataUriRawValue
                )
                null
            }
        }
    }

    /**
     * Replies to the original message and, only when success is true, also sends a success
     * analytics event.
     */
    internal fun sendShareResponse(
        message: WebViewMessage,
        nativeFunctionsController: NativeFunctionsController,
        fileName: String?,
        dataUri: DataUri?,
        dataUriRawValue: String?,
        success: Boolean
    ) {
        // The reply goes back to the message's sender with the same messageId, and success is sent
        // as the string "true" or "false".
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                action = "shareFileResponse",
                sender = nativeFunctionsController.targetName,
                target = message.sender,
                messageId = message.messageId,
                params = mapOf(
                    "success" to success.toString()
                )
            )
        )

        if (success) {
            val successEvent = createAnalyticsEvent(Analytics.Event.SHARE_FILE_SUCCESS)
            successEvent.payload(
                ShareFilePayload(
                    fileName = fileName,
                    dataUri = dataUri,
                    dataUriRaw = dataUriRawValue
                )
            )
            sendAnalyticsEvent(successEvent)
        }
    }

    /**
     * Writes the message to the log and sends it, with the file name and both URI forms, as a
     * shareFileError analytics event; it does not reply to the web view.
     */
    internal fun reportShareError(
        message: String,
        fileName: String?,
        dataUri: DataUri?,
        dataUriRawValue: String?
    ) {
        logError(message = message)

        // This event is built directly from the name "shareFileError" rather than from an
        // Analytics.Event constant.
        val errorEvent = AnalyticsEvent.builder("shareFileError", message)
        errorEvent.payload(
            ShareFilePayload(
                fileName = fileName,
                dataUri = dataUri,
                dataUriRaw = dataUriRawValue
            )
        )
        sendAnalyticsEvent(errorEvent)
    }
}
