/*
 * Logs movement-state events from the CRP SDK and forwards two of them to movementStateCallback:
 * the reported state from onMeasureState, and -1 from onStartFailed.
 */
package uts.sdk.modules.crpBleSdk

import com.crrepa.ble.conn.listener.CRPMovementStateListener

import io.dcloud.uts.console

/**
 * 运动状态变化监听器
 * 回调: onMeasureState, onMeasuring, onStartSuccess, onStartFailed
 */
class MovementStateListenerImpl : CRPMovementStateListener {
    
    override fun onMeasureState(state: Int) {
        console.log("[CRP-BLE] onMeasureState:", state);
        movementStateCallback?.invoke(state)
    }
    
    /**
     * In-progress and start-success states are only logged, so callers see progress only through
     * onMeasureState.
     */
    override fun onMeasuring(state: Int) {
        console.log("[CRP-BLE] onMeasuring:", state);
    }
    
    override fun onStartSuccess(state: Int) {
        console.log("[CRP-BLE] onStartSuccess:", state);
    }
    
    override fun onStartFailed() {
        console.log("[CRP-BLE] onStartFailed");
        movementStateCallback?.invoke(-1) // -1 表示失败
    }
}
