package app.registration

/** The registration screens' listener as the app marks it (app.marker.Placeholder is its empty one). */
interface RegistrationListener
