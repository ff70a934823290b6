/*
 * Gives implementers one read-only property exposing their EventHandler.
 */
package app.inapp

import app.eventhandler.EventHandler

interface EventHandlerProvider {
    val eventHandler: EventHandler
}
