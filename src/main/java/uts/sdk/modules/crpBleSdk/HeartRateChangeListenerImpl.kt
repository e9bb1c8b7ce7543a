/*
 * Turns heart-rate results pushed by the CRP SDK into HeartRateInfo values and history items and
 * passes them to package-level callbacks. Each callback is invoked with ?., so nothing is
 * delivered while it is unset. Single, history, dynamic and 24-hour results all feed
 * heartRateCallback with one latest reading. History records also go to historyHeartRateCallback,
 * and the 24-hour series goes to todayHeartRateListCallback as a JSON string. A finished single
 * measurement, whether it succeeded or failed, moves sequentialMeasureState from 1 to 2 and starts
 * the blood-oxygen measurement.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.bean.CRPHeartRateInfo
import com.crrepa.ble.conn.bean.CRPHistoryHeartRateInfo
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener
import com.crrepa.ble.conn.type.CRPHistoryDynamicRateType

import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals

/**
 * 心率变化监听器实现
 * 
 * 处理以下回调:
 * - onOnceMeasureComplete: 单次心率测量完成
 * - onHistoryHeartRate: 历史心率数据
 * - onMeasureComplete: 动态心率测量完成
 * - on24HourMeasureResult: 24小时心率测量结果
 * - onMeasuring: 测量中
 */
class HeartRateChangeListenerImpl : CRPHeartRateChangeListener {
    
    /**
     * 测量中
     */
    override fun onMeasuring(heartRate: Int) {
        console.log("[CRP-BLE] Heart rate measuring:", heartRate);
    }
    
    /**
     * 单次测量完成
     */
    override fun onOnceMeasureComplete(heartRate: Int) {
        console.log("[CRP-BLE] Heart rate measured:", heartRate);
        // A reading of 255 or any non-positive value counts as a failed measurement: no
        // HeartRateInfo is sent, but the sequential step still advances so the chain goes on to
        // blood oxygen.
        if (heartRate == 255 || heartRate <= 0) {
            // 测量失败,如果是顺序测量则跳过
            if (numberEquals(sequentialMeasureState, 1)) {
                sequentialMeasureState = 2;
                console.log("[CRP-BLE] Sequential: starting blood oxygen measurement");
                startMeasureBloodOxygen()
            }
            return
        }
        
        // A successful single reading is stamped with the phone's current time, not a time
        // reported by the device.
        val heartRateInfo = HeartRateInfo(heartRate, Date.now())
        heartRateCallback?.invoke(heartRateInfo)

        if (numberEquals(sequentialMeasureState, 1)) {
            sequentialMeasureState = 2;
            console.log("[CRP-BLE] Sequential: starting blood oxygen measurement");
            startMeasureBloodOxygen()
        }
    }
    
    /**
     * 历史心率数据
     */
    override fun onHistoryHeartRate(historyHeartRateList: List<CRPHistoryHeartRateInfo>) {
        console.log("[CRP-BLE] History heart rate received, count:", historyHeartRateList.size);
        
        // Every record is copied in SDK order, including zero readings; a record without a date
        // gets 0 as its date.
        val historyList = UTSArray<HistoryHeartRateItem>()
        for (i in 0 until historyHeartRateList.size) {
            val info = historyHeartRateList[i]
            historyList.push(
                HistoryHeartRateItem(
                    info.getDate()?.getTime() ?: 0L,
                    info.getHr()
                )
            )
        }
        
        historyHeartRateCallback?.invoke(historyList)
        
        // 取最新一条有效心率
        for (i in (historyList.size - 1) downTo 0) {
            if (historyList[i].heartRate > 0) {
                // 只使用最近24小时内的心率数据,跳过过旧的单次测量记录
                if (Date.now() - historyList[i].date < 24 * 60 * 60 * 1000) {
                    val heartRateInfo = HeartRateInfo(historyList[i].heartRate, historyList[i].date)
                    heartRateCallback?.invoke(heartRateInfo)
                }
                break
            }
        }
    }
    
    /**
     * 动态心率测量完成
     */
    override fun onMeasureComplete(dynamicRateType: CRPHistoryDynamicRateType, heartRateInfo: CRPHeartRateInfo) {
        console.log("[CRP-BLE] Heart rate measure complete");
        val heartRateList = heartRateInfo.getHeartRateList()
        if (heartRateList != null && heartRateList.size > 0) {
            // 取最后一个有效值
            var lastHr = 0
            var lastIndex = 0
            // Scans from the end for the highest-index positive sample; an all-zero list leaves
            // lastHr at 0 and sends nothing. With start time S, a 5-minute interval and index 3
            // chosen, the timestamp is S + 3 * 5 * 60,000 = S + 900,000 ms.
            for (i in (heartRateList.size - 1) downTo 0) {
                if (heartRateList[i] > 0) {
                    lastHr = heartRateList[i]
                    lastIndex = i
                    break
                }
            }
            if (lastHr > 0) {
                console.log("[CRP-BLE] Heart rate data:", lastHr);
                // The timestamp is the chosen sample's own time, one timeInterval (minutes) per slot.
                val hrInfo = HeartRateInfo(lastHr, heartRateInfo.getStartTime() + lastIndex * heartRateInfo.getTimeInterval() * 60 * 1000)
                heartRateCallback?.invoke(hrInfo)
            }
        }
    }
    
    /**
     * 动作心率测量结果
     */
    override fun onMovementMeasureResult(movementHeartRateList: List<CRPMovementHeartRateInfo>) {
    }
    
    /**
     * 24小时心率测量结果
     */
    override fun on24HourMeasureResult(heartRateInfo: CRPHeartRateInfo) {
        console.log("[CRP-BLE] 24h heart rate received");
        val heartRateList = heartRateInfo.getHeartRateList()
        val startTime = heartRateInfo.getStartTime()
        val interval = heartRateInfo.getTimeInterval()
        
        if (heartRateList != null && heartRateList.size > 0) {
            var lastHr = 0
            var lastIndex = 0
            // The lastHr == 0 guard keeps the first positive value met from the end, so the loop
            // picks the same latest sample a break would, though it still scans every slot.
            for (i in (heartRateList.size - 1) downTo 0) {
                val hr = heartRateList[i]
                if (hr > 0 && lastHr == 0) {
                    lastHr = hr
                    lastIndex = i
                }
            }
            
            // 构建完整的 24h 心率 JSON 数组字符串
            // 格式: [{"date":timestamp,"heartRate":72},...]
            var jsonArray = "["
            var isFirst = true
            // Every slot is written, zero readings included, at startTime plus index times
            // interval minutes; a null or empty list sends nothing at all, not even an empty
            // array.
            for (i in 0 until heartRateList.size) {
                val hr = heartRateList[i]
                val timestamp = startTime + i * interval * 60 * 1000
                
                if (!isFirst) {
                    jsonArray += ","
                }
                jsonArray += "{\"date\":" + timestamp + ",\"heartRate\":" + hr + "}"
                isFirst = false
            }
            jsonArray += "]"
            
            console.log("[CRP-BLE] 24h heart rate list JSON length:", jsonArray.length);
            // The full series is delivered before the single latest value below.
            todayHeartRateListCallback?.invoke(jsonArray)
            
            if (lastHr > 0) {
                // The latest value is stamped with its own slot time.
                val hrInfo = HeartRateInfo(lastHr, startTime + lastIndex * interval * 60 * 1000)
                heartRateCallback?.invoke(hrInfo)
            }
        }
    }
}
