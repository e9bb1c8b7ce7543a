/*
 * Tests the contact, music, find-device and mini-checkup functions against a connected watch. Each
 * action either queues data on the watch or calls the listeners the watch holds to simulate its
 * reports. The raw JSON events are collected in order in got. A content provider serves phone
 * contacts so the tests can check how numbers are cleaned, deduplicated and capped. Other tests
 * check that stops and unsupported watches send or suppress the expected events.
 */
package uts.sdk.modules.vpBleSdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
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
import uts.sdk.modules.vpBleSdk.VpFixture.settle

/** Contacts, music control, find device and the mini checkup. */
@RunWith(RobolectricTestRunner::class)
class VpPhoneSideTest {
    /**
     * A fresh, connected watch for each test, made in setUp.
     */
    private lateinit var w: WatchState
    private val got = mutableListOf<String>()
    /**
     * Collects the raw JSON event strings in order.
     */
    private val record: (String) -> Unit = { got.add(it) }


    @Before
    fun setUp() {
        w = VpFixture.setUp()
    }

    @Test
    fun watchContactsReadAddSosAndDelete() {
        // Every contact operation result reports this CRC.
        w.contactCrc = 77
        w.contacts.add(Contact(1, "Mom", "13800000001", false, true))
        onContactRead(record)
        onContactOptResult(record)

        assertTrue(settle(readContact()))
        assertEquals("contactID=1 name=Mom phoneNumber=13800000001 isSettingSOS=false isSupportSOS=true",
            JSONArray(got.single()).getJSONObject(0).pick("contactID", "name", "phoneNumber", "isSettingSOS", "isSupportSOS"))

        // Adds Dad, marks him as SOS and deletes Mom, so only Dad remains, with both SOS flags
        // true.
        assertTrue(settle(addContactList("[{\"contactID\":2,\"name\":\"Dad\",\"phoneNumber\":\"13900000002\",\"isSupportSOS\":true}]")))
        assertTrue(settle(setContactSOSState("{\"contactID\":2,\"name\":\"Dad\",\"phoneNumber\":\"13900000002\",\"isSettingSOS\":true}")))
        assertTrue(settle(deleteContactList("[{\"contactID\":1,\"name\":\"Mom\",\"phoneNumber\":\"13800000001\"}]")))
        assertEquals(listOf("2 Dad 13900000002 true true"), w.contacts.map { it.run { "$contactID $name $phoneNumber $isSettingSOS $isSupportSOS" } })
        // Drops the read event and keeps one result per operation, in call order.
        assertEquals(listOf("opt=ADD success=true crc=77", "opt=SET_SOS success=true crc=77", "opt=DELETE success=true crc=77"),
            got.drop(1).map { JSONObject(it).pick("opt", "success", "crc") })
    }

    @Test
    fun contactListWithAMissingFieldSendsNothing() {
        onContactOptResult(record)
        // The second entry has no phoneNumber, so the whole list is rejected, nothing reaches the
        // watch and no result event is sent.
        addContactList("[{\"contactID\":3,\"name\":\"Ann\",\"phoneNumber\":\"13700000003\"},{\"contactID\":4,\"name\":\"Bo\"}]")
        assertTrue(w.contacts.isEmpty())
        assertTrue(got.isEmpty())
    }

