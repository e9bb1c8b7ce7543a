package uts.sdk.modules.uniVpBleSdk

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent

import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.IMiniCheckupOptListener
import com.evmero.protocol.listener.base.IBleWriteResponse
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener
import com.evmero.protocol.listener.data.IECGDetectListener
import com.evmero.protocol.listener.data.IFindDevicelistener
import com.evmero.protocol.listener.data.IOriginData3Listener
import com.evmero.protocol.listener.data.IOriginDataListener
import com.evmero.protocol.listener.data.IOriginProgressListener
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener
import com.evmero.protocol.listener.data.ISportModelOriginListener
import com.evmero.protocol.listener.data.ISportModelStateListener
import com.evmero.protocol.model.datas.MusicData
import com.evmero.protocol.model.datas.Spo2hOriginData
import com.evmero.protocol.model.datas.SportModelOriginHeadData
import com.evmero.protocol.model.datas.SportModelOriginItemData
import com.evmero.protocol.model.datas.SportModelStateData
import com.evmero.protocol.model.enums.DeviceManualDataType
import com.evmero.protocol.model.enums.ESportType
import com.evmero.protocol.shareprence.VpSpGetUtil

import io.dcloud.uts.UTSAndroid
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

// This file shows one part of the VpBleNative object; the other parts hold the rest of it.
// This part covers origin data reading, sport mode control, music control, mini checkup,
// find-device, HRV detection and ECG detection.
// Members used here, declared in other parts:
//   private val musicControlListener
//   private val hrvDetectListener
//   private fun getOriginProtocolVersion(): Int
//   private fun ensureOriginListener()
object VpBleNative {

    // ── 原始数据监听器（延迟初始化） ──
    private var originDataOldListener: IOriginDataListener? = null
    private var originData3Listener: IOriginData3Listener? = null

    // ── ECG 事件回调 ──
    var onEcgStateChange: ((String) -> Unit)? = null
    var onEcgResultChange: ((String) -> Unit)? = null
    var onEcgDiagnosisChange: ((String) -> Unit)? = null
    var onEcgInfoChange: ((String) -> Unit)? = null
    var onEcgReadComplete: ((String) -> Unit)? = null

    // ── ECG 状态 ──
    private var ecgDetecting = false
    private var miniCheckupRunning = false
    private var findDeviceCallback: ((String) -> Unit)? = null
    private var musicControlRegistered = false

    // ── 运动模式状态监听器 ──
    private var sportModelStateListener: ISportModelStateListener? = null

    // ── 运动模式原始数据监听器（延迟初始化） ──
    private var sportModelOriginListener: ISportModelOriginListener? = null

    // ── 运动模式事件回调 ──
    var onSportModelStateChange: ((String) -> Unit)? = null
    var onSportModelOriginProgress: ((String) -> Unit)? = null
    var onSportModelOriginData: ((String) -> Unit)? = null
    var onSportModelOriginComplete: (() -> Unit)? = null

    // ── 音乐控制回调 ──
    var onMusicControl: ((String) -> Unit)? = null
    var onMiniCheckupFailed: ((String) -> Unit)? = null

    // 协议版本 3 和 5 使用 IOriginData3Listener，其余使用 IOriginDataListener
    private fun getOriginListener(): IOriginProgressListener {
        ensureOriginListener()
        val protocolVersion = getOriginProtocolVersion()
        // getOriginListener dereferences both listener fields with !!, so ensureOriginListener has
        // to create them before this branch runs. Protocol version 5 takes the same listener as
        // version 3.
        val listener: IOriginProgressListener = if (protocolVersion != 3 && protocolVersion != 5) {
            originDataOldListener!!
        } else {
            originData3Listener!!
        }
        Log.i(TAG, "getOriginListener: protype=$protocolVersion, using " +
            (if (protocolVersion != 3 && protocolVersion != 5) "IOriginDataListener" else "IOriginData3Listener"))
        return listener
    }

