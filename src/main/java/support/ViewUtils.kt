/*
 * Holds a mix of helpers: an encoder step that writes a length-prefixed block, CardView shadow
 * padding updates, list factories, and color resolution and brightness checks. The encoder reads
 * and advances the shared EncoderContext. The card methods chain together: setMaxElevation updates
 * the background and then calls setCardBackgroundDimensions, which reads the background through
 * getCardBackground. The companion functions are static and keep no state, apart from the
 * thread-local array in isLightColor.
 */
package support

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.cardview.widget.CardView
import builders.ListBuilder
import cardview.CardBackground
import cardview.CardDelegate
import cardview.CardShadows
import collections.ArrayAsCollection
import collections.ArrayUtils
import collections.EmptyList
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.j_2
import com.google.gson.internal.ObjectConstructor
import content.ContextCompat
import datamatrix.Encoder
import datamatrix.EncoderContext
import encoding.HighLevelEncoder
import graphics.ColorUtils
import io.BufferedSource
import io.Source
import org.json.JSONObject
import resources.MaterialAttributes
import results.ResultConverter
import java.util.Collections
import java.util.LinkedHashSet
import kotlin.math.pow

open class ViewUtils : ResultConverter, Encoder, ObjectConstructor<Any> {
  /**
   * Writes the characters up to the next mode switch as one length-prefixed block,
   * each codeword randomized by its position.
   *
   * @param context The encoder state to read from and write to
   */
  override fun encode(context: EncoderContext) {
    val buffer = StringBuilder()
    // Placeholder for the block length
    buffer.append('\u0000')
    // The current character is consumed before the look-ahead, so a block always holds at least
    // one character. When the look-ahead returns anything but 5, newEncoding is set to 0 and the
    // loop stops.
    while (context.hasMoreCharacters()) {
      buffer.append(context.getCurrentChar())
      context.pos++
      if (HighLevelEncoder.lookAheadTest(context.msg, context.pos, 5) != 5) {
        context.newEncoding = 0
        break
      }
    }
    val dataCount = buffer.length - 1
    val codewords = context.codewords
    // The size counts the existing codewords, the data and one length byte, and it is used to pick
    // the symbol size before any padding decision.
    val currentSize = codewords.length + dataCount + 1
    context.updateSymbolInfo(currentSize)
    val mustPad = context.symbolInfo.dataCapacity - currentSize > 0
    // The length is written only when more input follows or padding is needed; otherwise the zero
    // placeholder is still written as the first codeword.
    if (context.hasMoreCharacters() || mustPad) {
      if (dataCount <= 249) {
        buffer.setCharAt(0, dataCount.toChar())
      } else {
        if (dataCount > 1555) {
          throw IllegalStateException("Message length not in valid ranges: $dataCount")
        }
        // Longer blocks use two length bytes: for 300 characters, 300/250+249 = 250 goes first,
        // and 300%250 = 50 is inserted after it.
        buffer.setCharAt(0, (dataCount / 250 + 249).toChar())
        buffer.insert(1, (dataCount % 250).toChar())
      }
    }
    val length = buffer.length
    for (i in 0 until length) {
      val c = buffer[i]
      // Each character is shifted by a value that depends on the codeword count at that moment.
      // With 4 codewords and c = 10, 5*149%255 = 235, and 235+1+10 = 246; with c = 30 the sum 266
      // wraps to 10.
      var value = (codewords.length + 1) * 149 % 255 + 1 + c.code
      if (value > 255) {
        value -= 256
      }
      context.writeCodeword(value.toChar())
    }
  }

  /**
   * Always returns null, whatever the result.
   */
  override fun convert(result: j_2): Any? {
    return null
  }

  /**
   * Each call returns a new, empty, insertion-ordered set.
   */
  override fun construct(): Any {
    return LinkedHashSet<Any?>()
  }

  open fun ignoreFlag(flag: Boolean) {}

