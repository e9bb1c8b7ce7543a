/*
 * Data holder pairing a stress reading with its timestamp; both numbers are required.
 */
package uts.sdk.modules.crpBleSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class StressInfo(
	@JsonNotNull
	var stress: Number,
	@JsonNotNull
	var timestamp: Number
) : UTSObject()
