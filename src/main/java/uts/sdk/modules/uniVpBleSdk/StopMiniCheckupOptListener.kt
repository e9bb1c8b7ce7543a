/*
 * Handles only the stop-related events of the mini-checkup interface. A stop success clears
 * VpBleNative.miniCheckupRunning and fires onMiniCheckupStopped. A failure clears the flag without
 * calling any callback. Progress and result events are ignored, so any results that reach this
 * listener after a stop request are dropped.
 */
package uts.sdk.modules.uniVpBleSdk

import com.evmero.protocol.listener.IMiniCheckupOptListener
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode

/**
 * IMiniCheckupOptListener 实现：微体检停测回调（与测量共用同一接口）
 */

class StopMiniCheckupOptListener : IMiniCheckupOptListener {
  override fun onMiniCheckupStopSuccess() {
    // 停测成功——清标志位并通知停测回调
    VpBleNative.miniCheckupRunning = false
    VpBleNative.onMiniCheckupStopped?.invoke()
  }

  override fun onMiniCheckupTestFailed(errorCode: EMiniCheckupTestErrorCode) {
    // 停测失败仅清标志位
    VpBleNative.miniCheckupRunning = false
  }

  override fun onMiniCheckupTestProgress(progress: Int) {}
  override fun onMiniCheckupSuccess(testResultData: MiniCheckupResultData) {}
  override fun onMiniCheckupDetailTestSuccess(data: MiniCheckupDetailData) {}
}
