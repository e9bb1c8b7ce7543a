/*
 * JSON-shaped holder for an onDataReceived callback. Reading the field before it is assigned
 * throws.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class DataCallbackJSONObject : UTSJSONObject() {
  lateinit var onDataReceived: UTSCallback
}
