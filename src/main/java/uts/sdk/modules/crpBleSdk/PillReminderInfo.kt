package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * 服药提醒信息
 */
open class PillReminderInfo (
	// 服药提醒 ID
	@JsonNotNull open var id: Number,
	// 开始服药日期偏移
	@JsonNotNull open var dateOffset: Number,
	// 服药提醒名称
	@JsonNotNull open var name: String,
	// 重复服药周期
	@JsonNotNull open var repeat: Number,
	// 服药提醒时间列表
	@JsonNotNull open var reminderTimes: UTSArray<PillReminderTime>
) : UTSObject()
