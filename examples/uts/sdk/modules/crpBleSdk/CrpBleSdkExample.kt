package uts.sdk.modules.crpBleSdk

import android.app.Activity
import android.os.Looper
import com.crrepa.ble.WatchState
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The plug-in as a page uses it: find the watch, connect, read its battery and a heart rate, disconnect. */
@RunWith(RobolectricTestRunner::class)
class CrpBleSdkExample {
    @Test
    fun run() {
        // The host: the app context and the page's activity, as the uni-app runtime hands them on.
        UTSAndroid.appContext = RuntimeEnvironment.getApplication()
        UTSAndroid.uniActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The watch in reach: its address and name, battery level and the heart rate it will measure.
        WatchState.devices.add(WatchState.Device("C4:7C:8D:6A:01:02", "CRP Watch", -58, true))
        WatchState.battery = 76
        WatchState.heartRate = 71

        sdkInit()
        var deviceId = ""
        onDeviceFound { device ->
            console.log("device found:", device)
            deviceId = device.deviceId
        }
        startScan(10000)

        val connecting = connectDevice(deviceId, 10000).toDeferred()
        shadowOf(Looper.getMainLooper()).idle() // the watch reports the link up
        console.log("connection:", runBlocking { connecting.await() })

        console.log("battery:", runBlocking { queryBattery().toDeferred().await() })

        registerHealthListeners()
        onHeartRateChange { info -> console.log("heart rate:", info) }
        startMeasureOnceHeartRate()

        disconnectDevice()
    }
}
