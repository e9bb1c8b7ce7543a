/*
 * Tests ECG against a watch loaded with one info, one state, one result and one diagnosis.
 * Listeners record chosen fields as "key=value" strings. The live test checks that each run sends
 * its four events once and that a start only goes out again after a stop. The read test checks how
 * stored records are serialized, including the thinned sample arrays.
 */
package uts.sdk.modules.vpBleSdk

import com.evmero.protocol.model.datas.EcgDetectInfo
import com.evmero.protocol.model.datas.EcgDetectResult
import com.evmero.protocol.model.datas.EcgDetectState
import com.evmero.protocol.model.datas.EcgDiagnosis
import com.evmero.protocol.model.enums.EDeviceStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.vpBleSdk.VpFixture.settle

/** ECG: the live detect and reading the stored ECG records. */
@RunWith(RobolectricTestRunner::class)
class EcgTest {
    /**
     * Holds the events, in order, from the listeners of the current test.
     */
    private val got = mutableListOf<String>()


    @Test
    fun liveDetectReportsInfoStateResultAndDiagnosisOncePerRun() {
        val watch = VpFixture.setUp()
        // The watch plays back everything set here on each run it starts.
        watch.ecgInfo = EcgDetectInfo(512, 256)
        watch.ecgStates.add(EcgDetectState().apply { dataType = 1; deviceState = EDeviceStatus.DEVICE_CONNECT_OK; hr1 = 72; progress = 40 })
        watch.ecgResult = EcgDetectResult().apply { isSuccess = true; aveHeart = 71; diseaseResult = intArrayOf(0, 1) }
        watch.ecgDiagnosis = EcgDiagnosis().apply { isSuccess = true; heartRate = 71; hrv = 38 }
        onEcgInfoChange { got.add("info " + JSONObject(it).pick("frequency", "drawFrequency")) }
        onEcgStateChange { got.add("state " + JSONObject(it).pick("dataType", "deviceState", "hr1", "progress")) }
        onEcgResultChange { got.add("result " + JSONObject(it).pick("isSuccess", "aveHeart", "diseaseResult", "result8")) }
        onEcgDiagnosisChange { got.add("diagnosis " + JSONObject(it).pick("isSuccess", "heartRate", "hrv", "risk32")) }
        assertTrue(settle(startDetectECG()))
        val run = listOf("info frequency=512 drawFrequency=256", "state dataType=1 deviceState=DEVICE_CONNECT_OK hr1=72 progress=40",
            "result isSuccess=true aveHeart=71 diseaseResult=[0,1] result8=[]", "diagnosis isSuccess=true heartRate=71 hrv=38 risk32=[]")
        assertEquals(run, got)
        // A start while a run is on is not sent again; after a stop it is.
        settle(startDetectECG())
        assertEquals(run, got)
        assertTrue(settle(stopDetectECG()))
        // The stop clears the watch's listener, and that is what lets the next start be sent.
        assertNull(watch.ecgListener)
        settle(startDetectECG())
        assertEquals(run + run, got)
        // Ends the second run.
        settle(stopDetectECG())
    }

    @Test
    fun readsStoredEcgResultsAndDiagnoses() {
        val watch = VpFixture.setUp()
        // Stored filterSignals of 5,6,7,8,9 come back as [5,7,9], so every other sample is
        // dropped.
        watch.ecgResults.add(EcgDetectResult().apply { isSuccess = true; duration = 30; aveHeart = 66; filterSignals = intArrayOf(5, 6, 7, 8, 9) })
        // Six samples thin to [1,3,5], while powers [9] passes through unchanged.
        watch.ecgDiagnoses.add(EcgDiagnosis().apply { type = 2; heartRate = 64; filterSignals = intArrayOf(1, 2, 3, 4, 5, 6); powers = intArrayOf(9) })
        // Two events arrive: first the results with type "result", then the diagnoses with type
        // "diagnosis".
        onEcgReadComplete { got.add(it) }
        assertTrue(settle(readECGData()))
        val result = JSONObject(got[0])
        assertEquals("result", result.getString("type"))
        assertEquals("duration=30 aveHeart=66 filterSignals=[5,7,9] diseaseResult=[]",
            result.getJSONArray("data").getJSONObject(0).pick("duration", "aveHeart", "filterSignals", "diseaseResult"))
        val diagnosis = JSONObject(got[1])
        assertEquals("diagnosis", diagnosis.getString("type"))
        assertEquals("type=2 heartRate=64 filterSignals=[1,3,5] powers=[9]",
            diagnosis.getJSONArray("data").getJSONObject(0).pick("type", "heartRate", "filterSignals", "powers"))
    }
}
