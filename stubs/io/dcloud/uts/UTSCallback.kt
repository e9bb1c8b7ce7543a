// Stand-in for the uni-app runtime: UTSCallback, a JS function handed to the plug-in.
package io.dcloud.uts

/**
 * A JS function passed in by the host. The host (the runtime; here a test or the example) gives the
 * function to run in the constructor; invoke passes the arguments to it. fnJS is a free slot where
 * the plug-in caches the Kotlin wrapper it builds around this callback.
 */
open class UTSCallback(private val function: (args: Array<out Any?>) -> Any?) {
    var fnJS: Any? = null

    operator fun invoke(vararg args: Any?): Any? = function(args)
}