    fun readOriginData(watchDay: Int) {
        val originListener = getOriginListener()
        // The write response code is only logged. Origin records arrive through originListener.
        VPOperateManager.getInstance().readOriginData(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readOriginData writeResponse: code=$code ===")
            }
        }, originListener, watchDay)
    }

    fun readOriginDataSingleDay(day: Int, position: Int, watchDay: Int) {
        val originListener = getOriginListener()
        Log.i(TAG, "readOriginDataSingleDay: day=$day, position=$position, watchDay=$watchDay")
        VPOperateManager.getInstance().readOriginDataSingleDay(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readOriginDataSingleDay writeResponse: code=$code ===")
            }
        }, originListener, day, position, watchDay)
    }

    fun readOriginDataFromDay(day: Int, position: Int, watchDay: Int) {
        val originListener = getOriginListener()
        VPOperateManager.getInstance().readOriginDataFromDay(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readOriginDataFromDay writeResponse: code=$code ===")
            }
        }, originListener, day, position, watchDay)
    }

    /**
     * Every callback here only logs, and no spo2h data reaches the JS side.
     */
    fun readSpo2hOrigin(watchDay: Int) {
        Log.i(TAG, "readSpo2hOrigin: watchDay=$watchDay")
        VPOperateManager.getInstance().readSpo2hOrigin(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readSpo2hOrigin writeResponse: code=$code ===")
            }
        }, object : ISpo2hOriginDataListener {
            override fun onSpo2hOriginListener(spo2hOriginData: Spo2hOriginData?) {
                Log.i(TAG, "=== spo2h origin data callback: $spo2hOriginData ===")
            }

            override fun onReadOriginProgress(progress: Float) {
                Log.i(TAG, "=== spo2h origin progress=$progress ===")
            }

            override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {
            }

            override fun onReadOriginComplete() {
                Log.i(TAG, "=== spo2h origin data complete callback ===")
            }
        }, watchDay)
    }

    fun readDeviceManualData(timeStampSecond: Long) {
        // The same single-entry ALL list is passed for both type arguments.
        val list: MutableList<DeviceManualDataType> = ArrayList()
        list.add(DeviceManualDataType.ALL)
        VPOperateManager.getInstance().readDeviceManualData(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readDeviceManualData writeResponse: code=$code ===")
            }
        }, timeStampSecond, list, list, object : IDeviceManualDetectDataListener {
            // timeStamp is in seconds and goes through timestampToDate for the log only.
            override fun onManualDataRead(timeStamp: Int, data: String?) {
                Log.i(TAG, "=== readDeviceManualData: time=${timestampToDate(timeStamp)} data=$data ===")
            }
        })
    }

    private fun ensureSportModelStateListener() {
        // The listener is created once and shared by every sport mode call, so start, stop and
        // read all report to the same callback.
        if (sportModelStateListener != null) return
        sportModelStateListener = object : ISportModelStateListener {
            override fun onSportModelStateChange(sportModelStateData: SportModelStateData?) {
                Log.i(TAG, "=== sportModel state change: $sportModelStateData ===")
                val result = JSONObject()
                // A null data object is sent as the string "null".
                result.put("state", sportModelStateData.toString())
                VpBleNative.onSportModelStateChange?.invoke(result.toString())
            }

            override fun onSportStopped() {
                Log.i(TAG, "=== sportModel stopped ===")
            }
        }
    }

    private fun ensureSportModelOriginListener() {
        // The listener is created once and reused for every readSportModelOrigin call.
        if (sportModelOriginListener != null) return
        sportModelOriginListener = object : ISportModelOriginListener {
            override fun onReadOriginProgress(progress: Float) {
                val result = JSONObject()
                result.put("progress", progress.toDouble())
                onSportModelOriginProgress?.invoke(result.toString())
            }

            override fun onReadOriginProgressDetail(day: Int, date: String?, allPackage: Int, currentPackage: Int) {
            }

            override fun onHeadChangeListListener(sportModelHeadData: SportModelOriginHeadData?) {
                Log.i(TAG, "=== sportModel origin head: $sportModelHeadData ===")
            }

            override fun onItemChangeListListener(sportModelItemData: MutableList<SportModelOriginItemData>?) {
                val result = JSONObject()
                // Only the item count is forwarded, and a null list counts as 0.
                result.put("count", sportModelItemData?.size ?: 0)
                onSportModelOriginData?.invoke(result.toString())
            }

            override fun onReadOriginComplete() {
                Log.i(TAG, "=== sportModel origin complete ===")
                onSportModelOriginComplete?.invoke()
            }
        }
    }

    fun startSportModel(sportType: Int) {
        ensureSportModelStateListener()
        val types = ESportType.values()
        // The index follows ESportType declaration order, so reordering that enum changes what
        // callers select. -1, or any value at or above types.size, falls back to OUTDOOR_RUNNING.
        val type = if (sportType >= 0 && sportType < types.size) types[sportType] else ESportType.OUTDOOR_RUNNING
        Log.i(TAG, "startSportModel: type=$sportType (${type.name})")
        VPOperateManager.getInstance().startMultSportModel(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== startSportModel writeResponse: code=$code ===")
            }
        }, sportModelStateListener, type)
    }

    fun startSingleSportModel() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().startSportModel(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== startSingleSportModel writeResponse: code=$code ===")
            }
        }, sportModelStateListener)
    }

    fun stopSportModel() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().stopSportModel(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== stopSportModel writeResponse: code=$code ===")
            }
        }, sportModelStateListener)
    }

    fun readSportModelState() {
        ensureSportModelStateListener()
        VPOperateManager.getInstance().readSportModelState(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readSportModelState writeResponse: code=$code ===")
            }
        }, sportModelStateListener)
    }

    fun readSportModelOrigin() {
        ensureSportModelOriginListener()
        VPOperateManager.getInstance().readSportModelOrigin(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== readSportModelOrigin writeResponse: code=$code ===")
            }
        }, sportModelOriginListener)
    }

    fun startMusicControl() {
        // The flag is set before registering, so repeated calls register the SDK listener only
        // once.
        if (musicControlRegistered) return
        musicControlRegistered = true
        Log.i(TAG, "startMusicControl: 注册手表音乐控制监听")
        VPOperateManager.getInstance().settingDeviceControlPhone(musicControlListener)
        // This waits 500 ms on the main looper, then pushes the phone's current track, volume and
        // play state to the watch once registration has been sent.
        Handler(Looper.getMainLooper()).postDelayed({ updateMusicInfo() }, 500)
    }

    fun stopMusicControl() {
        if (!musicControlRegistered) return
        musicControlRegistered = false
        Log.i(TAG, "stopMusicControl: 取消监听")
        // Stopping replaces the control listener with one that ignores every event. The device
        // stays bound to a listener, but nothing reaches musicControlListener.
        VPOperateManager.getInstance().settingDeviceControlPhone(
            object : IDeviceControlPhoneModelState {
                override fun isSupportControlPhone(state: Boolean) {}
                override fun onSettingStateChange(type: Int) {}
            }
        )
    }

    private fun dispatchMediaKey(keyCode: Int) {
        try {
            // Without an activity nothing is dispatched and no error is logged.
            val context = UTSAndroid.getUniActivity() ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A down event followed by an up event makes one complete key press.
            val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            audioManager.dispatchMediaKeyEvent(keyEventDown)
            audioManager.dispatchMediaKeyEvent(keyEventUp)
        } catch (e: Exception) {
            Log.e(TAG, "dispatchMediaKey error: ${e.message}")
        }
    }

    private fun notifyMusicControl(action: String) {
        val obj = JSONObject()
        obj.put("action", action)
        onMusicControl?.invoke(obj.toString())
    }

    fun sendMusicInfo(jsonStr: String) {
        try {
            val obj = JSONObject(jsonStr)
            // Arguments go in MusicData order: singer, name, album, level, status. Callers must
            // send the key spelled "palyStatus". A missing volume defaults to 50 and a missing
            // status to 1, which updateMusicInfo uses for playing.
            val musicData = MusicData(
                if (obj.has("singerName")) obj.getString("singerName") else "",
                if (obj.has("musicName")) obj.getString("musicName") else "",
                if (obj.has("musicAlbum")) obj.getString("musicAlbum") else "",
                if (obj.has("musicLevel")) obj.getInt("musicLevel") else 50,
                if (obj.has("palyStatus")) obj.getInt("palyStatus") else 1
            )
            VPOperateManager.getInstance().settingMusicData(object : IBleWriteResponse {
                override fun onResponse(code: Int) {
                    Log.i(TAG, "sendMusicInfo response=$code")
                }
            }, musicData, musicControlListener)
        } catch (e: Exception) {
            Log.e(TAG, "sendMusicInfo error: ${e.message}")
        }
    }

    fun updateMusicInfo() {
        try {
            val context = UTSAndroid.getUniActivity() ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 获取音量百分比
            val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Integer percent, for example curVol 7 and maxVol 15 give 700 / 15 = 46. A max of 0
            // would divide by zero, so 50 is sent instead.
            val volPercent = if (maxVol > 0) (curVol * 100 / maxVol) else 50

            var title: String = ""
            var artist: String = ""
            var album: String = ""
            // This starts from AudioManager and is overwritten by any session that reports a
            // playback state.
            var isMusicActive = audioManager.isMusicActive

            // 通过 MediaSession 获取当前播放的音乐信息（系统级能力，需要通知使用权）
            try {
                val sessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                val cn = ComponentName(context, VpNotificationListener::class.java)
                // getActiveSessions works only while VpNotificationListener holds notification
                // access. Without it a SecurityException is caught below, and the watch then gets
                // empty title, artist and album with the AudioManager playing flag.
                val controllers = sessionManager.getActiveSessions(cn)

                if (controllers.isNotEmpty()) {
                    // The loop stops at the first session whose title or artist is non-empty.
                    // isMusicActive keeps the state of the last session that reported one, and
                    // fields from an earlier session stay set when a later session has no
                    // metadata.
                    for (controller in controllers) {
                        val playbackState = controller.playbackState
                        if (playbackState != null) {
                            isMusicActive = playbackState.state == PlaybackState.STATE_PLAYING
                        }

                        val metadata = controller.metadata
                        if (metadata != null) {
                            title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE) ?: ""
                            artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: ""
                            album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM) ?: ""
                            if (title.isNotEmpty() || artist.isNotEmpty()) {
                                break
                            }
                        }
                    }
                }
            } catch (se: SecurityException) {
                Log.w(TAG, "MediaSession 需要通知使用权授权: ${se.message}")
            } catch (e: Exception) {
                Log.w(TAG, "MediaSession 获取失败: ${e.message}")
            }

            // The watch status is 1 while playing and 2 otherwise.
            val playStatus = if (isMusicActive) 1 else 2
            Log.i(TAG, "updateMusicInfo: song=$title artist=$artist playing=$isMusicActive status=$playStatus volume=$volPercent")

            // Artist comes first because that position is the singer name, matching sendMusicInfo.
            val musicData = MusicData(
                artist, title, album, volPercent, playStatus
            )
            VPOperateManager.getInstance().settingMusicData(object : IBleWriteResponse {
                override fun onResponse(code: Int) {
                    Log.i(TAG, "updateMusicInfo response=$code")
                }
            }, musicData, musicControlListener)
        } catch (e: Exception) {
            Log.e(TAG, "updateMusicInfo error: ${e.message}")
        }
    }

    /**
     * This is declared because JSONObject.put can throw JSONException.
     */
    @Throws(JSONException::class)
    fun startMiniCheckup() {
        // A second start while one is running is ignored.
        if (miniCheckupRunning) return
        // 主动检查设备是否支持迷你体检
        var spSupport = "unknown"
        var supportMiniCheckup = false
        try {
            val spInstance = VpSpGetUtil.getVpSpVariInstance(UTSAndroid.getAppContext())
            supportMiniCheckup = spInstance.isSupportMiniCheckup
            spSupport = supportMiniCheckup.toString()
            Log.i(TAG, "=== startMiniCheckup: isSupportMiniCheckup=$supportMiniCheckup ===")
        } catch (e: Exception) {
            spSupport = "error: ${e.message}"
            Log.e(TAG, "=== startMiniCheckup: VpSpGetUtil check error: ${e.message} ===")
        }

        // If reading the support flag throws, supportMiniCheckup stays false. The failure is then
        // reported with spSupport holding the error text instead of "false".
        if (!supportMiniCheckup) {
            Log.w(TAG, "=== startMiniCheckup: device does NOT support miniCheckup, return FUNCTION_NOT_SUPPORT ===")
            val result = JSONObject()
            result.put("errorCode", "FUNCTION_NOT_SUPPORT")
            result.put("spSupport", spSupport)
            onMiniCheckupFailed?.invoke(result.toString())
            return
        }

        // The running flag is set only after the support check passes, so a rejected start can be
        // retried.
        miniCheckupRunning = true
        VPOperateManager.getInstance().startMiniCheckup(object : BleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== startMiniCheckup writeResponse: code=$code ===")
            }
        }, object : IMiniCheckupOptListener {
            // spSupport is captured at start and logged with each step.
            override fun onCheckupOpt(index: Int, data: String) {
                Log.i(TAG, "=== miniCheckup opt: index=$index data=$data spSupport=$spSupport ===")
            }

            override fun onDataChange(isFinished: Boolean, bloodPature: String, heartData: String, bloodOxygen: String, ecg: String) {
            }
        })
    }

    fun stopMiniCheckup() {
        // This is a no-op unless startMiniCheckup reached the device command.
        if (!miniCheckupRunning) return
        VPOperateManager.getInstance().stopMiniCheckup(object : BleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== stopMiniCheckup writeResponse: code=$code ===")
            }
        }, object : IMiniCheckupOptListener {
            override fun onCheckupOpt(index: Int, data: String) {
            }

            override fun onDataChange(isFinished: Boolean, bloodPature: String, heartData: String, bloodOxygen: String, ecg: String) {
            }
        })
    }

    fun startFindDevice(callback: ((String) -> Unit)?) {
        // The listener reads this field on every event, so stopFindDevice silences reports by
        // clearing it.
        findDeviceCallback = callback
        VPOperateManager.getInstance().startFindDeviceByPhone(object : IBleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "startFindDevice response: $code")
            }
        }, object : IFindDevicelistener {
            override fun onDeviceChange(isFoundDevice: Boolean) {
                findDeviceCallback?.invoke(isFoundDevice.toString())
            }
        })
    }

    fun stopFindDevice() {
        // This clears only the callback. No stop command goes to the device, and later
        // onDeviceChange events are dropped.
        findDeviceCallback = null
    }

    fun startDetectHrv(): Boolean {
        // 检查设备是否支持检测HRV
        val context = UTSAndroid.getAppContext()
        // With no app context the support checks are skipped and detection starts anyway. A true
        // return means only that the start command was issued.
        if (context != null) {
            val isSupportHRV = VpSpGetUtil.getVpSpVariInstance(context).isSupportHRV
            val isSupportHrvAppDetect = VpSpGetUtil.getVpSpVariInstance(context).isSupportHrvAppDetect
            Log.d(TAG, "startDetectHrv: isSupportHRV=$isSupportHRV, isSupportHrvAppDetect=$isSupportHrvAppDetect")


            if (!isSupportHRV) {
                Log.e(TAG, "Device does NOT support HRV!")
                return false
            }

            if (!isSupportHrvAppDetect) {
                Log.e(TAG, "Device does NOT support HRV App detect!")
                return false
            }
        } else {
            Log.w(TAG, "startDetectHrv: context is null, skip support check")
        }

        // The same hrvDetectListener is passed to start and to stop.
        VPOperateManager.getInstance().startDetectHrv(object : BleWriteResponse {
            override fun onResponse(code: Int) {
                Log.i(TAG, "=== startDetectHrv writeResponse: code=$code ===")
            }
        }, hrvDetectListener)
        return true
    }

    fun stopDetectHrv() {
        VPOperateManager.getInstance().stopDetectHrv(object : BleWriteResponse {
            override fun onResponse(code: Int) {}
        }, hrvDetectListener)
    }

    fun startDetectECG() {

        // Repeated starts are ignored until stopDetectECG clears the flag.
        if (ecgDetecting)return
        ecgDetecting = true;
        VPOperateManager.getInstance().startDetectECG(object : BleWriteResponse {
            override fun onResponse(code: Int) {

            }
        }, false, object : IECGDetectListener {
            override fun ecgDetecting(type: IECGDetectListener.STATE, progress: Int, ecgRR: Int) {
                Log.i(TAG, "=== ECG detecting state: $type progress=$progress RR=$ecgRR ===")
                val result = JSONObject()
                result.put("state", type.name)
                result.put("progress", progress)
                result.put("rr", ecgRR)
                onEcgStateChange?.invoke(result.toString())
            }

            // Only sdata and sHRV are forwarded; arrhythmia, capacity and the diagnosis text are
            // dropped.
            override fun ecgResult(sdata: Int, sHRV: Int, arrhythmia: Int, capacity: Int, eCGResultDiagnosisData: String?) {
                Log.i(TAG, "=== ECG result: sdata=$sdata HRV=$sHRV ===")
                val result = JSONObject()
                result.put("sdata", sdata)
                result.put("hrv", sHRV)
                onEcgResultChange?.invoke(result.toString())
            }

            // Only sdata is forwarded.
            override fun eCGRateData(sdata: Int, sHRV: Int, arrhythmia: Int, capacity: Int, eCGResultDiagnosisData: String?, eCGRRIData: String?) {
                Log.i(TAG, "=== ECG result diagnosis: sdata=$sdata HRV=$sHRV ===")
                val result = JSONObject()
                result.put("sdata", sdata)
                onEcgDiagnosisChange?.invoke(result.toString())
            }

            // Only the sample rate fs is forwarded.
            override fun ecgBaseInfo(fs: Int, lsbAD: Int, mvUnit: Int) {
                val result = JSONObject()
                result.put("fs", fs)
                onEcgInfoChange?.invoke(result.toString())
            }

            // Only the sample count is reported, 0 when the array is null, and it goes through
            // onEcgReadComplete.
            override fun ecgOriginData(iArray: IntArray?) {
                val result = JSONObject()
                result.put("size", iArray?.size ?: 0)
                onEcgReadComplete?.invoke(result.toString())
            }
        })
    }

    fun stopDetectECG() {

        // The flag is cleared before the stop command, so a new start is accepted at once.
        ecgDetecting = false;
        // The stop call passes a null listener, so no further ECG events are delivered through
        // this call.
        VPOperateManager.getInstance().stopDetectECG(object : BleWriteResponse {
            override fun onResponse(code: Int) {

            }
        }, false, null)

    }

    // ── 私有工具方法 ──

    // 秒级时间戳转为日期字符串，非正数返回空串
    private fun timestampToDate(ts: Int): String {
        if (ts <= 0) return ""
        // Converting to Long before multiplying by 1000 avoids Int overflow, since 2,000,000,000 ×
        // 1000 is far beyond Int range. The output uses the device's default time zone, and
        // Locale.CHINA sets only the formatting locale.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ts.toLong() * 1000))
    }

    private const val TAG = "VpBleNative"
}
