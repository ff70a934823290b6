// Stand-in for ML Kit's MlKitException: a message and ML Kit's error code.
package errors

/**
 * The error code is dropped in this stub, while ML Kit's MlKitException keeps it and returns it
 * from getErrorCode.
 */
class MlKitException(message: String, code: Int) : Exception(message)
