/*
 * Tests the exported connection functions against a scripted watch that VpFixture creates fresh
 * for each test, with Bluetooth on and one device in reach. Each test settles the returned
 * promises by running the Robolectric main looper forward. Listeners registered before a call
 * collect events into lists, and the tests compare those lists in order. Connection results are
 * compared as flat "ok errCode errMsg" strings.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.DeviceFunctionPackage4
import com.evmero.protocol.model.datas.FunctionDeviceSupportData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.inuker.bluetooth.library.search.SearchResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.uniVpBleSdk.VpNotificationBridge
import uts.sdk.modules.vpBleSdk.VpFixture.MAC
import uts.sdk.modules.vpBleSdk.VpFixture.settle

/** Init, the Bluetooth check, scan, connect with password confirm, disconnect, device features, and the connect's error paths. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    /**
     * Joins a result into one string, so a success with an empty message reads "true 0 " with a
     * trailing space, which every success assertion relies on.
     */
    private fun ConnectionResult.text() = "$ok $errCode $errMsg"

    @Test
    fun initAndBluetoothCheck() {
        VpFixture.setUp(connect = false)
        assertTrue(settle(sdkInit()))
        // setUp left the adapter enabled, so the check resolves ok with code 0 and an empty
        // message.
        assertEquals("true 0 ", settle(openBluetoothAdapter()).text())
    }

    @Test
    fun bluetoothOffAnswersTheError() {
        val watch = VpFixture.setUp(connect = false)
        // Bluetooth is switched off only after setUp, so sdkInit still ran with it on. The adapter
        // check then fails with -1, connect fails with its own code -2, and no address is recorded
        // on the watch.
        VpFixture.bluetooth(false)
        assertEquals("false -1 Bluetooth is not enabled", settle(openBluetoothAdapter()).text())
        assertEquals("false -2 bluetooth is off", VpFixture.connect().text())
        assertNull(watch.connectedAddress)
    }

    @Test
    fun scanReportsTheDevicesWithAnAddressAndItsStates() {
        val watch = VpFixture.setUp(connect = false)
        // This result has no address and sits beside the fixture's device, so the single found
        // entry shows that addressless results are not reported.
        watch.devices.add(SearchResult(null, "no address", -80))
        val found = mutableListOf<String>()
        val states = mutableListOf<String>()
        onDeviceFound { found.add("${it.deviceId} ${it.deviceName} ${it.rssi}") }
        onScanStateChange { states.add(it) }
        // After the 300 ms settle the scan has only reported "started". Idling another 1000 ms
        // lets the scan run out, which adds "stopped".
        assertTrue(settle(startScan(1000), 300))
        assertEquals(listOf("$MAC ${VpFixture.NAME} -58"), found)
        assertEquals(listOf("started"), states)
        VpFixture.idle(1000)
        assertEquals(listOf("started", "stopped"), states)
    }

    @Test
    fun connectConfirmsThePasswordReportsFeaturesAndDisconnects() {
        val watch = VpFixture.setUp(connect = false)
        // Support data must be on the watch before the connect, because the feature event is sent
        // during it. SUPPORT_OPEN turns into supported true plus the status name, and UNSUPPORT
        // turns into false.
        watch.functionSupport = FunctionDeviceSupportData().apply {
            setWathcDay(3)
            setBp(EFunctionStatus.SUPPORT_OPEN)
            setEcg(EFunctionStatus.UNSUPPORT)
        }
        // In the assertions below, the first status shows up as miniCheckupSupported true and the
        // second as bodyComponentSupported false.
        watch.functionPackage4 = DeviceFunctionPackage4(EFunctionStatus.SUPPORT, EFunctionStatus.UNSUPPORT)
        val features = mutableListOf<String>()
        val states = mutableListOf<String>()
        onDeviceFeatureChange { features.add(it) }
        onConnectionStateChanged { states.add(it.text()) }

        assertEquals("true 0 ", VpFixture.connect().text())
        // The connect confirmed the password with "0000".
        assertEquals("0000", watch.pwd)
        assertEquals(MAC, watch.connectedAddress)
        assertTrue(settle(isDeviceConnected()))
        assertTrue(VpNotificationBridge.isConnected)
        val feature = JSONObject(features.last())
        assertEquals(3, feature.getInt("watchDay"))
        assertTrue(feature.getBoolean("bloodPressureSupported"))
        assertEquals("SUPPORT_OPEN", feature.getString("bloodPressure_status"))
        assertFalse(feature.getBoolean("ecgSupported"))
        assertTrue(feature.getBoolean("miniCheckupSupported"))
        assertFalse(feature.getBoolean("bodyComponentSupported"))
        // The query returns the same JSON text as the last feature event.
        assertEquals(features.last(), settle(getDeviceFeatureInfo()))

        assertTrue(settle(disconnectDevice()))
        assertNull(watch.connectedAddress)
        assertFalse(settle(isDeviceConnected()))
        assertFalse(VpNotificationBridge.isConnected)
        // The listener saw exactly the connect and then the disconnect, which carries code 0 and
        // the message "disconnected".
        assertEquals(listOf("true 0 ", "false 0 disconnected"), states)
    }

    @Test
    fun connectToAnUnknownAddressFails() {
        VpFixture.setUp(connect = false)
        // The address is not among the watch's devices, so the watch's CONNECT_FAILED code comes
        // back.
        assertEquals("false ${WatchState.CONNECT_FAILED} connect failed", VpFixture.connect("00:00:00:00:00:09").text())
    }

    @Test
    fun passwordNotConfirmedGivesTheError() {
        val watch = VpFixture.setUp(connect = false)
        // The watch refuses the password, and connect reports code -1 with a confirm-timeout
        // message.
        watch.pwdConfirmed = false
        assertEquals("false -1 password confirm timeout", VpFixture.connect().text())
    }

    @Test
    fun connectNotDoneInTimeTimesOutAndSettlesOnce() {
        val watch = VpFixture.setUp(connect = false)
        val states = mutableListOf<String>()
        onConnectionStateChanged { states.add(it.text()) }
        // The timeout falls before the connect starts (300 ms after the call).
        val result = settle(connectDevice(MAC, 100), 100)
        assertEquals("false -1 connect timeout", result.text())
        // The timeout fired before the link came up, so no state was reported yet.
        assertTrue(states.isEmpty())
        // The pending resolver is cleared, so the link that arrives later cannot settle the
        // promise a second time.
        assertNull(connectPromiseResolve)
        // Lets the delayed connect start.
        VpFixture.idle(300)
        // The link the watch still brings up afterwards reaches the listener only.
        assertEquals(MAC, watch.connectedAddress)
        assertEquals(listOf("true 0 "), states)
        // The timer handle is reset to 0 once it has fired.
        assertEquals(0, connectTimeoutTimer.toInt())
    }

    @Test
    fun aSecondConnectAlsoSettlesThePendingOne() {
        VpFixture.setUp(connect = false)
        // The first connect is left pending. The second connect through the fixture settles both
        // promises with success.
        val first = connectDevice(MAC, 1000, VpFixture.NAME)
        assertEquals("true 0 ", VpFixture.connect().text())
        assertEquals("true 0 ", settle(first).text())
    }

    @Test
    fun commandWhileDisconnectedIsStillIssued() {
        val watch = VpFixture.setUp(connect = false)
        assertFalse(settle(isDeviceConnected()))
        // The command is still sent while disconnected. Argument 0 selects the public model, where
        // 1 selects the private one.
        assertTrue(settle(startDetectBP(0)))
        assertEquals("DETECT_MODEL_PUBLIC", watch.bpModel.name)
    }
}
