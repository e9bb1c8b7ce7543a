/*
 * A message payload as a UTSObject. The text, a numeric type and versionCode are required, while
 * isHs and isSmallScreen default to false and carry only the field-level JsonNotNull mark.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MessageInfo (
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var message: String,
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var type: Number,
    @JsonNotNull @get:JsonNotNull @set:JsonNotNull open var versionCode: Number,
    @JsonNotNull open var isHs: Boolean = false,
    @JsonNotNull open var isSmallScreen: Boolean = false
): UTSObject()
