package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EEcgDataType
import com.evmero.protocol.model.enums.ESex
import com.evmero.protocol.model.enums.EWomenStatus
import com.evmero.protocol.model.settings.WomenSetting
import com.evmero.protocol.shareprence.VpSpGetUtil
import io.dcloud.uts.UTSAndroid
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VpBleNative {
  companion object {
    /**
     * This one write-response instance is shared by every VpBleNative instance for the women-state
     * calls.
     */
    private val writeResponse = WriteResponseImpl()
  }
  
  fun readECGData() {
    val timeData = TimeData(0, 0, 0, 0, 0, 0)
    Log.i("VpBleNative", "=== readECGData: start, type=MANUALLY ===")
    // Only exceptions thrown synchronously by the call are caught and logged, and nothing is
    // reported to the caller.
    try {
      VPOperateManager.getInstance()
        .readECGData(ReadECGDataWriteResponse(), timeData, EEcgDataType.MANUALLY, ReadECGDataListener())
    } catch (e: Exception) {
      Log.e("VpBleNative", "=== readECGData error: ${e.message} ===")
    }
  }
  
  fun readSportStep() {
    VPOperateManager.getInstance().readSportStep(ReadSportStepWriteResponse(), ReadSportStepListener())
  }
  
  fun readSleepDataSingleDay(day: Int, watchDay: Int) {
    VPOperateManager.getInstance()
      .readSleepDataSingleDay(ReadSleepDataSingleDayWriteResponse(), ReadSleepDataSingleDayListener(), day, watchDay)
  }
  
  fun readSleepData(watchDay: Int) {
    VPOperateManager.getInstance().readSleepData(ReadSleepDataWriteResponse(), ReadSleepDataListener(), watchDay)
  }
  
  // ==================== 联系人相关 ====================

  fun readContact() {
    VPOperateManager.getInstance().readContact(-1, contactListener, ReadContactWriteResponse())
  }

  fun addContactList(jsonStr: String) {
    try {
      val jsonArray = JSONArray(jsonStr)
      val list = mutableListOf<Contact>()
      // A missing contactID, name or phoneNumber throws, which skips the whole device call, so no
      // partial list is sent.
      for (i in 0 until jsonArray.length()) {
        val obj = jsonArray.getJSONObject(i)
        list.add(Contact(
          obj.getInt("contactID"),
          obj.getString("name"),
          obj.getString("phoneNumber"),
          false, // isSettingSOS
          obj.optBoolean("isSupportSOS", false) // isSupportSOS
        ))
      }
      VPOperateManager.getInstance().addContactList(list, contactListener, AddContactListWriteResponse())
    } catch (e: Exception) {
      Log.e("VpBleNative", "addContactList error: ${e.message}")
    }
  }

  fun deleteContactList(jsonStr: String) {
    try {
      val jsonArray = JSONArray(jsonStr)
      val list = mutableListOf<Contact>()
      for (i in 0 until jsonArray.length()) {
        val obj = jsonArray.getJSONObject(i)
        // Only the contactID, name and phoneNumber fields are read, and both SOS flags are fixed
        // to false.
        list.add(Contact(
          obj.getInt("contactID"),
          obj.getString("name"),
          obj.getString("phoneNumber"),
          false,
          false // isSupportSOS
        ))
      }
      VPOperateManager.getInstance().deleteContactList(list, contactListener, DeleteContactListWriteResponse())
    } catch (e: Exception) {
      Log.e("VpBleNative", "deleteContactList error: ${e.message}")
    }
  }

  fun setContactSOSState(jsonStr: String) {
    try {
      val obj = JSONObject(jsonStr)
      val contactID = obj.getInt("contactID")
      val name = obj.getString("name")
      val phoneNumber = obj.getString("phoneNumber")
      val isSettingSOS = obj.getBoolean("isSettingSOS")
      // The same isSettingSOS value is passed both inside the contact and as the explicit state,
      // and support is forced to true.
      val contact = Contact(contactID, name, phoneNumber, isSettingSOS, true)
      VPOperateManager.getInstance().setContactSOSState(isSettingSOS, contact, contactListener, SetContactSOSStateWriteResponse())
    } catch (e: Exception) {
      Log.e("VpBleNative", "setContactSOSState error: ${e.message}")
    }
  }

  // Returns up to 20 phone contacts with unique, whitespace/dash-stripped numbers of at least 6 characters
  fun readPhoneContacts(): String {
    val jsonArr = JSONArray()
    try {
      // With no activity this returns "[]". An exception mid-query is only logged, and any entries
      // collected so far are still returned.
      val ctx = UTSAndroid.getUniActivity() ?: return "[]"
      val cursor = ctx.contentResolver.query(
        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(
          android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
          android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER
        ),
        null, null,
        android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
      )
      val seen = mutableSetOf<String>()
      cursor?.use { c ->
        while (c.moveToNext()) {
          val name = c.getString(0) ?: continue
          val rawPhone = c.getString(1) ?: continue
          // Strips whitespace and hyphens before any check, so "12 34-56" becomes "123456" and is
          // kept.
          val phone = rawPhone.replace("[\\s\\-]".toRegex(), "")
          // Numbers shorter than 6 characters after stripping are skipped, e.g. "12-34" becomes
          // "1234".
          if (phone.isEmpty() || phone.length < 6) continue
          // Deduplication uses the stripped number, so when several contacts share a number, only
          // the first in ascending display-name order is returned.
          if (seen.contains(phone)) continue
          seen.add(phone)
          val obj = JSONObject()
          obj.put("name", name)
          obj.put("phoneNumber", phone)
          jsonArr.put(obj)
          // The limit is checked after each append, so the result holds at most 20 entries.
          if (jsonArr.length() >= 20) break
        }
      }
    } catch (e: Exception) {
      Log.e("VpBleNative", "readPhoneContacts error: ${e.message}")
    }
    return jsonArr.toString()
  }
  
  // ==================== 女性状态相关 ====================

  fun readWomenState() {
    VPOperateManager.getInstance().readWomenState(writeResponse, womenDataListener)
  }

  /**
   * Malformed JSON or a non-object root throws JSONException to the caller here, whereas the
   * contact methods only log their failures.
   */
  @Throws(JSONException::class)
  fun settingWomenState(jsonStr: String) {
    val obj = JSONObject(jsonStr)

    val statusStr = obj.optString("womenStatus", "NONE")
    // Any missing or unrecognised status string maps to NONE.
    val status = when (statusStr) {
      "MENES" -> EWomenStatus.MENES
      "PREING" -> EWomenStatus.PREING
      "MAMAMI" -> EWomenStatus.MAMAMI
      "PREREADY" -> EWomenStatus.PREREADY
      else -> EWomenStatus.NONE
    }

    // Without these keys the defaults are a 5-day period, a 28-day interval and a last period
    // starting on 2024-01-01.
    val menseLength = obj.optInt("menseLength", 5)
    val menesInterval = obj.optInt("menesInterval", 28)
    val lastMenstrualTimeData = TimeData(
      obj.optInt("lastMenstrualYear", 2024),
      obj.optInt("lastMenstrualMonth", 1),
      obj.optInt("lastMenstrualDay", 1)
    )

    // For PREING only the status, last menstrual date and confinement date reach the setting, so
    // menseLength and menesInterval are read but not used.
    val womenSetting: WomenSetting = when (status) {
      EWomenStatus.PREING -> {
        val confinementTimeData = TimeData(
          obj.optInt("confinementYear", 2024),
          obj.optInt("confinementMonth", 1),
          obj.optInt("confinementDay", 1)
        )
        WomenSetting(status, lastMenstrualTimeData, confinementTimeData)
      }
      EWomenStatus.MAMAMI -> {
        val babySex = obj.optString("babySex", "WOMAN")
        // Any babySex value other than "MAN", including a missing key, yields WOMEN.
        val sex = if (babySex == "MAN") ESex.MAN else ESex.WOMEN
        val birthdayTimeData = TimeData(
          obj.optInt("babyBirthdayYear", 2024),
          obj.optInt("babyBirthdayMonth", 1),
          obj.optInt("babyBirthdayDay", 1)
        )
        WomenSetting(status, menseLength, menesInterval, lastMenstrualTimeData, sex, birthdayTimeData)
      }
      else -> {
        WomenSetting(status, menseLength, menesInterval, lastMenstrualTimeData)
      }
    }

    VPOperateManager.getInstance().settingWomenState(writeResponse, womenDataListener, womenSetting)
  }
  
  // ==================== 联系人功能诊断 ====================

  @Throws(JSONException::class)
  fun debugCheckSOSContact(): String {
    val context = UTSAndroid.getAppContext()
    val resultObj = JSONObject()
    // Every outcome, including a null context, is reported as JSON with a "success" flag instead
    // of being thrown.
    if (context == null) {
      resultObj.put("success", false)
      resultObj.put("error", "context为空")
      return resultObj.toString()
    }
    try {
      val isSupportContact = VpSpGetUtil.getVpSpVariInstance(context).isSupportContactFunction()
      val isSupportSOS = VpSpGetUtil.getVpSpVariInstance(context).isSupportSOSContactFunction()
      resultObj.put("success", true)
      resultObj.put("isSupportContact", isSupportContact)
      resultObj.put("isSupportSOSContact", isSupportSOS)
    } catch (e: Exception) {
      // A device-support lookup failure yields success false with the exception message, or
      // "unknown" if it has none.
      resultObj.put("success", false)
      resultObj.put("error", e.message ?: "unknown")
    }
    return resultObj.toString()
  }

  /**
   * Every capability starts as "UNSUPPORT", with resolved false and numeric fields 0.
   */
  private class FunctionInfo(
    var resolved: Boolean = false,
    var watchDay: Int = 0,
    var bloodPressure: String = "UNSUPPORT",
    var heartRate: String = "UNSUPPORT",
    var bloodOxygen: String = "UNSUPPORT",
    var temperature: String = "UNSUPPORT",
    var women: String = "UNSUPPORT",
    var sedentary: String = "UNSUPPORT",
    var screenLight: String = "UNSUPPORT",
    var findDeviceByPhone: String = "UNSUPPORT",
    var textAlarm: String = "UNSUPPORT",
    var ambulatoryBPAdjustment: String = "UNSUPPORT",
    var precisionSleep: String = "UNSUPPORT",
    var hrv: String = "UNSUPPORT",
    var ecg: String = "UNSUPPORT",
    var screenStyle: String = "UNSUPPORT",
    var sportModel: String = "UNSUPPORT",
    var temperatureType: Int = 0,
    var bloodGlucose: String = "UNSUPPORT",
    var stress: String = "UNSUPPORT",
    var contact: String = "UNSUPPORT",
    var miniCheckup: String = "UNSUPPORT",
    var bodyComponent: String = "UNSUPPORT",
    var bloodComponent: String = "UNSUPPORT",
    var autoMeasure: String = "UNSUPPORT",
    var textImagePush: String = "UNSUPPORT"
  )
}
