/*
 * Launches a coroutine in the given scope that logs a breadcrumb with the basket repository's
 * re-auth state and then dismisses the fragment's loading indicator, returning the Job so a caller
 * can cancel or join it.
 */
package app.auth

import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun overrideUrlLoading(component: CoroutineScope, fragment: BrowserFragment): Job =
    component.launch {
        Logger2.logBreadcrumb("Re-auth from webview to another without creating new browser instance! re-auth: " + fragment.basketRepository.reAuthState())
        fragment.dismissLoading()
    }
