/*
 * Four constants, whose ordinals run from 0 (NONE) to 3 (FACEBOOK).
 */
package app.login

/** How the user last logged in, as the login requests store it (DataStorePreferences.latestLoginType). */
enum class LoginType {
    NONE,
    LARGE,
    GOOGLE,
    FACEBOOK
}
