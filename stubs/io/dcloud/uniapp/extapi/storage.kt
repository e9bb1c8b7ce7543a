// Stand-in for the uni-app runtime: uni.getStorageSync (io.dcloud.uniapp.extapi), kept in memory.
package io.dcloud.uniapp.extapi

private val storage = HashMap<String, Any?>()

/** What was stored under the key, or null. */
fun getStorageSync(key: String): Any? = synchronized(storage) { storage[key] }

/** Stores the value under the key; the host (the app's pages; here a test or the example) calls it. */
fun setStorageSync(key: String, data: Any?) {
    synchronized(storage) { storage[key] = data }
}
