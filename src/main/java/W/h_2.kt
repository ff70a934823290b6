package W

/** A new passkey's registration response (JSON), as the shop's verify call takes it. */
class h_2(@JvmField val a: String) {
    val data: String get() = a
}
