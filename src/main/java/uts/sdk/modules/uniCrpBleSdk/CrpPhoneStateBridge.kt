/*
 * Watches the phone's call state to drive the watch's incoming-call alert. A ringing call is sent
 * through CrpNotificationBridge.sendMessage with type 0 and the caller number, and answering or
 * ending a call asks the watch to stop vibrating. start registers one anonymous PhoneStateListener
 * and does nothing while one is registered; stop unregisters it and clears every held reference.
 * lastState keeps the previous state, so the IDLE branch reacts only after a ringing or active
 * call.
 */
package uts.sdk.modules.uniCrpBleSdk

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

/**
 * 电话状态桥接
 * 监听通话状态，来电时通知手表，接电话时停止振动
 */
object CrpPhoneStateBridge {
    private const val TAG = "CRP-PhoneState"
    
    /**
     * These fields are volatile so that writes from start and stop are visible to the listener
     * callbacks.
     */
    @Volatile
    private var telephonyManager: TelephonyManager? = null
    
    @Volatile
    private var phoneStateListener: PhoneStateListener? = null
    
    @Volatile
    private var context: Context? = null
    
    /**
     * stop resets this to IDLE, so after a restart the first IDLE report is not mistaken for the
     * end of a call.
     */
    @Volatile
    internal var lastState: Int = TelephonyManager.CALL_STATE_IDLE  // 上一次的通话状态
    
    /**
     * 启动电话状态监听
     */
    fun start(ctx: Context) {
        // The listener reference serves as the started flag, so a second start with another
        // context keeps the first context.
        if (phoneStateListener != null) {
            Log.i(TAG, "already started")
            return
        }
        
        context = ctx
        telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                Log.i(TAG, "onCallStateChanged: state=$state, number=$phoneNumber, lastState=${CrpPhoneStateBridge.lastState}")
                
                // Example: RINGING, then OFFHOOK, then IDLE sends one message and calls
                // stopWatchVibration twice. RINGING followed directly by IDLE, as with a missed
                // call, calls it once.
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        // 挂断或未接听
                        if (CrpPhoneStateBridge.lastState == TelephonyManager.CALL_STATE_RINGING || 
                            CrpPhoneStateBridge.lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
                            Log.i(TAG, "IDLE: call ended, stop watch vibration")
                            stopWatchVibration()
                        }
                    }
                    
                    TelephonyManager.CALL_STATE_RINGING -> {
                        // 来电响铃
                        val number = phoneNumber ?: "未知号码"
                        Log.i(TAG, "RINGING: incoming call from $number")
                        val result = CrpNotificationBridge.sendMessage(
                            0, 
                            number
                        )
                        Log.i(TAG, "sendMessage(MESSAGE_PHONE) result: $result")
                    }
                    
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        // 接听通话
                        Log.i(TAG, "OFFHOOK: call answered, stop watch vibration")
                        stopWatchVibration()
                    }
                }
                
                // lastState is updated after the branch so that the IDLE case compares against the
                // previous state.
                CrpPhoneStateBridge.lastState = state
            }
        }
        
        telephonyManager?.listen(
            phoneStateListener, 
            PhoneStateListener.LISTEN_CALL_STATE
        )
        
        Log.i(TAG, "PhoneStateListener started")
    }
    
    /**
     * 停止电话状态监听
     */
    fun stop() {
        if (phoneStateListener == null) return
        
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        phoneStateListener = null
        telephonyManager = null
        context = null
        lastState = TelephonyManager.CALL_STATE_IDLE
        
        Log.i(TAG, "PhoneStateListener stopped")
    }
    
    /**
     * 停止手表振动 - 接电话或通话结束时调用
     */
    internal fun stopWatchVibration() {
        // Without a watch connection the stop request is dropped and is not retried.
        val conn = CrpNotificationBridge.connection ?: run {
            Log.w(TAG, "no connection, cannot stop vibration")
            return
        }
        
        try {
            // 使用 sendCall0ffHook 通知手表停止振动
            conn.sendCall0ffHook()
            Log.i(TAG, "sendCall0ffHook called")
        } catch (e: Exception) {
            Log.e(TAG, "sendCall0ffHook failed", e)
        }
    }
}
