package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 生理周期信息
 * @file PhysiologicalPeriodInfo.kt
 * @Description 生理周期信息
 */
open class PhysiologicalPeriodInfo (
	// 生理周期
	@JsonNotNull open var physiologicalPeriod: Number,
	// 月经期
	@JsonNotNull open var menstrualPeriod: Number,
	// 开始日期
	// 例: 2024-01-01
	@JsonNotNull open var startDate: String,
	// 经期提醒开关
	@JsonNotNull open var menstrualReminder: Boolean = false,
	// 排卵期提醒开关
	@JsonNotNull open var ovulationReminder: Boolean = false,
	// 排卵日提醒开关
	@JsonNotNull open var ovulationDayReminder: Boolean = false,
	// 排卵期结束日提醒开关
	@JsonNotNull open var ovulationEndReminder: Boolean = false,
	// 提醒小时数
	@JsonNotNull open var reminderHour: Number,
	// 提醒分钟数
	@JsonNotNull open var reminderMinute: Number
) : UTSObject()
