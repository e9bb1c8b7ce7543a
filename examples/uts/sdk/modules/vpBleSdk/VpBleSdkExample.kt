package uts.sdk.modules.vpBleSdk

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.BatteryData
import com.evmero.protocol.model.datas.HeartData
import com.evmero.protocol.model.enums.EHeartStatus
import com.inuker.bluetooth.library.search.SearchResult
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The VP module started as the app starts it: the host's part under Robolectric, then the calls a page makes. */
@RunWith(RobolectricTestRunner::class)
class VpBleSdkExample {
    @Test
    fun run() {
        // The host: the app context and the activity, Bluetooth on.
        UTSAndroid.appContext = RuntimeEnvironment.getApplication()
        UTSAndroid.uniActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The watch: one device to find, its battery, a heart reading.
        val watch = WatchState()
        watch.devices.add(SearchResult("F4:5E:AB:10:20:30", "VP Watch", -58))
        watch.pwdConfirmed = true
        watch.battery = BatteryData(4, 80, true)
        watch.heartReadings.add(HeartData(EHeartStatus.STATUS_DATA, 72))
        WatchState.current = watch

        // The page.
        await(sdkInit())
        var found: BleDeviceInfo? = null
        onDeviceFound { device ->
            found = device
            println("device found: " + JSON.stringify(device))
        }
        await(startScan(1000), 1000)
        val device = found!!
        println("connection: " + JSON.stringify(await(connectDevice(device.deviceId, 5000, device.deviceName), 300)))
        println("battery: " + JSON.stringify(await(queryBattery())))
        onHeartChange { data -> println("heart: $data") }
        await(startDetectHeart())
        println("disconnected: " + await(disconnectDevice()))
    }

    /** Lets the main looper run what falls due within [ms], then returns what the promise settled with. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> await(promise: UTSPromise<T>, ms: Long = 0): T {
        val deferred = promise.toDeferred()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return deferred.getCompleted()
    }
}
