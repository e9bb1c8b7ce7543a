package uts.sdk.modules.crpBleSdk

import android.app.Activity
import android.os.Looper
import com.crrepa.ble.WatchState
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part for the crpBleSdk tests: the runtime set up, one watch in reach, a connection through the exported functions. */
object CrpFixture {
    const val ADDRESS = "C4:7C:8D:6A:01:02"
    const val NAME = "CRP Watch"

    /** Sets the app context and activity, drops what an earlier test left connected, resets the watch, puts one watch in reach and runs sdkInit. */
    fun setUp(connects: Boolean = true) {
        UTSAndroid.appContext = RuntimeEnvironment.getApplication()
        UTSAndroid.uniActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        connectionCallback = null
        disconnectDevice()
        sequentialMeasureState = 0
        WatchState.reset()
        WatchState.devices.add(WatchState.Device(ADDRESS, NAME, -60, connects))
        sdkInit()
    }

    /** Connects to the watch through connectDevice and lets it report its state; returns what the promise settled with. */
    fun connect(address: String = ADDRESS, timeout: Number = 3000): ConnectionResult = settle(connectDevice(address, timeout))

    /** Runs what is due on the main looper and returns the value the promise has settled with. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> settle(promise: UTSPromise<T>): T {
        val deferred = promise.toDeferred()
        idle()
        return deferred.getCompleted()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
