/*
 * A root component for express buttons that also acts as a permissions handler, yet has no parent
 * and returns null for its permissions controller.
 */
package com.selviren.mobile.sdk.core.expressbutton

import com.selviren.mobile.sdk.core.di.RootComponent
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler

/**
 * Root controller for express buttons.
 */
internal class ExpressButtonController : PermissionsHandler, RootComponent {

    /**
     * Assignments are ignored and reads always give null, which keeps this a root.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(_) {}

    /**
     * Always null, so permission lookups through this handler find no controller.
     */
    override val permissionsController: PermissionsController?
        get() = null
}
