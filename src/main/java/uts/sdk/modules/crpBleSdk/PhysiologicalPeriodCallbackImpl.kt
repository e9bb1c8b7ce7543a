/*
 * Turns the device's physiological period settings into a hand-built JSON string and passes it to
 * physiologicalPeriodCallback with status 0. The keys match the fields of PhysiologicalPeriodInfo.
 * Any exception while reading the info or building the text is caught and logged, and the same
 * callback then gets "{}" with -1.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo
import com.crrepa.ble.conn.callback.CRPDevicePhysiologcalPeriodCallback

import io.dcloud.uts.console

import java.util.Calendar

/**
 * 生理周期回调实现
 * @file PhysiologicalPeriodCallbackImpl.kt
 * @Description 生理周期回调处理类
 */
internal class PhysiologicalPeriodCallbackImpl : CRPDevicePhysiologcalPeriodCallback {
    override fun onPhysiologcalPeriod(info: CRPPhysiologcalPeriodInfo) {
        console.log("[CRP-BLE] onPhysiologicalPeriod")
        try {
            val startDate = info.startDate
            // A null start date from the device leaves this empty, so the JSON carries an empty
            // startDate value.
            var startDateStr = ""
            if (startDate != null) {
                // Calendar.getInstance uses the phone's default time zone, so the printed day
                // follows that zone.
                val calendar = Calendar.getInstance()
                calendar.time = startDate
                val year = calendar.get(Calendar.YEAR)
                // Calendar months count from 0, so 1 is added.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Month and day are zero-padded but the year is not, so 5 March 2024 gives
                // 2024-03-05.
                startDateStr = "${year}-${if(month<10) "0"+month else ""+month}-${if(day<10) "0"+day else ""+day}"
            }

            val sb = StringBuilder()
            sb.append("{")
            sb.append("\"physiologicalPeriod\":").append(info.getPhysiologcalPeriod()).append(",")
            sb.append("\"menstrualPeriod\":").append(info.getMenstrualPeriod()).append(",")
            // startDate is the only quoted value; the numbers and booleans are appended unquoted
            // as JSON literals.
            sb.append("\"startDate\":\"").append(startDateStr).append("\",")
            sb.append("\"menstrualReminder\":").append(info.isMenstrualReminder()).append(",")
            sb.append("\"ovulationReminder\":").append(info.isOvulationReminder()).append(",")
            sb.append("\"ovulationDayReminder\":").append(info.isOvulationDayReminder()).append(",")
            sb.append("\"ovulationEndReminder\":").append(info.isOvulationEndReminder()).append(",")
            sb.append("\"reminderHour\":").append(info.getReminderHour()).append(",")
            sb.append("\"reminderMinute\":").append(info.getReminderMinute())
            sb.append("}")

            physiologicalPeriodCallback?.let { cb ->
                cb(sb.toString(), 0)
            }
        } catch (e: Throwable) {
            // On failure the receiver still gets one call, with an empty object and -1.
            console.log("[CRP-BLE] parse PhysiologicalPeriodInfo failed:", e)
            physiologicalPeriodCallback?.let { cb ->
                cb("{}", -1)
            }
        }
    }
}
