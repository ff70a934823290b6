/*
 * Runs one deferred job picked by an integer action code. Each case casts target and argument to
 * the types it needs, and a mismatched pair throws ClassCastException when run.
 */
package support

import android.content.ClipData
import android.graphics.Typeface
import android.os.Handler
import androidx.room.TransactionExecutor
import connection.RequestTask
import errors.RequestExpiredException
import app.executor.HandlerExecutor
import functions.Function1
import inapp.JsBridge
import model.RequestModel
import org.json.JSONObject

class DispatchRunnable(
  val action: Int,
  val target: Any?,
  val argument: Any?
) :
  Runnable {
  override fun run() {
    // Codes 0 to 4 have their own cases; any other value treats target as an exception callback
    // and argument as the exception.
    when (action) {
      0 -> (target as FontLoader.Callback).onTypefaceRetrieved(argument as Typeface)
      1 -> TransactionExecutor.a(target as Runnable, argument as TransactionExecutor)
      2 -> {
        val executor = target as HandlerExecutor
        val runnable = argument as Runnable
        // The stored handler is cast to android.os.Handler, and the runnable is posted to that
        // handler's looper instead of being run here.
        val handler: Handler = executor.primaryHandler.handler as Handler
        handler.post(runnable)
      }

      3 -> {
        val task = target as RequestTask
        val expiredModel = argument as RequestModel
        expiredModel.url.path
        val error = RequestExpiredException("Request expired")
        // The expiry is reported as an error carrying the expired model's id, so the caller can
        // match it to its request.
        task.completionHandler.onError(expiredModel.id, error)
      }

      4 -> {
        val jsonObject = target as JSONObject
        val bridge = argument as JsBridge
        // The value is null when "text" is absent or JSON null, and then the clipboard is left
        // unchanged.
        val cliptext = ViewUtils.observeOptResolvedString("text", jsonObject)
        if (cliptext != null) {
          val clipData: ClipData =
            ClipData.newPlainText("copiedFromInapp", cliptext)
          bridge.clipboardManager.setPrimaryClip(clipData)
        }
      }

      else -> (target as Function1<Exception, Unit>).invoke(argument as Exception)
    }
  }
}
