/*
 * A UTSJSONObject counterpart of MessageInfo with the same five fields; message, type and
 * versionCode are lateinit, so reading one before it is assigned throws.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.UTSJSONObject

open class MessageInfoJSONObject : UTSJSONObject() {
   public lateinit var message:String
   public lateinit var type:Number
   public lateinit var versionCode:Number
   public var isHs = false
   public var isSmallScreen = false 
}
