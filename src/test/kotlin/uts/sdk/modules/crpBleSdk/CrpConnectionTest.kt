/*
 * Covers the connection side of crpBleSdk against the simulated watch in WatchState and
 * Robolectric's Bluetooth adapter. The areas are the Bluetooth check, scanning, connecting,
 * disconnecting and reconnecting, the error paths, and BLE and classic bonding. Unlike the
 * activity tests, setUp connects nothing, so each test opens the link itself through
 * CrpFixture.connect or connectDevice. Promises are settled by running the main looper, and a
 * timeout is reached by advancing it by the timeout's length. Events are collected through the on…
 * callbacks as compact strings, so that a whole sequence can be compared in one assertion.
 */
package uts.sdk.modules.crpBleSdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.crrepa.ble.WatchState
import io.dcloud.uniapp.extapi.setStorageSync
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import uts.sdk.modules.crpBleSdk.CrpFixture.ADDRESS
import uts.sdk.modules.crpBleSdk.CrpFixture.NAME
import uts.sdk.modules.crpBleSdk.CrpFixture.connect
import uts.sdk.modules.crpBleSdk.CrpFixture.idle
import uts.sdk.modules.crpBleSdk.CrpFixture.settle
import uts.sdk.modules.uniCrpBleSdk.CrpNotificationBridge
import java.util.concurrent.TimeUnit

/** Init, scan, connection, bonds and bonded devices, and the error paths of connecting. */
@RunWith(RobolectricTestRunner::class)
class CrpConnectionTest {
    /**
     * Returns the shadow of the default adapter on each access. The tests use it to switch
     * Bluetooth on and off and to set the bonded devices.
     */
    private val adapter get() = shadowOf(BluetoothAdapter.getDefaultAdapter())

    @Before
    fun setUp() = CrpFixture.setUp()

    /**
     * Joins ok, errCode and errMsg with spaces. An empty message leaves a trailing space, as in
     * "true 0 ".
     */
    private fun ConnectionResult.text() = "$ok $errCode $errMsg"

    @Test
    fun initChecksWhetherBluetoothIsOn() {
        adapter.setEnabled(true)
        assertEquals("true 0 ", settle(openBluetoothAdapter()).text())
        adapter.setEnabled(false)
        // With Bluetooth off, the promise still resolves, with ok false and code 30001.
        assertEquals("false 30001 Bluetooth is not enabled", settle(openBluetoothAdapter()).text())
    }

    @Test
    fun scanReportsEachWatchInReach() {
        // A second watch with no name and a weaker signal of -80.
        WatchState.devices.add(WatchState.Device("C4:7C:8D:6A:01:03", null, -80, true))
        val found = ArrayList<BleDeviceInfo>()
        onDeviceFound { found.add(it) }
        startScan(5000)
        // Watches are reported in the order they were added. A null name falls back to the
        // address, and both watches report 10, the value of BOND_NONE.
        assertEquals(listOf("$ADDRESS $NAME -60 ${BluetoothDevice.BOND_NONE}", "C4:7C:8D:6A:01:03 C4:7C:8D:6A:01:03 -80 10"),
            found.map { "${it.deviceId} ${it.deviceName} ${it.rssi} ${it.bondState}" })
    }

    @Test
    fun connectDisconnectAndReconnect() {
        val states = ArrayList<String>()
        onConnectionStateChanged { states.add(it.text()) }
        // A successful connect also sets the notification bridge's connection and the watch's
        // phone-operation listener.
        assertEquals("true 0 ", connect().text())
        assertTrue(isDeviceConnected())
        assertNotNull(CrpNotificationBridge.connection)
        assertNotNull(WatchState.phoneOperationListener)

        disconnectDevice()
        assertFalse(isDeviceConnected())
        assertNull(CrpNotificationBridge.connection)
        // After an explicit disconnect, reconnectGatt refuses and returns false.
        assertFalse(reconnectGatt())
        // Each connect and each disconnect fires the state callback once. The disconnect arrives
        // as ok false, code 0, "disconnected".
        assertEquals(listOf("true 0 ", "false 0 disconnected"), states)

        connect()
        // State 0 from the watch stands for the link dropping without a disconnectDevice call. In
        // that case reconnectGatt accepts, and the link is back once the looper runs.
        WatchState.connectionState(ADDRESS, 0)
        assertTrue(reconnectGatt())
        idle()
        assertTrue(isDeviceConnected())
        assertEquals("true 0 ", states.last())
    }

