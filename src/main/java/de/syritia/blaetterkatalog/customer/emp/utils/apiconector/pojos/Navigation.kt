/*
 * Describes a serializable navigation node whose children form a tree. It can be built empty, from
 * explicit values, or as a copy of another node.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import java.io.Serializable
import java.util.ArrayList

open class Navigation : Serializable {
    var cgid: String? = null
    var name: String? = null
    var url: String? = null
    var breadCrumbParent: String? = null
    var thumbnail: String? = null

    var isTabItem = false
    var children: List<Navigation> = ArrayList()

    constructor() {}

    /**
     * The copy takes over the same children list object rather than a new one.
     */
    constructor(navigation: Navigation) {
        cgid = navigation.cgid
        name = navigation.name
        url = navigation.url
        thumbnail = navigation.thumbnail
        isTabItem = navigation.isTabItem
        children = navigation.children
    }

    constructor(
        cgid: String?,
        name: String?,
        url: String?,
        thumbnail: String?,
        isTabItem: Boolean = false,
        children: List<Navigation>
    ) {
        this.cgid = cgid
        this.name = name
        this.url = url
        this.thumbnail = thumbnail
        this.isTabItem = isTabItem
        this.children = children
    }
}
