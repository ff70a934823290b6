package app.marker;

import app.registration.RegistrationListener;

/**
 * Empty implementation of {@link RegistrationListener}.
 */
public final class Placeholder implements RegistrationListener {
}
