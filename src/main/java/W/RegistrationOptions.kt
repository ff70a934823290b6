package W

/** A new passkey's registration response (JSON), as the shop's verify call takes it. */
class RegistrationOptions(@JvmField val data: String)
