// Stand-in for the uni-app runtime: console (log only), printing to System.out.
package io.dcloud.uts

@Suppress("ClassName")
object console {
    /** Prints the arguments separated by spaces; objects and arrays are written as JSON. */
    fun log(vararg args: Any?) {
        println(args.joinToString(" ") { logString(it) })
    }

    private fun logString(value: Any?): String = when (value) {
        is UTSObject, is UTSJSONObject, is Collection<*>, is Map<*, *> -> JSON.stringify(value)
        else -> jsString(value)
    }
}