    /**
     * Serves phone contacts under the contacts authority. Each row holds a name and a number, so
     * the query must ask for two columns.
     */
    class Phones : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("Ann", "138 0000-1111"))
                addRow(arrayOf("Bob", "12-34"))
                addRow(arrayOf("Cat", "13800001111"))
                addRow(arrayOf("Dan", null))
                // Adds 31 more contacts, named Z10 to Z40, with distinct numbers.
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
        // Ann's spaces and dash are stripped. Bob's short number, Cat's duplicate of Ann's number
        // and Dan's missing number are all dropped. The list then stops at 20 entries, after Z28.
        assertEquals(listOf("name=Ann phoneNumber=13800001111") + (10..28).map { "name=Z$it phoneNumber=1390000$it" },
            (0 until phones.length()).map { phones.getJSONObject(it).pick("name", "phoneNumber") })
    }

    @Test
    fun musicControlBothWays() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A volume of 7 out of a maximum of 20 is sent to the watch as level 35, and the 1000 ms
        // idle lets that report go out.
        shadowOf(audio).setStreamMaxVolume(20)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        onMusicControl(record)

        startMusicControl()
        VpFixture.idle(1000)
        assertEquals("35 2", w.music.run { "$level $status" })
        w.controlListener.nextMusic()
        w.controlListener.voiceUp()
        w.controlListener.pauseAndPlayMusic()
        assertEquals(listOf("next", "volumeUp", "playPause"), got.map { JSONObject(it).getString("action") })

        // The key is spelled palyStatus because that is the name the module reads.
        assertTrue(settle(sendMusicInfo("{\"singerName\":\"Faye\",\"musicName\":\"Red Bean\",\"musicAlbum\":\"Sing and Play\",\"musicLevel\":60,\"palyStatus\":1}")))
        assertEquals("Faye/Red Bean/Sing and Play 60 1", w.music.run { "$singer/$name/$album $level $status" })

        stopMusicControl()
        w.controlListener.nextMusic()
        // After the stop, watch actions no longer reach the listener, so the count stays at 3.
        assertEquals(3, got.size)
    }

    @Test
    fun findDeviceUntilStopped() {
        w.supportFindDevice = true
        startFindDevice(record)
        w.findDeviceListener.findedDevice()
        // After the stop, the unFind report is not passed on.
        stopFindDevice()
        w.findDeviceListener.unFindDevice()
        assertEquals(listOf("finding", "found"), got.map { JSONObject(it).getString("state") })

        got.clear()
        w.supportFindDevice = false
        startFindDevice(record)
        // On a watch without find device support, only "unsupported" is reported.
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
        onMiniCheckupProgress(record)
        onMiniCheckupSuccess(record)

        startMiniCheckup()
        // The two progress events come first. The success listener then gets the result followed
        // by the detail.
        assertEquals(listOf(40, 100), got.take(2).map { JSONObject(it).getInt("progress") })
        assertEquals("heartRate=74 bloodOxygen=98 stress=21 bodyTemperature=36.6 systolicBloodPressure=117 diastolicBloodPressure=77 hrv=45",
            JSONObject(got[2]).pick("heartRate", "bloodOxygen", "stress", "bodyTemperature", "systolicBloodPressure", "diastolicBloodPressure", "hrv"))
        assertEquals("systolic=119 diastolic=78", JSONObject(got[3]).getJSONObject("bpAirPump").pick("systolic", "diastolic"))
        // Only the air-pump blood pressure is set, so no photoelectric key is written.
        assertFalse(JSONObject(got[3]).has("bpPhotoelectric"))
    }

    @Test
    fun miniCheckupFailuresAndStop() {
        onMiniCheckupFailed(record)
        onMiniCheckupStopped { got.add("stopped") }

        startMiniCheckup()
        // The error code is sent as a name, and spSupport is the string "false" because the watch
        // does not support the checkup.
        assertEquals("{\"errorCode\":\"FUNCTION_NOT_SUPPORT\",\"spSupport\":\"false\"}", got.single())

        w.supportMiniCheckup = true
        w.miniCheckupError = EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT
        // Support is on but the watch reports an error, so spSupport becomes "true".
        startMiniCheckup()
        assertEquals("true", JSONObject(got[1]).getString("spSupport"))

        // a stop goes to the watch only while a checkup runs
        stopMiniCheckup()
        w.miniCheckupError = null
        startMiniCheckup()
        stopMiniCheckup()
        stopMiniCheckup()
        // No stop is reported after the failed start. After the successful start only the first
        // stop is reported, and the second is not sent.
        assertEquals(listOf("stopped"), got.drop(2))
    }
}
