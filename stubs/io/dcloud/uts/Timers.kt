// Stand-in for the uni-app runtime: setTimeout and clearTimeout, run through a Handler on the main Looper.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

private val timerHandler by lazy { Handler(Looper.getMainLooper()) }
private val nextTimerId = AtomicInteger(0)
private val pendingTimers = ConcurrentHashMap<Int, Runnable>()

/** Runs the callback on the main looper after the timeout (ms); returns its id, never 0. */
fun setTimeout(callback: () -> Unit, timeout: Number): Number {
    var id = nextTimerId.incrementAndGet()
    if (id == 0) id = nextTimerId.incrementAndGet()
    val runnable = Runnable {
        if (pendingTimers.remove(id) != null) callback()
    }
    pendingTimers[id] = runnable
    timerHandler.postDelayed(runnable, maxOf(0L, timeout.toLong()))
    return id
}

/** Cancels the timer with this id if it has not run yet. */
fun clearTimeout(id: Number) {
    val runnable = pendingTimers.remove(id.toInt()) ?: return
    timerHandler.removeCallbacks(runnable)
}
