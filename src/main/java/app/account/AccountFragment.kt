package app.account

/** LoginFragment's parent: the screen with the social login callbacks. */
typealias AccountFragment = o8.SocialAuthCallbacks