  /**
   * Updates the card background's elevation and inset flags from the CardView, then its padding.
   *
   * @param cardView The delegate of the CardView
   * @param maxElevation The new elevation of the background
   */
  open fun setMaxElevation(cardView: CardDelegate, maxElevation: Float) {
    val background = getCardBackground(cardView)
    val delegate = cardView as CardView.a
    val useCompatPadding = delegate.`this$0`.useCompatPadding
    val preventCornerOverlap = delegate.`this$0`.preventCornerOverlap
    // The bounds are rebuilt and redrawn only when the elevation or one of the two flags has
    // changed, but the padding is recalculated on every call.
    if (maxElevation != background.elevation ||
      background.useCompatPadding != useCompatPadding ||
      background.preventCornerOverlap != preventCornerOverlap
    ) {
      background.elevation = maxElevation
      background.useCompatPadding = useCompatPadding
      background.preventCornerOverlap = preventCornerOverlap
      background.updateBounds(null)
      background.invalidateSelf()
    }
    setCardBackgroundDimensions(cardView)
  }

  /**
   * Sets the shadow padding of the card from its background's elevation and radius,
   * or clears it when compat padding is off.
   *
   * @param cardView The delegate of the CardView
   */
  open fun setCardBackgroundDimensions(cardView: CardDelegate) {
    val delegate = cardView as CardView.a
    // With compat padding off, the padding is cleared and no shadow size is computed.
    if (!delegate.`this$0`.useCompatPadding) {
      delegate.a(0, 0, 0, 0)
      return
    }
    val elevation = getCardBackground(cardView).elevation
    val radius = getCardBackground(cardView).radius
    val view = delegate.`this$0`
    // Rounding up keeps the inset at least as large as the shadow: a padding of 3.2 becomes 4.
    val hInset = Math.ceil(
      CardShadows.calculateHorizontalPadding(elevation, radius, view.preventCornerOverlap).toDouble()
    ).toInt()
    val vInset = Math.ceil(
      CardShadows.calculateVerticalPadding(elevation, radius, view.preventCornerOverlap).toDouble()
    ).toInt()
    delegate.a(hInset, vInset, hInset, vInset)
  }

  open fun throwOnFlag(flag: Boolean) {
    // Always throws, whatever the flag.
    throw NullPointerException()
  }

