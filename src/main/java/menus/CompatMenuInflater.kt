package menus

/** The name MenuClickListener inflates its popup's menu with: the platform's MenuInflater. */
typealias CompatMenuInflater = android.view.MenuInflater
