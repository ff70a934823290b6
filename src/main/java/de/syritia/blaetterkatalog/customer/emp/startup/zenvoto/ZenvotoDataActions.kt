/*
 * A plain mutable holder: every property, the actions list included, starts null and keeps
 * whatever value a caller or deserializer assigns.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.zenvoto

/**
 * The "ems" entry of a push message: its actions, each named by an identifier whose string
 * resource gives the action's localized title and name.
 */
class ZenvotoDataActions {
    var actions: MutableList<Action>? = null

    class Action {
        var id: String? = null
        var type: String? = null
        var identifier: String? = null
        var title: String? = null
        var name: String? = null
        var url: String? = null
    }
}
