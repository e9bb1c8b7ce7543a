/*
 * Converts the device's pill reminders into a UTSArray of PillReminderInfo, splitting each
 * reminder time into hour and minute. It hands the array, maxCount and status 0 to
 * pillReminderCallback, if set.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPPillReminderInfo
import com.crrepa.ble.conn.callback.CRPPillReminderCallback

import io.dcloud.uts.UTSArray
import io.dcloud.uts.console

/**
 * 服药提醒回调实现
 * @file PillReminderCallbackImpl.kt
 * @Description 服药提醒回调处理类
 */
class PillReminderCallbackImpl : CRPPillReminderCallback {
    override fun onPillReminder(maxCount: Int, list: List<CRPPillReminderInfo>) {
        console.log("[CRP-BLE] onPillReminder maxCount:", maxCount, "size:", list.size)
        val uniList = UTSArray<PillReminderInfo>()
        for(info in list){
            val times = info.reminderTimeList
            val timeArr = UTSArray<PillReminderTime>()
            for(t in times) {
                // t.time is split as a count of minutes, so 510 gives hour 8 and minute 30.
                timeArr.push(
                    PillReminderTime(
                        t.time / 60,
                        t.time % 60,
                        t.count
                    )
                )
            }
            uniList.push(
                PillReminderInfo(
                    info.id,
                    info.dateOffset,
                    info.name,
                    info.repeat,
                    timeArr
                )
            )
        }
        // An empty device list still produces a call with an empty array.
        pillReminderCallback?.invoke(maxCount, uniList, 0)
    }
}
