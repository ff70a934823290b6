package W

// The names the passkey recovery screen uses for the credential wrapper and its answer.
typealias RegistrationBinding = p_2
typealias RegistrationOptions = h_2
