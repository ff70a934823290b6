// Stand-in for androidx.emoji.widget.EmojiButton (the old androidx.emoji library is not served): a
// button that shows its emoji text with the platform's own emoji font.
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A plain AppCompatButton that never runs its text through EmojiCompat, unlike the library's
 * EmojiButton, which does.
 */
class EmojiButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
