package uts.sdk.modules.vpBleSdk

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.evmero.protocol.WatchState
import com.inuker.bluetooth.library.search.SearchResult
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part for the vpBleSdk tests: the runtime set up, Bluetooth on, one watch in reach, a connection through the exported functions. */
object VpFixture {
    const val MAC = "F4:5E:AB:10:20:30"
    const val NAME = "VP Watch"

    /**
     * Sets the app context and activity, turns Bluetooth on, puts a fresh watch (one device in reach, password accepted),
     * runs sdkInit and, with [connect], connects to it through connectDevice; returns the watch.
     */
    fun setUp(connect: Boolean = true): WatchState {
        UTSAndroid.appContext = RuntimeEnvironment.getApplication()
        UTSAndroid.uniActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        bluetooth(true)
        connectionCallback = null
        val watch = WatchState()
        watch.devices.add(SearchResult(MAC, NAME, -58))
        watch.pwdConfirmed = true
        WatchState.current = watch
        settle(sdkInit())
        if (connect) check(connect().ok) { "the watch did not connect" }
        return watch
    }

    fun bluetooth(on: Boolean) = shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)

    /** Connects through connectDevice (its 300 ms start delay run off); returns what the promise settled with. */
    fun connect(mac: String = MAC, timeout: Number = 3000): ConnectionResult = settle(connectDevice(mac, timeout, NAME), 300)

    /** Runs what falls due on the main looper within [ms] and returns the value the promise has settled with. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> settle(promise: UTSPromise<T>, ms: Long = 0): T {
        val deferred = promise.toDeferred()
        idle(ms)
        return deferred.getCompleted()
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** The named fields of a JSON result, as "key=value" pairs, for one assertion. */
fun JSONObject.pick(vararg keys: String) = keys.joinToString(" ") { "$it=${get(it)}" }
