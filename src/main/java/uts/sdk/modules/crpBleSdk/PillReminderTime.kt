/*
 * Holds one dose time of a pill reminder: the hour, the minute and the count.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PillReminderTime (
	// 提醒时间（小时）
	@JsonNotNull open var hour: Number,
	// 提醒时间（分钟）
	@JsonNotNull open var minute: Number,
	// 服药次数
	@JsonNotNull open var count: Number
) : UTSObject()
