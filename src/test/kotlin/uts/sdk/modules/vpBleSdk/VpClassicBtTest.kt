package uts.sdk.modules.vpBleSdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.BTInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch's classic Bluetooth (audio and calls): its events, connect, disconnect, bond, info, switches, bonded devices. */
@RunWith(RobolectricTestRunner::class)
class VpClassicBtTest {
    private val w get() = WatchState.current
    private val got = mutableListOf<String>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Before
    fun setUp() = VpFixture.setUp()

    @Test
    fun watchEventsReachTheListeners() {
        onBTInfoChange { got.add(it) }
        onBTConnectionChange { got.add(it) }

        registerBTListeners()
        w.btInfoListener.onDeviceBTInfoReport(BTInfo(2, true, false, true, true))
        w.btConnectionListener.onDeviceBTConnected()
        w.btConnectionListener.onDeviceBTConnectTimeout()
        val info = JSONObject(got[0])
        assertEquals("report", info.getString("event"))
        assertTrue(info.getBoolean("supported"))
        assertEquals(2, info.getInt("status"))
        assertTrue(info.getBoolean("isBTOpen"))
        assertFalse(info.getBoolean("isAutoCon"))
        assertTrue(info.getBoolean("isHavePairInfo"))
        assertEquals(listOf("connected", "timeout"), got.drop(1).map { JSONObject(it).getString("state") })
    }

    @Test
    fun connectAndDisconnect() {
        onBTConnectionChange { got.add(it) }

        connectBT("D0:11:22:33:44:55")
        assertEquals("D0:11:22:33:44:55", w.btMac)
        disconnectBT("D0:11:22:33:44:55")
        assertNull(w.btMac)
        assertEquals(listOf("connecting", "disconnected"), got.map { JSONObject(it).getString("state") })

        // with a watch connected over BLE, its own address is used
        w.connectedAddress = "D0:11:22:33:44:66"
        connectBT("D0:11:22:33:44:55")
        assertEquals("D0:11:22:33:44:66", w.btMac)
    }

    @Test
    fun btInfoSwitchAndStatus() {
        onBTInfoChange { got.add(it) }

        readBTInfo()
        assertEquals("{\"supported\":false}", got.single())
        w.btInfo = BTInfo(1, false, true, false, false)
        readBTInfo()
        val info = JSONObject(got[1])
        assertEquals("readSuccess", info.getString("event"))
        assertFalse(info.getBoolean("isBTOpen"))
        assertTrue(info.getBoolean("isAutoCon"))

        setBTSwitchStatus(true)
        assertEquals(true, w.btSwitch)
        setBTStatus(true, false, true, false)
        assertEquals(true, w.btAutoConnect)
        assertEquals(false, w.btOpen)
        assertEquals(true, w.btAudioOpen)
        assertEquals(false, w.btClearPairInfo)
    }

    private fun bondBroadcast(device: BluetoothDevice, state: Int) {
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state))
        VpFixture.idle()
    }

    @Test
    fun bondFollowsTheSystemBroadcasts() {
        val device = adapter.getRemoteDevice("D0:11:22:33:44:77")
        shadowOf(device).setCreatedBond(true)
        onClassicBondStateChange { got.add(it) }

        createClassicBond("D0:11:22:33:44:77")
        bondBroadcast(adapter.getRemoteDevice("D0:11:22:33:44:78"), BluetoothDevice.BOND_BONDED)
        bondBroadcast(device, BluetoothDevice.BOND_BONDING)
        bondBroadcast(device, BluetoothDevice.BOND_BONDED)
        bondBroadcast(device, BluetoothDevice.BOND_NONE)
        assertEquals(listOf("bonding", "bonded"), got.map { JSONObject(it).getString("state") })
    }

    @Test
    fun bondAlreadyMadeRefusedOrWithBluetoothOff() {
        shadowOf(adapter.getRemoteDevice("D0:11:22:33:44:88")).setBondState(BluetoothDevice.BOND_BONDED)
        onClassicBondStateChange { got.add(it) }

        createClassicBond("D0:11:22:33:44:88")
        createClassicBond("D0:11:22:33:44:99")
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
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, band)

        val bonded = getBondedDevices().associateBy { it.deviceId }
        assertEquals(2, bonded.size)
        assertEquals("Band 9", bonded["D0:11:22:33:44:AA"]!!.deviceName)
        assertTrue(bonded["D0:11:22:33:44:AA"]!!.isConnected)
        assertEquals("D0:11:22:33:44:BB", bonded["D0:11:22:33:44:BB"]!!.deviceName)
        assertFalse(bonded["D0:11:22:33:44:BB"]!!.isConnected)
    }
}
