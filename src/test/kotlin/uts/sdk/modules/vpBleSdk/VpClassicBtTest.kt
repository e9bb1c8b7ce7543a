/*
 * Tests the watch's classic Bluetooth functions on a connected watch. Watch events are simulated
 * by calling the listeners the watch holds after registration. Bonding is driven by system
 * bond-state broadcasts on the Robolectric adapter. The tests check which events reach the
 * listeners, which address a connect uses, the argument order of the switches, and how bonded
 * devices are listed.
 */
package uts.sdk.modules.vpBleSdk

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.BTInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.vpBleSdk.VpFixture.settle

/** The watch's classic Bluetooth (audio and calls): its events, connect, disconnect, bond, info, switches, bonded devices. */
@RunWith(RobolectricTestRunner::class)
class VpClassicBtTest {
    /**
     * A fresh, connected watch for each test, made in setUp.
     */
    private lateinit var w: WatchState
    private val got = mutableListOf<String>()
    /**
     * Re-read on every access, so each test sees the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter


    @Before
    fun setUp() {
        w = VpFixture.setUp()
    }

    @Test
    fun watchEventsReachTheListeners() {
        onBTInfoChange { got.add(it) }
        onBTConnectionChange { got.add(it) }

        assertTrue(settle(registerBTListeners()))
        // Once registered, the watch holds these listeners, and calling them directly stands in
        // for reports from the watch.
        w.btInfoListener.onDeviceBTInfoReport(BTInfo(2, true, false, true, true))
        w.btConnectionListener.onDeviceBTConnected()
        w.btConnectionListener.onDeviceBTConnectTimeout()
        assertEquals("supported=true event=report status=2 isBTOpen=true isAutoCon=false isAudioOpen=true isHavePairInfo=true",
            JSONObject(got[0]).pick("supported", "event", "status", "isBTOpen", "isAutoCon", "isAudioOpen", "isHavePairInfo"))
        // The connected and timeout callbacks become state strings.
        assertEquals(listOf("connected", "timeout"), got.drop(1).map { JSONObject(it).getString("state") })
    }

    @Test
    fun connectAndDisconnect() {
        onBTConnectionChange { got.add(it) }

        assertTrue(settle(connectBT("D0:11:22:33:44:55")))
        // While the watch is connected over BLE, its BLE address is used instead of the address
        // passed in.
        assertEquals(VpFixture.MAC, w.btMac)
        assertTrue(settle(disconnectBT("D0:11:22:33:44:55")))
        assertNull(w.btMac)
        // Connect reports "connecting" and disconnect reports "disconnected".
        assertEquals(listOf("connecting", "disconnected"), got.map { JSONObject(it).getString("state") })

        // with no watch connected over BLE, the address given is used
        disconnectDevice()
        connectBT("D0:11:22:33:44:55")
        assertEquals("D0:11:22:33:44:55", w.btMac)
    }

    @Test
    fun btInfoSwitchAndStatus() {
        onBTInfoChange { got.add(it) }

        assertTrue(settle(readBTInfo()))
        // Before the watch has any BT info, a read reports only supported false.
        assertEquals("{\"supported\":false}", got.single())
        w.btInfo = BTInfo(1, false, true, false, false)
        readBTInfo()
        assertEquals("event=readSuccess status=1 isBTOpen=false isAutoCon=true", JSONObject(got[1]).pick("event", "status", "isBTOpen", "isAutoCon"))

        assertTrue(settle(setBTSwitchStatus(true)))
        assertTrue(settle(setBTStatus(true, false, true, false)))
        // The four setBTStatus arguments land, in order, on auto connect, open, audio open and
        // clear pair info.
        assertEquals("true true false true false", w.run { "$btSwitch $btAutoConnect $btOpen $btAudioOpen $btClearPairInfo" })
    }

    /**
     * Sends a system bond-state broadcast, then idles the main looper so the registered receiver
     * handles it.
     */
    private fun bondBroadcast(device: BluetoothDevice, state: Int) {
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state))
        VpFixture.idle()
    }

    @Test
    fun bondFollowsTheSystemBroadcasts() {
        val device = adapter.getRemoteDevice("D0:11:22:33:44:77")
        // Makes createBond on this device return true.
        shadowOf(device).setCreatedBond(true)
        onClassicBondStateChange { got.add(it) }

        createClassicBond("D0:11:22:33:44:77")
        // A broadcast about another device is ignored.
        bondBroadcast(adapter.getRemoteDevice("D0:11:22:33:44:78"), BluetoothDevice.BOND_BONDED)
        bondBroadcast(device, BluetoothDevice.BOND_BONDING)
        bondBroadcast(device, BluetoothDevice.BOND_BONDED)
        // BOND_NONE after bonding completes produces no event.
        bondBroadcast(device, BluetoothDevice.BOND_NONE)
        assertEquals(listOf("bonding", "bonded"), got.map { JSONObject(it).getString("state") })
    }

    @Test
    fun bondAlreadyMadeRefusedOrWithBluetoothOff() {
        // A device that is already bonded gets an immediate "bonded" with no bond attempt reported
        // as an error.
        shadowOf(adapter.getRemoteDevice("D0:11:22:33:44:88")).setBondState(BluetoothDevice.BOND_BONDED)
        onClassicBondStateChange { got.add(it) }

        createClassicBond("D0:11:22:33:44:88")
        // No created bond is set for this device, so createBond returns false and an error is
        // reported.
        createClassicBond("D0:11:22:33:44:99")
        // With the adapter off, the bond is refused with its own message.
        shadowOf(adapter).setEnabled(false)
        createClassicBond("D0:11:22:33:44:99")
        assertEquals("{\"state\":\"bonded\"}", got[0])
        assertEquals("createBond() returned false", JSONObject(got[1]).getString("errMsg"))
        assertEquals("Bluetooth adapter not enabled", JSONObject(got[2]).getString("errMsg"))
        assertEquals(listOf("error", "error"), got.drop(1).map { JSONObject(it).getString("state") })
    }

    @Test
    fun bondedDevicesWithNameAndConnection() {
        val band = adapter.getRemoteDevice("D0:11:22:33:44:AA")
        shadowOf(band).setName("Band 9")
        val plain = adapter.getRemoteDevice("D0:11:22:33:44:BB")
        shadowOf(adapter).setBondedDevices(linkedSetOf(band, plain))
        val manager = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Only this device is connected over GATT.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, band)

        // A device without a name lists its address as the name. A set is used because the order
        // is not asserted.
        assertEquals(setOf("D0:11:22:33:44:AA Band 9 true", "D0:11:22:33:44:BB D0:11:22:33:44:BB false"),
            getBondedDevices().map { "${it.deviceId} ${it.deviceName} ${it.isConnected}" }.toSet())
    }
}
