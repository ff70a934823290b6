/*
 * Contract exposing two no-argument operations, run and unlock.
 */
package app.dispatch

interface Lockable {
    fun run()

    fun unlock()
}
