/*
 * Joins event handler access and the internal event service into one type.
 */
package app.inapp

import app.event.EventServiceInternal

interface EventHandlerService : EventHandlerProvider, EventServiceInternal
