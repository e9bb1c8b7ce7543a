// Stand-in for the uni-app runtime: UTSPromise and its conversion toDeferred.
package io.dcloud.uts

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * JS-like promise: the executor runs at once, in the constructor; the first resolve or reject
 * settles it and later calls are ignored. An exception thrown by the executor rejects it.
 */
class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    private var settled = false
    private var fulfilled = false
    private var value: T? = null
    private var reason: Any? = null
    private val listeners = ArrayList<() -> Unit>()

    init {
        try {
            executor({ v -> settle(true, v, null) }, { r -> settle(false, null, r) })
        } catch (e: Throwable) {
            settle(false, null, e)
        }
    }

    private fun settle(ok: Boolean, v: T?, r: Any?) {
        val toRun: List<() -> Unit>
        synchronized(this) {
            if (settled) return
            settled = true
            fulfilled = ok
            value = v
            reason = r
            toRun = ArrayList(listeners)
            listeners.clear()
        }
        toRun.forEach { it() }
    }

    /** Runs the listener once the promise is settled (at once when it already is). */
    internal fun whenSettled(listener: () -> Unit) {
        synchronized(this) {
            if (!settled) {
                listeners.add(listener)
                return
            }
        }
        listener()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun completeInto(deferred: CompletableDeferred<T>) {
        if (fulfilled) {
            deferred.complete(value as T)
        } else {
            val r = reason
            deferred.completeExceptionally(if (r is Throwable) r else UTSError(jsString(r)))
        }
    }

    companion object {
        fun <T> resolve(value: T): UTSPromise<T> = UTSPromise { resolve, _ -> resolve(value) }
    }
}

/** A Deferred completed with the promise's value, or completed exceptionally with its rejection. */
fun <T> UTSPromise<T>.toDeferred(): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    whenSettled { completeInto(deferred) }
    return deferred
}
