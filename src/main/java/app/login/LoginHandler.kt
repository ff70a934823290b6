package app.login

/** The social login screen's handler, made anew with each of its views (SocialLoginFragment). */
class LoginHandler
