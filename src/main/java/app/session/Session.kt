/*
 * Contract for a startable message channel with listeners and an id.
 */
package app.session

import messaging.MessageListener

interface Session {

    fun start()

    fun send(message: String)

    fun addListener(listener: MessageListener)

    fun getId(): String

}
