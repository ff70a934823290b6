/*
 * Holds the Application it is given and adds no behaviour.
 */
package app.provider

import android.app.Application

class ApplicationProvider(val application: Application)
