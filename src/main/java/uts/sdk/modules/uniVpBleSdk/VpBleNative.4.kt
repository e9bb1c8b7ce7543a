package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.model.datas.BTInfo
import com.evmero.protocol.model.enums.EBloodFatUnit
import com.evmero.protocol.model.enums.EBloodGlucoseUnit
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.ETemperatureUnit
import com.evmero.protocol.model.enums.EUricAcidUnit
import com.evmero.protocol.model.settings.CustomSetting
import org.json.JSONException
import org.json.JSONObject

object VpBleNative {
	var onScanStateChange: ((String) -> Unit)? = null
	var onDeviceFound: ((String) -> Unit)? = null
	var onBTConnectionChange: ((String) -> Unit)? = null
	var onBTInfoChange: ((String) -> Unit)? = null
	private var onFeatureChange: ((String) -> Unit)? = null
	var onHrvChange: ((String) -> Unit)? = null
	var onSportDataChange: ((String) -> Unit)? = null
	var onSleepDataChange: ((String) -> Unit)? = null
	var onOriginReadComplete: (() -> Unit)? = null
	var onOriginProgress: ((String) -> Unit)? = null
	var onOriginHalfHourData: ((String) -> Unit)? = null
	var onOriginFiveMinuteData: ((String) -> Unit)? = null
	var onSleepReadComplete: (() -> Unit)? = null
	var onSleepProgress: ((String) -> Unit)? = null
	var onManualReadComplete: (() -> Unit)? = null
	var onManualDataChange: ((String) -> Unit)? = null
	var onScreenStyleChange: ((String) -> Unit)? = null
	var onContactOptResult: ((String) -> Unit)? = null
	var onWeatherChange: ((String) -> Unit)? = null
	var onSyncTimeResult: ((Boolean) -> Unit)? = null
	var onSyncPersonInfoResult: ((Boolean) -> Unit)? = null
	var onMusicControl: ((String) -> Unit)? = null
	var onContactRead: ((String) -> Unit)? = null
	var onCustomSettingChange: ((String) -> Unit)? = null
	var onMiniCheckupStopped: (() -> Unit)? = null
	var onMiniCheckupProgress: ((String) -> Unit)? = null
	var onMiniCheckupSuccess: ((String) -> Unit)? = null
	var onMiniCheckupFailed: ((String) -> Unit)? = null
	var onOriginSpo2hData: ((String) -> Unit)? = null
	var onSpo2hOriginData: ((String) -> Unit)? = null
	var onSpo2hAutoDetectChange: ((String) -> Unit)? = null
	var onSpo2hOriginComplete: (() -> Unit)? = null
	var onAutoMeasureChange: ((String) -> Unit)? = null
	var onAutoMeasureSetResult: ((String) -> Unit)? = null
	var onSocialMsgChange: ((String) -> Unit)? = null
	var onClassicBondStateChange: ((String) -> Unit)? = null
	var onWomenDataChange: ((String) -> Unit)? = null

	/**
	 * This is empty until emitFeatureJson runs for the first time.
	 */
	private var deviceFeatureJson: String = ""

	private val functionInfo = FunctionInfo()

	@Throws(JSONException::class)
	fun changeCustomSetting(jsonStr: String) {
		// JSONObject throws JSONException on malformed input, and the exception propagates to the
		// caller as declared.
		val json = JSONObject(jsonStr)

		// Each of these three flags defaults to true when its key is absent. getBoolean throws
		// JSONException for values other than a boolean or the strings "true" and "false".
		val is24Hour = if (json.has("is24Hour")) json.getBoolean("is24Hour") else true
		val autoHeartDetect = if (json.has("autoHeartDetect")) json.getBoolean("autoHeartDetect") else true
		val autoBpDetect = if (json.has("autoBpDetect")) json.getBoolean("autoBpDetect") else true

		// Missing or unknown values map to UNSUPPORT
		fun parseStatus(key: String): EFunctionStatus {
			if (!json.has(key)) return EFunctionStatus.UNSUPPORT
			// getString turns non-string values into text, so a JSON true becomes "true" and maps
			// to UNSUPPORT. Matching is exact and case-sensitive.
			val statusStr = json.getString(key)
			if (statusStr == "SUPPORT_OPEN") return EFunctionStatus.SUPPORT_OPEN
			if (statusStr == "SUPPORT_CLOSE") return EFunctionStatus.SUPPORT_CLOSE
			return EFunctionStatus.UNSUPPORT
		}

		// These arguments are positional, so keep their order. Of the status slots, only autoHrv
		// is read from the input. The others are passed as UNSUPPORT, and some of them are
		// overwritten by the setters below.
		val customSetting = CustomSetting(
			true,
			true,
			is24Hour,
			autoHeartDetect,
			autoBpDetect,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			EFunctionStatus.UNSUPPORT,
			parseStatus("autoHrv"),
			EFunctionStatus.UNSUPPORT
		)

		customSetting.setIsOpenPPG(parseStatus("ppg"))
		customSetting.setIsOpenAutoTemperatureDetect(parseStatus("autoTemperatureDetect"))
		customSetting.setEcgAlwaysOpen(parseStatus("ecgAlwaysOpen"))
		customSetting.setStressDetect(parseStatus("stressDetect"))
		customSetting.setMETDetect(parseStatus("METDetect"))
		customSetting.setIsOpenBloodGlucoseDetect(parseStatus("bloodGlucoseDetect"))
		customSetting.setIsOpenBloodComponentDetect(parseStatus("bloodComponentDetect"))

		// The units are fixed here and do not depend on the input JSON.
		customSetting.setTemperatureUnit(ETemperatureUnit.NONE)
		customSetting.setBloodGlucoseUnit(EBloodGlucoseUnit.NONE)
		customSetting.setUricAcidUnit(EUricAcidUnit.umol_L)
		customSetting.setBloodFatUnit(EBloodFatUnit.mmol_L)

		// The write response code is ignored. Setting results are delivered only through
		// customSettingListener.
		VPOperateManager.getInstance().changeCustomSetting(
			object : IBleWriteResponse {
				override fun onResponse(code: Int) {
				}
			},
			customSettingListener,
			customSetting
		)
	}

