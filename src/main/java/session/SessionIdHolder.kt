/*
 * Mutable data holder for one session id, null until it is assigned.
 */
package session

data class SessionIdHolder(var sessionId: String? = null)
