package uts.sdk.modules.vpBleSdk

import android.app.Activity
import android.os.Looper
import com.evmero.protocol.WatchState
import io.dcloud.uts.UTSAndroid
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object VpFixture {
    fun setUp() {
        UTSAndroid.appContext = RuntimeEnvironment.getApplication()
        UTSAndroid.uniActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WatchState.current = WatchState()
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        sdkInit()
    }
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
