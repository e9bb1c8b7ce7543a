// Stand-in for the uni-app runtime: UTSAndroid (the app context and the current activity).
package io.dcloud.uts

import android.app.Activity
import android.content.Context

/**
 * The host (the runtime; here a test or the example app) sets [appContext] and [uniActivity];
 * getAppContext() and getUniActivity() return what it has set, or null.
 */
object UTSAndroid {
    @Volatile
    var appContext: Context? = null
        @JvmName("appContextValue") get

    @Volatile
    var uniActivity: Activity? = null
        @JvmName("uniActivityValue") get

    fun getAppContext(): Context? = appContext

    fun getUniActivity(): Activity? = uniActivity
}
