package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.crrepa.ble.conn.bean.CRPPhysiologcalPeriodInfo
import com.crrepa.ble.conn.bean.CRPPillReminderInfo
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.split
import io.dcloud.uts.times
import java.util.ArrayList
import java.util.Calendar

/**
 * Every function below reads this connection first, and when it is null it sends nothing and
 * returns early.
 */
private var currentConnection: CRPBleConnection? = null

var pillReminderCallback: ((currentIndex: Number, reminders: UTSArray<PillReminderInfo>, totalCount: Number) -> Unit)? = null
var pillReminderListener: PillReminderCallbackImpl? = null
var callNumberCallback: ((String) -> Unit)? = null
@JvmField
var callNumberListener: CallNumberListenerImpl? = null
var sedentaryStateCallback: ((Boolean, Number) -> Unit)? = null
var sedentaryStateListener: SedentaryStateCallbackImpl? = null
var sedentaryPeriodCallback: ((SedentaryReminderInfo, Number) -> Unit)? = null
var sedentaryPeriodListener: SedentaryPeriodCallbackImpl? = null
var dndCallback: ((DoNotDisturbPeriod, Number) -> Unit)? = null
var dndListener: DndPeriodCallbackImpl? = null
var phoneOperationCallback: ((operation: Number) -> Unit)? = null
var phoneOperationListener: PhoneOperationListenerImpl? = null
var physiologicalPeriodCallback: ((codeJson: String, type: Number) -> Unit)? = null

/**
 * 查询吃药提醒
 */
fun queryPillReminder(
	callback: (currentIndex: Number, reminders: UTSArray<PillReminderInfo>, totalCount: Number) -> Unit,
) {
	console.log("[CRP-BLE] queryPillReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// Without a connection the caller is answered at once: index 0, an empty list, and a total
		// count of -1 to mark the failure.
		callback(0, UTSArray(), -1)
		return
	}

	// Only the latest callback is kept, so a second query made before the first reply replaces the
	// earlier caller.
	pillReminderCallback = callback

	// The listener is created once and reused on every query. It forwards to whichever callback is
	// stored at the moment the reply arrives.
	if (pillReminderListener == null) {
		pillReminderListener = PillReminderCallbackImpl()
	}
	conn.queryPillReminder(pillReminderListener!!)
}

/**
 * 发送吃药提醒
 */
fun sendPillReminder(info: PillReminderInfo) {
	console.log("[CRP-BLE] sendPillReminder called, id:", info.id, "name:", info.name)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}

	// Each time is sent as minutes since midnight, with its count alongside. For example, 8:30
	// becomes 8 * 60 + 30 = 510.
	val times = ArrayList<CRPPillReminderInfo.ReminderTimeBean>()
	var i: Number = 0
	while (i < info.reminderTimes.length) {
		val t = info.reminderTimes[i]
		// 提醒时间以当天分钟数发送
		times.add(CRPPillReminderInfo.ReminderTimeBean((t.hour * 60 + t.minute).toInt(), t.count.toInt()))
		i++
	}

	val pill = CRPPillReminderInfo(
		info.id.toInt(),
		info.dateOffset.toInt(),
		info.name,
		info.repeat.toInt(),
		times
	)
	conn.sendPillReminder(pill)
}

/**
 * 删除吃药提醒
 */
fun deletePillReminder(id: Number) {
	console.log("[CRP-BLE] deletePillReminder called, id:", id)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.deletePillReminder(id.toInt())
}

/**
 * 清空吃药提醒
 */