    @Test
    fun connectFailsForAnUnknownAddressAndTimesOutWhenTheWatchIsSilent() {
        // An address that is not in reach fails at once with 10002.
        assertEquals("false 10002 Device not found", connect("C4:7C:8D:6A:FF:FF").text())

        val promise = connectDevice(ADDRESS, 3000)
        // With the listener cleared, nothing settles the connect. After 3 seconds of looper time,
        // the 3000 ms timeout resolves it with code -1.
        WatchState.connectionStateListener = null // the link never reports
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("false -1 Connection timeout", settle(promise).text())
    }

    @Test
    fun commandsWithoutAConnectionReachNoWatch() {
        // Without a connection, bonding and time sync fail with "No device connected", the battery
        // reads 0, the measurements do not start, and no command reaches the watch.
        val bond = settle(createBond("4321", false))
        assertEquals("false No device connected", "${bond.ok} ${bond.errMsg}")
        assertEquals("false No device connected", settle(syncTime()).let { "${it.ok} ${it.errMsg}" })
        assertEquals(0, settle(queryBattery()).level)
        registerHealthListeners()
        startMeasureOnceHeartRate()
        startSequentialMeasure()
        assertFalse(isSequentialMeasuring())
        assertEquals(emptyList<String>(), WatchState.commands)
    }

    @Test
    fun bondAndUnbondTheWatch() {
        connect()
        val bonds = ArrayList<String>()
        onBondStateChanged { bonds.add("${it.ok} ${it.state} ${it.errMsg}") }
        // The preset state 1 is what the bond callback reports, with an empty message. The
        // createBond promise itself reports state 2, "Bond request sent". The code bytes and the
        // reconnect flag reach the watch unchanged.
        WatchState.bondState = 1
        val sent = settle(createBond("4321", true))
        assertEquals("true 2 Bond request sent", "${sent.ok} ${sent.state} ${sent.errMsg}")
        assertArrayEquals("4321".toByteArray(), WatchState.bondCode)
        assertTrue(WatchState.bondReconnect)
        assertEquals(listOf("true 1 "), bonds)

        val classic = ArrayList<Number>()
        onClassicBondStateChanged { classic.add(it.state) }
        // The stored "device" address is in place before removeBond. The call reports BOND_NONE to
        // the classic bond callback and leaves no connection behind.
        setStorageSync("device", ADDRESS)
        removeBond()
        assertEquals(listOf<Number>(BluetoothDevice.BOND_NONE), classic)
        assertFalse(isDeviceConnected())
        assertNull(currentConnection)
    }

    @Test
    fun classicPairingReportsBondAndAudioLinkStates() {
        val bonds = ArrayList<String>()
        val links = ArrayList<String>()
        onClassicBondStateChanged { bonds.add("${it.ok} ${it.state} ${it.errMsg}") }
        onClassicConnectionStateChanged { links.add("${it.profile} ${it.state}") }
        WatchState.classicBondState = BluetoothDevice.BOND_BONDED
        createClassicBond(ADDRESS)
        WatchState.raiseClassicConnectionState(ADDRESS, 1, 2)
        removeClassicBond(ADDRESS)
        // A bonded classic state yields ok true with 12 (BOND_BONDED), and unpairing yields ok
        // false with 10 (BOND_NONE). The raised link event arrives as profile 1, state 2.
        assertEquals(listOf("true 12 Classic BT bonded successfully", "false 10 Classic BT unpaired"), bonds)
        assertEquals(listOf("1 2"), links)
    }

    @Test
    fun bondedDevicesComeFromTheSystemWithTheWatchState() {
        connect()
        val watch = WatchState.bluetoothDevice(ADDRESS)
        shadowOf(watch).setName(NAME)
        // The list comes from the adapter's bonded set. isConnected is true only for the connected
        // watch, and a device without a name shows its address as its name.
        adapter.setBondedDevices(setOf(watch, WatchState.bluetoothDevice("C4:7C:8D:6A:01:09")))
        assertEquals(setOf("$ADDRESS $NAME true", "C4:7C:8D:6A:01:09 C4:7C:8D:6A:01:09 false"),
            getBondedDevices().map { "${it.deviceId} ${it.deviceName} ${it.isConnected}" }.toSet())
        assertTrue(isDeviceBonded(ADDRESS))
        // An address outside the bonded set is reported as not bonded.
        assertFalse(isDeviceBonded("C4:7C:8D:6A:01:0A"))
    }
}
