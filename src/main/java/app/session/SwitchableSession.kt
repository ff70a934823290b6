/*
 * Implements Session by choosing between the container's primary and secondary logger on every
 * call, using the primary flag fixed at construction. Nothing is cached: each method fetches
 * DependencyContainer.instance() anew. Calls therefore reach whatever logger the container returns
 * at that moment, and listeners and ids belong to that logger rather than to this wrapper.
 */
package app.session

import core.DependencyContainer
import messaging.MessageListener

/**
 * Forwards every call to the primary or the secondary session of the dependency container.
 */
class SwitchableSession(@JvmField val primary: Boolean) : Session {

    override fun start() {
        val logger = if (primary) DependencyContainer.instance().primaryLogger()
            else DependencyContainer.instance().secondaryLogger()
        logger.start()
    }

    override fun send(message: String) {
        (if (primary) DependencyContainer.instance().primaryLogger()
        else DependencyContainer.instance().secondaryLogger()).send(message)
    }

    override fun addListener(listener: MessageListener) {
        (if (primary) DependencyContainer.instance().primaryLogger()
        else DependencyContainer.instance().secondaryLogger()).addListener(listener)
    }

    override fun getId(): String {
        return (if (primary) DependencyContainer.instance().primaryLogger()
        else DependencyContainer.instance().secondaryLogger()).getId()
    }
}
