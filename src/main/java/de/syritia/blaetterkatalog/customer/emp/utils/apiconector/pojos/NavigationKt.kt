/*
 * Collects every descendant of a navigation node.
 */
@file:JvmName("NavigationKt")

package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

/**
 * Direct children come first, then each child's descendants; for A with children B and C, and D
 * under B, the result is [B, C, D].
 */
fun Navigation.getAllChildren(): List<Navigation> = children + children.flatMap { it.getAllChildren() }