fun clearPillReminder() {
	console.log("[CRP-BLE] clearPillReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.clearPillReminder()
}

/**
 * 设置来电监听
 */
fun setCallNumberListener(
	callback: (number: String) -> Unit,
) {
	console.log("[CRP-BLE] setCallNumberListener called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}

	// Registering again swaps in the new callback but hands the same listener object to the
	// connection.
	callNumberCallback = callback

	if (callNumberListener == null) {
		callNumberListener = CallNumberListenerImpl()
	}
	conn.setCallNumberListener(callNumberListener!!)
}

/**
 * Send incoming call contact name to band for display
 */
fun sendCallContactName(name: String) {
	console.log("[CRP-BLE] sendCallContactName called, name:", name)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendCallContactName(name)
}

/**
 * 寻找设备
 */
fun findDevice() {
	console.log("[CRP-BLE] findDevice called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.findDevice()
}

/**
 * 设置久坐提醒状态
 */
fun setSedentaryReminder(enabled: Boolean) {
	console.log("[CRP-BLE] setSedentaryReminder called, enabled:", enabled)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendSedentaryReminder(enabled)
}

/**
 * 查询久坐提醒状态
 */
fun querySedentaryReminder(callback: (enabled: Boolean, result: Number) -> Unit) {
	console.log("[CRP-BLE] querySedentaryReminder called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// A result of -1 marks the missing connection. The false value is a default, not a state
		// read from the device.
		callback(false, -1)
		return
	}

	sedentaryStateCallback = callback

	if (sedentaryStateListener == null) {
		sedentaryStateListener = SedentaryStateCallbackImpl()
	}
	conn.querySedentaryReminder(sedentaryStateListener!!)
}

/**
 * 设置久坐提醒时间段
 */
fun setSedentaryReminderPeriod(info: SedentaryReminderInfo) {
	console.log("[CRP-BLE] setSedentaryReminderPeriod called, info:", JSON.stringify(info))
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Each field is narrowed to a byte, so values outside -128..127 wrap around. For example, 200
	// becomes -56.
	val crpInfo = CRPSedentaryReminderPeriodInfo(
		info.period.toByte(),
		info.steps.toByte(),
		info.startHour.toByte(),
		info.endHour.toByte()
	)
	conn.sendSedentaryReminderPeriod(crpInfo)
}

/**
 * 查询久坐提醒时间段
 */
fun querySedentaryReminderPeriod(callback: (info: SedentaryReminderInfo, result: Number) -> Unit) {
	console.log("[CRP-BLE] querySedentaryReminderPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// Placeholder info with zero fields, paired with result -1, stands for no connection.
		callback(SedentaryReminderInfo(false, 0, 0, 0, 0), -1)
		return
	}

	sedentaryPeriodCallback = callback

	if (sedentaryPeriodListener == null) {
		sedentaryPeriodListener = SedentaryPeriodCallbackImpl()
	}
	conn.querySedentaryReminderPeriod(sedentaryPeriodListener!!)
}

/**
 * 设置勿扰时间
 */
fun setDoNotDisturb(period: DoNotDisturbPeriod) {
	console.log("[CRP-BLE] setDoNotDisturb called, period:", JSON.stringify(period))
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	val crpInfo = CRPPeriodTimeInfo(
		period.startHour.toInt(),
		period.startMinute.toInt(),
		period.endHour.toInt(),
		period.endMinute.toInt()
	)
	conn.sendDoNotDistrubTime(crpInfo)
}

/**
 * 查询勿扰时间
 */
fun queryDoNotDisturb(callback: (period: DoNotDisturbPeriod, result: Number) -> Unit) {
	console.log("[CRP-BLE] queryDoNotDisturb called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		// All-zero hours and minutes with result -1 mean no connection, not a real period.
		callback(DoNotDisturbPeriod(0, 0, 0, 0), -1)
		return
	}

	dndCallback = callback

	if (dndListener == null) {
		dndListener = DndPeriodCallbackImpl()
	}
	conn.queryDoNotDistrubTime(dndListener!!)
}

/**
 * 设置音乐播放状态
 */
fun setMusicPlayerState(state: Number) {
	console.log("[CRP-BLE] setMusicPlayerState called, state:", state)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Only a value exactly equal to 1 sends 1; any other number, including 2 or -1, sends 0.
	if (numberEquals(state, 1)) {
		conn.setMusicPlayerState(1.toByte())
	} else {
		conn.setMusicPlayerState(0.toByte())
	}
}

/**
 * 发送歌曲名称
 */
fun sendSongTitle(title: String) {
	console.log("[CRP-BLE] sendSongTitle called, title:", title)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendSongTitle(title)
}

/**
 * 发送歌词
 */
fun sendLyrics(lyrics: String) {
	console.log("[CRP-BLE] sendLyrics called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendLyrics(lyrics)
}

/**
 * 关闭音乐控制
 */
fun closeMusicControl() {
	console.log("[CRP-BLE] closeMusicControl called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.closeMusicControl()
}

/**
 * 发送最大音量
 */
fun sendMaxVolume(volume: Number) {
	console.log("[CRP-BLE] sendMaxVolume called, volume:", volume)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendMaxVolume(volume as Int)
}

/**
 * 发送当前音量
 */
fun sendCurrentVolume(volume: Number) {
	console.log("[CRP-BLE] sendCurrentVolume called, volume:", volume)
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	conn.sendCurrentVolume(volume as Int)
}

/**
 * 设置手机操作监听
 */
fun onPhoneOperation(callback: (operation: Number) -> Unit) {
	console.log("[CRP-BLE] onPhoneOperation registered")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Only the most recently registered callback receives phone operations.
	phoneOperationCallback = callback

	if (phoneOperationListener == null) {
		phoneOperationListener = PhoneOperationListenerImpl()
	}
	conn.setPhoneOperationListener(phoneOperationListener!!)
}

/**
 * 发送生理周期信息到设备
 */
fun sendPhysiologicalPeriod(info: PhysiologicalPeriodInfo) {
	console.log("[CRP-BLE] sendPhysiologicalPeriod called")
	val conn = currentConnection
	if (conn == null) {
		console.log("[CRP-BLE] No connection")
		return
	}
	// Any exception inside, such as a failed cast or a date part that is not a number, is logged.
	// In that case nothing is sent.
	try {
		val crpInfo = CRPPhysiologcalPeriodInfo()
		crpInfo.physiologcalPeriod = info.physiologicalPeriod as Int
		crpInfo.menstrualPeriod = info.menstrualPeriod as Int
		// 开始日期格式为 yyyy-MM-dd
		val dateParts = info.startDate.split("-")
		// With fewer than three parts the start date is left unset and the rest is still sent.
		if (dateParts.length >= 3) {
			val cal = Calendar.getInstance()
			// Calendar months start at zero, so "03" becomes index 2. The time of day is not reset
			// and keeps the current clock time.
			cal.set(dateParts[0].toInt(), dateParts[1].toInt() - 1, dateParts[2].toInt())
			crpInfo.startDate = cal.getTime()
		}
		crpInfo.menstrualReminder = info.menstrualReminder
		crpInfo.ovulationReminder = info.ovulationReminder
		crpInfo.ovulationDayReminder = info.ovulationDayReminder
		crpInfo.ovulationEndReminder = info.ovulationEndReminder
		crpInfo.reminderHour = info.reminderHour as Int
		crpInfo.reminderMinute = info.reminderMinute as Int
		conn.sendPhysiologcalPeriod(crpInfo)
		console.log("[CRP-BLE] sendPhysiologicalPeriod success")
	} catch (e: Throwable) {
		console.log("[CRP-BLE] sendPhysiologicalPeriod failed:", e)
	}
}
