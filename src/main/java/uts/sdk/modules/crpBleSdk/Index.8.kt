package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback

// JS-facing wrappers: each takes a UTSCallback or plain values and forwards them to the
// matching SDK function. A UTSCallback is wrapped once into a Kotlin function that is cached
// in its fnJS field and reused on later calls.
fun getNotificationSupportTypeByJs(callback: UTSCallback){
    // The cached function is reused no matter which wrapper stored it, so a given UTSCallback must
    // only go to wrappers whose callback has the same parameter list; otherwise the cast below or
    // the typed call fails at runtime.
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // Every argument the SDK passes in is forwarded unchanged and in the same order, so the JS
        // side receives (types, errCode).
        callback.fnJS = fun(types: UTSArray<Number>, errCode: Number) { callback.invoke(types, errCode) }
        callback.fnJS
    }
    // This unchecked cast only holds when fnJS was built with exactly this parameter list, which
    // the branch above guarantees on first use.
    getNotificationSupportType(fnJS as (types: UTSArray<Number>, errCode: Number) -> Unit)
}
fun setNotificationStateByJs(states: UTSArray<Number>){
    setNotificationState(states)
}
fun getNotificationStateByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(states: UTSArray<Number>, errCode: Number) { callback.invoke(states, errCode) }
        callback.fnJS
    }
    getNotificationState(fnJS as (states: UTSArray<Number>, errCode: Number) -> Unit)
}
fun isNotificationListenerEnabledByJs(): Boolean { return isNotificationListenerEnabled() }
fun openNotificationListenerSettingsByJs(){ openNotificationListenerSettings() }
fun testSendMessageByJs(type: Number, message: String) { testSendMessage(type, message) }
fun getNotificationBridgeStatusByJs(): String { return getNotificationBridgeStatus() }
fun setDialByJs(type: Number){
    setDial(type)
}
fun getDialByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // The JS side receives (type, errCode), matching the arguments of setDialByJs.
        callback.fnJS = fun(type: Number, errCode: Number) { callback.invoke(type, errCode) }
        callback.fnJS
    }
    getDial(fnJS as (type: Number, errCode: Number) -> Unit)
}
fun queryDialSupportByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // The JS side receives the current value first, then the list and the error code.
        callback.fnJS = fun(current: Number, list: UTSArray<Number>, errCode: Number) { callback.invoke(current, list, errCode) }
        callback.fnJS
    }
    queryDialSupport(fnJS as (current: Number, list: UTSArray<Number>, errCode: Number) -> Unit)
}
fun queryPillReminderByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(maxCount: Number, list: UTSArray<PillReminderInfo>, errCode: Number) { callback.invoke(maxCount, list, errCode) }
        callback.fnJS
    }
    queryPillReminder(fnJS as (maxCount: Number, list: UTSArray<PillReminderInfo>, errCode: Number) -> Unit)
}
fun sendPillReminderByJs(info: PillReminderInfoJSONObject) {
    // The constructor takes its arguments by position, so this order must follow
    // PillReminderInfo's parameter order; a swap between two Number fields would still compile.
    sendPillReminder(PillReminderInfo(
        info.id,
        info.dateOffset,
        info.name,
        info.repeat,
        info.reminderTimes
    ))
}
fun deletePillReminderByJs(id: Number) {
    deletePillReminder(id)
}
fun clearPillReminderByJs() {
    clearPillReminder()
}
fun setCallNumberListenerByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(number: String) { callback.invoke(number) }
        callback.fnJS
    }
    setCallNumberListener(fnJS as (number: String) -> Unit)
}
fun sendCallContactNameByJs(name: String){
    sendCallContactName(name)
}
fun findDeviceByJs(){
    findDevice()
}
fun setSedentaryReminderByJs(enabled: Boolean){
    setSedentaryReminder(enabled)
}
fun querySedentaryReminderByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(enabled: Boolean, errCode: Number) { callback.invoke(enabled, errCode) }
        callback.fnJS
    }
    querySedentaryReminder(fnJS as (enabled: Boolean, errCode: Number) -> Unit)
}
fun setSedentaryReminderPeriodByJs(info: SedentaryReminderInfoJSONObject){
    // The constructor takes its arguments by position, so this order must match
    // SedentaryReminderInfo; enabled, period, steps, startHour, endHour are all passed unchanged.
    setSedentaryReminderPeriod(SedentaryReminderInfo(
        info.enabled,
        info.period,
        info.steps,
        info.startHour,
        info.endHour
    ))
}
fun querySedentaryReminderPeriodByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(info: SedentaryReminderInfo, errCode: Number) { callback.invoke(info, errCode) }
        callback.fnJS
    }
    querySedentaryReminderPeriod(fnJS as (info: SedentaryReminderInfo, errCode: Number) -> Unit)
}
fun setDoNotDisturbByJs(period: DoNotDisturbPeriodJSONObject){
    // The constructor takes its arguments by position: start hour and minute, then end hour and
    // minute. Swapping a start field with an end field would still compile.
    setDoNotDisturb(DoNotDisturbPeriod(
        period.startHour,
        period.startMinute,
        period.endHour,
        period.endMinute
    ))
}
fun queryDoNotDisturbByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(period: DoNotDisturbPeriod, errCode: Number) { callback.invoke(period, errCode) }
        callback.fnJS
    }
    queryDoNotDisturb(fnJS as (period: DoNotDisturbPeriod, errCode: Number) -> Unit)
}
fun setMusicPlayerStateByJs(state: Number){
    setMusicPlayerState(state)
}
fun sendSongTitleByJs(title: String){
    sendSongTitle(title)
}
fun sendLyricsByJs(lyrics: String){
    sendLyrics(lyrics)
}
fun closeMusicControlByJs(){
    closeMusicControl()
}
fun sendMaxVolumeByJs(volume: Number){
    sendMaxVolume(volume)
}
fun sendCurrentVolumeByJs(volume: Number){
    sendCurrentVolume(volume)
}
fun onPhoneOperationByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(type: Number) { callback.invoke(type) }
        callback.fnJS
    }
    onPhoneOperation(fnJS as (type: Number) -> Unit)
}
fun sendPhysiologicalPeriodByJs(info: PhysiologicalPeriodInfoJSONObject){
    // Nine fields are passed by position, seven of them between the two period lengths and the
    // reminder time, so each must line up with PhysiologicalPeriodInfo's parameter order.
    sendPhysiologicalPeriod(PhysiologicalPeriodInfo(
        info.physiologicalPeriod,
        info.menstrualPeriod,
        info.startDate,
        info.menstrualReminder,
        info.ovulationReminder,
        info.ovulationDayReminder,
        info.ovulationEndReminder,
        info.reminderHour,
        info.reminderMinute
    ))
}
fun queryPhysiologicalPeriodByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // Unlike the send call, this result reaches JS as a JSON string rather than a
        // PhysiologicalPeriodInfo.
        callback.fnJS = fun(jsonStr: String, errCode: Number) { callback.invoke(jsonStr, errCode) }
        callback.fnJS
    }
    queryPhysiologicalPeriod(fnJS as (jsonStr: String, errCode: Number) -> Unit)
}
fun startMovementByJs(type: Number){
    startMovement(type)
}
fun setMovementStateByJs(state: Number){
    setMovementState(state)
}
fun onMovementStateChangeByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(state: Number) { callback.invoke(state) }
        callback.fnJS
    }
    onMovementStateChange(fnJS as (state: Number) -> Unit)
}
fun queryHistoryTrainingByJs(callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // Unlike most query callbacks here, this one carries no error code.
        callback.fnJS = fun(jsonStr: String) { callback.invoke(jsonStr) }
        callback.fnJS
    }
    queryHistoryTraining(fnJS as (jsonStr: String) -> Unit)
}
fun queryTrainingByJs(id: Number, callback: UTSCallback){
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(jsonStr: String, errCode: Number) { callback.invoke(jsonStr, errCode) }
        callback.fnJS
    }
    // The id comes first and the wrapped callback second, unlike the callback-only wrappers.
    queryTraining(id, fnJS as (jsonStr: String, errCode: Number) -> Unit)
}
fun checkContactSupportByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(supported: Boolean, maxCount: Number, nameLength: Number, errCode: Number) { callback.invoke(supported, maxCount, nameLength, errCode) }
        callback.fnJS
    }
    checkContactSupport(fnJS as (supported: Boolean, maxCount: Number, nameLength: Number, errCode: Number) -> Unit)
}
fun queryContactCountByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        callback.fnJS = fun(count: Number, errCode: Number) { callback.invoke(count, errCode) }
        callback.fnJS
    }
    queryContactCount(fnJS as (count: Number, errCode: Number) -> Unit)
}
fun onContactSavedByJs(callback: UTSCallback) {
    val fnJS = if (callback.fnJS != null) {
        callback.fnJS
    } else {
        // The JS side receives (id, success) with no error code.
        callback.fnJS = fun(id: Number, success: Boolean) { callback.invoke(id, success) }
        callback.fnJS
    }
    onContactSaved(fnJS as (id: Number, success: Boolean) -> Unit)
}
fun sendContactByJs(id: Number, name: String, number: String) {
    sendContact(id, name, number)
}
fun finishContactSyncByJs() {
    finishContactSync()
}
fun deleteContactByJs(id: Number) {
    deleteContact(id)
}
fun clearContactByJs() {
    clearContact()
}
// Does nothing with the callback.
fun onDataReceived(callback: DataCallback) {
}
// Does nothing with the callback.
fun onTempChange(callback: (TempInfo) -> Unit) {
}
