package app.jalrinia

/**
 * Four data categories: user data, app data, custom data and custom events.
 */
enum class DataType {
    USER_DATA,
    APP_DATA,
    CUSTOM_DATA,
    CUSTOM_EVENTS,
}
