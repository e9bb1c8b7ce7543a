/*
 * Converts training reports from the device into hand-built JSON strings and hands them to
 * trainingListCallback and trainingDetailCallback, when set. History reports become an array of
 * id, startTime and type objects. A detail report becomes one object whose heartRate is the mean
 * of its heart-rate list. It is sent with status 0, or as "{}" with -1 if building it throws.
 * Realtime reports are only logged.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPHistoryTrainingInfo
import com.crrepa.ble.conn.bean.CRPTrainingInfo
import com.crrepa.ble.conn.bean.CRPTrainingRealtimeInfo
import com.crrepa.ble.conn.listener.CRPTrainingChangeListener
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console
import io.dcloud.uts.div
import io.dcloud.uts.plus
import io.dcloud.uts.toString

class TrainingChangeListenerImpl : CRPTrainingChangeListener {
    override fun onHistoryTrainingChange(list: List<CRPHistoryTrainingInfo>) {
        console.log("[CRP-BLE] onHistoryTrainingChange, size:", list.size)
        // Build JSON array string for training list
        // CRPHistoryTrainingInfo has: id, startTime, type
        val items = UTSArray<String>()
        for (i in 0 until list.size) {
            val info = list[i]
            // Values are concatenated unquoted, so each getter's string form goes into the JSON as
            // is; an empty list yields "[]".
            items.push("{\"id\":" + info.getId() + ",\"startTime\":" + info.getStartTime() + ",\"type\":" + info.getType() + "}")
        }
        val listJson = "[" + items.join(",") + "]"
        trainingListCallback?.invoke(listJson)
    }

    override fun onTrainingChange(detail: CRPTrainingInfo) {
        console.log("[CRP-BLE] onTrainingChange")
        // Build JSON string for training detail
        // CRPTrainingInfo has properties: steps, distance, calories, validTime, hrList, startTime, endTime
        // state is always reported as 0; heartRate is the average of hrList
        try {
            var avgHeartRate: Number = 0
            val hrList = detail.getHrList()
            if (hrList != null && hrList.size > 0) {
                var sumHr: Number = 0
                for (i in 0 until hrList.size) {
                    sumHr += hrList[i]
                }
                // Example: hrList [70, 80, 90] sums to 240, average 80; a null or empty list
                // leaves heartRate at 0.
                avgHeartRate = (sumHr / hrList.size)
            }
            val detailJson =
                "{" +
                    "\"startTime\":" + detail.getStartTime() +
                    ",\"endTime\":" + detail.getEndTime() +
                    ",\"state\":0" +
                    ",\"steps\":" + detail.getSteps() +
                    ",\"sportTime\":" + detail.getValidTime() +
                    ",\"distance\":" + detail.getDistance() +
                    ",\"calories\":" + detail.getCalories() +
                    ",\"heartRate\":" + avgHeartRate.toString(10) +
                "}"
            trainingDetailCallback?.invoke(detailJson, 0)
        } catch (e: Throwable) {
            console.log("[CRP-BLE] parse training detail failed:", e)
            // Any exception while reading the detail or building the string still reaches the
            // callback, as an empty object with status -1.
            trainingDetailCallback?.invoke("{}", -1)
        }
    }

    override fun onRealtimeTrainingChange(realtime: CRPTrainingRealtimeInfo) {
        console.log("[CRP-BLE] onRealtimeTrainingChange")
    }
}