  companion object {
    /** Maps a zero-based ordinal to its value in 1..6, falling back to 1. */
    @JvmStatic
    fun valueForOrdinal(ordinal: Int): Int {
      val values = intArrayOf(1, 2, 3, 4, 5, 6)
      for (i in 0 until 6) {
        val value = values[i]
        if (value - 1 == ordinal) {
          return value
        }
      }
      return 1
    }

    @JvmStatic
    fun arrayListOf(vararg elements: Any?): ArrayList<Any?> {
      // With no elements, a new empty list is returned without wrapping the array.
      return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements, true))
    }

    /** Marks the builder read-only and returns it, or the shared empty list when it holds nothing. */
    @JvmStatic
    fun build(builder: ListBuilder<Any?>): ListBuilder<Any?> {
      // A builder with a non-null backing is rejected. Otherwise the mutability check runs before
      // the read-only flag is set.
      if (builder.backing != null) {
        throw IllegalStateException()
      }
      builder.checkIsMutable()
      builder.isReadOnly = true
      // An empty builder yields ListBuilder.Empty rather than itself, so callers must use the
      // returned value.
      return if (builder.length <= 0) ListBuilder.Empty else builder
    }

    @JvmStatic
    fun withMultipliedAlpha(color: Int, alpha: Int) =
      ColorUtils.setAlphaComponent(
        color,
        Color.alpha(color) * alpha / 255
      )

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
      // A toIndex equal to size is allowed.
      if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
      }
    }

    @JvmStatic
    fun fromStatus(status: Status): ApiException {
      if (status.c != null) {
        return ResolvableApiException(status)
      }
      return ApiException(status)
    }

    @JvmStatic
    fun getCardBackground(cardView: CardDelegate): CardBackground {
      // Throws ClassCastException unless the delegate is a CardView.a whose field holds a
      // CardBackground.
      return (cardView as CardView.a).a as CardBackground
    }

    @JvmStatic
    fun resolveColor(
      context: Context,
      colorAttributeResId: Int,
      defaultColor: Int
    ): Int {
      val colorTypedValue = MaterialAttributes.resolve(context, colorAttributeResId)
      if (colorTypedValue != null) {
        val resourceId = colorTypedValue.resourceId
        // A resolved attribute that points at a resource is looked up as a color, while an inline
        // value is returned as its raw data. The default is used only when the attribute does not
        // resolve.
        return if (resourceId != 0) ContextCompat.Colors.getColor(
          context,
          resourceId
        ) else colorTypedValue.data
      }
      return defaultColor
    }

    /** Resolve a color attribute in a view context and its theme  */
    @JvmStatic
    fun resolveViewColor(view: View, colorAttributeResId: Int): Int {
      val context: Context = view.context
      // Unlike resolveColor there is no default here, and the view's canonical class name is
      // passed along with the lookup.
      val colorTypedValue = MaterialAttributes.resolveTypedValueOrThrow(
        colorAttributeResId, view.context, view.javaClass.canonicalName
      )
      val resourceId = colorTypedValue.resourceId
      return if (resourceId != 0) ContextCompat.Colors.getColor(
        context,
        resourceId
      ) else colorTypedValue.data
    }

    @JvmStatic
    fun lastIndex(list: List<*>): Int {
      // An empty list gives -1.
      return list.size - 1
    }

    @JvmStatic
    fun observeOptResolvedString(name: String, json: JSONObject): String? {
      // Absent keys and JSON null values both give null.
      return if (json.isNull(name)) null else json.getString(name)
    }

    @JvmStatic
    fun isLightColor(color: Int): Boolean {
      // Fully transparent color is rejected before any conversion.
      if (color == Color.TRANSPARENT) {
        return false
      }
      val threadLocalTempXyz = ColorUtils.TEMP_ARRAY
      // Each thread allocates the array once, on first use, and reuses it after that.
      var xyz = threadLocalTempXyz.get()
      if (xyz == null) {
        xyz = DoubleArray(3)
        threadLocalTempXyz.set(xyz)
      }
      if (xyz.size != 3) {
        throw IllegalArgumentException("outXyz must have a length of 3.")
      }
      // sRGB to XYZ conversion into the reused thread-local array
      val r1 = Color.red(color) / 255.0
      val r2 =
        if (r1 < 0.04045) r1 / 12.92 else (((r1 + 0.055) / 1.055).pow(
          2.4
        ))
      val g1 = Color.green(color) / 255.0
      val g2 =
        if (g1 < 0.04045) g1 / 12.92 else (((g1 + 0.055) / 1.055).pow(
          2.4
        ))
      val b1 = Color.blue(color) / 255.0
      val b2 =
        if (b1 < 0.04045) b1 / 12.92 else (((b1 + 0.055) / 1.055).pow(
          2.4
        ))
      xyz[0] = 100 * (r2 * 0.4124 + g2 * 0.3576 + b2 * 0.1805)
      xyz[1] = 100 * (r2 * 0.2126 + g2 * 0.7152 + b2 * 0.0722)
      xyz[2] = 100 * (r2 * 0.0193 + g2 * 0.1192 + b2 * 0.9505)
      // The middle component is luminance on a 0..100 scale. White gives 100, so it is light; mid
      // gray 0x80 gives about 21.6, so it is not.
      return xyz[1] / 100 > 0.5
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
      // Only URIs with the scheme content and the authority media match; null returns false.
      return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun blendColorAlpha(alpha: Float, baseColor: Int, colorOnSurface: Int) =
      ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(
          colorOnSurface,
          Math.round(Color.alpha(colorOnSurface) * alpha)
        ), baseColor
      )

    @JvmStatic
    fun singletonListOf(element: Any?): List<Any?> {
      return Collections.singletonList(element)
    }

    @JvmStatic
    fun asListOrEmpty(vararg elements: Any?): List<Any?> {
      return if (elements.size > 0) ArrayUtils.asList(elements) else EmptyList.INSTANCE
    }

    @JvmStatic
    fun mutableListOf(vararg elements: Any?): ArrayList<Any?> {
      // Behaves exactly like arrayListOf.
      return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements, true))
    }

    /** Replaces an empty or single-element list with the shared empty list or a singleton list. */
    @JvmStatic
    fun compactList(list: List<Any?>): List<Any?> {
      // Lists with two or more elements are returned as they are; smaller ones are replaced by
      // shared or singleton instances.
      return when (list.size) {
        0 -> EmptyList.INSTANCE
        1 -> singletonListOf(list[0])
        else -> list
      }
    }

    @JvmStatic
    fun throwIndexOverflow() {
      throw ArithmeticException("Index overflow has happened.")
    }

    @JvmStatic
    fun buffer(source: Source): BufferedSource {
      return BufferedSource(source)
    }
  }
}
