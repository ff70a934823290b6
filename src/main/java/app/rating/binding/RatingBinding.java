/*
 * Holds the root layout and its five rating buttons, assigned once in the constructor and never
 * changed; nothing is checked for null.
 */
package app.rating.binding;

import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiButton;

/** View binding of layout rating: RatingFragment's five rating buttons. */
public final class RatingBinding {
    public final LinearLayout root;
    public final EmojiButton ratingButton1;
    public final EmojiButton ratingButton2;
    public final EmojiButton ratingButton3;
    public final EmojiButton ratingButton4;
    public final EmojiButton ratingButton5;

    /**
     * Arguments are stored in order, so the first button passed becomes ratingButton1; callers
     * must pass them in the layout's order.
     */
    public RatingBinding(LinearLayout root, EmojiButton ratingButton1, EmojiButton ratingButton2,
                         EmojiButton ratingButton3, EmojiButton ratingButton4, EmojiButton ratingButton5) {
        this.root = root;
        this.ratingButton1 = ratingButton1;
        this.ratingButton2 = ratingButton2;
        this.ratingButton3 = ratingButton3;
        this.ratingButton4 = ratingButton4;
        this.ratingButton5 = ratingButton5;
    }
}