	private fun btInfoToJson(btInfo: BTInfo, event: String): String {
		val json = JSONObject()
		// "supported" is always true here. The event string is passed through unchanged.
		json.put("supported", true)
		json.put("event", event)
		json.put("status", btInfo.status)
		json.put("isBTOpen", btInfo.isBTOpen)
		json.put("isAutoCon", btInfo.isAutoCon)
		json.put("isAudioOpen", btInfo.isAudioOpen)
		json.put("isHavePairInfo", btInfo.isHavePairInfo)
		return json.toString()
	}

	private fun statusName(status: EFunctionStatus?): String {
		// A null status also reports "UNSUPPORT", so null and unsupported look the same to the
		// receiver.
		return status?.name ?: "UNSUPPORT"
	}

	// Builds the capability JSON, caches it and pushes it to the feature callback
	private fun emitFeatureJson() {
		val info = functionInfo
		val json = JSONObject()
		json.put("watchDay", info.watchDay)
		// Every flag tests only for inequality with the exact string "UNSUPPORT". Any other value,
		// including an empty string, counts as supported.
		json.put("miniCheckupSupported", info.miniCheckup != "UNSUPPORT")
		json.put("bloodPressureSupported", info.bloodPressure != "UNSUPPORT")
		json.put("temperatureSupported", info.temperature != "UNSUPPORT")
		json.put("temperatureType", info.temperatureType)
		json.put("precisionSleep", info.precisionSleep != "UNSUPPORT")
		json.put("sportModelSupported", info.sportModel != "UNSUPPORT")
		json.put("hrvSupported", info.hrv != "UNSUPPORT")
		json.put("ecgSupported", info.ecg != "UNSUPPORT")
		json.put("screenStyleSupported", info.screenStyle != "UNSUPPORT")
		json.put("womenSupported", info.women != "UNSUPPORT")
		json.put("sedentarySupported", info.sedentary != "UNSUPPORT")
		// dialSupported uses screenStyle, so it always equals screenStyleSupported.
		json.put("dialSupported", info.screenStyle != "UNSUPPORT")
		json.put("contactSupported", info.contact != "UNSUPPORT")
		json.put("autoBPAdjustment", info.ambulatoryBPAdjustment != "UNSUPPORT")
		json.put("bodyComponentSupported", info.bodyComponent != "UNSUPPORT")
		json.put("bloodGlucoseSupported", info.bloodGlucose != "UNSUPPORT")
		json.put("autoMeasureSupported", info.autoMeasure != "UNSUPPORT")
		json.put("findDeviceSupported", info.findDeviceByPhone != "UNSUPPORT")
		json.put("textAlarmSupported", info.textAlarm != "UNSUPPORT")
		json.put("textImagePushSupported", info.textImagePush != "UNSUPPORT")
		json.put("bloodPressure_status", info.bloodPressure)
		json.put("miniCheckup_status", info.miniCheckup)
		json.put("heartRate_status", info.heartRate)
		json.put("spo2H_status", info.bloodOxygen)
		json.put("temperature_status", info.temperature)
		json.put("women_status", info.women)
		json.put("sedentary_status", info.sedentary)
		json.put("precisionSleep_status", info.precisionSleep)
		json.put("ecg_status", info.ecg)
		json.put("hrv_status", info.hrv)
		json.put("screenStyle_status", info.screenStyle)
		json.put("sportModel_status", info.sportModel)
		json.put("stress_status", info.stress)
		json.put("contact_status", info.contact)
		json.put("textAlarm_status", info.textAlarm)
		json.put("autoMeasure_status", info.autoMeasure)
		json.put("autoBPAdjustment_status", info.ambulatoryBPAdjustment)
		json.put("bodyComponent_status", info.bodyComponent)
		json.put("bloodGlucose_status", info.bloodGlucose)
		val featureJson = json.toString()
		// The JSON is cached before the callback runs. This keeps the latest capabilities even
		// when no listener is attached.
		deviceFeatureJson = featureJson
		Log.i("VpBleNative", "[能力] emitFeatureJson: " + info.resolved + " -> " + featureJson)
		onFeatureChange?.invoke(featureJson)
	}
}
