// Stand-in for the uni-app runtime: UTSJSONObject (a JS plain object) and its builder _uO.
package io.dcloud.uts

/** Holds string-keyed values in insertion order. */
open class UTSJSONObject {
    internal val utsProperties = LinkedHashMap<String, Any?>()

    operator fun set(key: String, value: Any?) {
        utsProperties[key] = value
    }

    /** The value under the key, or null when there is none. */
    operator fun get(key: String): Any? = utsProperties[key]

    override fun toString(): String = JSON.stringify(this)
}

fun _uO(): UTSJSONObject = UTSJSONObject()
