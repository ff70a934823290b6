/*
 * An empty class with no state; LoginListener is only its alias.
 */
package app.login

/**
 * The login screens' handler, made anew with each of their views (SocialLoginFragment) or with the
 * social buttons (LargeLoginFragment, as LoginListener).
 */
class LoginHandler

typealias LoginListener = LoginHandler
