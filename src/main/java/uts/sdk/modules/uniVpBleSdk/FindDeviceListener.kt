/*
 * Maps the four find-device events to fixed JSON strings of the form {"state":…}, with the values
 * finding, found, notFound and unsupported. Each event is logged under the VpBleNative tag and
 * then passed to VpBleNative.findDeviceCallback if it is set.
 */
package uts.sdk.modules.uniVpBleSdk

import android.util.Log
import com.evmero.protocol.listener.data.IFindDevicelistener

/**
 * IFindDevicelistener 实现：寻找手环状态同步
 */

class FindDeviceListener : IFindDevicelistener {
  override fun findingDevice() {
    Log.d("VpBleNative", "startFindDevice: finding device...")
    VpBleNative.findDeviceCallback?.invoke("{\"state\":\"finding\"}")
  }

  override fun findedDevice() {
    Log.d("VpBleNative", "startFindDevice: device found (vibrating)")
    VpBleNative.findDeviceCallback?.invoke("{\"state\":\"found\"}")
  }

  override fun unFindDevice() {
    Log.d("VpBleNative", "startFindDevice: device NOT found (stopped)")
    VpBleNative.findDeviceCallback?.invoke("{\"state\":\"notFound\"}")
  }

  /**
   * This is the only case logged at error level; the other three use debug.
   */
  override fun unSupportFindDeviceByPhone() {
    Log.e("VpBleNative", "startFindDevice: device NOT SUPPORT findDeviceByPhone")
    VpBleNative.findDeviceCallback?.invoke("{\"state\":\"unsupported\"}")
  }
}
