package uts.sdk.modules.vpBleSdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import com.evmero.protocol.WatchState
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.datas.MiniCheckupBpData
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Contacts, music control, find device and the mini checkup. */
@RunWith(RobolectricTestRunner::class)
class VpPhoneSideTest {
    private val w get() = WatchState.current
    private val got = mutableListOf<String>()

    @Before
    fun setUp() = VpFixture.setUp()

    @Test
    fun watchContactsReadAddSosAndDelete() {
        w.contactCrc = 77
        w.contacts.add(Contact(1, "Mom", "13800000001", false, true))
        onContactRead { got.add(it) }
        onContactOptResult { got.add(it) }

        readContact()
        val mom = JSONArray(got.single()).getJSONObject(0)
        assertEquals(1, mom.getInt("contactID"))
        assertEquals("Mom", mom.getString("name"))
        assertEquals("13800000001", mom.getString("phoneNumber"))
        assertFalse(mom.getBoolean("isSettingSOS"))
        assertTrue(mom.getBoolean("isSupportSOS"))

        addContactList("[{\"contactID\":2,\"name\":\"Dad\",\"phoneNumber\":\"13900000002\",\"isSupportSOS\":true}]")
        assertEquals("Dad", w.contacts[1].name)
        assertTrue(w.contacts[1].isSupportSOS)
        setContactSOSState("{\"contactID\":2,\"name\":\"Dad\",\"phoneNumber\":\"13900000002\",\"isSettingSOS\":true}")
        assertTrue(w.contacts[1].isSettingSOS)
        deleteContactList("[{\"contactID\":1,\"name\":\"Mom\",\"phoneNumber\":\"13800000001\"}]")
        assertEquals(listOf(2), w.contacts.map { it.contactID })
        val results = got.drop(1).map { JSONObject(it) }
        assertEquals(listOf("ADD", "SET_SOS", "DELETE"), results.map { it.getString("opt") })
        assertTrue(results.all { it.getBoolean("success") && it.getInt("crc") == 77 })
    }

    @Test
    fun contactListWithAMissingFieldSendsNothing() {
        onContactOptResult { got.add(it) }
        addContactList("[{\"contactID\":3,\"name\":\"Ann\",\"phoneNumber\":\"13700000003\"},{\"contactID\":4,\"name\":\"Bo\"}]")
        assertTrue(w.contacts.isEmpty())
        assertTrue(got.isEmpty())
    }

    class Phones : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("Ann", "138 0000-1111"))
                addRow(arrayOf("Bob", "12-34"))
                addRow(arrayOf("Cat", "13800001111"))
                addRow(arrayOf("Dan", null))
                for (i in 10..40) addRow(arrayOf("Z$i", "1390000$i"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun phoneContactsCleanedDeduplicatedAndCapped() {
        Robolectric.setupContentProvider(Phones::class.java, "com.android.contacts")
        val phones = JSONArray(readPhoneContacts())
        assertEquals(20, phones.length())
        assertEquals("Ann", phones.getJSONObject(0).getString("name"))
        assertEquals("13800001111", phones.getJSONObject(0).getString("phoneNumber"))
        assertEquals("Z10", phones.getJSONObject(1).getString("name"))
        assertEquals("Z28", phones.getJSONObject(19).getString("name"))
    }

    @Test
    fun musicControlBothWays() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setStreamMaxVolume(20)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        onMusicControl { got.add(it) }

        startMusicControl()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(35, w.music.level)
        assertEquals(2, w.music.status)
        w.controlListener.nextMusic()
        w.controlListener.voiceUp()
        w.controlListener.pauseAndPlayMusic()
        assertEquals(listOf("next", "volumeUp", "playPause"), got.map { JSONObject(it).getString("action") })

        sendMusicInfo("{\"singerName\":\"Faye\",\"musicName\":\"Red Bean\",\"musicAlbum\":\"Sing and Play\",\"musicLevel\":60,\"palyStatus\":1}")
        assertEquals("Faye", w.music.singer)
        assertEquals("Red Bean", w.music.name)
        assertEquals("Sing and Play", w.music.album)
        assertEquals(60, w.music.level)
        assertEquals(1, w.music.status)

        stopMusicControl()
        w.controlListener.nextMusic()
        assertEquals(3, got.size)
    }

    @Test
    fun findDeviceUntilStopped() {
        w.supportFindDevice = true
        startFindDevice { got.add(it) }
        w.findDeviceListener.findedDevice()
        stopFindDevice()
        w.findDeviceListener.unFindDevice()
        assertEquals(listOf("finding", "found"), got.map { JSONObject(it).getString("state") })

        got.clear()
        w.supportFindDevice = false
        startFindDevice { got.add(it) }
        assertEquals("{\"state\":\"unsupported\"}", got.single())
    }

    @Test
    fun miniCheckupProgressAndResults() {
        w.supportMiniCheckup = true
        w.miniCheckupProgress.addAll(listOf(40, 100))
        w.miniCheckupResult = MiniCheckupResultData().apply {
            heartRate = 74; bloodOxygen = 98; stress = 21; bodyTemperature = 36.6f; systolicBloodPressure = 117; diastolicBloodPressure = 77; hrv = 45
        }
        w.miniCheckupDetail = MiniCheckupDetailData().apply { heartRate = 74; bpAirPump = MiniCheckupBpData(119, 78) }
        onMiniCheckupProgress { got.add(it) }
        onMiniCheckupSuccess { got.add(it) }

        startMiniCheckup()
        assertEquals(listOf(40, 100), got.take(2).map { JSONObject(it).getInt("progress") })
        val result = JSONObject(got[2])
        assertEquals(74, result.getInt("heartRate"))
        assertEquals(98, result.getInt("bloodOxygen"))
        assertEquals(117, result.getInt("systolicBloodPressure"))
        assertEquals(36.6, result.getDouble("bodyTemperature"), 1e-6)
        val detail = JSONObject(got[3])
        assertEquals(119, detail.getJSONObject("bpAirPump").getInt("systolic"))
        assertFalse(detail.has("bpPhotoelectric"))
    }

    @Test
    fun miniCheckupFailuresAndStop() {
        onMiniCheckupFailed { got.add(it) }
        onMiniCheckupStopped { got.add("stopped") }

        startMiniCheckup()
        assertEquals("{\"errorCode\":\"FUNCTION_NOT_SUPPORT\",\"spSupport\":\"false\"}", got.single())

        w.supportMiniCheckup = true
        w.miniCheckupError = EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT
        startMiniCheckup()
        assertEquals("true", JSONObject(got[1]).getString("spSupport"))

        // a stop goes to the watch only while a checkup runs
        stopMiniCheckup()
        w.miniCheckupError = null
        startMiniCheckup()
        stopMiniCheckup()
        stopMiniCheckup()
        assertEquals(listOf("stopped"), got.drop(2))
    }
}
