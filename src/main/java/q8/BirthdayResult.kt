package q8

/** The birthday field's text as the mask formats it, and where the cursor goes. */
data class BirthdayResult(val data: String, val selectPosition: Int)
